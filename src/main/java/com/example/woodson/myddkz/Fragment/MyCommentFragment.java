/*
 * Displays the fragment_my_comment layout. The view is inflated with attachToRoot false because
 * the fragment manager inserts it into the container; attaching it here as well would add it
 * twice. Its lifecycle methods call through to the superclass.
 */
package com.example.woodson.myddkz.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.woodson.myddkz.R;

public class MyCommentFragment extends Fragment {
    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_comment,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getSharedPreferences("user",Context.MODE_PRIVATE).getString("id","1");
    }
}
