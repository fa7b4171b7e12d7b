/*
 * Binds MineFollow's back arrow, RecyclerView and TwinklingRefreshLayout using ButterKnife, and
 * nulls all three on unbind. The one-argument constructor starts the lookup at the activity's
 * decor view, so the layout must already be set. Each view is required, and a second unbind throws
 * IllegalStateException.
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

public class MineFollow_ViewBinding implements Unbinder {
  private MineFollow target;

  @UiThread
  public MineFollow_ViewBinding(MineFollow target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineFollow_ViewBinding(MineFollow target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.mineFollow = Utils.findRequiredViewAsType(source, R.id.mine_follow, "field 'mineFollow'", RecyclerView.class);
    target.twk = Utils.findRequiredViewAsType(source, R.id.twk, "field 'twk'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFollow target = this.target;
    // A null target means unbind already ran; the fields are left as they are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mineFollow = null;
    target.twk = null;
  }
}
