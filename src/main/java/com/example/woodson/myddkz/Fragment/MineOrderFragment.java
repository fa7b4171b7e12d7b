/*
 * Inflates the fragment_mine_order layout without attaching it, because the fragment manager adds
 * the returned view itself.
 */
package com.example.woodson.myddkz.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.woodson.myddkz.R;

public class MineOrderFragment extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_order,container,false);
    }
}
