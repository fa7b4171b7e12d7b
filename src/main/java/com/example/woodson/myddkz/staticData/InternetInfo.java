package com.example.woodson.myddkz.staticData;

public class InternetInfo {
    //服务器地址
    public static final String IP = "203.0.113.10";
    //字头
    public static final String QIAN = "http://";
    //接口地址
    public static final String GETNEED = QIAN + IP + "/Myddkz/admin/index.php";
    //获取评论信息
    public static final String GETCOMMENT = QIAN + IP + "/Myddkz/admin/index.php?do=get_comment_info&user_id=user_id";
    //上传头像地址
    public static final String upHead = "http://203.0.113.10/Myddkz/admin/edit.php";
}
