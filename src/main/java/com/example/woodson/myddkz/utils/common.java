/*
 * Static UI helpers for activities: starting another screen, simulating a back press, hiding the
 * soft keyboard, formatting second-based timestamps and opening the chat screen with its
 * arguments.
 */
package com.example.woodson.myddkz.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.woodson.myddkz.Main.TellActivity;

import java.text.SimpleDateFormat;

public class common {
    //跳转页面
    public static void JumpToActivity(Activity activity, Class c){
        Intent intent=new Intent(activity,c);
        activity.startActivity(intent);
    }
    //返回键
    public static final void Back() {
        // Instrumentation's synchronous key methods throw when called on the main thread, so the
        // back press is sent from a new thread.
        new Thread() {
            @Override
            public void run() {
                Instrumentation inst = new Instrumentation();
                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
            }
        }.start();
    }
    //收起软键盘
    public static void shouQiJiapan(EditText editText,Activity act){
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    //时间戳转化为日期
    public static String toDate(String str){
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The input is in seconds, so "1500000000" becomes 1500000000000 milliseconds before
        // formatting in the default time zone. Non-numeric text throws NumberFormatException.
        return sdr.format(Long.parseLong(str)*1000);
    }
    //跳转到谈话界面
    public static void goToTalk(Context cont,String toChatUsername){
        Intent intent=new Intent(cont,TellActivity.class);
        Bundle bundle=new Bundle();
        // TellActivity receives chatType 1 and the target id under these exact keys.
        bundle.putInt("chatType", 1);
        bundle.putString("userId", toChatUsername);
        intent.putExtras(bundle);
        cont.startActivity(intent);
    }
}
