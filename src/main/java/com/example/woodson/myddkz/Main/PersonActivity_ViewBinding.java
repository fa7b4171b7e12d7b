/*
 * Binds PersonActivity's nine annotated view fields by resource id when constructed, and sets them
 * back to null in unbind.
 */
package com.example.woodson.myddkz.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.woodson.myddkz.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterward marks the bindings as cleared.
   */
  private PersonActivity target;

  @UiThread
  public PersonActivity_ViewBinding(PersonActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonActivity_ViewBinding(PersonActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given field description if a view is missing or has
    // another type, so a layout change shows which field broke.
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
    target.personHead = Utils.findRequiredViewAsType(source, R.id.person_head, "field 'personHead'", CircleImageView.class);
    target.personPhone = Utils.findRequiredViewAsType(source, R.id.person_phone, "field 'personPhone'", TextView.class);
    target.perosnJifen = Utils.findRequiredViewAsType(source, R.id.perosn_jifen, "field 'perosnJifen'", TextView.class);
    target.personUsername = Utils.findRequiredViewAsType(source, R.id.person_username, "field 'personUsername'", TextView.class);
    target.personToolbar = Utils.findRequiredViewAsType(source, R.id.person_toolbar, "field 'personToolbar'", Toolbar.class);
    target.personTabs = Utils.findRequiredViewAsType(source, R.id.person_tabs, "field 'personTabs'", TabLayout.class);
    target.personCollapseToolbar = Utils.findRequiredViewAsType(source, R.id.person_collapse_toolbar, "field 'personCollapseToolbar'", CollapsingToolbarLayout.class);
    target.personViewpager = Utils.findRequiredViewAsType(source, R.id.person_viewpager, "field 'personViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    target.more = null;
    target.personHead = null;
    target.personPhone = null;
    target.perosnJifen = null;
    target.personUsername = null;
    target.personToolbar = null;
    target.personTabs = null;
    target.personCollapseToolbar = null;
    target.personViewpager = null;
  }
}
