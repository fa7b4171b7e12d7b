/*
 * Lists one user's needs in a RecyclerView, requested from the server page by page. Pull-down
 * refresh reloads page 1 and load-more fetches the next page. countPage holds the latest page
 * requested, and each getData task copies it when the task is created. When a task completes, page
 * 1 replaces the adapter data and any later page is appended. The fetched list passes from the
 * background step to the UI step through the shared needDatas field. Tapping an item opens
 * NeedActivity with that item as the "detail" extra.
 */
package com.example.woodson.myddkz.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.woodson.myddkz.Adapter.NeedListAdapter;
import com.example.woodson.myddkz.Main.NeedActivity;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.needData;
import com.example.woodson.myddkz.utils.webServiceOkHttp;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public class PersonNeedFrament extends Fragment {

    private String userId = "";
    Unbinder unbinder;
    @BindView(R.id.twk)
    TwinklingRefreshLayout twk;


    /**
     * Found with getActivity().findViewById in onActivityCreated rather than bound, so it is
     * looked up in the activity's view tree.
     */
    private RecyclerView recyclerView;
    /**
     * Written by each task's doInBackground and read in its onPostExecute; it is null until the
     * first reply arrives.
     */
    private List<needData> needDatas;
    private NeedListAdapter needListAdapter;
    /**
     * Set back to 1 by refresh and by the first load, and raised by load-more: after a refresh,
     * two load-mores request pages 2 and then 3.
     */
    private int countPage = 1;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_person_need_frament, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs arguments holding "userid"; without an arguments Bundle, getArguments() returns
        // null and this line throws.
        userId = getArguments().getString("userid");
        recyclerView = (RecyclerView)getActivity().findViewById(R.id.person_need_rec);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        twk.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                countPage = 1;
                getData getData = new getData();
                getData.execute();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Raised before the task is created, because the task copies countPage in its
                // field initializer.
                countPage++;
                getData getData = new getData();
                getData.execute();
            }
        });
        needListAdapter = new NeedListAdapter(getContext());
        recyclerView.setAdapter(needListAdapter);
        // Page 1 also when the pager brings this view back after a load-more.
        countPage = 1;
        getData getData = new getData();
        getData.execute();

        needListAdapter.setOnItemClick(new NeedListAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(getActivity(), NeedActivity.class);
                // The needData item itself goes into the Intent, so it must be a type that
                // putExtra accepts.
                i.putExtra("detail",needListAdapter.getItem(position));
                startActivity(i);
            }
        });
        // Runs right after the task above starts and before it finishes, so it hands the adapter
        // whatever needDatas held from an earlier load, which is null the first time.
        needListAdapter.setDatas(needDatas);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    class getData extends AsyncTask<Void, Void, Void> {
        /** The page this task asks for, taken when it is created. */
        int page = countPage;

        @Override
        protected Void doInBackground(Void... voids) {
            // Stores the reply in the shared field for onPostExecute to read; the page number is
            // this task's own copy.
            needDatas = webServiceOkHttp
                    .getData("do=get_add_indent_info"+"&user_id=" + userId+"&page="+page, needData.class);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The view is gone when the pager tore this page down; onActivityCreated loads again.
            if (twk == null) return;
            twk.finishRefreshing();
            twk.finishLoadmore();
            if (needDatas != null) {
                // The task's own page, so a late load-more never replaces a refreshed list.
                if (page == 1) {
                    needListAdapter.setDatas(needDatas);
                } else {
                    needListAdapter.addDatas(needDatas);
                }
            }
        }
    }
}
