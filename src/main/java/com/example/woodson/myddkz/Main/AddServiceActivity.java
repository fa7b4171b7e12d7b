/*
 * Form screen that sends a service's details to the web service, either creating a new service or
 * editing an existing one. onCreate reads the "from" extra once. from=1 fills the fields from the
 * passed service bean, keeps its id and relabels the button. The same flag later picks the action
 * name, the id parameter and the result messages. Pressing publish checks the phone field first.
 * UPService then reads the form on the UI thread and calls getResult on a background thread. On a
 * reply of "1" it broadcasts "addService" and closes.
 */
package com.example.woodson.myddkz.Main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.serviceData;
import com.example.woodson.myddkz.config.comFuncation;
import com.example.woodson.myddkz.utils.common;
import com.example.woodson.myddkz.utils.webServiceOkHttp;

/**
 * Publishes a service. Opened with from=1 and the "data" extra it edits that service instead.
 */
public class AddServiceActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText mName;
    private EditText mTitle;
    private EditText mContent;
    private EditText mMoney;
    private EditText mTime;
    private EditText mPhone;
    private EditText mAddress;
    private Button mPublishService;
    /**
     * Stays empty until setData runs, so it is filled only in edit mode.
     */
    private String serveId = "";
    /**
     * Defaults to 0 when the extra is absent, which means publish.
     */
    int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service);
        initView();
        Intent intent = getIntent();
        from = intent.getIntExtra("from", 0);
        if (from == 1) {
            // Edit mode requires this extra to hold a serviceData.
            setData((serviceData) intent.getSerializableExtra("data"));
            mPublishService.setText("修改");
        }
    }

    private void initView() {
        findViewById(R.id.add_service_cancel).setOnClickListener(this);
        mName = (EditText) findViewById(R.id.add_service_name);
        mTitle = (EditText) findViewById(R.id.add_service_title);
        mContent = (EditText) findViewById(R.id.add_service_content);
        mMoney = (EditText) findViewById(R.id.add_service_money);
        mTime = (EditText) findViewById(R.id.add_service_time);
        mPhone = (EditText) findViewById(R.id.contact_service_phone);
        mAddress = (EditText) findViewById(R.id.add_service_site);
        mPublishService = (Button) findViewById(R.id.publish_service);
        mPublishService.setOnClickListener(this);
    }

    private void setData(serviceData data) {
        serveId = data.getId();
        mName.setText(data.getName());
        mTitle.setText(data.getServe_title());
        mContent.setText(data.getServe_content());
        mMoney.setText(data.getServe_money());
        mTime.setText(data.getServe_time());
        mPhone.setText(data.getContact());
        mAddress.setText(data.getAddress());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_service_cancel:
                common.Back();
                break;
            case R.id.publish_service:
                // Only the phone is validated. For example "13812345678" passes, while
                // "12812345678" fails on its second digit, shows a toast and sends nothing.
                if (comFuncation.checkPhone(mPhone.getText().toString())) {
                    new UPService().execute();
                } else {
                    Toast.makeText(this, "电话格式不正确", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // 表单内容由 getResult 编码后放进请求，& # + 等字符原样送达
    private static String text(EditText editText) {
        return editText.getText().toString();
    }

    class UPService extends AsyncTask<Void, Void, String> {
        String[] params;

        /**
         * Runs on the UI thread before doInBackground, so the EditTexts are read here and not on
         * the worker thread.
         */
        @Override
        protected void onPreExecute() {
            // 点击时的表单内容；修改时用服务id，发布时用登录用户id
            params = new String[]{from == 1 ? "serve_id" : "user_id",
                    from == 1 ? serveId : comFuncation.getId(AddServiceActivity.this),
                    "name", text(mName), "serve_title", text(mTitle),
                    "serve_content", text(mContent), "serve_money", text(mMoney),
                    "serve_time", text(mTime), "contact", text(mPhone),
                    "address", text(mAddress)};
        }

        @Override
        protected String doInBackground(Void... voids) {
            // params alternates keys and values, eight pairs in all with the id pair first. The
            // action name follows the same from flag as the id key.
            return webServiceOkHttp.getResult(from == 1 ? "edit_serve_info" : "set_serve_info", "evi", params);
        }

        @Override
        protected void onPostExecute(String s) {
            // Only a reply of exactly "1" counts as success. Any other reply keeps the form open
            // for another try.
            if (s.equals("1")) {
                Toast.makeText(AddServiceActivity.this, from == 1 ? "修改成功" : "发布成功", Toast.LENGTH_SHORT).show();
                sendBroadcast(new Intent("addService"));
                finish();
            } else {
                Toast.makeText(AddServiceActivity.this, from == 1 ? "修改失败" : "发布失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
