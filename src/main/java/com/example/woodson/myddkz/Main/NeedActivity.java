/*
 * Shows one order passed in as the "detail" extra and lets the user accept it. onCreate calls
 * initView first, because setData writes into the views that initView finds. setData also stores
 * the user and order ids that the click handlers use later. The accept button's label and enabled
 * state depend on the stored isjoin flag and on whether the current user already holds the order.
 * Accepting runs imHelp, which on success broadcasts "addNeed" and closes the screen.
 */
package com.example.woodson.myddkz.Main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.needData;
import com.example.woodson.myddkz.config.MainApplication;
import com.example.woodson.myddkz.config.comFuncation;
import com.example.woodson.myddkz.utils.common;
import com.example.woodson.myddkz.utils.webServiceOkHttp;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class NeedActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView mNeedBack, downClose;
    private CircleImageView mNeedXiangxiHead;
    private TextView mNeedXiangxiUsername;
    private TextView mNeedXiangxiMoney;
    private TextView mNeedContent;
    private EditText mNeedLiuyanEdit;
    private TextView mNeedSendBtn;
    private LinearLayout mNeedEditLinear;
    private TextView mNeedNeedBtn;
    private TextView mNeedLiuyan;
    private LinearLayout xiangXiLinear;
    private TextView sendTime;
    private TextView address;
    private TextView contact;
    /**
     * Stays "0" until setData copies the poster's id. The head and talk clicks pass it to
     * PersonActivity and TellActivity.
     */
    private String user_id="0";
    private String user_name;
    /**
     * Set in setData and sent by imHelp as the order to accept.
     */
    private String indent_id;
    private String isjoin;

    @BindView(R.id.need_talk_btn)
    TextView needTalkBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need);
        ButterKnife.bind(this);
        // "0" is the default when no preference is stored, and it leads to the disabled 权限不足 state
        // below.
        isjoin = MainApplication.getShareMinePreferences("isjoin","0");
        // MineGet puts a needData under "detail", and the extra is cast back here.
        needData data =(needData) getIntent().getSerializableExtra("detail");
        initView();
        setData(data);
        // "1" allows accepting and "0" denies it; any other value leaves the button as the layout
        // defines it.
        if ("1".equals(isjoin)){
            // If the current user's id equals the order's received value, this user already holds
            // the order, so the button shows 已接单 and is disabled.
            if (MainApplication.getMineId().equals(data.getIsreceived()) ){
                mNeedNeedBtn.setText("已接单");
                mNeedNeedBtn.setBackgroundColor(getResources().getColor(R.color.pale_red));
                mNeedNeedBtn.setEnabled(false);
            }else {
                mNeedNeedBtn.setText("马上帮");
                mNeedNeedBtn.setBackgroundColor(getResources().getColor(R.color.money_red));
                mNeedNeedBtn.setEnabled(true);
            }


        }else if ("0".equals(isjoin)){
            mNeedNeedBtn.setText("权限不足");
            mNeedNeedBtn.setBackgroundColor(getResources().getColor(R.color.pale_red));
            mNeedNeedBtn.setEnabled(false);
        }
    }

    private void setData(needData dt) {
        mNeedXiangxiUsername.setText(dt.getUsername());
        mNeedXiangxiMoney.setText(dt.getMoney()+"元");
        mNeedContent.setText(dt.getContent());
        // The raw time value is converted to display text by common.toDate.
        sendTime.setText(common.toDate(dt.getTime()));
        address.setText(dt.getAddress());
        // Picasso shows the default head image until the poster's picture has loaded.
        Picasso.with(this).load(dt.getImg()).placeholder(R.drawable.user_moren_head).into(mNeedXiangxiHead);
        user_id = dt.getUser_id();
        user_name = dt.getUsername();
        this.indent_id = dt.getId();
        contact.setText(dt.getContact());
    }
    private void initView() {
        sendTime = (TextView) findViewById(R.id.send_time);
        contact = (TextView) findViewById(R.id.need_contact);
        contact.setOnClickListener(this);
        mNeedBack = (ImageView) findViewById(R.id.need_back);
        address = (TextView) findViewById(R.id.need_address);
        mNeedBack.setOnClickListener(this);
        mNeedXiangxiHead = (CircleImageView) findViewById(R.id.need_xiangxi_head);
        mNeedXiangxiHead.setOnClickListener(this);
        mNeedXiangxiUsername = (TextView) findViewById(R.id.need_xiangxi_username);
        mNeedXiangxiMoney = (TextView) findViewById(R.id.need_xiangxi_money);
        mNeedContent = (TextView) findViewById(R.id.need_content);
        mNeedLiuyanEdit = (EditText) findViewById(R.id.need_liuyan_edit);
        mNeedSendBtn = (TextView) findViewById(R.id.need_send_btn);
        mNeedSendBtn.setOnClickListener(this);
        mNeedEditLinear = (LinearLayout) findViewById(R.id.need_edit_linear);
        mNeedNeedBtn = (TextView) findViewById(R.id.need_need_btn);
        mNeedNeedBtn.setOnClickListener(this);

        xiangXiLinear = (LinearLayout) findViewById(R.id.need_xiangxi_linear);
        // needTalkBtn was already filled by ButterKnife.bind in onCreate, so a listener can be
        // attached here.
        needTalkBtn.setOnClickListener(this);
    }

    /**
     * Trims the message text and shows a prompt toast when it is empty.
     */
    private void submit() {
        // validate
        String liu = mNeedLiuyanEdit.getText().toString().trim();
        if (TextUtils.isEmpty(liu)) {
            Toast.makeText(this, "输入文字信息", Toast.LENGTH_SHORT).show();
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.need_back:
                common.Back();
                break;
            case R.id.need_xiangxi_head:
                Intent intent = new Intent(this,PersonActivity.class);
                intent.putExtra("id",user_id);
                startActivity(intent);
                break;
            case R.id.need_talk_btn:
                Intent i = new Intent(this,TellActivity.class).putExtra("userId",user_id);
                startActivity(i);
                break;
            case R.id.need_contact:
                // The number shown in the contact view, trimmed, is handed to comFuncation.call.
                comFuncation.call(contact.getText().toString().trim(),NeedActivity.this);
                break;
            case R.id.need_need_btn:
                 // A new task is created per click because an AsyncTask runs only once.
                 imHelp imHelp = new imHelp();
                imHelp.execute(indent_id);
                break;
        }
    }
    /**
     * Sends the accept request for one order. The user id is read on the UI thread in
     * onPreExecute, before doInBackground uses it.
     */
    public class imHelp extends AsyncTask<String,Void,String>{
        String id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            id = comFuncation.getId(NeedActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the order id passed from the click handler, and id is the current user
            // from onPreExecute.
            return webServiceOkHttp.getResult("set_indent_received&indent_id="+params[0]+"&user_id="+id,"evi");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // "1" means accepted: the "addNeed" broadcast lets listening screens react, then this
            // screen closes. "2" shows the toast saying the order was taken by someone else. Any
            // other result shows the failure toast and keeps the screen open.
            if (s.equals("1")){
                Intent i = new Intent();
                i.setAction("addNeed");
                sendBroadcast(i);
                Toast.makeText(NeedActivity.this, "接单成功", Toast.LENGTH_SHORT).show();
                finish();
            }else if (s.equals("2")){
                Toast.makeText(NeedActivity.this, "订单被抢", Toast.LENGTH_SHORT).show();
            } else{
                Toast.makeText(NeedActivity.this, "接单失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
