/*
 * Settings screen in which a single onClick handles four views by id: back, contact us, bug report
 * and account logout. Logout ends the chat session, deletes the stored user id, broadcasts
 * "exit_app", opens the login screen and closes this activity.
 */
package com.example.woodson.myddkz.Main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.config.comFuncation;
import com.example.woodson.myddkz.utils.common;
import com.hyphenate.chat.EMClient;

public class MineSet extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.out_account)
    Button outAccount;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.contanctus)
    TextView contanctus;
    @BindView(R.id.sendtousbug)
    TextView sendtousbug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set);
        ButterKnife.bind(this);
        initEvents();
    }

    /**
     * The activity itself is the listener for all four views, so every click is routed through
     * onClick's switch.
     */
    private void initEvents() {
        outAccount.setOnClickListener(this);
        contanctus.setOnClickListener(this);
        sendtousbug.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                common.Back();
                break;
            case R.id.contanctus:
                Intent i = new Intent(this,ContactUs.class);
                startActivity(i);
                break;
            case R.id.sendtousbug:
                Intent in = new Intent(this,SendBug.class);
                startActivity(in);
                break;
            // The chat logout and id deletion come first, so LoginActivity starts with no stored
            // user id. The "exit_app" broadcast lets any registered receiver close its screen.
            // finish() removes this settings screen from the back stack.
            case R.id.out_account:
                EMClient.getInstance().logout(true);
                comFuncation.deleteId(this);
                Intent intent = new Intent();
                intent.setAction("exit_app");
                sendBroadcast(intent);
                Intent inte = new Intent(this,LoginActivity.class);
                startActivity(inte);
                finish();
                break;
        }
    }
}
