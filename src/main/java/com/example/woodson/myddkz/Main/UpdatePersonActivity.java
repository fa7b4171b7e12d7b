/*
 * Screen for changing the signed-in member's username and head picture. onCreate shows the values
 * passed in the "username" and "img" extras. Tapping the head opens the system content picker, and
 * the picked image's Uri is kept in headUri and previewed. Save runs upPerson, which posts a
 * multipart form with the stored member id, the trimmed name and, only if a picture was picked,
 * its bytes. On a JSON reply whose "evi" is 1 it writes the new name, and any returned image
 * address, into the "userInfo" preferences and closes.
 */
package com.example.woodson.myddkz.Main;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.config.AppSPUtils;
import com.example.woodson.myddkz.config.comFuncation;
import com.example.woodson.myddkz.staticData.InternetInfo;
import com.example.woodson.myddkz.utils.JsonUtil;
import com.example.woodson.myddkz.utils.common;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Edits my username and head: the head is picked through the system picker, and both go to
 * InternetInfo.upHead.
 */
public class UpdatePersonActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int PICK_HEAD = 1;
    private CircleImageView head;
    private EditText username;
    /**
     * Null until a picture is picked. It stays null if the picker is cancelled, and then no head
     * part is sent.
     */
    private Uri headUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_person);
        head = (CircleImageView) findViewById(R.id.update_head);
        username = (EditText) findViewById(R.id.update_username);
        username.setText(getIntent().getStringExtra("username"));
        String img = getIntent().getStringExtra("img");
        if (img != null && !img.equals("")) {
            Picasso.with(this).load(img).placeholder(R.drawable.user_moren_head).into(head);
        }
        head.setOnClickListener(this);
        findViewById(R.id.update_save).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_head:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(intent, PICK_HEAD);
                break;
            case R.id.update_save:
                // The name is trimmed before sending, so " Tom " is saved as "Tom"; an empty name
                // is still sent.
                new upPerson().execute(username.getText().toString().trim());
                break;
            case R.id.back:
                common.Back();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_HEAD && resultCode == RESULT_OK && data != null) {
            headUri = data.getData();
            head.setImageURI(headUri);
        }
    }

    public class upPerson extends AsyncTask<String, Void, String> {
        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it, so the
         * name saved locally is the one that was sent.
         */
        String name;

        @Override
        protected String doInBackground(String... strings) {
            name = strings[0];
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("id", comFuncation.getId(UpdatePersonActivity.this))
                    .addFormDataPart("username", name);
            try {
                if (headUri != null) {
                    body.addFormDataPart("head", "head.png",
                            RequestBody.create(MediaType.parse("image/*"), readAll(getContentResolver().openInputStream(headUri))));
                }
                Request request = new Request.Builder().url(InternetInfo.upHead).post(body.build()).build();
                Response response = new OkHttpClient().newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The reply must start with "{" and carry an "evi" value that equals 1 once quote
            // marks are removed, so a value read with its quotes still counts.
            if (s.startsWith("{") && JsonUtil.JsonToString(s, "evi").replace("\"", "").equals("1")) {
                AppSPUtils.setValueToPrefrences("username", name, "userInfo");
                String img = JsonUtil.JsonToString(s, "img").replace("\"", "");
                // The image address is stored only when the reply carries one. An empty or "null"
                // value keeps the head already stored.
                if (!img.equals("") && !img.equals("null")) {
                    AppSPUtils.setValueToPrefrences("img", img, "userInfo");
                }
                Toast.makeText(UpdatePersonActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(UpdatePersonActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies whatever each read returns, up to 4096 bytes, until -1 marks the end of the
        // stream, so the result holds every byte.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
