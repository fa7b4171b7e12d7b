package com.example.woodson.myddkz.Main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.woodson.myddkz.R;
import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * Chat screen: shows the conversation with the member in the "userId" extra ("chatType" 1 is a
 * single chat).
 */
public class TellActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tell);
        EaseChatFragment chatFragment = new EaseChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }
}
