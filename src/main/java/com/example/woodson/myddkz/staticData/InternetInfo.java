/*
 * Holds the fixed HTTP URLs for the app's server calls, each built once at class load by joining
 * the scheme, the host and a path.
 */
package com.example.woodson.myddkz.staticData;

/**
 * Because every field is static final, setting the server property after this class first loads
 * leaves the URLs unchanged.
 */
public class InternetInfo {
    //服务器地址，可由 -Dmyddkz.server=host:port 指向别的服务器
    public static final String IP = System.getProperty("myddkz.server", "203.0.113.10");
    //字头
    public static final String QIAN = "http://";
    //接口地址
    public static final String GETNEED = QIAN + IP + "/Myddkz/admin/index.php";
    //获取评论信息
    public static final String GETCOMMENT = QIAN + IP + "/Myddkz/admin/index.php?do=get_comment_info&user_id=user_id";
    //上传头像地址
    public static final String upHead = QIAN + IP + "/Myddkz/admin/edit.php";
}
