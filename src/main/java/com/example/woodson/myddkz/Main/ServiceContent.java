/*
 * Opens a screen that only sets the activity_service_content layout and has no fields, data or
 * handlers of its own.
 */
package com.example.woodson.myddkz.Main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.woodson.myddkz.R;

public class ServiceContent extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_content);
    }
}
