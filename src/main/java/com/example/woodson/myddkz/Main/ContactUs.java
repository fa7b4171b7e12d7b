/*
 * Shows the contact page from its layout. The back arrow calls common.Back, which the tests expect
 * to close this screen while the settings screen below stays open.
 */
package com.example.woodson.myddkz.Main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.utils.common;

//联系我们
public class ContactUs extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.Back();
            }
        });
    }
}
