/*
 * Attaches MineSend's back arrow, TabLayout and ViewPager fields to their views using ButterKnife,
 * and detaches them on unbind. Both constructors require each view to be present with that type.
 * The single-argument one looks under the decor view, so call it after the layout is set. unbind
 * works once: a second call finds no target and throws.
 */
package com.example.woodson.myddkz.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.woodson.myddkz.R;

public class MineSend_ViewBinding implements Unbinder {
  private MineSend target;

  @UiThread
  public MineSend_ViewBinding(MineSend target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineSend_ViewBinding(MineSend target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.mineSendTablayout = Utils.findRequiredViewAsType(source, R.id.mine_send_tablayout, "field 'mineSendTablayout'", TabLayout.class);
    target.mineSendViewpager = Utils.findRequiredViewAsType(source, R.id.mine_send_viewpager, "field 'mineSendViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSend target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields is what makes the check above catch a second
    // unbind.
    this.target = null;

    target.back = null;
    target.mineSendTablayout = null;
    target.mineSendViewpager = null;
  }
}
