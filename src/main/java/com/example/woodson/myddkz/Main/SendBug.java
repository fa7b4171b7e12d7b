/*
 * Feedback screen: the send icon checks the trimmed text and, if it is not empty, posts it through
 * sendBug with MainApplication.getMineId() as the user. sendBug closes the screen on success and
 * shows a toast either way, while the back icon goes through common.Back().
 */
package com.example.woodson.myddkz.Main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.config.MainApplication;
import com.example.woodson.myddkz.utils.common;
import com.example.woodson.myddkz.utils.webServiceOkHttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SendBug extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.bugcontent)
    EditText bugcontent;
    @BindView(R.id.send)
    ImageView send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_bug);
        // Binding after setContentView lets back, bugcontent and send be found before the
        // listeners are attached.
        ButterKnife.bind(this);
        send.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                // Trimming means input of only whitespace is rejected the same as an empty box.
                String content = bugcontent.getText().toString().trim();
                if ("".equals(content)) {
                    Toast.makeText(this, "请输入有效的评论", Toast.LENGTH_SHORT).show();
                } else {
                    sendBug sb = new sendBug();
                    // Arguments are the user id and then the text, matching sendBug's use of
                    // strings[0] and strings[1].
                    sb.execute(MainApplication.getMineId(), content);
                }
                break;
            case R.id.back:
                common.Back();
                break;
        }
    }

    /**
     * URL-encodes a value as UTF-8, so feedback such as "a&b" is sent as "a%26b" and cannot break
     * the query; null stays null.
     */
    private static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public class sendBug extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return webServiceOkHttp.getResult("get_suggest&user_id=" + encode(strings[0]) + "&content=" + encode(strings[1]), "evi");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Comparing from the literal side treats a null reply as failure instead of throwing.
            if ("1".equals(s)) {
                Toast.makeText(SendBug.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                // The screen closes only on success, so after a failure the text stays in the box
                // for another try.
                finish();
            } else {
                Toast.makeText(SendBug.this, "非常抱歉，您的反馈发送失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
