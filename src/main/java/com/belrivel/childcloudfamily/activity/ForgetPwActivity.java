/*
 * Collects a phone number for password recovery, checks it and sends it to the server, then moves
 * on to the next step. While the user types, a text watcher swaps the phone icon and the next
 * button between their off and on images depending on whether the trimmed input is empty. Tapping
 * next runs an empty check, then a mobile format check, and only then sets tel on the shared
 * request and executes it. On success the callback opens ForgetNextActivity with the number, a
 * from marker of forget_pass and the returned data as uid.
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
import com.belrivel.childcloudfamily.conn.PostForgetPassword;
import com.belrivel.childcloudfamily.utils.Validator;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppUsername;

public class ForgetPwActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.forget_username)
    private AppUsername forget_username;
    @BoundView(R.id.forget_icon)
    private ImageView forget_icon;
    @BoundView(isClick = true, value = R.id.next_id)
    private TextView next_id;
    /**
     * Holds the last successful response; it is assigned and then read in the same success
     * callback to supply the uid extra.
     */
    private PostForgetPassword.PostForgetPasswordInfo currentInfo;
    @BoundView(R.id.log_text)
    private TextView log_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pw);
        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("忘记密码");
        // Starts in the off state to match the empty field, since the watcher only fires after the
        // first edit.
        forget_icon.setBackgroundResource(R.mipmap.icon_forget_phoe_off);
        next_id.setBackgroundResource(R.mipmap.icon_login_bg_qian);
        forget_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            // 在这里实现input的输入监听事件
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.e("输入过程中执行该方法", "文字变化");
                // Tests the whole trimmed text rather than the changed range, so input made only
                // of spaces still counts as empty and keeps the off images.
                if (TextUtils.isEmpty(forget_username.getText().toString().trim())){
                    forget_icon.setBackgroundResource(R.mipmap.icon_forget_phoe_off);
                    next_id.setBackgroundResource(R.mipmap.icon_login_bg_qian);
                }else {
                    forget_icon.setBackgroundResource(R.mipmap.icon_forget_phone_on);
                    next_id.setBackgroundResource(R.mipmap.icon_login_button);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Created once when the activity is constructed and reused for every tap; each tap overwrites
     * tel before executing.
     */
    public PostForgetPassword postForgetPassword = new PostForgetPassword(new AsyCallBack<PostForgetPassword.PostForgetPasswordInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostForgetPassword.PostForgetPasswordInfo postForgetPasswordInfo) throws Exception {
            currentInfo = postForgetPasswordInfo;
            // The number passed on is read from the field again when the response arrives, not
            // taken from the request object.
            startActivity(new Intent(ForgetPwActivity.this, ForgetNextActivity.class)
                    .putExtra("tel",forget_username.getText().toString().trim())
                    .putExtra("from","forget_pass")
                    .putExtra("uid",currentInfo.data)
            );
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_id:
                if (TextUtils.isEmpty(forget_username.getText().toString().trim())){
                    UtilToast.show("请输入手机号");
                }else {
                    if (Validator.isMobile(forget_username.getText().toString().trim())) {
                        postForgetPassword.tel = forget_username.getText().toString().trim();
                        postForgetPassword.execute(false);
                    }else {
                        UtilToast.show("手机号格式错误");
                    }
                }
                break;
        }
    }
}
