/*
 * Shows services belonging to the user id in the arguments, in a RecyclerView under a
 * TwinklingRefreshLayout, paged by countPage. Views are found through the activity in
 * onActivityCreated rather than bound. Refresh resets to page 1, load-more moves to the next page,
 * and each getData task captures the page when it is created. Results pass through serviceDatas:
 * page 1 replaces the adapter contents with freshAndSetData and later pages are appended with
 * addData. A tap opens ServiceActivity with the tapped item as the "data" extra.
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

import com.example.woodson.myddkz.Adapter.SeviceAdapter;
import com.example.woodson.myddkz.Main.ServiceActivity;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.serviceData;
import com.example.woodson.myddkz.utils.webServiceOkHttp;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public class PersonServiceFragment extends Fragment {
    private String userId = "";
    /**
     * After a refresh followed by two load-mores, the requested pages are 1, 2 and 3.
     */
    private int countPage = 1;
    private RecyclerView rec;
    /**
     * Looked up by the id twkk in the activity, not through the fragment's own view.
     */
    private TwinklingRefreshLayout twk;
    private SeviceAdapter seviceAdapter;
    /**
     * Written in doInBackground and read in onPostExecute of the same task; it is null until the
     * first reply.
     */
    private List<serviceData> serviceDatas;


    public PersonServiceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs arguments holding "userid"; without an arguments Bundle, getArguments() returns
        // null and this call throws.
        userId = getArguments().getString("userid");
        rec = (RecyclerView) getActivity().findViewById(R.id.person_rec);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rec.setLayoutManager(manager);
        twk = (TwinklingRefreshLayout) getActivity().findViewById(R.id.twkk);
        twk.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh always starts again from page 1, so its result replaces the list.
                countPage = 1;
                getData getData = new getData();
                getData.execute();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Advanced before the request; the task takes this field as its page when created.
                countPage++;
                getData getData = new getData();
                getData.execute();
            }
        });

        seviceAdapter = new SeviceAdapter(getContext());
        rec.setAdapter(seviceAdapter);
        // First load starts from page 1, also when the pager brings this view back after a load-more.
        countPage = 1;
        getData getData = new getData();
        getData.execute();
        seviceAdapter.setOnItemClickListener(new SeviceAdapter.onItemClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                Intent i = new Intent(getActivity(), ServiceActivity.class);
                // The serviceData item itself is put in the Intent under "data", so it must be a
                // type that putExtra accepts.
                i.putExtra("data",seviceAdapter.getItem(position));
                startActivity(i);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    class getData extends AsyncTask<Void, Void, Void> {
        /** The page this task asks for, taken when it is created. */
        int page = countPage;

        @Override
        protected Void doInBackground(Void... voids) {
            // The user id and page are concatenated into the query; getData turns the reply into
            // serviceData items.
            serviceDatas = webServiceOkHttp
                    .getData("do=get_user_serve_info&user_id=" + userId + "&page=" + page, serviceData.class);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null reply leaves the list as it was, but the indicators below are still stopped.
            if (serviceDatas != null) {
                if (page == 1) {
                    seviceAdapter.freshAndSetData(serviceDatas);
                } else {
                    seviceAdapter.addData(serviceDatas);
                }
            }
            // Runs after the data update in every case, so a failed load still ends the refresh or
            // load-more animation.
            if (twk != null) {
                twk.finishRefreshing();
                twk.finishLoadmore();
            }
        }
    }
}
