/*
 * Gives every activity that extends it a receiver for the "exit_app" broadcast. The receiver is
 * registered in onCreate and unregistered in onDestroy, so the action reaches each such activity
 * alive between those calls.
 */
package com.example.woodson.myddkz.commonActicity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    private ExitAppReceiver exitAppReceiver = new ExitAppReceiver(this);   //用于结束activity,用退出app
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setExitAppReceiver();
    }
    //设置退出应用receiver
    private void setExitAppReceiver(){
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("exit_app");
        // This registration must pair with the unregister in onDestroy, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerReceiver(exitAppReceiver,intentFilter);
    }
    //取消退出应用的receiver
    private void unExitAppReceiver(){
        unregisterReceiver(exitAppReceiver);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unExitAppReceiver();
    }
}
