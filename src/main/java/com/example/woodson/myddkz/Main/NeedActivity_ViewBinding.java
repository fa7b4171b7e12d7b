/*
 * ButterKnife view binding for NeedActivity. It fills only needTalkBtn, since every other view is
 * looked up by hand in initView, and clears that field on unbind.
 */
package com.example.woodson.myddkz.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.woodson.myddkz.R;

public class NeedActivity_ViewBinding implements Unbinder {
  private NeedActivity target;

  @UiThread
  public NeedActivity_ViewBinding(NeedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NeedActivity_ViewBinding(NeedActivity target, View source) {
    this.target = target;

    // Throws at bind time if need_talk_btn is missing from the layout or is not a TextView.
    target.needTalkBtn = Utils.findRequiredViewAsType(source, R.id.need_talk_btn, "field 'needTalkBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NeedActivity target = this.target;
    // unbind is one-shot: after target is cleared, a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.needTalkBtn = null;
  }
}
