/*
 * Shows the signed-in user's comments in a vertical list. onCreate binds the views, sets up an
 * adapter that fills username, content and time for each row, and starts one getComment task. The
 * task reads the user id on the UI thread and fetches the comment records from the web service in
 * the background. It then passes the resulting list to the adapter's reFresh.
 */
package com.example.woodson.myddkz.Main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.woodson.myddkz.Adapter.MyCommonAdapter;
import com.example.woodson.myddkz.Adapter.MyViewHolder;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.commentData;
import com.example.woodson.myddkz.config.comFuncation;
import com.example.woodson.myddkz.utils.common;
import com.example.woodson.myddkz.utils.webServiceOkHttp;

import java.util.List;

public class MineComment extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.recv)
    RecyclerView recv;
    private MyCommonAdapter<commentData> adapter;
    private int countPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_comment);
        ButterKnife.bind(this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.Back();
            }
        });
        recv.setLayoutManager(new LinearLayoutManager(this));
        // convert runs for each row with that row's commentData and only sets the three text
        // fields.
        adapter = new MyCommonAdapter<commentData>(this,R.layout.mine_comment_list) {
            @Override
            public void convert(MyViewHolder holder, commentData commentData, int position) {
                // 数据，一条评论，填充数据
                TextView username = (TextView) holder.getView(R.id.username);
                username.setText(commentData.getUsername());

                TextView content = (TextView) holder.getView(R.id.content);
                content.setText(commentData.getContent());

                TextView time = (TextView) holder.getView(R.id.time);
                time.setText(commentData.getTime());


            }
        };
        recv.setAdapter(adapter);
        getComment gt = new getComment();
        gt.execute(countPage);

    }

    /**
     * Inner class, so it can reach the activity's adapter and context; an AsyncTask instance runs
     * only once, so each load needs a new instance.
     */
    public class getComment extends AsyncTask<Integer,Void,List<commentData>>{

        String id;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The id is read here on the UI thread and then used by doInBackground.
            id = comFuncation.getId(MineComment.this);
        }

        @Override
        protected List<commentData> doInBackground(Integer... integers) {
            // The request is do=get_comment_info plus the user id, and webServiceOkHttp.getData
            // turns the reply into commentData objects.
            return webServiceOkHttp.getData("do=get_comment_info&user_id="+id,commentData.class);
        }

        @Override
        protected void onPostExecute(List<commentData> commentDatas) {
            super.onPostExecute(commentDatas);
            Log.i("adapter", "onPostExecute: "+commentDatas.size());
            // Back on the UI thread, the fetched list is handed to the adapter.
            adapter.reFresh(commentDatas);
        }
    }
}
