/*
 * Sets a new password after the user types it twice. Two text watchers keep the field icons and
 * the submit button's background in step with whether each field is non-empty. On click, the input
 * must pass these checks in order: neither field empty, both entries the same, then
 * Validator.isPassword2. The password then goes out through one of two requests, chosen by the
 * "reset_from" extra. The "forget_pw" route names the user by the "uid" extra, and the other route
 * uses the UID stored in preferences. Each route closes a different set of earlier screens when it
 * succeeds.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.PostEditPassword;
import com.belrivel.childcloudfamily.conn.PostEditPassword1;
import com.belrivel.childcloudfamily.utils.Validator;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class ResetPwActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(value = R.id.reset_pass, isClick = true)
    private TextView reset_pass;
    @BoundView(value = R.id.pw_input)
    private EditText pw_input;
    @BoundView(value = R.id.pw_confirm)
    private EditText pw_confirm;
    @BoundView(value = R.id.set_pass_icon)
    private ImageView set_pass_icon;
    @BoundView(value = R.id.confirm_pass_icon)
    private ImageView confirm_pass_icon;
    @BoundView(value = R.id.log_text)
    private TextView log_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_reset);
        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("忘记密码");

        // Initial look matches two empty fields: both icons off and the button on its inactive
        // background.
        set_pass_icon.setBackgroundResource(R.mipmap.icon_reset_off);
        confirm_pass_icon.setBackgroundResource(R.mipmap.icon_reset_off);
        reset_pass.setBackgroundResource(R.mipmap.icon_login_bg_qian);

        pw_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
                // The trimmed text is checked, so a field holding only spaces counts as empty. The
                // button switches to its active background only when the other field is also
                // non-empty. For example, input "abc" with confirm "" keeps it inactive.
                if (TextUtils.isEmpty(pw_input.getText().toString().trim())) {
                    set_pass_icon.setBackgroundResource(R.mipmap.icon_reset_off);
                    reset_pass.setBackgroundResource(R.mipmap.icon_login_bg_qian);
                } else {
                    set_pass_icon.setBackgroundResource(R.mipmap.icon_reset_on);
                    if (TextUtils.isEmpty(pw_confirm.getText().toString().trim())) {
                        reset_pass.setBackgroundResource(R.mipmap.icon_login_bg_qian);
                    } else {
                        reset_pass.setBackgroundResource(R.mipmap.icon_login_button);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        pw_confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
                // Mirrors the first watcher with the fields swapped. Both are needed because
                // either field can be the last one edited, and each must re-check the other.
                if (TextUtils.isEmpty(pw_confirm.getText().toString().trim())) {
                    confirm_pass_icon.setBackgroundResource(R.mipmap.icon_reset_off);
                    reset_pass.setBackgroundResource(R.mipmap.icon_login_bg_qian);
                } else {
                    confirm_pass_icon.setBackgroundResource(R.mipmap.icon_reset_on);
                    if (TextUtils.isEmpty(pw_input.getText().toString().trim())) {
                        reset_pass.setBackgroundResource(R.mipmap.icon_login_bg_qian);
                    } else {
                        reset_pass.setBackgroundResource(R.mipmap.icon_login_button);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_pass:
                // The button's background does not block clicks, so emptiness is checked again
                // here. The checks run in order, and the first failing one shows its toast and
                // stops.
                if (TextUtils.isEmpty(pw_input.getText().toString().trim())) {
                    UtilToast.show("请输入密码");
                } else if (TextUtils.isEmpty(pw_confirm.getText().toString().trim())) {
                    UtilToast.show("请输入确认密码");
                } else {
                    if (!pw_confirm.getText().toString().trim().equals(pw_input.getText().toString().trim())) {
                        UtilToast.show("两次密码输入不一致");
                    } else {
                        // A failed format check shows no toast. It only reveals log_text, whose
                        // text is whatever the layout set or an earlier onFail wrote into it.
                        if (!Validator.isPassword2(pw_input.getText().toString().trim())) {
                            log_text.setVisibility(View.VISIBLE);
                        } else {
                            // Only the exact value "forget_pw" takes the forgot-password route.
                            // Any other value uses the UID stored in BaseApplication preferences.
                            if (getIntent().getStringExtra("reset_from").equals("forget_pw")) {
                                postEditPassword.user_id = getIntent().getStringExtra("uid");
                                postEditPassword.password = pw_input.getText().toString().trim();
                                postEditPassword.execute();
                            } else {
                                postEditPassword1.user_id = BaseApplication.BasePreferences.readUID();
                                postEditPassword1.password = pw_input.getText().toString().trim();
                                postEditPassword1.execute();
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * On success it shows the server message and clears the login flag, so the user has to sign in
     * with the new password. It then closes this screen along with ForgetPwActivity and
     * ForgetNextActivity.
     */
    public PostEditPassword postEditPassword = new PostEditPassword(new AsyCallBack<PostEditPassword.PostEditPasswordInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostEditPassword.PostEditPasswordInfo postEditPasswordInfo) throws Exception {
            UtilToast.show(toast);
            BaseApplication.BasePreferences.setIsLogin(false);
            finish();
            BaseApplication.INSTANCE.finishActivity(ForgetPwActivity.class,ForgetNextActivity.class);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // The server message is also written into log_text, so it stays visible after the
            // toast fades.
            log_text.setVisibility(View.VISIBLE);
            log_text.setText(toast);
        }
    });


    /**
     * Unlike the forgot-password route, success leaves the login flag alone and closes
     * AccountActivity and InputPwActivity instead.
     */
    public PostEditPassword1 postEditPassword1 = new PostEditPassword1(new AsyCallBack<PostEditPassword1.PostEditPassword1Info>() {
        @Override
        public void onSuccess(String toast, int type, PostEditPassword1.PostEditPassword1Info info) throws Exception {
            UtilToast.show(toast);
            finish();
            BaseApplication.INSTANCE.finishActivity(AccountActivity.class, InputPwActivity.class);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // Same failure handling as the other route: toast plus a lasting message in log_text.
            log_text.setVisibility(View.VISIBLE);
            log_text.setText(toast);
        }
    });
}
