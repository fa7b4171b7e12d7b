/*
 * Holds one activity and finishes it on any broadcast it receives, without reading the intent. The
 * filter it is registered with therefore decides which broadcasts close the screen.
 */
package com.example.woodson.myddkz.commonActicity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//收到 exit_app 时关闭注册它的activity
public class ExitAppReceiver extends BroadcastReceiver {
    private final Activity activity;

    public ExitAppReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
