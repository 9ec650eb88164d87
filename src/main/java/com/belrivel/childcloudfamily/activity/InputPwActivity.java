/*
 * Asks for the current password before the user changes their phone number or password, then
 * routes on the "from" extra of the launching intent. A text watcher swaps the icon and button
 * images between their off and on forms as the field becomes empty or non-empty. Tapping next
 * requires non-empty input that passes Validator.isPassword2. It then sends the password and the
 * stored user id through PostCheckPassword. On success, "from" of "0" opens InputNewPhoneActivity
 * through startVerifyActivity, and "1" opens ResetPwActivity with reset_from set to "change_pw".
 * Server errors go to log_text.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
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
import com.belrivel.childcloudfamily.conn.PostCheckPassword;
import com.belrivel.childcloudfamily.utils.Validator;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class InputPwActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.input_pw)
    private EditText input_pw;
    @BoundView(value = R.id.next_id, isClick = true)
    private TextView next_id;
    @BoundView(R.id.log_text)
    private TextView log_text;
    @BoundView(R.id.forget_icon)
    private ImageView forget_icon;
    private PostCheckPassword postCheckPassword = new PostCheckPassword(new AsyCallBack<PostCheckPassword.PostCheckPasswordInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostCheckPassword.PostCheckPasswordInfo postCheckPasswordInfo) throws Exception {
            // The launching intent must carry a "from" extra. With any value other than "0" or
            // "1", a successful check opens no screen.
            if (getIntent().getStringExtra("from").equals("0")) {
                startVerifyActivity(InputNewPhoneActivity.class);
            } else if (getIntent().getStringExtra("from").equals("1")) {
                startActivity(new Intent(InputPwActivity.this, ResetPwActivity.class).putExtra("reset_from", "change_pw"));
            }


        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Shows the server message inline, so the user stays on this screen to retry.
            log_text.setText(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pw);
        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("");

        // These starting images match the empty-field state, so they agree with the watcher before
        // the first keystroke.
        forget_icon.setBackgroundResource(R.mipmap.icon_reset_off);
        next_id.setBackgroundResource(R.mipmap.icon_login_bg_qian);
        input_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("\u8f93\u5165\u8fc7\u7a0b\u4e2d\u6267\u884c\u8be5\u65b9\u6cd5", "\u6587\u5b57\u53d8\u5316");
                // Because of the trim, whitespace-only input counts as empty and keeps the off
                // images.
                if (TextUtils.isEmpty(input_pw.getText().toString().trim())) {
                    forget_icon.setBackgroundResource(R.mipmap.icon_reset_off);
                    next_id.setBackgroundResource(R.mipmap.icon_login_bg_qian);
                } else {
                    forget_icon.setBackgroundResource(R.mipmap.icon_reset_on);
                    next_id.setBackgroundResource(R.mipmap.icon_login_button);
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
            case R.id.next_id:
                if (TextUtils.isEmpty(input_pw.getText().toString().trim())) {
                    UtilToast.show("\u8bf7\u8f93\u5165\u5bc6\u7801");
                } else {
                    // The format rule is checked only after the emptiness check, so each failure
                    // shows its own toast.
                    if (!Validator.isPassword2(input_pw.getText().toString().trim())) {
                        UtilToast.show("\u8bf7\u8f93\u51656-12\u4f4d\u82f1\u6587\u3001\u6570\u5b57");
                    } else {
                        // The trimmed text is what gets checked, so any spaces typed at either end
                        // are not sent.
                        postCheckPassword.password = input_pw.getText().toString().trim();
                        postCheckPassword.user_id = BaseApplication.BasePreferences.readUID();
                        postCheckPassword.execute(false);
                    }
                }

                break;
        }
    }
}
