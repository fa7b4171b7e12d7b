/*
 * Lists the services the current user offers, page by page, with pull-to-refresh, load-more, and
 * per-row edit and delete. onActivityCreated builds the list in initView, then stores the user id
 * before starting the first getData, because every request's query reads that field. Refresh and
 * load-more change countPage and start a new getData. A successful abandonService resets countPage
 * to 1 and reloads. Each getData keeps its own page and result, so the adapter is updated for the
 * page that request asked for.
 */
package com.example.woodson.myddkz.Fragment;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.woodson.myddkz.Adapter.MyCommonAdapter;
import com.example.woodson.myddkz.Adapter.MyViewHolder;
import com.example.woodson.myddkz.Main.AddServiceActivity;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.serviceData;
import com.example.woodson.myddkz.config.comFuncation;
import com.example.woodson.myddkz.utils.webServiceOkHttp;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.List;

public class MyServiceFragment extends Fragment {

    private RecyclerView recyclerView;
    private MyCommonAdapter<serviceData> myCommonAdapter;
    private LoadMoreWrapper loadMoreWrapper;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private EmptyWrapper emptyWrapper;
    private String id;
    /**
     * Page to request next. A load-more increments it first, so starting from 1 the first
     * load-more asks for page 2.
     */
    private int countPage = 1;
    private TwinklingRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // The id must be set before any getData reaches doInBackground, since the query string is
        // built from this field.
        id = comFuncation.getId(getContext());
        getData getData = new getData();
        getData.execute(countPage);
    }

    private void initView() {
        // Found through the host activity, so the fragment's layout must already be attached, as
        // it is when called from onActivityCreated.
        swipeRefreshLayout= getActivity().findViewById(R.id.swipe);
        recyclerView = getActivity().findViewById(R.id.mine_service_rec);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myCommonAdapter = new MyCommonAdapter<serviceData>(getContext(),R.layout.mineservice) {
            @Override
            public void convert(MyViewHolder holder, final serviceData item, int position) {
                holder.setOnClickListener(R.id.edite_dismiss, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        abandonService abandonService = new abandonService();
                        abandonService.execute(item.getId());
                    }
                });
                holder.setOnClickListener(R.id.mineservice, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                holder.setOnClickListener(R.id.edit_service, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(),AddServiceActivity.class);
                        intent.putExtra("from",1);
                        // The whole item goes as an extra, so serviceData must be Serializable or
                        // Parcelable for this putExtra overload to compile.
                        intent.putExtra("data",item);
                        startActivity(intent);
                    }
                });
                TextView title = (TextView) holder.getView(R.id.class_service);
                title.setText(item.getServe_title());
                TextView money = (TextView) holder.getView(R.id.service_money);
                // The amount is shown with 元 appended; for example, "30" becomes "30元".
                money.setText(item.getServe_money()+"元");
            }
        };
        recyclerView.setAdapter(myCommonAdapter);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh starts over at page 1, and the adapter gets page 1 back from the task.
                countPage=1;
                getData getData = new getData();
                getData.execute(countPage);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Incrementing before the request asks for the page after the last one loaded.
                countPage++;
                getData getData = new getData();
                getData.execute(countPage);
            }
        });
    }

    /**
     * The result goes into the task's own datas from the background thread and is read back in
     * onPostExecute; a failed request leaves it null.
     */
    class getData extends AsyncTask<Integer,Void,Void>{
        List<serviceData> datas;
        int page;

        @Override
        protected Void doInBackground(Integer... integers) {
            page = integers[0];
            // The query carries the action, the user id and the page; for example, user 7, page 3
            // gives "do=get_user_serve_info&user_id=7&page=3".
            datas = webServiceOkHttp.getData("do=get_user_serve_info&user_id="+id+"&page="+page,serviceData.class);
            // Logs the result size, with 0 for a null result, so the log line can't throw.
            Log.i("hh", "执行"+(datas == null ? 0 : datas.size()));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The page the request was made for, so a later refresh or load-more can't change it.
            myCommonAdapter.load(datas,page);
            // Both indicators are finished whichever gesture started the task.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.finishLoadmore();
                swipeRefreshLayout.finishRefreshing();
            }
        }
    }
    /**
     * Deletes one service by id. Only the result "1" triggers a success toast and a reload from
     * page 1; any other result is only logged.
     */
    public class abandonService extends AsyncTask<String,Void,String>{

        @Override
        protected String doInBackground(String... strings) {
            return webServiceOkHttp.getResult("del_serve_info&serve_id="+strings[0],"evi");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("resultt", "onPostabandon: "+s);
            if (s.equals("1")){
                Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                countPage=1;
                getData getData = new getData();
                getData.execute(countPage);
            }
        }
    }
}
