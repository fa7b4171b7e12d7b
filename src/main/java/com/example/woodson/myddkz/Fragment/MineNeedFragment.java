/*
 * Shows the current user's own needs in a paged list with pull-to-refresh and load-more, and lets
 * each row be edited, deleted, or used to reach whoever took it. onActivityCreated builds the
 * adapter, wires the refresh layout and starts the first getMyNeed for page 1. Each later fetch is
 * a new getMyNeed carrying the page number held in countpage. A successful abandonNeed resets
 * countpage to 1 and fetches again, so the list is rebuilt from the first page after a delete.
 * Both tasks report back on the main thread, where they use the shared adapter and refresh layout.
 */
package com.example.woodson.myddkz.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.woodson.myddkz.Adapter.MyCommonAdapter;
import com.example.woodson.myddkz.Adapter.MyViewHolder;
import com.example.woodson.myddkz.Main.AddNeedActivity;
import com.example.woodson.myddkz.Main.TellActivity;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.needData;
import com.example.woodson.myddkz.config.comFuncation;
import com.example.woodson.myddkz.utils.webServiceOkHttp;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public class MineNeedFragment extends Fragment {

    private RecyclerView recyclerView;
    private MyCommonAdapter<needData> adapter;
    /**
     * Page to request next. Refresh and a successful delete reset it to 1, and each load-more
     * increments it before the request, so after two load-mores it is 3.
     */
    private int countpage=1;
    private TwinklingRefreshLayout twk;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_need,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through the host activity, so this has to run once the fragment's layout
        // is attached, which is true by onActivityCreated.
        recyclerView = getActivity().findViewById(R.id.mine_need_fragment_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        twk = getActivity().findViewById(R.id.twk);
        adapter = new MyCommonAdapter<needData>(getContext(),R.layout.mineneed){
            @Override
            public void convert(MyViewHolder holder, final needData item, int position) {
                TextView t = (TextView) holder.getView(R.id.mine_need_money);
                t.setText(item.getMoney());
                TextView content = (TextView) holder.getView(R.id.mine_need_content);
                content.setText(item.getContent());
                final TextView sign = (TextView) holder.getView(R.id.sign);
                Button edit = (Button) holder.getView(R.id.mine_need_edit);
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), AddNeedActivity.class);
                        intent.putExtra("from",10);
                        // The whole item goes as an extra, so needData must be Serializable or
                        // Parcelable for this putExtra overload to compile.
                        intent.putExtra("data",item);
                        startActivity(intent);
                    }
                });
                final Button delete = (Button) holder.getView(R.id.mine_need_delete);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A fresh task is created on each click because an AsyncTask instance can
                        // be executed only once.
                        abandonNeed task = new abandonNeed();
                        task.execute(item.getId());
                    }
                });
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.lianxijiedanren);
                if (item.getIsreceived().equals("0")) {
                    // not yet taken by anyone: editable and deletable
                    linearLayout.setVisibility(View.GONE);
                    edit.setBackground(getResources().getDrawable(R.drawable.button));
                    edit.setEnabled(true);
                    delete.setBackground(getResources().getDrawable(R.drawable.button));
                    delete.setEnabled(true);
                    sign.setText("未完成");
                    sign.setTextColor(getResources().getColor(R.color.gray_pressed));

                } else {
                    // Once taken, the contact area shows and editing is locked. Delete stays
                    // enabled only when isfinished_two is "1", which is also when the sign reads
                    // finished (已完成).
                    linearLayout.setVisibility(View.VISIBLE);
                    edit.setBackgroundColor(getResources().getColor(R.color.falsebutton));
                    edit.setEnabled(false);
                    if (item.getIsfinished_two().equals("1")) {
                        sign.setText("已完成");
                        sign.setTextColor(getResources().getColor(R.color.money_red));
                        delete.setBackgroundColor(Color.WHITE);
                        delete.setEnabled(true);
                    } else {
                        delete.setBackgroundColor(getResources().getColor(R.color.falsebutton));
                        delete.setEnabled(false);
                    }
                }
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The isreceived value is handed to TellActivity as "userId", which is why
                        // the contact area is only shown when it isn't "0".
                        Intent intent = new Intent(getContext(),TellActivity.class).putExtra("userId",item.getIsreceived());
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // Refresh goes back to page 1; load-more advances the page first.
        twk.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                countpage = 1;
                getMyNeed myNeed = new getMyNeed();
                myNeed.execute(countpage);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                countpage++;
                getMyNeed myNeed = new getMyNeed();
                myNeed.execute(countpage);
            }
        });
        // The initial load uses countpage's starting value, 1, before any pull gesture.
        getMyNeed myNeed = new getMyNeed();
        myNeed.execute(countpage);
    }
    /**
     * Fetches one page of the user's needs. The instance records its own page, so onPostExecute
     * passes the requested page to the adapter even if countpage has moved meanwhile.
     */
    public class getMyNeed extends AsyncTask<Integer,Void,List<needData>>{

        String id;
        int page;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user id is read on the main thread, before doInBackground builds the query from
            // it.
            id = comFuncation.getId(getContext());
        }

        @Override
        protected List<needData> doInBackground(Integer... integers) {
            page = integers[0];
            // The query carries the action, the user id and the page; for example, user 7, page 2
            // gives "do=get_add_indent_info&user_id=7&page=2".
            return webServiceOkHttp.getData("do=get_add_indent_info&user_id="+id+"&page="+page,needData.class);
        }

        @Override
        protected void onPostExecute(List<needData> datas) {
            super.onPostExecute(datas);
            // Both indicators are finished whichever gesture started the task, so neither spinner
            // is left running.
            twk.finishRefreshing();
            twk.finishLoadmore();
            // Page 1 replaces the list and later pages append to it; a null result leaves it.
            adapter.load(datas,page);
        }
    }
    /**
     * Deletes one need by id. The result "1" counts as success and reloads from page 1.
     */
    public class abandonNeed extends AsyncTask<String,Void,String>{

        @Override
        protected String doInBackground(String... strings) {
            // The need's id is appended to the delete action, and the returned string is checked
            // against "1" in onPostExecute.
            return webServiceOkHttp.getResult("del_indent_info&indent_id="+strings[0],"evi");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("resultt", "onPostMineNeed: "+s);
            if (s.equals("1")){
                // After a delete the list is reloaded from page 1, so the removed row disappears
                // and paging starts over.
                countpage = 1;
                getMyNeed myNeed = new getMyNeed();
                myNeed.execute(countpage);
            }else {
                // Any result other than "1" shows a short "delete failed" toast and leaves the
                // list as it was.
                Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
