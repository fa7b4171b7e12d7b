/*
 * Shows one service listing passed in through the intent, with its details in a list header and
 * its comments below. It lets the signed-in user post comments, delete their own, call the contact
 * number or open a message screen. onCreate reads the serviceData, fills the header and starts a
 * getMessage task. sendComment and deleteComment each run a server call off the main thread and,
 * on a "1" reply, start a fresh getMessage that replaces the adapter's data. Two bottom panels
 * swap visibility to switch between the action bar and the comment editor.
 */
package com.example.woodson.myddkz.Main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.woodson.myddkz.Adapter.MyCommonAdapter;
import com.example.woodson.myddkz.Adapter.serviceListItemAdapter;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.commentData;
import com.example.woodson.myddkz.bean.serviceComment;
import com.example.woodson.myddkz.bean.serviceData;
import com.example.woodson.myddkz.config.comFuncation;
import com.example.woodson.myddkz.utils.MyDialog;
import com.example.woodson.myddkz.utils.MyPopMenu;
import com.example.woodson.myddkz.utils.common;
import com.example.woodson.myddkz.utils.webServiceOkHttp;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick method handles every button registered in initEvents, dispatching on the view id.
 */
public class ServiceActivity extends AppCompatActivity implements View.OnClickListener{
    @BindView(R.id.service_comment_list)
    ListView serviceCommentList;
    @BindView(R.id.liuyantw)
    TwinklingRefreshLayout liuyantw;
    @BindView(R.id.service_need_btn)
    TextView serviceNeedBtn;
    @BindView(R.id.bottom_linear)
    LinearLayout bottomLinear;
    @BindView(R.id.eed_down_close)
    ImageView eedDownClose;
    @BindView(R.id.need_liuyan_edit)
    EditText needLiuyanEdit;
    @BindView(R.id.need_send_btn)
    TextView needSendBtn;
    @BindView(R.id.edit_comment_linear)
    LinearLayout editCommentLinear;
    @BindView(R.id.need_edit_linear)
    LinearLayout needEditLinear;
    @BindView(R.id.send_comment)
    TextView sendComment;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;
    private serviceListItemAdapter adapter;
    private MyCommonAdapter<commentData> myCommonAdapter;
    private ScrollView headerView;
    CircleImageView headView;
    TextView theme;
    TextView serviceTime;
    TextView serviceContact;
    TextView serviceContent;
    TextView serviceSite;
    TextView serviceMoney;
    TextView username;
    /**
     * Id of the shown service, sent with every comment request.
     */
    private String serviceId="";
    /**
     * Id of the signed-in user from comFuncation.getId; posts are made under it, and only comments
     * whose user_id matches it get the delete menu.
     */
    private String userID="";
    /**
     * Handed to every getMessage run; it starts at 1 and nothing in this class changes it.
     */
    private int count=1;
    /**
     * Publisher of the service, handed to TellActivity as userId.
     */
    private String fromUserId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        // Must run after setContentView so the bound views exist; the annotated fields stay null
        // until this call fills them.
        ButterKnife.bind(this);
        Intent intent=getIntent();
        // The caller must put a serviceData under "data", since every later step reads from it.
        final serviceData service=(serviceData)intent.getSerializableExtra("data");
        title.setText(service.getName());
        serviceId=service.getId();
        userID= comFuncation.getId(this);
        fromUserId=service.getUser_id();
        // The header is inflated without a parent so it can be added to the list below. Its views
        // are looked up in it directly, because it is not yet in the activity's view tree when
        // ButterKnife binds.
        headerView= (ScrollView) LayoutInflater.from(this).inflate(R.layout.service_header_view,null);
        headView=(CircleImageView) headerView.findViewById(R.id.head_view);
        theme=(TextView)headerView.findViewById(R.id.service__theme);
        serviceTime=(TextView)headerView.findViewById(R.id.service_time);
        serviceMoney=(TextView)headerView.findViewById(R.id.service_money);
        serviceContact=(TextView)headerView.findViewById(R.id.service_contact);
        serviceContent=(TextView)headerView.findViewById(R.id.service_content);
        serviceSite=(TextView)headerView.findViewById(R.id.service_site);
        username=(TextView)headerView.findViewById(R.id.username);
        // Tapping the avatar opens the publisher's profile, keyed by "id".
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1=new Intent(ServiceActivity.this,PersonActivity.class);
                intent1.putExtra("id",service.getUser_id());
                startActivity(intent1);
            }
        });
        initData(service);
        // Pull-to-refresh and load-more are both off, so the comment list only changes through
        // getMessage runs.
        liuyantw.setEnableRefresh(false);
        liuyantw.setFloatRefresh(false);
        liuyantw.setEnableLoadmore(false);
        initEvents();
        // The header goes in before setAdapter, which older ListView versions require. It then
        // takes position 0, so comment i sits at list position i+1.
        serviceCommentList.addHeaderView(headerView,null,true);
        List<String> data=new ArrayList<>();
        for(int i=0;i<10;i++){
            data.add("he"+i);
        }
        // Starts with no data; the first getMessage result fills it.
        adapter=new serviceListItemAdapter(this,null);
        serviceCommentList.setAdapter(adapter);
        serviceCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Position 0 is the header and the i-1 undoes its offset. Only the comment's own
                // author gets the menu.
                if(i>0&&adapter.getListItem(i-1).getUser_id().equals(userID)){
                    // items holds a single entry, so which 0 is the delete choice, and the id of
                    // the comment at i-1 is sent to deleteComment.
                    MyPopMenu menu=new MyPopMenu(ServiceActivity.this,items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            switch (which){
                                case 0:
                                    deleteComment dele=new deleteComment();
                                    dele.execute(adapter.getListItem(i-1).getId());
                                    break;
                            }
                        }
                    });
                }
            }
        });
        // Loads the comments once at start; later loads follow a successful post or delete.
        getMessage message=new getMessage();
        message.execute(count);
    }

    private void initData(serviceData service) {
        // Picasso shows the default head image until the avatar loads.
        Picasso.with(this).load(service.getImg()).placeholder(R.drawable.user_moren_head).into(headView);
        theme.setText(service.getServe_title());
        serviceTime.setText(service.getServe_time());
        serviceContact.setText(service.getContact());
        serviceContent.setText(service.getServe_content());
        serviceSite.setText(service.getAddress());
        // The amount gets the yuan sign appended, so 50 shows as 50元.
        serviceMoney.setText(service.getServe_money()+"元");
        username.setText(service.getUsername());
    }
    public void initEvents(){
        sendComment.setOnClickListener(this);
        needSendBtn.setOnClickListener(this);
        eedDownClose.setOnClickListener(this);
        serviceNeedBtn.setOnClickListener(this);
        back.setOnClickListener(this);
        // The contact text is clickable so onClick can dial it.
        serviceContact.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                common.Back();
                break;
            // Closing the editor restores the bottom action bar, and send_comment below does the
            // reverse, so one panel replaces the other.
            case R.id.eed_down_close:
                editCommentLinear.setVisibility(View.GONE);
                bottomLinear.setVisibility(View.VISIBLE);
                break;
            case R.id.need_send_btn:
                // The text is trimmed first, so input of only spaces counts as empty and is not
                // sent.
                String content=needLiuyanEdit.getText().toString().trim();
                if(content.equals("")){
                    Toast.makeText(this,"请填写留言内容",Toast.LENGTH_SHORT).show();
                }else{
                    sendComment task=new sendComment();
                    task.execute(content);
                }
                break;
            case R.id.send_comment:
                bottomLinear.setVisibility(View.GONE);
                editCommentLinear.setVisibility(View.VISIBLE);
                break;
            case R.id.service_need_btn:
                // TellActivity receives the service publisher's id, not the signed-in user's.
                Intent intent=new Intent(this,TellActivity.class).putExtra("userId",fromUserId);
                startActivity(intent);
                break;
            case R.id.service_contact:
                // Dials whatever the contact field shows, trimmed.
                comFuncation.call(serviceContact.getText().toString().trim(),this);
                break;
        }
    }
    /**
     * Entries of the comment popup; their order fixes the which index that the item listener
     * switches on.
     */
    private String[] items={"删除"};
    //发表评论
    public class sendComment extends AsyncTask<String,Void,String>{
        MyDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is created before the request starts and dismissed in
            // onPostExecute whatever the reply.
            dialog=new MyDialog(ServiceActivity.this,"正在发表。。。");
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the content goes through Uri.encode, so characters such as & or spaces cannot
            // split the query; "a&b", for example, is sent as "a%26b". The two ids are appended as
            // they are.
            String urlconn="set_serve_comment&serve_id="+serviceId+"&user_id="+userID+"&content="+Uri.encode(strings[0]);
            return webServiceOkHttp.getResult(urlconn,"evi");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
                dialog.disMyDialog();
                // A "1" reply means success. Any other reply counts as failure, and the text stays
                // in the field for another try.
                if(s.equals("1")){
                    common.shouQiJiapan(needLiuyanEdit,ServiceActivity.this);
                    Toast.makeText(ServiceActivity.this,"发表成功",Toast.LENGTH_SHORT).show();
                    needLiuyanEdit.setText("");
                    // Reloads the whole comment list so the new comment shows.
                    getMessage message=new getMessage();
                    message.execute(count);
                }else{
                    Toast.makeText(ServiceActivity.this,"发表失败",Toast.LENGTH_SHORT).show();
                }
        }
    }

    //获取信息
    public class getMessage extends AsyncTask<Integer,Void,List<serviceComment>>{

        @Override
        protected List<serviceComment> doInBackground(Integer... integers) {
            // Fetches every comment of this service in one request, with no paging.
            return webServiceOkHttp.getData("do=get_serve_comment&serve_id="+serviceId,serviceComment.class);
        }

        @Override
        protected void onPostExecute(List<serviceComment> commentDatas) {
            super.onPostExecute(commentDatas);
            // Replaces the adapter's data with the fresh list.
            adapter.setData(commentDatas);
        }
    }
    //删除评论
    public class deleteComment extends AsyncTask<String,Void,String>{

        @Override
        protected String doInBackground(String... strings) {
            // The comment id comes from the adapter item chosen in the popup.
            String action="del_serveComment&serveComment_id="+strings[0];
            return webServiceOkHttp.getResult(action,"evi");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("comment18","onPostExecute: "+s);
            // Follows the same "1" success rule as sendComment; on success the list is reloaded so
            // the removed comment disappears.
            if(s.equals("1")){
                Toast.makeText(ServiceActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                getMessage get=new getMessage();
                get.execute(count);
            }else{
                Toast.makeText(ServiceActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
