/*
 * Connects MineGet's back, mineGetIndent and twk fields to the views with matching ids, using
 * ButterKnife's required lookups, which fail on a missing id or a wrong view type. unbind sets the
 * fields back to null and forgets the activity, so it works once per binding.
 */
package com.example.woodson.myddkz.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.woodson.myddkz.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MineGet_ViewBinding implements Unbinder {
  private MineGet target;

  @UiThread
  public MineGet_ViewBinding(MineGet target) {
    // Uses the whole window as the search root, which holds the views only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineGet_ViewBinding(MineGet target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.mineGetIndent = Utils.findRequiredViewAsType(source, R.id.mine_get_indent, "field 'mineGetIndent'", RecyclerView.class);
    target.twk = Utils.findRequiredViewAsType(source, R.id.twk, "field 'twk'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineGet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mineGetIndent = null;
    target.twk = null;
  }
}
