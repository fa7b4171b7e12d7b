/*
 * ButterKnife view binding for MineSet. It fills four fields from their view ids and sets them
 * back to null on unbind.
 */
package com.example.woodson.myddkz.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.woodson.myddkz.R;

public class MineSet_ViewBinding implements Unbinder {
  private MineSet target;

  @UiThread
  public MineSet_ViewBinding(MineSet target) {
    // The window's decor view is used as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineSet_ViewBinding(MineSet target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change shows up at bind time.
    target.outAccount = Utils.findRequiredViewAsType(source, R.id.out_account, "field 'outAccount'", Button.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.contanctus = Utils.findRequiredViewAsType(source, R.id.contanctus, "field 'contanctus'", TextView.class);
    target.sendtousbug = Utils.findRequiredViewAsType(source, R.id.sendtousbug, "field 'sendtousbug'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSet target = this.target;
    // unbind works only once: target is cleared, and a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outAccount = null;
    target.back = null;
    target.contanctus = null;
    target.sendtousbug = null;
  }
}
