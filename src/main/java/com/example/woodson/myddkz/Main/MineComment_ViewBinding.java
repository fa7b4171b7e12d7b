/*
 * Binds MineComment's back arrow and RecyclerView using ButterKnife and clears both on unbind. The
 * one-argument constructor searches the activity's whole decor view, so it must run after
 * setContentView. A missing or mistyped view fails immediately, and unbind throws on a second call
 * because the target is already gone.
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

public class MineComment_ViewBinding implements Unbinder {
  private MineComment target;

  @UiThread
  public MineComment_ViewBinding(MineComment target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineComment_ViewBinding(MineComment target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.recv = Utils.findRequiredViewAsType(source, R.id.recv, "field 'recv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineComment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.recv = null;
  }
}
