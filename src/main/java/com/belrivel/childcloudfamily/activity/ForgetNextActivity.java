/*
 * Verifies a phone number with an SMS code, either for a forgotten password or for changing the
 * bound phone, depending on the "from" intent extra. On start it asks postGetCode for a code. A
 * successful reply is kept in currentInfo and starts a 61-second countdown on the resend button.
 * Pressing next compares the typed code with currentInfo.tele_code and, on a match, confirms it
 * through postCheckCode. That success either opens ResetPwActivity or calls postEditUserTel, whose
 * success clears the saved login and returns to LoginActivity.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.PostCheckCode;
import com.belrivel.childcloudfamily.conn.PostEditUserTel;
import com.belrivel.childcloudfamily.conn.PostGetCode;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.event.Event;
import com.tencent.qcloud.uikit.event.EventBusUtil;
import com.tencent.qcloud.uikit.event.EventbusCaseCode;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;

public class ForgetNextActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.tele)
    private TextView tele;

    @BoundView(value = R.id.yanzheng_input)
    private EditText yanzheng_input;

    @BoundView(value = R.id.yanzheng_next, isClick = true)
    private TextView yanzheng_next;

    @BoundView(value = R.id.yanzhengma, isClick = true)
    private AppGetVerification yanzhengma;

    /**
     * Replaced by each successful request, so only the most recently sent code matches locally.
     */
    private PostGetCode.PostGetCodeInfo currentInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_next);
        initView();
    }

    private void initView() {
        setBackTrue();
        setTitleName("忘记密码");
        tele.setText("短信验证码已发送至" + getIntent().getStringExtra("tel"));
        // Starts with the inactive background. The watcher below switches it whenever the trimmed
        // input becomes empty or non-empty, so typing only spaces keeps it inactive.
        yanzheng_next.setBackgroundResource(R.mipmap.icon_login_bg_qian);
        yanzheng_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
                if (TextUtils.isEmpty(yanzheng_input.getText().toString().trim())) {
                    yanzheng_next.setBackgroundResource(R.mipmap.icon_login_bg_qian);
                } else {
                    yanzheng_next.setBackgroundResource(R.mipmap.icon_login_button);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Stays disabled until the countdown ends. If the code request fails, only a toast is
        // shown and the button keeps this disabled state.
        yanzhengma.setEnabled(false);
        // The type is "1" for forget_pass; any other from value, such as change_phone, requests
        // type "2".
        if (getIntent().getStringExtra("from").equals("forget_pass")) {
            postGetCode.tel = getIntent().getStringExtra("tel");
            postGetCode.type = "1";
            postGetCode.execute();
        } else {
            postGetCode.tel = getIntent().getStringExtra("tel");
            postGetCode.type = "2";
            postGetCode.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yanzheng_next:
                if (TextUtils.isEmpty(yanzheng_input.getText().toString().trim())) {
                    UtilToast.show("请输入验证码");
                } else {
                    // no code has been received yet when currentInfo is null
                    if (currentInfo != null && yanzheng_input.getText().toString().trim().equals(currentInfo.tele_code)) {
                        postCheckCode.tel = getIntent().getStringExtra("tel");
                        postCheckCode.code = yanzheng_input.getText().toString().trim();
                        postCheckCode.execute();
                    } else {
                        UtilToast.show("请输入正确的验证码");
                    }
                }
                break;
            case R.id.yanzhengma:
                postGetCode.tel = getIntent().getStringExtra("tel");
                // Resend uses the same type rule as initView.
                postGetCode.type = getIntent().getStringExtra("from").equals("forget_pass") ? "1" : "2";
                postGetCode.execute();
                break;
        }
    }

    public PostGetCode postGetCode = new PostGetCode(new AsyCallBack<PostGetCode.PostGetCodeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostGetCode.PostGetCodeInfo info) throws Exception {
            currentInfo = info;
            countTime.start();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    public PostCheckCode postCheckCode = new PostCheckCode(new AsyCallBack<PostCheckCode.PostCheckCodeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostCheckCode.PostCheckCodeInfo postCheckCodeInfo) throws Exception {
            // For any from value other than these two, a successful check does nothing further.
            if (getIntent().getStringExtra("from").equals("change_phone")) {
                postEditUserTel.tel = getIntent().getStringExtra("tel");
                postEditUserTel.user_id = BaseApplication.BasePreferences.readUID();
                postEditUserTel.execute(false);
            } else if (getIntent().getStringExtra("from").equals("forget_pass")) {
                // ResetPwActivity receives the number, a fixed reset_from marker and the uid
                // passed into this activity; this activity is not finished here.
                startActivity(new Intent(ForgetNextActivity.this, ResetPwActivity.class)
                        .putExtra("tel", getIntent().getStringExtra("tel"))
                        .putExtra("reset_from", "forget_pw")
                        .putExtra("uid", getIntent().getStringExtra("uid")));
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    //修改绑定的手机号
    public PostEditUserTel postEditUserTel = new PostEditUserTel(new AsyCallBack<PostEditUserTel.PostEditUserTelInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostEditUserTel.PostEditUserTelInfo postEditUserTelInfo) throws Exception {
            try {

                // IM logout is only attempted when a user is logged in. Its result is ignored, and
                // the steps below run without waiting for it.
                if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    TIMManager.getInstance().logout(new TIMCallBack() {//登出IM
                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }
                // Then the chat side is told to exit and the push alias is removed. The saved UID
                // is emptied and the login flag cleared before every activity is closed and
                // LoginActivity is started.
                EventBusUtil.sendEvent(new Event<>(EventbusCaseCode.EventCode.REFRESH_CHAT_NET_EXIT_LOGIN));
                JPushInterface.deleteAlias(ForgetNextActivity.this, 1111);
                BaseApplication.BasePreferences.saveUID("");
                BaseApplication.BasePreferences.setIsLogin(false);
                finish();
                BaseApplication.getInstance().finishAllActivity();
                startVerifyActivity(LoginActivity.class);
            } catch (Exception e) {
                // An exception in any step is printed and skips the steps after it.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Runs for 61 s with a tick each second, and only postGetCode's success starts it.
     * millisUntilFinished is divided with integer division, so 45999 ms shows as 45秒.
     */
    private CountDownTimer countTime = new CountDownTimer(61 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // The timer is not cancelled when the activity closes, so this check skips view
            // updates once the activity is finishing.
            if (!isFinishing()) {
                Log.e("=====yanzhengma", "onTick_no");
                ScaleScreenHelperFactory.getInstance().loadViewSize(yanzhengma, 24);
                yanzhengma.setText((millisUntilFinished / 1000) + "秒");
                yanzhengma.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            if (!isFinishing()) {
                Log.e("=====yanzhengma", "onFinish_no");
                ScaleScreenHelperFactory.getInstance().loadViewSize(yanzhengma, 24);
                yanzhengma.setText("重新发送");
                // Re-enabled only when the countdown ends, so the resend button can only be
                // pressed again after the countdown has run out.
                yanzhengma.setEnabled(true);
            }
        }
    };


}
