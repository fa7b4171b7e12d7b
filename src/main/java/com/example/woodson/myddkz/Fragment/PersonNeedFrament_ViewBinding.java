/*
 * Connects PersonNeedFrament's twk field to the refresh layout in the inflated view, and sets it
 * back to null on unbind. A missing or wrongly typed view fails at construction. Unbinding twice
 * throws IllegalStateException because target is already null.
 */
package com.example.woodson.myddkz.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.woodson.myddkz.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class PersonNeedFrament_ViewBinding implements Unbinder {
  private PersonNeedFrament target;

  @UiThread
  public PersonNeedFrament_ViewBinding(PersonNeedFrament target, View source) {
    this.target = target;

    target.twk = Utils.findRequiredViewAsType(source, R.id.twk, "field 'twk'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonNeedFrament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.twk = null;
  }
}
