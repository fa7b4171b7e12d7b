package com.example.woodson.myddkz.bean;

//服务下的留言，字段与 commentData 相同：user_id 是留言人
public class serviceComment extends commentData {
}
