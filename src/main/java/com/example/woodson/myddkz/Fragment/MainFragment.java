/*
 * Sets up the main screen's two tabs. After the activity is created, it finds two tab labels and a
 * ViewPager and fills the pager with a NeedFragment at page 0 and a ServiceFragment at page 1. The
 * tab colours are kept in step with the selected page. Tapping a label moves the pager to that
 * label's page through textClickListener, and the page-change listener then recolours both labels.
 */
package com.example.woodson.myddkz.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.woodson.myddkz.Adapter.MyPagerAdapter;
import com.example.woodson.myddkz.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class MainFragment extends Fragment {
    private TextView service;
    private TextView need;
    private ViewPager mainViewPager;
    private ArrayList<Fragment> fragments;
    public MainFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // The views are looked up through the activity, not through this fragment's inflated
        // layout, so each id finds the first match anywhere in the activity's view tree.
        service = (TextView)getActivity().findViewById(R.id.main_service_fragment);
        need = (TextView)getActivity().findViewById(R.id.main_need_fragment);
        mainViewPager=(ViewPager)getActivity().findViewById(R.id.main_viewpager);
        //textview 添加事件监听
        service.setOnClickListener(new textClickListener(1));
        // These indexes must match the order in which fragments are added below: need is page 0
        // and service is page 1.
        need.setOnClickListener(new textClickListener(0));

        fragments = new ArrayList<Fragment>();
        ServiceFragment serviceFragment=new ServiceFragment();
        NeedFragment needFragment=new NeedFragment();
        fragments.add(needFragment);
        fragments.add(serviceFragment);

        //adapter
        MyPagerAdapter myAdapter=new MyPagerAdapter(getActivity().getSupportFragmentManager(),fragments);
        mainViewPager.setAdapter(myAdapter);
        mainViewPager.setCurrentItem(0);
        // The page listener is attached only after this line, so setCurrentItem(0) raises no
        // onPageSelected and the need label has to be highlighted by hand.
        need.setTextColor(getResources().getColor(R.color.main));
        mainViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 highlights need and dims service, and page 1 does the reverse. Any other
                // position changes nothing, since the pager holds two pages.
                switch (position) {
                    case 0:
                        service.setTextColor(getResources().getColor(R.color.tabmoren));
                        need.setTextColor(getResources().getColor(R.color.main));
                        break;
                    case 1:
                        service.setTextColor(getResources().getColor(R.color.main));
                        need.setTextColor(getResources().getColor(R.color.tabmoren));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Moves the pager to a fixed page. index starts at 0, but the only constructor always
     * overwrites it.
     */
    public class textClickListener implements View.OnClickListener
    {
        private int index=0;

        public textClickListener(int i)
        {
            super();
            index=i;
        }
        @Override
        public void onClick(View v) {
            mainViewPager.setCurrentItem(index);
        }

    }

}
