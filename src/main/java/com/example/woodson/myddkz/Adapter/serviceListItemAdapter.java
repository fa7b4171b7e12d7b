package com.example.woodson.myddkz.Adapter;

import android.content.Context;

import com.example.woodson.myddkz.bean.serviceComment;

import java.util.List;

/**
 * The comments under a service, in the same rows as the comments on a member.
 */
public class serviceListItemAdapter extends personCommentAdapter {
    public serviceListItemAdapter(Context context, List<serviceComment> datas) {
        super(context, datas);
    }
}
