/*
 * Shows a ProgressDialog with the given hint as soon as it is constructed; disMyDialog on the same
 * instance hides it.
 */
package com.example.woodson.myddkz.utils;

import android.app.ProgressDialog;
import android.content.Context;

//创建dialog
public class MyDialog {
    ProgressDialog d;
    //创建dialog
    public MyDialog(Context cont,String hint) {
        d = new ProgressDialog(cont);
        d.setMessage(hint);
        d .show();
    }

    //关闭dialog
    public void disMyDialog() {
        d.dismiss();
    }

}
