/*
 * Shows the public list of needs with paging, pull-to-refresh and load-more, and opens
 * NeedActivity for a tapped row. A broadcast receiver registered in onAttach listens for the
 * "addNeed" action and reloads page 1, so a need added elsewhere shows up without a manual
 * refresh. Each load is a getData task that stores its page and result. onPostExecute uses that
 * page to decide whether to replace or extend the adapter's data. countpage is the page counter
 * shared by refresh, load-more and the receiver.
 */
package com.example.woodson.myddkz.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.woodson.myddkz.Adapter.NeedListAdapter;
import com.example.woodson.myddkz.Main.NeedActivity;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.needData;
import com.example.woodson.myddkz.utils.webServiceOkHttp;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public class NeedFragment extends Fragment {

    private RecyclerView needRecyclerView;
    private NeedListAdapter needListAdapter;
    private TwinklingRefreshLayout refreshLayout;
    private int countpage=1;
    /**
     * Kept in a field so onDestroy unregisters the same instance that onAttach registered.
     */
    private upNeed upNeed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new receiver is created on each attach, and the field then refers to the latest one.
        upNeed = new upNeed();
        IntentFilter intentFilter = new IntentFilter("addNeed");
        // The receiver is registered on the context passed to onAttach until onDestroy.
        context.registerReceiver(upNeed,intentFilter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_need,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        needRecyclerView = getActivity().findViewById(R.id.main_need_rcv);
        needRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        needListAdapter = new NeedListAdapter(getContext());
        needListAdapter.setOnItemClick(new NeedListAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), NeedActivity.class);
                // The adapter's item at the tapped position goes to NeedActivity under "detail".
                intent.putExtra("detail",needListAdapter.getItem(position));
                startActivity(intent);
            }
        });
        needRecyclerView.setAdapter(needListAdapter);
        refreshLayout = getActivity().findViewById(R.id.need_fresh);

        // Page 1 is requested right away; the listeners set below only handle later gestures.
        getData getData = new getData();
        getData.execute(countpage);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                countpage = 1;
                getData refresh = new getData();
                refresh.execute(countpage);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getData getData = new getData();
                // The pre-increment sends the new value, so from 1 the request is for page 2 and
                // countpage stays at 2.
                getData.execute(++countpage);
            }
        });
    }

    class getData extends AsyncTask<Integer,Void,Void>{
        List<needData> datas;
        int page;
        @Override
        protected Void doInBackground(Integer... integers) {
            page = integers[0];
            // getNeed is given only the page; unlike the user-specific lists, no user id goes into
            // this request.
            datas = webServiceOkHttp.getNeed(page);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Both indicators are finished before the data check, so they stop even when the
            // result is null.
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
            // A null result leaves the list unchanged. Page 1 replaces the data; other pages go
            // through addDatas.
            if (datas != null){
                // The task's own page, so a late load-more never replaces a refreshed list.
                if (page == 1)
                    needListAdapter.setDatas(datas);
                else
                    needListAdapter.addDatas(datas);
            }

        }
    }
     /**
      * Any broadcast with the "addNeed" action resets the page and fetches page 1, which then
      * replaces the list in onPostExecute.
      */
     public class upNeed extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            countpage =1;
            getData getData = new getData();
            getData.execute(countpage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onAttach, so "addNeed" broadcasts no longer reach
        // this fragment after it is destroyed.
        getActivity().unregisterReceiver(upNeed);
    }
}
