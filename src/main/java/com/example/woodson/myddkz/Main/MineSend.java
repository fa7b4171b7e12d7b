/*
 * Screen with two tabs over a ViewPager. The first page, 需求, holds MineNeedFragment, and the
 * second, 服务, holds MyServiceFragment. onCreate adds the tabs, installs the pager adapter and then
 * links the TabLayout to the pager, so that swiping and tab taps stay in sync.
 */
package com.example.woodson.myddkz.Main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.woodson.myddkz.Adapter.MyPagerAdapter;
import com.example.woodson.myddkz.Fragment.MineNeedFragment;
import com.example.woodson.myddkz.Fragment.MyServiceFragment;
import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.utils.common;

import java.util.ArrayList;

public class MineSend extends AppCompatActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.mine_send_tablayout)
    TabLayout mineSendTablayout;
    @BindView(R.id.mine_send_viewpager)
    ViewPager mineSendViewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_send);
        ButterKnife.bind(this);
        initTab();
        initViewPager();
        // Runs after initViewPager has set the adapter, because setupWithViewPager builds the tabs
        // from the pager's adapter.
        mineSendTablayout.setupWithViewPager(mineSendViewpager);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.Back();
            }
        });
    }
    private void initTab() {
        // This looks the TabLayout up again, although ButterKnife.bind has already filled the
        // field.
        mineSendTablayout = (TabLayout) findViewById(R.id.mine_send_tablayout);
        mineSendTablayout.addTab(mineSendTablayout.newTab().setText("需求"));
        mineSendTablayout.addTab(mineSendTablayout.newTab().setText("服务"));
    }

    private void initViewPager() {
        // The fragments and titles lists are matched by index: index 0 pairs MineNeedFragment with
        // 需求 and index 1 pairs MyServiceFragment with 服务. Reordering one list without the other
        // mislabels the pages.
        ArrayList<Fragment> fragments=new ArrayList<>();
        MyServiceFragment msf=new MyServiceFragment();
        MineNeedFragment mnf=new MineNeedFragment();
        ArrayList<String> titles=new ArrayList<>();
        titles.add("需求");
        titles.add("服务");
        fragments.add(mnf);
        fragments.add(msf);
        MyPagerAdapter myPagerAdapter=new MyPagerAdapter(getSupportFragmentManager(),fragments,titles);
        mineSendViewpager.setAdapter(myPagerAdapter);
    }


}
