/*
 * Wires MineFragment's six view fields to views found under a given root using ButterKnife, and
 * clears them again on unbind. The constructor requires every view to exist with the stated type
 * and fails at once otherwise. Each binding can be unbound once: unbind drops its reference to the
 * fragment, so a second call throws.
 */
package com.example.woodson.myddkz.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.woodson.myddkz.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.mineSend = Utils.findRequiredViewAsType(source, R.id.mine_send, "field 'mineSend'", LinearLayout.class);
    target.mineGet = Utils.findRequiredViewAsType(source, R.id.mine_get, "field 'mineGet'", LinearLayout.class);
    target.myComment = Utils.findRequiredViewAsType(source, R.id.my_comment, "field 'myComment'", LinearLayout.class);
    target.set = Utils.findRequiredViewAsType(source, R.id.set, "field 'set'", LinearLayout.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", LinearLayout.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind hit the check above instead of nulling the
    // fields twice.
    this.target = null;

    target.mineSend = null;
    target.mineGet = null;
    target.myComment = null;
    target.set = null;
    target.follow = null;
    target.username = null;
  }
}
