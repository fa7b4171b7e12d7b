/*
 * Connects the views of ServiceActivity's layout to its annotated fields and clears them again, in
 * the form ButterKnife uses for its bindings. The constructor looks up each id under a root view
 * and assigns the result. unbind nulls the same twelve fields and forbids a second call.
 */
package com.example.woodson.myddkz.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.woodson.myddkz.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ServiceActivity_ViewBinding implements Unbinder {
  private ServiceActivity target;

  @UiThread
  public ServiceActivity_ViewBinding(ServiceActivity target) {
    // With no explicit root, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceActivity_ViewBinding(ServiceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once, naming the field in its message, if an id is absent or
    // its view has another type, rather than leaving the field null.
    target.serviceCommentList = Utils.findRequiredViewAsType(source, R.id.service_comment_list, "field 'serviceCommentList'", ListView.class);
    target.liuyantw = Utils.findRequiredViewAsType(source, R.id.liuyantw, "field 'liuyantw'", TwinklingRefreshLayout.class);
    target.serviceNeedBtn = Utils.findRequiredViewAsType(source, R.id.service_need_btn, "field 'serviceNeedBtn'", TextView.class);
    target.bottomLinear = Utils.findRequiredViewAsType(source, R.id.bottom_linear, "field 'bottomLinear'", LinearLayout.class);
    target.eedDownClose = Utils.findRequiredViewAsType(source, R.id.eed_down_close, "field 'eedDownClose'", ImageView.class);
    target.needLiuyanEdit = Utils.findRequiredViewAsType(source, R.id.need_liuyan_edit, "field 'needLiuyanEdit'", EditText.class);
    target.needSendBtn = Utils.findRequiredViewAsType(source, R.id.need_send_btn, "field 'needSendBtn'", TextView.class);
    target.editCommentLinear = Utils.findRequiredViewAsType(source, R.id.edit_comment_linear, "field 'editCommentLinear'", LinearLayout.class);
    target.needEditLinear = Utils.findRequiredViewAsType(source, R.id.need_edit_linear, "field 'needEditLinear'", LinearLayout.class);
    target.sendComment = Utils.findRequiredViewAsType(source, R.id.send_comment, "field 'sendComment'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  /**
   * A subclass that overrides unbind must call this one so these fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    ServiceActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws here rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceCommentList = null;
    target.liuyantw = null;
    target.serviceNeedBtn = null;
    target.bottomLinear = null;
    target.eedDownClose = null;
    target.needLiuyanEdit = null;
    target.needSendBtn = null;
    target.editCommentLinear = null;
    target.needEditLinear = null;
    target.sendComment = null;
    target.title = null;
    target.back = null;
  }
}
