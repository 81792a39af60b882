/*
 * Runs sign-in, by form or WeChat, through to the main screen. onCreate fills the form from
 * AppSettings and, if a saved token exists, goes straight to loadUserInfo; otherwise a tap on
 * login or the WeChat button obtains a token, which onLoggedIn saves before calling the same
 * loadUserInfo. loadUserInfo sets GlobalState.authToken, fetches the profile into GlobalState and
 * only then opens MainActivity and finishes this screen. A ReloginEvent drops the saved
 * credentials so the form is used again, and showLoading marks each request in progress.
 */
package com.vallanex.app.zhw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.lib.util.ToastUtil;
import com.base.core.social.WeChatListener;
import com.base.core.social.WeChatManager;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.api.ApiCallback;
import com.vallanex.app.zhw.api.ApiClient;
import com.vallanex.app.zhw.api.response.LoginResponse;
import com.vallanex.app.zhw.api.response.UserInfoResponse;
import com.vallanex.app.zhw.app.AppFlags;
import com.vallanex.app.zhw.app.EventBusActivity;
import com.vallanex.app.zhw.app.GlobalState;
import com.vallanex.app.zhw.event.ReloginEvent;
import com.vallanex.app.zhw.utils.ApkMetaReader;
import com.vallanex.app.zhw.utils.AppSettings;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: signs in with account and password (or WeChat), keeps the returned token, loads
 * the user's info and opens the main screen. A saved token signs in again without the form.
 */
public class LoginActivity extends EventBusActivity {

    /** The page the forgot-password link opens, on the H5 site of the main tabs. */
    private static final String FORGET_PWD_URL = "http://app.h5game.example/#/Account/ForgetPwd";

    /**
     * Bound by ButterKnife.bind in onCreate; each of these fields is null until then.
     */
    @BindView(R.id.rootRl)
    RelativeLayout rootRl;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.cb_show_pwd)
    CheckBox cbShowPwd;
    @BindView(R.id.btn_forget_pwd)
    Button btnForgetPwd;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_login_wx)
    TextView btnLoginWx;
    @BindView(R.id.loading)
    ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Filled with the account and password saved after the last accepted account login.
        etAccount.setText(AppSettings.getInstance().getAccount());
        etPwd.setText(AppSettings.getInstance().getPassword());
        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, unchecked masks it; the selection is
                // then moved to the end so the cursor sits after the text.
                etPwd.setTransformationMethod(isChecked
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                etPwd.setSelection(etPwd.getText().length());
            }
        });
        // The promote account of the package goes with every login.
        ApkMetaReader.readPromoteAccount(this);

        // A token kept from the last login (cleared on relogin) skips the form.
        String token = AppSettings.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            loadUserInfo(token);
        }
    }

    @OnClick({R.id.btn_forget_pwd, R.id.btn_register, R.id.btn_login, R.id.btn_login_wx})
    public void onViewClicked(View view) {
        // Forget-password opens the reset page in H5HybirdActivity with its own action bar and
        // title; register opens RegisterActivity.
        switch (view.getId()) {
            case R.id.btn_forget_pwd:
                Intent intent = new Intent(this, H5HybirdActivity.class);
                intent.putExtra("url", FORGET_PWD_URL);
                intent.putExtra("has_actionbar", true);
                intent.putExtra("title", getString(R.string.forget_pwd));
                startActivity(intent);
                break;
            case R.id.btn_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_login_wx:
                loginWeChat();
                break;
        }
    }

    private void login() {
        // The account is trimmed, the password kept as typed; an empty account is reported before
        // an empty password, and either stops the login before any request.
        final String account = etAccount.getText().toString().trim();
        final String password = etPwd.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(R.string.account_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(R.string.password_empty);
            return;
        }
        showLoading(true);
        // A wrong account or password is answered with the server's message, which ApiCallback
        // shows.
        ApiClient.getInstance().doLogin(account, password, AppFlags.pendingUrl, new ApiCallback<LoginResponse>(this) {
            @Override
            public void onSuccess(LoginResponse response) {
                // Account and password are saved only after the server accepts them, so a failed
                // attempt leaves the stored values unchanged.
                AppSettings.getInstance().setAccount(account);
                AppSettings.getInstance().setPassword(password);
                onLoggedIn(response.data);
            }

            @Override
            public void onError(String errorMessage) {
                showLoading(false);
            }
        });
    }

    private void loginWeChat() {
        // The listener is set before login() starts the WeChat flow so its callbacks reach this
        // screen.
        WeChatManager.getInstance().setListener(new WeChatListener() {
            @Override
            public void onStart(String tag) {
                showLoading(true);
            }

            @Override
            public void onCancel(String tag) {
                showLoading(false);
            }

            @Override
            public void onError(String tag, int errorCode, String errorMsg) {
                showLoading(false);
                ToastUtil.show(errorMsg);
            }

            @Override
            public void onComplete(String tag, String responseStr) {
                try {
                    JSONObject json = new JSONObject(responseStr);
                    // The WeChat answer is sent whole along with its "unionid" field and the
                    // "weixin" type; optString gives "" if unionid is missing, and an answer that
                    // is not JSON only hides the spinner.
                    ApiClient.getInstance().doLoginSns(json.optString("unionid"), "weixin", responseStr, AppFlags.pendingUrl,
                            new ApiCallback<LoginResponse>(LoginActivity.this) {
                                @Override
                                public void onSuccess(LoginResponse response) {
                                    onLoggedIn(response.data);
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    showLoading(false);
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoading(false);
                }
            }
        });
        WeChatManager.getInstance().login();
    }

    /**
     * The token is kept for the next start and is what the other screens send as GlobalState's
     * authToken.
     */
    private void onLoggedIn(String token) {
        AppSettings.getInstance().setToken(token);
        loadUserInfo(token);
    }

    private void loadUserInfo(String token) {
        // Set first, as the other screens send GlobalState.authToken once MainActivity opens; a
        // failed profile request leaves it set and the saved token kept.
        GlobalState.authToken = token;
        showLoading(true);
        ApiClient.getInstance().getUserInfo(token, 0, new ApiCallback<UserInfoResponse>(this) {
            @Override
            public void onSuccess(UserInfoResponse response) {
                GlobalState.userProfile = response.data;
                // MainActivity opens only once the profile is in GlobalState; finish removes this
                // screen so back from the main screen does not return to the form.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(String errorMessage) {
                // A failed profile request only hides the spinner, leaving the form for a manual
                // login.
                showLoading(false);
            }
        });
    }

    /**
     * The server turned the saved token down: like MainActivity, the saved token and password are
     * forgotten, but this screen stays for a fresh login.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloginEvent event) {
        // Empty strings clear the saved token and password, so the next start shows the form
        // instead of signing in again.
        AppSettings.getInstance().setToken("");
        AppSettings.getInstance().setPassword("");
        etPwd.setText("");
        GlobalState.reset();
        showLoading(false);
    }

    private void showLoading(boolean show) {
        // Only the account login button is disabled; the WeChat button and the other buttons stay
        // usable during loading.
        loadingProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        btnLogin.setEnabled(!show);
    }
}
