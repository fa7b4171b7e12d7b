/*
 * Fills ListView rows from a list of comment beans; the wildcard type lets subclasses hand in
 * lists of commentData subtypes such as service comments. setData keeps the caller's list itself
 * rather than a copy. Changes the caller later makes to that list therefore show on the next
 * redraw, and each redraw reads the list through getCount and getListItem.
 */
package com.example.woodson.myddkz.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.bean.commentData;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter for comments: each row shows the writer, the content and the time.
 */
public class personCommentAdapter extends BaseAdapter {
    private Context context;
    private List<? extends commentData> datas = new ArrayList<>();

    public personCommentAdapter(Context context, List<? extends commentData> datas) {
        this.context = context;
        setData(datas);
    }

    //null 不改变列表
    public void setData(List<? extends commentData> datas) {
        if (datas != null) {
            // The caller keeps sharing this list and must call notifyDataSetChanged after changing
            // it.
            this.datas = datas;
            notifyDataSetChanged();
        }
    }

    public commentData getListItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a comment when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; all three texts are overwritten below, so none of its
        // old comment remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_comment_list, parent, false);
        }
        commentData comment = getListItem(position);
        ((TextView) convertView.findViewById(R.id.username)).setText(comment.getUsername());
        ((TextView) convertView.findViewById(R.id.content)).setText(comment.getContent());
        ((TextView) convertView.findViewById(R.id.time)).setText(comment.getTime());
        return convertView;
    }
}
