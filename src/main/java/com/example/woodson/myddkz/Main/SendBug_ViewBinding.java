/*
 * Ties SendBug's back arrow, bugcontent EditText and send image to their views with ButterKnife's
 * required lookups, which fail at once on a missing or mistyped view. unbind resets the three
 * fields to null. The constructor that takes no root looks under the decor view, so the layout
 * must be set first.
 */
package com.example.woodson.myddkz.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.woodson.myddkz.R;

public class SendBug_ViewBinding implements Unbinder {
  private SendBug target;

  @UiThread
  public SendBug_ViewBinding(SendBug target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendBug_ViewBinding(SendBug target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.bugcontent = Utils.findRequiredViewAsType(source, R.id.bugcontent, "field 'bugcontent'", EditText.class);
    // send is bound as an ImageView, so the layout's send view must be an ImageView or a subclass
    // of it.
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendBug target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.bugcontent = null;
    target.send = null;
  }
}
