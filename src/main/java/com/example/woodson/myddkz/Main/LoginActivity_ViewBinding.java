/*
 * Connects LoginActivity's annotated view fields to the views in its layout and releases them
 * again. The one-argument constructor searches the activity's decor view, so it needs the content
 * view to be set first. Each lookup casts the view it finds to the type of its field. unbind nulls
 * every field the constructor set along with the stored target, so a second call throws
 * IllegalStateException.
 */
package com.example.woodson.myddkz.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.woodson.myddkz.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; the null check there relies on it to reject a repeated call.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is the search root, so any view in the inflated content layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each quoted string names the field in the error raised when a required view cannot be found
    // or cast; mPasswordView has no annotation and is not set here.
    target.loginUsername = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'loginUsername'", EditText.class);
    target.emailSignInButton = Utils.findRequiredViewAsType(source, R.id.email_sign_in_button, "field 'emailSignInButton'", Button.class);
    target.emailLoginForm = Utils.findRequiredViewAsType(source, R.id.email_login_form, "field 'emailLoginForm'", LinearLayout.class);
    target.loginBack = Utils.findRequiredViewAsType(source, R.id.login_back, "field 'loginBack'", ImageView.class);
    target.registUsername = Utils.findRequiredViewAsType(source, R.id.regist_username, "field 'registUsername'", EditText.class);
    target.registEmail = Utils.findRequiredViewAsType(source, R.id.regist_email, "field 'registEmail'", EditText.class);
    target.registPassword = Utils.findRequiredViewAsType(source, R.id.regist_password, "field 'registPassword'", EditText.class);
    target.registRepassword = Utils.findRequiredViewAsType(source, R.id.regist_repassword, "field 'registRepassword'", EditText.class);
    target.regist = Utils.findRequiredViewAsType(source, R.id.regist, "field 'regist'", Button.class);
    target.registView = Utils.findRequiredViewAsType(source, R.id.regist_view, "field 'registView'", LinearLayout.class);
    target.findBack = Utils.findRequiredViewAsType(source, R.id.find_back, "field 'findBack'", ImageView.class);
    target.findEmail = Utils.findRequiredViewAsType(source, R.id.find_email, "field 'findEmail'", EditText.class);
    target.find = Utils.findRequiredViewAsType(source, R.id.find, "field 'find'", Button.class);
    target.findPassword = Utils.findRequiredViewAsType(source, R.id.find_password, "field 'findPassword'", LinearLayout.class);
    target.registAccount = Utils.findRequiredViewAsType(source, R.id.regist_account, "field 'registAccount'", TextView.class);
    target.forgetPassword = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'forgetPassword'", TextView.class);
    // This field and the activity's mPasswordView both refer to R.id.password.
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.loginForm = Utils.findRequiredViewAsType(source, R.id.login_form, "field 'loginForm'", RelativeLayout.class);
    target.service = Utils.findRequiredViewAsType(source, R.id.service, "field 'service'", TextView.class);
    target.serviceRegist = Utils.findRequiredViewAsType(source, R.id.service_regist, "field 'serviceRegist'", TextView.class);
    target.serviceView = Utils.findRequiredViewAsType(source, R.id.service_view, "field 'serviceView'", LinearLayout.class);
    target.serviceBack = Utils.findRequiredViewAsType(source, R.id.service_back, "field 'serviceBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are nulled, so any
    // later unbind fails the check above.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginUsername = null;
    target.emailSignInButton = null;
    target.emailLoginForm = null;
    target.loginBack = null;
    target.registUsername = null;
    target.registEmail = null;
    target.registPassword = null;
    target.registRepassword = null;
    target.regist = null;
    target.registView = null;
    target.findBack = null;
    target.findEmail = null;
    target.find = null;
    target.findPassword = null;
    target.registAccount = null;
    target.forgetPassword = null;
    target.password = null;
    target.loginForm = null;
    target.service = null;
    target.serviceRegist = null;
    target.serviceView = null;
    target.serviceBack = null;
  }
}
