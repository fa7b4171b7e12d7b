/*
 * Runs the user's own profile page. onCreateView inflates fragment_mine and binds five menu rows
 * and the username text with ButterKnife. onActivityCreated finds the round head image through the
 * activity, shows the image URL cached in the userInfo preferences, and wires up the click
 * handlers. Each onResume starts a getMine task that fetches the user by id, writes img and
 * username back to userInfo, and refreshes the head image and the name. Tapping the head opens
 * UpdatePersonActivity with the cached values, each menu row opens its own screen, and
 * onDestroyView releases the bindings.
 */
package com.example.woodson.myddkz.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.woodson.myddkz.Main.MineComment;
import com.example.woodson.myddkz.Main.MineFollow;
import com.example.woodson.myddkz.Main.MineGet;
import com.example.woodson.myddkz.Main.MineSend;
import com.example.woodson.myddkz.Main.MineSet;
import com.example.woodson.myddkz.Main.UpdatePersonActivity;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.user;
import com.example.woodson.myddkz.config.AppSPUtils;
import com.example.woodson.myddkz.config.comFuncation;
import com.example.woodson.myddkz.utils.webServiceOkHttp;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    Unbinder unbinder;
    public MineFragment() {
        // Required empty public constructor
    }
    @BindView(R.id.mine_send)
    LinearLayout mineSend;
    @BindView(R.id.mine_get)
    LinearLayout mineGet;
    @BindView(R.id.my_comment)
    LinearLayout myComment;
    @BindView(R.id.set)
    LinearLayout set;
    @BindView(R.id.follow)
    LinearLayout follow;
    private CircleImageView circleImageView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private CollapsingToolbarLayout toolbarLayout;
    private AppBarLayout appBarLayout;
    private Activity  mActivity;
    @BindView(R.id.username)
    TextView username;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        // The bound rows exist at this point because ButterKnife.bind ran in onCreateView, which
        // comes before onActivityCreated.
        initEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return, e.g. from UpdatePersonActivity.
        getMine getMineTask = new getMine();
        // The id is the single task parameter and is read back as params[0]. A new AsyncTask is
        // created each time because one instance can be executed only once.
        getMineTask.execute(comFuncation.getId(getContext()));
    }

    public void initEvents() {
        myComment.setOnClickListener(this);
        mineGet.setOnClickListener(this);
        mineSend.setOnClickListener(this);
        follow.setOnClickListener(this);
        set.setOnClickListener(this);
    }

    private void initView() {
        circleImageView = (CircleImageView)getActivity().findViewById(R.id.mine_head);
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(),UpdatePersonActivity.class);
                // The extras come from the userInfo preferences that getMine keeps current, and
                // fall back to an empty string when nothing is stored yet.
                in.putExtra("username", AppSPUtils.getValueFromPrefrences("username","","userInfo"));
                in.putExtra("img", AppSPUtils.getValueFromPrefrences("img","","userInfo"));
                startActivity(in);
            }
        });
        String s = AppSPUtils.getValueFromPrefrences("img","","userInfo");
        Log.i("mineperson","initView: "+s);
        // An empty value means no image URL is cached yet, so the head keeps its layout image
        // until getMine delivers one.
        if(!s.equals("")){
            Picasso.with(getContext()).load(s)
                    .placeholder(R.drawable.user_moren_head)
                    .into(circleImageView);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound fields back to null, and the username check in
        // getMine.onPostExecute relies on that.
        unbinder.unbind();
    }
    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Each case starts one screen; a view id that is not listed does nothing.
        switch (v.getId()) {
            case R.id.my_comment:
                intent = new Intent(getActivity(), MineComment.class);
                startActivity(intent);
                break;
            case R.id.mine_get:
                intent = new Intent(getActivity(), MineGet.class);
                startActivity(intent);
                break;
            case R.id.mine_send:
                intent = new Intent(getActivity(), MineSend.class);
                startActivity(intent);
                break;
            case R.id.follow:
                intent = new Intent(getActivity(), MineFollow.class);
                startActivity(intent);
                break;
            case R.id.set:
                intent = new Intent(getActivity(), MineSet.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * Loads the current user's profile off the main thread, then applies the first result on the
     * main thread.
     */
    public class getMine extends AsyncTask<String,Void,List<user>>{

        @Override
        protected List<user> doInBackground(String... params) {
           // Asks webServiceOkHttp.getData for a list of user built from the query
           // do=get_user_info&id=<id>; only the first element is used later.
           return webServiceOkHttp.getData("do=get_user_info&id="+params[0],user.class);
        }

        @Override
        protected void onPostExecute(List<user> user) {
            super.onPostExecute(user);
            // A null or empty result leaves both the preferences and the screen unchanged.
            if (user != null && !user.isEmpty()){
                // The preferences are written before the view check, so the cached img and
                // username are updated even when the screen is gone, and the next initView or head
                // tap uses them.
                AppSPUtils.setValueToPrefrences("img",user.get(0).getImg(),"userInfo");
                AppSPUtils.setValueToPrefrences("username",user.get(0).getUsername(),"userInfo");
                // The view is gone when the user left before the answer came; onResume loads again.
                if (username == null) return;
                Picasso.with(getContext()).load(user.get(0).getImg())
                        .placeholder(R.drawable.user_moren_head)
                        .into(circleImageView);
                username.setText(user.get(0).getUsername());
            }
        }
    }
}
