/*
 * Shows a list dialog of the given items at construction; tapping one calls the listener with that
 * item's index and closes the dialog.
 */
package com.example.woodson.myddkz.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyPopMenu{
    Context context;
    public MyPopMenu(Context c,String[] array,DialogInterface.OnClickListener l) {
        context=c;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(array, l);
        builder.show();
    }

}
