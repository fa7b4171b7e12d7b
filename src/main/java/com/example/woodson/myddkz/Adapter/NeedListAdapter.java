/*
 * Feeds a RecyclerView with needData rows. onCreateViewHolder inflates the servicelist layout, and
 * the ViewHolder looks up its views once. onBindViewHolder fills in address, username, money with
 * a 元 suffix, content, the formatted time and a head image loaded by Picasso. setDatas replaces
 * the backing list and addDatas appends to it, and each is followed by notifyDataSetChanged so
 * every row is rebound. A row click goes from the ViewHolder to the registered onItemClickListener
 * with the adapter position, and the listener can turn that position back into an item with
 * getItem.
 */
package com.example.woodson.myddkz.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.needData;
import com.example.woodson.myddkz.utils.common;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求列表数据适配器
 */

public class NeedListAdapter extends RecyclerView.Adapter {
    //data
    private List<needData> datas = new ArrayList<>();
    private LayoutInflater inflater;
    private onItemClickListener onItemClickListener;
    private Context context;
    public NeedListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    /**
     * Only one listener is kept, so a later call replaces the earlier one; with none set, clicks
     * are ignored.
     */
    public void  setOnItemClick(onItemClickListener on){
        this.onItemClickListener = on;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.servicelist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        needData needData=datas.get(position);
        ((ViewHolder)holder).mNeedAdress.setText(needData.getAddress());
        ((ViewHolder)holder).mNeedUsername.setText(needData.getUsername());
        ((ViewHolder)holder).mNeedMoney.setText(needData.getMoney()+"元");
        ((ViewHolder)holder).mNeedContent.setText(needData.getContent());
        ((ViewHolder)holder).sendTime.setText(common.toDate(needData.getTime()));
        // The placeholder image shows until the loaded image replaces it.
        Picasso.with(context).load(needData.getImg())
                .placeholder(R.drawable.user_moren_head)
                .into(((ViewHolder)holder).mServiceListImg);
    }

    @Override
    public int getItemCount() {
        // A null list, which setDatas(null) can leave behind, counts as empty.
        return datas != null ? datas.size() : 0;
    }
    /**
     * Clears the old list, then keeps the passed list itself rather than a copy, so later addDatas
     * calls append into the caller's list.
     */
    public void setDatas(List<needData> datas) {
        if (this.datas != null){
            this.datas.clear();
        }
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list; the argument must not be null, since addAll is called on it
     * directly.
     */
    public void addDatas(List<needData> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }
    public needData getItem(int position){
        return datas.get(position);
    }
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public View rootView;
        public CircleImageView mServiceListImg;
        public TextView mNeedUsername;
        public TextView mNeedContent;
        public TextView mNeedMoney;
        public TextView mNeedAdress;
        public TextView sendTime;
        public ImageView mNeedContentImg;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView=rootView;
            this.mServiceListImg=(CircleImageView)rootView.findViewById(R.id.service_list_img);
            this.mNeedUsername = (TextView) rootView.findViewById(R.id.need_username);
            this.mNeedContent = (TextView) rootView.findViewById(R.id.need_content);
            this.mNeedMoney = (TextView) rootView.findViewById(R.id.need_money);
            this.mNeedAdress = (TextView) rootView.findViewById(R.id.need_adress);
            this.sendTime = (TextView) rootView.findViewById(R.id.sendtime);
            this.rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
            // removed or rebound, so a listener that calls getItem should check for that value
            // first.
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }
    public interface onItemClickListener{
        void onItemClick(View view,int position);
    }

}
