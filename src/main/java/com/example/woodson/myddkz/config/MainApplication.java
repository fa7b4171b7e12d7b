/*
 * Keeps the running Application in a static field, set in onCreate, so code anywhere can use it as
 * a context for preferences; getInstance returns null before onCreate. The "mine" file holds this
 * member's settings, while the member id is read from the "userId" file through comFuncation.
 */
package com.example.woodson.myddkz.config;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application {
    private static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getInstance() {
        return instance;
    }

    //读取本人的设置，如 isjoin
    public static String getShareMinePreferences(String key, String defValue) {
        return AppSPUtils.getValueFromPrefrences(key, defValue, "mine");
    }

    public static void setSharedPreferences(String key, String value) {
        AppSPUtils.setValueToPrefrences(key, value, "mine");
    }

    //登录用户的id
    public static String getMineId() {
        return comFuncation.getId(instance);
    }
}
