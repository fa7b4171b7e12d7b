/*
 * Shows the comments for the user id passed in the arguments, in a pull-to-refresh ListView, and
 * lets the signed-in user delete comments whose user_id matches their own id. A getComment task
 * does each load: once when the activity is created, on each pull-down refresh, whenever a
 * "refresh" broadcast arrives, and after a delete finishes. Its result replaces the adapter data
 * in full, so no paging state is kept. The receiver is registered in onAttach and unregistered in
 * onDestroy, and the view bindings last from onCreateView to onDestroyView.
 */
package com.example.woodson.myddkz.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.woodson.myddkz.Adapter.personCommentAdapter;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.commentData;
import com.example.woodson.myddkz.config.comFuncation;
import com.example.woodson.myddkz.utils.MyPopMenu;
import com.example.woodson.myddkz.utils.webServiceOkHttp;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public class PersonComment extends Fragment {

    @BindView(R.id.comment)
    ListView comment;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; after that comment
     * and twk are null, which onPostExecute checks for.
     */
    Unbinder unbinder;
    @BindView(R.id.twk)
    TwinklingRefreshLayout twk;

    MyBroadCastReceiver myBroadCastReceiver;

    private String userId = "";
    private personCommentAdapter adapter;

    /**
     * The only popup entry, so index 0 is the only case the click handler acts on.
     */
    private String[] items = {"删除"};


    /**
     * Id of the signed-in user, read in onAttach and compared with each item's user_id before the
     * delete menu is offered.
     */
    private String mineId = "";

    public PersonComment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read before any view exists, so mineId is set before item clicks can arrive.
        mineId = comFuncation.getId(context);
        myBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter("refresh");
        // Stays registered until onDestroy; each "refresh" broadcast in between starts a new
        // getComment for the current userId.
        context.registerReceiver(myBroadCastReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_person_comment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with an arguments Bundle holding "userid"; getArguments()
        // returns null when none was set, and this call would then throw.
        userId = getArguments().getString("userid");
        //onLoadMore
        twk.setEnableLoadmore(false);
        // Only the pull-down refresh loads data, since load-more is turned off just above and
        // onLoadMore only calls super.
        twk.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getComment getComment = new getComment();
                getComment.execute(userId);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });
        // Starts with null data; the first getComment result fills it.
        adapter = new personCommentAdapter(getContext(),null);
        comment.setAdapter(adapter);
        comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                // The delete menu opens only when the tapped comment is about the signed-in user
                // (its user_id equals mineId).
                if(adapter.getListItem(i).getUser_id().equals(mineId)){
                    // Position i is final so the dialog callback can still read the tapped item
                    // when the user picks an entry.
                    new MyPopMenu(getContext(), items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            switch (which){
                                case 0:
                                    deleteComment d = new deleteComment();
                                    // Sends the comment's own id, not a user id; the list reloads
                                    // only once the delete task completes.
                                    d.execute(adapter.getListItem(i).getId());
                                    break;
                            }
                        }
                    });
                }
            }
        });
        // Runs each time onActivityCreated runs, including when the view is rebuilt, so every new
        // view gets a fresh list.
        getComment getComment = new getComment();
        getComment.execute(userId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Fetches the comment list for strings[0] on a background thread and hands it to the adapter
     * on the UI thread; the log line reads the field userId, which every call here also passes as
     * the argument.
     */
    public class getComment extends AsyncTask<String, Void, List<commentData>> {

        @Override
        protected List<commentData> doInBackground(String... strings) {
            Log.i("hellop", "doInBackground: " + userId);
            // The user id is concatenated into the query as given, and getData turns the reply
            // into commentData items.
            return webServiceOkHttp.getData("do=get_comment_info&user_id=" + strings[0], commentData.class);
        }

        @Override
        protected void onPostExecute(List<commentData> commentDatas) {
            super.onPostExecute(commentDatas);
            // The view is gone when the pager tore this page down; onActivityCreated loads again.
            if (twk == null) return;
            // Ends whichever indicator started this task, so the layout leaves its loading state.
            twk.finishRefreshing();
            twk.finishLoadmore();
            // Replaces the whole list; a null result is passed on unchanged.
            adapter.setData(commentDatas);
        }
    }

    /**
     * onReceive runs on the main thread, where AsyncTask.execute has to be called.
     */
    private class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getComment getComment = new getComment();
            getComment.execute(userId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach; the fragment is still attached during
        // onDestroy, so getActivity() returns the host here.
        getActivity().unregisterReceiver(myBroadCastReceiver);
    }

    /**
     * Sends the delete for comment id strings[0], ignores the reply string, and then reloads the
     * list.
     */
    public class deleteComment extends AsyncTask<String,Void,String>{
        @Override
        protected String doInBackground(String... strings) {
            return webServiceOkHttp.getResult("del_comment_info&comment_id="+strings[0],"evi");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Starts the reload only after the server has replied, so the new list is fetched
            // after the delete request.
            getComment getComment = new getComment();
            getComment.execute(userId);
        }
    }
}
