/*
 * Reads and writes string values in a named private preferences file through the application
 * instance, so it works only after MainApplication.onCreate. Writes use apply and are saved in the
 * background.
 */
package com.example.woodson.myddkz.config;

import android.content.Context;

public class AppSPUtils {
    public static String getValueFromPrefrences(String key, String defValue, String fileName) {
        return MainApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setValueToPrefrences(String key, String value, String fileName) {
        MainApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
