/*
 * Binds a list of items to RecyclerView rows inflated from one layout id, and leaves the filling
 * of each row to the subclass's convert. The adapter owns the item list. Only reFresh, loadMore
 * and load change it, and each of them redraws the whole list with notifyDataSetChanged. load
 * picks replace or append from the page number, so page 1 resets the list and every later page
 * grows it.
 */
package com.example.woodson.myddkz.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one row layout; subclasses fill a row in convert.
 */
public abstract class MyCommonAdapter<T> extends RecyclerView.Adapter<MyViewHolder> {
    private Context context;
    private int layoutId;
    /**
     * Starts empty, so getItemCount is 0 until the first load.
     */
    private List<T> datas = new ArrayList<>();

    public MyCommonAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void convert(MyViewHolder holder, T t, int position);

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    //替换全部数据，null 不改变列表
    public void reFresh(List<T> list) {
        if (list != null) {
            datas.clear();
            loadMore(list);
        }
    }

    //追加数据
    public void loadMore(List<T> list) {
        if (list != null) {
            datas.addAll(list);
            notifyDataSetChanged();
        }
    }

    //第1页替换，之后的页追加
    public void load(List<T> list, int page) {
        if (page == 1) {
            reFresh(list);
        } else {
            loadMore(list);
        }
    }
}
