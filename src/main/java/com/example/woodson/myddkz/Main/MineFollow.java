/*
 * Lists the users the signed-in user follows, with pull-to-refresh. onCreate binds the views and
 * sets an adapter whose rows show a username and open PersonActivity for that user; it then starts
 * a getFollow task. Each pull-to-refresh starts another getFollow, and load-more is switched off.
 * The task reads the user id on the UI thread and fetches the follow list from the web service in
 * the background. It then gives the list to the adapter and stops the refresh layout's indicators.
 */
package com.example.woodson.myddkz.Main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.woodson.myddkz.Adapter.MyCommonAdapter;
import com.example.woodson.myddkz.Adapter.MyViewHolder;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.user;
import com.example.woodson.myddkz.config.comFuncation;
import com.example.woodson.myddkz.utils.common;
import com.example.woodson.myddkz.utils.webServiceOkHttp;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MineFollow extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.mine_follow)
    RecyclerView mineFollow;
    @BindView(R.id.twk)
    TwinklingRefreshLayout twk;
    private MyCommonAdapter<user> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_follow);
        ButterKnife.bind(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.Back();
            }
        });
        mineFollow.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyCommonAdapter<user>(this,R.layout.minefollow) {
            @Override
            public void convert(MyViewHolder holder,final user user, int position) {
                CircleImageView ivHead = (CircleImageView) holder.getView(R.id.user_head);
                TextView username = (TextView) holder.getView(R.id.username);
                username.setText(user.getUsername());
                LinearLayout lilayout = (LinearLayout) holder.getView(R.id.minefollow_listitem);
                lilayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MineFollow.this,PersonActivity.class);
                        // PersonActivity gets the followed user's id under the key "id".
                        intent.putExtra("id",user.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        mineFollow.setAdapter(adapter);
        // Only pull-to-refresh is used, so load-more is off and onLoadMore does nothing beyond the
        // base call.
        twk.setEnableLoadmore(false);
        twk.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A new task for each refresh, since an AsyncTask instance can execute only once.
                getFollow ft = new getFollow();
                ft.execute();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

            }
        });

        // Initial load, without any pull gesture.
        getFollow ft = new getFollow();
        ft.execute();

    }

    public class getFollow extends AsyncTask<Void,Void,List<user>>{

        String id;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread before the background step uses it.
            id = comFuncation.getId(MineFollow.this);
        }

        @Override
        protected List<user> doInBackground(Void... voids) {
            // The request is do=get_attention_info plus the user id, and the reply is parsed into
            // user objects.
            return webServiceOkHttp.getData("do=get_attention_info&user_id="+id,user.class);
        }

        @Override
        protected void onPostExecute(List<user> users) {
            super.onPostExecute(users);
            adapter.reFresh(users);
            // Both finish calls run whether the load came from onCreate or from a pull, so any
            // running indicator stops; the null check skips them when the bound view is gone.
            if (twk != null){
                twk.finishLoadmore();
                twk.finishRefreshing();
            }
        }
    }
}
