/*
 * Shows the general service list in a RecyclerView, fetched page by page with
 * webServiceOkHttp.getService, with pull-to-refresh, load-more, and a search bar that opens
 * SearchActivity. Views are looked up through the activity in initView, which must run before the
 * refresh listener is set. Each getData task gets its page as the execute argument; page 1
 * replaces the adapter contents and higher pages are appended. An upDateService receiver,
 * registered in onAttach and removed in onDestroy, reloads page 1 whenever an "addService"
 * broadcast arrives. Tapping an item opens ServiceActivity with that serviceData as "data".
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
import android.widget.LinearLayout;

import com.example.woodson.myddkz.Adapter.SeviceAdapter;
import com.example.woodson.myddkz.Main.SearchActivity;
import com.example.woodson.myddkz.Main.ServiceActivity;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.serviceData;
import com.example.woodson.myddkz.utils.webServiceOkHttp;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends Fragment {
    /**
     * The page the next load-more builds on. A task whose page is 1 replaces the list, higher
     * pages append.
     */
    int countPage = 1;
    private TwinklingRefreshLayout twinklingRefreshLayout;

    private SeviceAdapter seviceAdapter;

    private LinearLayout goToSearch;

    private RecyclerView servicerecyclerView;
    private List<serviceData> datas;
    /**
     * Created and registered in onAttach and unregistered in onDestroy, so it lives as long as the
     * fragment instance.
     */
    private upDateService upDateService;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        upDateService = new upDateService();
        IntentFilter intentFilter = new IntentFilter("addService");
        // Registered with the attaching context until onDestroy; each "addService" broadcast
        // requests page 1.
        context.registerReceiver(upDateService, intentFilter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come first, because the next line uses twinklingRefreshLayout, which initView
        // assigns.
        initView();
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                countPage = 1;
                getData getData = new getData();
                getData.execute(countPage);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The new value is passed to execute; for example, after the first load two
                // pull-ups request pages 2 and 3, and a refresh sets the count back to 1.
                countPage++;

                getData getData = new getData();
                getData.execute(countPage);
            }
        });
        getData getData = new getData();
        // Asks for page 1 directly and leaves countPage unchanged.
        getData.execute(1);
    }

    /**
     * Finds the search bar, the list and the refresh layout through the activity, which works once
     * the fragment's layout is in the activity's view tree, as it is in onActivityCreated. The
     * click listener is set on the adapter before the adapter is attached.
     */
    private void initView() {
        goToSearch = (LinearLayout) getActivity().findViewById(R.id.goto_search);
        goToSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        servicerecyclerView = (RecyclerView) getActivity().findViewById(R.id.main_service_rec);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        servicerecyclerView.setLayoutManager(manager);
        twinklingRefreshLayout = (TwinklingRefreshLayout) getActivity().findViewById(R.id.service_fresh);
        seviceAdapter = new SeviceAdapter(getContext());
        seviceAdapter.setOnItemClickListener(new SeviceAdapter.onItemClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                Intent i = new Intent(getActivity(), ServiceActivity.class);
                i.putExtra("data",seviceAdapter.getItem(position));
                startActivity(i);
            }
        });
        servicerecyclerView.setAdapter(seviceAdapter);
    }

    /**
     * onReceive runs on the main thread, where AsyncTask.execute has to be called.
     */
    public class upDateService extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts again from page 1, so the result replaces the list.
            countPage = 1;
            getData getData = new getData();
            getData.execute(1);
        }
    }

    /**
     * Each instance keeps its own datas and page, so a refresh task and a load-more task running
     * at once keep their results apart. page is set in doInBackground and read in onPostExecute,
     * which AsyncTask runs afterwards.
     */
    class getData extends AsyncTask<Integer, Void, Void> {
        List<serviceData> datas;
        int page;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An empty placeholder that doInBackground replaces with getService's result, which
            // may be null.
            datas = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            // The page comes from the execute argument; a call with no argument would throw here.
            page = integers[0];
            datas = webServiceOkHttp.getService(page);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null reply leaves the current list unchanged.
            if (datas != null) {
                if (page == 1) {
                    seviceAdapter.freshAndSetData(datas);
                } else {
                    seviceAdapter.addData(datas);
                }
            }
            // Stops both indicators whatever the result, so the layout always leaves its loading
            // state.
            if (twinklingRefreshLayout != null) {
                twinklingRefreshLayout.finishLoadmore();
                twinklingRefreshLayout.finishRefreshing();

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach; the fragment is still attached during
        // onDestroy, so getActivity() returns the host.
        getActivity().unregisterReceiver(upDateService);
    }
}
