/*
 * Drives one screen that swaps between four panels (login form, registration, password recovery
 * and terms of service) by toggling their visibility in onClick. ButterKnife binding in onCreate
 * fills the view fields before any listener is attached. Login goes through the inner Login class.
 * It sends the username and password as query parameters over OkHttp. When the server reports evi
 * of 1, it signs into EMClient with the returned id, saves that id and starts MainActivity.
 * Registration and password recovery run as AsyncTasks that pass form values to
 * webServiceOkHttp.getResult and report the result in a toast, while the login field marks a
 * request in flight.
 */
package com.example.woodson.myddkz.Main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.woodson.myddkz.R;
import com.example.woodson.myddkz.config.MainApplication;
import com.example.woodson.myddkz.config.comFuncation;
import com.example.woodson.myddkz.staticData.InternetInfo;
import com.example.woodson.myddkz.utils.JsonUtil;
import com.example.woodson.myddkz.utils.webServiceOkHttp;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Points at the same R.id.password view as the bound password field; this is the one
     * attemptLogin reads and marks with errors.
     */
    private EditText mPasswordView;    //密码文本
    /**
     * Non-null while a login request is in flight; attemptLogin returns early until the OkHttp
     * callback sets it back to null.
     */
    private Login login;
    private SharedPreferences sharedPreferences;
    @BindView(R.id.login_username)
    EditText loginUsername;
    /**
     * Read by the service_back case: true returns to the registration panel, false to the login
     * form.
     */
    private boolean isWho = false;//服务条款是否从注册页面打开
    @BindView(R.id.email_sign_in_button)
    Button emailSignInButton;
    @BindView(R.id.email_login_form)
    LinearLayout emailLoginForm;
    @BindView(R.id.login_back)
    ImageView loginBack;
    @BindView(R.id.regist_username)
    EditText registUsername;
    @BindView(R.id.regist_email)
    EditText registEmail;
    @BindView(R.id.regist_password)
    EditText registPassword;
    @BindView(R.id.regist_repassword)
    EditText registRepassword;
    @BindView(R.id.regist)
    Button regist;
    @BindView(R.id.regist_view)
    LinearLayout registView;
    @BindView(R.id.find_back)
    ImageView findBack;
    @BindView(R.id.find_email)
    EditText findEmail;
    @BindView(R.id.find)
    Button find;
    @BindView(R.id.find_password)
    LinearLayout findPassword;
    @BindView(R.id.regist_account)
    TextView registAccount;
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.login_form)
    RelativeLayout loginForm;
    @BindView(R.id.service)
    TextView service;
    @BindView(R.id.service_regist)
    TextView serviceRegist;
    @BindView(R.id.service_view)
    LinearLayout serviceView;
    @BindView(R.id.service_back)
    ImageView serviceBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView, since ButterKnife looks views up in the inflated
        // layout, and must precede initEvents, which dereferences the bound fields.
        setContentView(R.layout.activity_login3);
        ButterKnife.bind(this);
        // Looks views up again after binding; loginUsername ends up pointing at the same view
        // ButterKnife already bound.
        mPasswordView = (EditText) findViewById(R.id.password);
        loginUsername = (EditText) findViewById(R.id.login_username);
        initEvents();
        // The sign-in button gets its own listener here, so onClick has no case for it.
        emailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
    }


    /**
     * Routes each panel-switching and submit control to onClick; every field used here must
     * already be bound or the call would throw a NullPointerException.
     */
    private void initEvents() {
        forgetPassword.setOnClickListener(this);
        regist.setOnClickListener(this);
        findBack.setOnClickListener(this);
        registAccount.setOnClickListener(this);
        loginBack.setOnClickListener(this);
        find.setOnClickListener(this);
        service.setOnClickListener(this);
        serviceRegist.setOnClickListener(this);
        serviceBack.setOnClickListener(this);
    }

    //    登录
    private void attemptLogin() {
        // Ignores taps while a previous login is still waiting for its server reply.
        if (login != null) {
            return;
        }
        loginUsername.setError(null);
        mPasswordView.setError(null);
        String username = loginUsername.getText().toString();
        String password = mPasswordView.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // The password is only checked when non-empty, and isPasswordValid returns true, so this
        // branch never cancels a submit.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }
        // Runs after the password check so focusView, which keeps the last assignment, lands on
        // the username when both fail; since isEmailValid returns true, only an empty username is
        // rejected.
        if (TextUtils.isEmpty(username)) {
            loginUsername.setError(getString(R.string.error_field_required));
            focusView = loginUsername;
            cancel = true;

        } else if (!isEmailValid(username)) {
            loginUsername.setError(getString(R.string.error_invalid_email));
            focusView = loginUsername;
            cancel = true;
        }
        // focusView is non-null here because every branch that sets cancel also sets it.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // Assigning login before the request is sent arms the in-flight guard checked at the
            // top.
            login = new Login();
            login.Login(username, password);
        }
    }

    private boolean isEmailValid(String email) {
        return true;
    }

    private boolean isPasswordValid(String password) {
        return true;
    }

    @Override
    public void onClick(View v) {

        // Each panel case shows one container and hides the others; login_back, regist_account,
        // forget_password and find_back leave serviceView alone, since only the terms links show
        // it and service_back hides it.
        switch (v.getId()) {
//            回到登录页面
            case R.id.login_back:
                loginForm.setVisibility(View.VISIBLE);
                registView.setVisibility(View.GONE);
                findPassword.setVisibility(View.GONE);
                break;

//            注册用户
            case R.id.regist:
                // Values are trimmed and only the email format is checked here; the password and
                // its repeat are not compared locally but both are sent.
                String name = registUsername.getText().toString().trim();
                String password = registPassword.getText().toString().trim();
                String repassword = registRepassword.getText().toString().trim();
                String email = registEmail.getText().toString().trim();
                if (comFuncation.checkEmail(email)) {
                    registAccount re = new registAccount();
                    // Arguments are positional: doInBackground reads them as params[0] to
                    // params[3] in this order.
                    re.execute(name, password, repassword, email);
                } else {
                    Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
                }
                break;

//            注册页面
            case R.id.regist_account:
                loginForm.setVisibility(View.GONE);
                registView.setVisibility(View.VISIBLE);
                findPassword.setVisibility(View.GONE);
                break;

//            忘记密码
            case R.id.forget_password:
                loginForm.setVisibility(View.GONE);
                registView.setVisibility(View.GONE);
                findPassword.setVisibility(View.VISIBLE);
                break;

//            服务条款
            case R.id.service:
                isWho = false;
                loginForm.setVisibility(View.GONE);
                registView.setVisibility(View.GONE);
                findPassword.setVisibility(View.GONE);
                serviceView.setVisibility(View.VISIBLE);
                break;

//          服务条款
            case R.id.service_regist:
                // Marks that the terms panel was opened from registration so service_back returns
                // there.
                isWho = true;
                loginForm.setVisibility(View.GONE);
                registView.setVisibility(View.GONE);
                findPassword.setVisibility(View.GONE);
                serviceView.setVisibility(View.VISIBLE);
                break;

//          服务条款返回
            case R.id.service_back:
                 if (isWho) {
                     loginForm.setVisibility(View.GONE);
                     registView.setVisibility(View.VISIBLE);
                     findPassword.setVisibility(View.GONE);
                     serviceView.setVisibility(View.GONE);
                 } else {
                     loginForm.setVisibility(View.VISIBLE);
                     registView.setVisibility(View.GONE);
                     findPassword.setVisibility(View.GONE);
                     serviceView.setVisibility(View.GONE);
                 }
                 break;
//                找回密码页面返回
            case R.id.find_back:
                loginForm.setVisibility(View.VISIBLE);
                registView.setVisibility(View.GONE);
                findPassword.setVisibility(View.GONE);
                break;
//                找回密码
            case R.id.find:
                // The task reads findEmail in its field initializer, so the address is captured on
                // the UI thread when the task is created.
                findPassword findPasswordTask = new findPassword();
                findPasswordTask.execute();
                break;
            default:
                break;
        }

    }

    /**
     * Sends the login request and, on a server success, completes the chat login before opening
     * MainActivity.
     */
    public class Login {
        public void Login(String username, String password) {
            OkHttpClient ok = new OkHttpClient();
            // Credentials travel as query parameters on the InternetInfo.GETNEED URL with do set
            // to set_user_login and a fixed token of 0.
            HttpUrl url = HttpUrl.parse(InternetInfo.GETNEED).newBuilder()
                    .addQueryParameter("do", "set_user_login")
                    .addQueryParameter("username", username)
                    .addQueryParameter("password", password)
                    .addQueryParameter("token", "0")
                    .build();
            final Request request = new Request.Builder().url(url).build();
            // enqueue runs the call on an OkHttp worker thread, which is why the toasts below are
            // posted through runOnUiThread.
            ok.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Clearing the guard lets the user retry after a network error.
                    login = null;
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoginActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The response body can be read only once, so it is kept in s and each key is
                    // parsed from that string.
                    final String s = response.body().string();
                    Log.i("loginres",s);
//                    返回内容包含是否登录成功的信息
                    final String evi = JsonUtil.JsonToString(s, "evi").replace("\"", "");
                    final String email = JsonUtil.JsonToString(s, "emial").replace("\"", "");
                    final String id = JsonUtil.JsonToString(s, "id").replace("\"", "");
                    final String isjoin = JsonUtil.JsonToString(s, "isjoin").replace("\"", "");
                    Log.i("loginpa", evi + "===" + email + "==" + id + "====" + isjoin);
                    if (evi.equals("1")) {//登录成功
                        // A server success still requires the chat login with the returned id and
                        // the same password; only its onSuccess leads to the main screen.
                        EMClient.getInstance().login(id, password, new EMCallBack() {
                            @Override
                            public void onSuccess() {
//                                如果通过环信登录成功，即可以判断成功登录，将登录时相关信息保存
                                SharedPreferences.Editor editor = getSharedPreferences("userId", Context.MODE_PRIVATE).edit();
                                editor.putString("id", id);
                                MainApplication.setSharedPreferences("isjoin", isjoin);
                                editor.apply();
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                // finish removes the login screen so back does not return to it.
                                finish();
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }

                            @Override
                            public void onError(int i, String s) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "登录失败1", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });

                    } else {//登录失败
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LoginActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // The guard is cleared once the server reply is handled, without waiting for
                    // the chat login callback, so another tap can start a new request meanwhile.
                    login = null;
                }
            });
        }
    }

    /**
     * Shows a progress dialog, submits the four form values as set_user_reg and receives the evi
     * field of the reply as its result.
     */
    public class registAccount extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setMessage("正在注册。。。");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return webServiceOkHttp.getResult("set_user_reg", "evi", new String[]{
                    "username", params[0], "password", params[1], "repassword", params[2], "email", params[3]
            });
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // A result of 1 returns to the login form; anything else shows the failure toast and
            // leaves the registration panel open.
            if (s.equals("1")) {
                Toast.makeText(LoginActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                loginForm.setVisibility(View.VISIBLE);
                registView.setVisibility(View.GONE);
            } else {
                Toast.makeText(LoginActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sends the captured email as getPassword and shows a shortened reply in a toast.
     */
    public class findPassword extends AsyncTask<Void, Void, String> {
        String s = findEmail.getText().toString().trim();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            return webServiceOkHttp.getResult("getPassword",
                    new String[]{"email", s});
        }

        @Override
        protected void onPostExecute(String s1) {
            super.onPostExecute(s1);
            // Shows at most six characters: a 7-character reply such as abcdefg shows abcdef, a
            // 6-character reply falls to the else branch and shows five (abcde), and a 3-character
            // reply shows all three.
            if (s1.length() > 6)
                Toast.makeText(LoginActivity.this, s1.substring(0, 6), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(LoginActivity.this, s1.substring(0, Math.min(5, s1.length())), Toast.LENGTH_SHORT).show();
        }
    }

}
