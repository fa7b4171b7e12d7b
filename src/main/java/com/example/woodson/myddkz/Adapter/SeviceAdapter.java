/*
 * Backs a RecyclerView of serviceData rows, each shown in one servicelayout view with address,
 * username, money with a 元 suffix, content, title and a Picasso head image with a placeholder. The
 * list is managed through three calls: addData appends a page, clearAdapter empties the list, and
 * freshAndSetData swaps in a new one. Each of them ends with notifyDataSetChanged. A row click
 * reaches the registered onItemClickListener as OnItemClick with the adapter position, and getItem
 * maps that position back to its serviceData.
 */
package com.example.woodson.myddkz.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.serviceData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SeviceAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<serviceData> datas = new ArrayList<>();

    // context
    private Context context;

    //click on item
    private onItemClickListener on;

    public SeviceAdapter(Context context) {
        // Field initializers run before this body, so the logged size is always 0.
        Log.i("bindview","Service" + datas.size() + "");
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    public void setOnItemClickListener(onItemClickListener o){
        this.on = o;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("bindview","onCreateView");
        View view = inflater.inflate(R.layout.servicelayout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i("bindview","onBindViewHolder" );
        serviceData se = datas.get(position);
        ((ViewHolder)holder).mServiceAdress.setText(se.getAddress());
        ((ViewHolder)holder).mServiceUsername.setText(se.getUsername());
        ((ViewHolder)holder).mServiceMoney.setText(se.getServe_money() + "元");
        ((ViewHolder)holder).mServiceContent.setText(se.getServe_content());
        ((ViewHolder)holder).serviceTitle.setText(se.getServe_title());
        Picasso.with(context).load(se.getImg())
                .placeholder(R.drawable.user_moren_head)
                .into(((ViewHolder)holder).mServiceHeadImg);
    }

    @Override
    public int getItemCount() {
        // datas is never null in this class, since it starts as an empty list and freshAndSetData
        // only assigns a non-null argument.
        return datas == null ? 0 : datas.size();
    }
    public serviceData getItem(int position){
        return datas.get(position);
    }
    public void addData(List<serviceData> dat){
        // A null page is skipped, and no notify happens.
        if (dat !=null){
            datas.addAll(dat);
            Log.i("adasize",datas.size()+"=====");
            this.notifyDataSetChanged();
        }
    }
    public void clearAdapter(){
        datas.clear();
        notifyDataSetChanged();
    }
    /**
     * The current list is cleared before the swap. With a null argument that emptied list stays in
     * place, which leaves the view empty. A non-null list is kept by reference, so a later addData
     * appends into the caller's list.
     */
    public void freshAndSetData(List<serviceData> dat){
        datas.clear();
        if (dat != null){
            datas = dat;
        }
        notifyDataSetChanged();
    }
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public CircleImageView mServiceHeadImg;
        public TextView mServiceUsername;
        public TextView mServiceMoney;
        public TextView mServiceContent;
        public TextView mServiceAdress;
        public TextView serviceTitle;
        public ViewHolder(View view) {
            super(view);
            rootView = view;
            mServiceHeadImg = (CircleImageView) rootView.findViewById(R.id.service_head_img);
            mServiceUsername = (TextView) rootView.findViewById(R.id.service_username);
            mServiceMoney = (TextView) rootView.findViewById(R.id.service_money);
            mServiceContent = (TextView) rootView.findViewById(R.id.service_content);
            mServiceAdress = (TextView) rootView.findViewById(R.id.service_adress);
            serviceTitle = (TextView)rootView.findViewById(R.id.service_title);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks are dropped. The position can be
            // RecyclerView.NO_POSITION (-1) while a row is being removed, so a listener should
            // check it before calling getItem.
            if(on != null){
                on.OnItemClick(v,getAdapterPosition());
            }
        }
    }

    public interface onItemClickListener{
        void OnItemClick(View view,int position);
    }
}
