/*
 * Static helpers for the stored login id, format checks for email and phone, and opening the
 * dialer.
 */
package com.example.woodson.myddkz.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class comFuncation {
    //登录时保存在 userId 中的用户id，未登录为空
    public static String getId(Context context) {
        return context.getSharedPreferences("userId", Context.MODE_PRIVATE).getString("id", "");
    }

    public static void deleteId(Context context) {
        context.getSharedPreferences("userId", Context.MODE_PRIVATE).edit().remove("id").apply();
    }

    public static boolean checkEmail(String email) {
        return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    //手机号：1开头的11位数字
    public static boolean checkPhone(String phone) {
        // The second digit must be 3 to 9: "13912345678" passes, while "12912345678" and any
        // 10-digit number fail.
        return phone.matches("1[3-9]\\d{9}");
    }

    //打开拨号界面
    public static void call(String number, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
