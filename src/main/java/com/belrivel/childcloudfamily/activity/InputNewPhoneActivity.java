/*
 * Collects a new phone number during a change-phone flow and passes it on to ForgetNextActivity. A
 * text watcher swaps the icon and button images between their off and on forms as the field
 * becomes empty or non-empty. Tapping next checks that the trimmed number is non-empty and passes
 * Validator.isMobile, and shows a toast if either check fails. It then starts ForgetNextActivity
 * with the number under "tel" and "from" set to "change_phone". postGetCode holds a callback that
 * starts the same screen with the returned tele_code under "code" and writes failures into
 * log_text.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.PostGetCode;
import com.belrivel.childcloudfamily.utils.Validator;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppUsername;

public class InputNewPhoneActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.new_phone)
    private AppUsername new_phone;
    @BoundView(value = R.id.next_id, isClick = true)
    private TextView next_id;
    @BoundView(R.id.log_text)
    private TextView log_text;
    @BoundView(R.id.forget_icon)
    private ImageView forget_icon;

    public PostGetCode postGetCode = new PostGetCode(new AsyCallBack<PostGetCode.PostGetCodeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostGetCode.PostGetCodeInfo postGetCodeInfo) throws Exception {

            // The number is re-read from the field when the callback runs, not captured when the
            // request was sent.
            startActivity(new Intent(InputNewPhoneActivity.this, ForgetNextActivity.class)
                    .putExtra("tel", new_phone.getText().toString().trim())
                    .putExtra("code", postGetCodeInfo.tele_code)
                    .putExtra("from", "change_phone"));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Failures appear inline in log_text rather than as a toast.
            log_text.setText(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_new_phone);

        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("");

        // These starting images match the empty-field state, so they agree with the watcher before
        // the first keystroke.
        forget_icon.setBackgroundResource(R.mipmap.icon_forget_phoe_off);
        next_id.setBackgroundResource(R.mipmap.icon_login_bg_qian);
        new_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("\u8f93\u5165\u8fc7\u7a0b\u4e2d\u6267\u884c\u8be5\u65b9\u6cd5", "\u6587\u5b57\u53d8\u5316");
                // Because of the trim, whitespace-only input such as two spaces counts as empty
                // and keeps the off images.
                if (TextUtils.isEmpty(new_phone.getText().toString().trim())) {
                    forget_icon.setBackgroundResource(R.mipmap.icon_forget_phoe_off);
                    next_id.setBackgroundResource(R.mipmap.icon_login_bg_qian);
                } else {
                    forget_icon.setBackgroundResource(R.mipmap.icon_forget_phone_on);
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
                // The empty check runs first so a blank field gets its own message before the
                // format check runs.
                if (TextUtils.isEmpty(new_phone.getText().toString().trim())) {
                    UtilToast.show("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
                } else {
                    if (!Validator.isMobile(new_phone.getText().toString().trim())) {
                        UtilToast.show("\u624b\u673a\u53f7\u683c\u5f0f\u9519\u8bef");
                    } else {
                        // Only the number and the origin tag are passed here; no "code" extra is
                        // added on this path.
                        startActivity(new Intent(this, ForgetNextActivity.class)
                                .putExtra("tel", new_phone.getText().toString().trim())
                                .putExtra("from", "change_phone"));
                    }
                }
                break;
        }
    }
}
