/*
 * Shows the orders the current user has taken on and lets them cancel or finish each one. onCreate
 * stores the user id, builds a row adapter and starts a getIndent load. The same load also runs on
 * each pull-to-refresh. Each row's cancel and finish buttons start cancelIndent or finishIndent.
 * When the server answers "1", those tasks start a fresh getIndent so the list shows the new
 * state. The id field is set before any task runs, because the list and finish requests build it
 * into their query strings.
 */
package com.example.woodson.myddkz.Main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.woodson.myddkz.Adapter.MyCommonAdapter;
import com.example.woodson.myddkz.Adapter.MyViewHolder;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.needData;
import com.example.woodson.myddkz.config.comFuncation;
import com.example.woodson.myddkz.utils.common;
import com.example.woodson.myddkz.utils.webServiceOkHttp;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public class MineGet extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.mine_get_indent)
    RecyclerView mineGetIndent;
    @BindView(R.id.twk)
    TwinklingRefreshLayout twk;
    private MyCommonAdapter<needData> adapter;

    /**
     * Empty until onCreate fills it from comFuncation.getId; getIndent and finishIndent build it
     * into their requests, so it must be set before either task runs.
     */
    String id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_get);
        ButterKnife.bind(this);
        id = comFuncation.getId(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.Back();
            }
        });
        mineGetIndent.setLayoutManager(new LinearLayoutManager(this));
        // convert runs for each row shown and binds one needData to the row layout, including
        // click handlers that capture that row's indent.
        adapter = new MyCommonAdapter<needData>(this, R.layout.mine_get_indent_listitem) {
            @Override
            public void convert(MyViewHolder holder, final needData indent, int position) {
               TextView service = (TextView) holder.getView(R.id.indent_service);
                service.setText(indent.getContent());
                TextView money = (TextView) holder.getView(R.id.indent_money);
                // The amount gets the yuan suffix appended, e.g. "20" is shown as "20元".
                money.setText(indent.getMoney()+"元");
                Button cancel = (Button) holder.getView(R.id.cancel_service);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelIndent indent1 = new cancelIndent();
                        // Only the order id is sent; cancelIndent builds its request without the
                        // user id.
                        indent1.execute(indent.getId());
                    }
                });
                Button finish = (Button) holder.getView(R.id.finish_service);
                // A value of "1" means finished, so both buttons are greyed and disabled; any
                // other value restores the drawable and enables them. Both branches set text,
                // background and enabled state, because recycled row views would otherwise keep a
                // previous row's state.
                if (indent.getIsfinished_two().equals("1")){
                    finish.setText("已完成");
                    finish.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    finish.setEnabled(false);
                    cancel.setEnabled(false);
                    cancel.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                }else {
                    finish.setText("完成");
                    finish.setBackground(getResources().getDrawable(R.drawable.button));
                    finish.setEnabled(true);
                    cancel.setEnabled(true);
                    cancel.setBackground(getResources().getDrawable(R.drawable.button));
                }
                finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishIndent finishIn = new finishIndent();
                        // The order id becomes params[0] and the current user id becomes params[1]
                        // in finishIndent.doInBackground.
                        finishIn.execute(indent.getId(),id);
                    }
                });
                LinearLayout down = (LinearLayout) holder.getView(R.id.minservice);
                down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NeedActivity reads "detail" with getSerializableExtra and casts it back
                        // to needData.
                        Intent intent = new Intent(MineGet.this,NeedActivity.class);
                        intent.putExtra("from","mineget");
                        intent.putExtra("detail",indent);
                        startActivity(intent);
                    }
                });
            }
        };
        mineGetIndent.setAdapter(adapter);
        // Load-more is turned off, so only pull-to-refresh fires; onLoadMore below just calls
        // super.
        twk.setEnableLoadmore(false);
        twk.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A new task is built for each refresh because an AsyncTask instance can be
                // executed only once.
                getIndent indent = new getIndent();
                indent.execute();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });
        // The first load starts after setAdapter, so onPostExecute always finds an adapter to
        // refresh.
        getIndent indent = new getIndent();
        indent.execute();
    }

    /**
     * Fetches the taken orders off the UI thread and hands the list to the adapter in
     * onPostExecute, on the UI thread.
     */
    public class getIndent extends AsyncTask<Void,Void,List<needData>>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<needData> doInBackground(Void... params) {
            // The query asks for the received orders of the user in id, and getData parses the
            // reply into needData objects.
            return webServiceOkHttp.getData("do=get_receive_info&user_id="+id,needData.class);
        }

        @Override
        protected void onPostExecute(List<needData> indents) {
            super.onPostExecute(indents);
            adapter.reFresh(indents);
            // Both finish calls stop the refresh indicator for pull-to-refresh and for the first
            // load.
            if (twk!=null){
                twk.finishRefreshing();
                twk.finishLoadmore();
            }
        }
    }

    public class finishIndent extends AsyncTask<String,Void,String>{

        @Override
        protected String doInBackground(String... params) {
            // The query marks the order finished for the given user. A result of "1" is treated as
            // success in onPostExecute.
            return webServiceOkHttp.getResult("set_indent_finished&indent_id="+params[0]+"&user_id="+params[1],"evi");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("myindent", "onPostfinish: "+s);
            // On "1" the list is reloaded and a success toast is shown. Any other string only
            // shows the failure toast and leaves the list as it was.
            if (s.equals("1")){
                getIndent indent = new getIndent();
                indent.execute();
                Toast.makeText(MineGet.this, "成功", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(MineGet.this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    public class cancelIndent extends AsyncTask<String,Void,String>{

        @Override
        protected String doInBackground(String... params) {
            // The query marks the order as not received, using only the order id.
            return webServiceOkHttp.getResult("set_indent_noreceived&indent_id="+params[0],"evi");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("myindent", "onPostExecute: "+s);
            // Same handling as finishIndent: "1" reloads the list, anything else shows the failure
            // toast.
            if (s.equals("1")){
                getIndent indent = new getIndent();
                indent.execute();
                Toast.makeText(MineGet.this, "成功", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(MineGet.this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
