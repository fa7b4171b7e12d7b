/*
 * Connects PersonComment's comment and twk fields to views found in the inflated layout, and
 * clears them again on unbind. The constructor fails if either id is missing or has the wrong
 * type. Unbind works once: it sets target to null, so a second call throws IllegalStateException.
 */
package com.example.woodson.myddkz.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.woodson.myddkz.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class PersonComment_ViewBinding implements Unbinder {
  private PersonComment target;

  @UiThread
  public PersonComment_ViewBinding(PersonComment target, View source) {
    this.target = target;

    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ListView.class);
    target.twk = Utils.findRequiredViewAsType(source, R.id.twk, "field 'twk'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonComment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comment = null;
    target.twk = null;
  }
}
