/*
 * Phone-and-password login screen. A Handler plays the background through four images once, one
 * step per second, ending back on the first image; onDestroy clears the flag each step checks.
 * Text watchers on both fields swap the field icons and switch the login button background to its
 * active image only while both fields are non-blank. The login click validates phone and password
 * format and the agreement checkbox, then runs PostLogin. Its success callback stores the user's
 * ids and profile in BaseApplication preferences, registers a JPush alias and tags, asks
 * MineFragment to refresh, opens NavigationActivity and finishes. A PostChatGetSign response leads
 * into imLogin, whose callbacks end in those same completion steps.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.PostChatGetSign;
import com.belrivel.childcloudfamily.conn.PostLogin;
import com.belrivel.childcloudfamily.fragment.MineFragment;
import com.belrivel.childcloudfamily.utils.BackUtil;
import com.belrivel.childcloudfamily.utils.Validator;
import com.belrivel.childcloudfamily.view.UrAgreementTextView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppUsername;

import java.util.HashSet;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.login_username)
    private AppUsername username;
    @BoundView(R.id.login_pw)
    private EditText pasword;
    @BoundView(value = R.id.login_id,isClick = true)
    private TextView login_id;

    @BoundView(value = R.id.forget_id,isClick = true)
    private TextView forget_id;

    @BoundView(value = R.id.eyes, isClick = true)
    private ImageView iv_showPassword;
    @BoundView(R.id.pass_toast)
    private TextView pass_toast;

    @BoundView(R.id.tv_agreement)
    UrAgreementTextView tv_agreement;
    /**
     * Set only by the agreement text view's listener; the login click refuses to proceed while it
     * is false.
     */
    boolean haveAgreed;     //协议同意

    @BoundView(R.id.username_icon)
    private ImageView username_icon;
    @BoundView(R.id.pw_icon)
    private ImageView pw_icon;

    @BoundView(R.id.login_bg)
    private LinearLayout login_bg;


    /**
     * True means the password is currently masked, so the next tap on the eye icon reveals it;
     * initView starts the field masked to match.
     */
    private Boolean showPassword = true;
    private Handler mHandler;
    /**
     * Keeps the most recent login response for the activity.
     */
    private PostLogin.PostLoginInfo curretInfo;

    /**
     * A Set, so adding the class id again on a later login does not register a duplicate push tag.
     */
    private Set<String> tags = new HashSet<>();

    /**
     * Guards every background-animation step; it starts true and onDestroy sets it false so any
     * message still queued no longer changes the background.
     */
    boolean stopThread = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();

    }

    private void initView() {

        login_bg.setBackgroundResource(R.mipmap.login1);
        // stopThread is true on a fresh activity, so the Handler is created here on each onCreate.
        if (stopThread) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Each message shows one image and queues the next number one second later: 0
                    // shows login1, 1 shows login2, 2 shows login3, 3 shows login4, and 4 returns
                    // to login1 without queuing anything, so the sequence runs once over about
                    // four seconds.
                    if (msg.what == 0) {
                        if (stopThread) {
                            login_bg.setBackgroundResource(R.mipmap.login1);
                            sendEmptyMessageDelayed(1, 1000);
                        }
                    } else if (msg.what == 1) {
                        if (stopThread) {
                            login_bg.setBackgroundResource(R.mipmap.login2);
                            sendEmptyMessageDelayed(2, 1000);
                        }
                    } else if (msg.what == 2) {
                        if (stopThread) {
                            login_bg.setBackgroundResource(R.mipmap.login3);
                            sendEmptyMessageDelayed(3, 1000);
                        }
                    } else if (msg.what == 3) {
                        if (stopThread) {
                            login_bg.setBackgroundResource(R.mipmap.login4);
                            sendEmptyMessageDelayed(4, 1000);
                        }
                    } else if(msg.what == 4){
                        if (stopThread) {
                            login_bg.setBackgroundResource(R.mipmap.login1);
                        }
                    }
                }
            };
        }
        // Message 0 is sent at once, so the first image is set immediately and the chain starts.
        mHandler.sendEmptyMessage(0);

        username_icon.setBackgroundResource(R.mipmap.icon_login_user_off);
        pw_icon.setBackgroundResource(R.mipmap.icon_login_pw_off);
        login_id.setBackgroundResource(R.mipmap.icon_login_bg_qian);
        iv_showPassword.setImageDrawable(getResources().getDrawable(R.mipmap.icon_login_hide_off));
        pasword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Moves the caret to the end of whatever text the field already holds after the masking
        // method is applied.
        pasword.setSelection(pasword.getText().toString().length());

        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
                // Blank means empty after trimming, so a phone field holding only spaces still
                // shows the inactive icon and inactive button.
                if (TextUtils.isEmpty(username.getText().toString().trim())) {
                    username_icon.setBackgroundResource(R.mipmap.icon_login_user_off);
                    login_id.setBackgroundResource(R.mipmap.icon_login_bg_qian);
                } else {
                    username_icon.setBackgroundResource(R.mipmap.icon_login_on);
                    //密码还没输入
                    if (TextUtils.isEmpty(pasword.getText().toString().trim())) {
                        login_id.setBackgroundResource(R.mipmap.icon_login_bg_qian);
                    } else {
                        //密码输入完毕
                        login_id.setBackgroundResource(R.mipmap.icon_login_button);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        pasword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
                if (TextUtils.isEmpty(pasword.getText().toString().trim())) {
                    pw_icon.setBackgroundResource(R.mipmap.icon_login_pw_off);
                    login_id.setBackgroundResource(R.mipmap.icon_login_bg_qian);

                } else {
                    pw_icon.setBackgroundResource(R.mipmap.icon_login_pw_on);
                    //手机号没输入
                    if (TextUtils.isEmpty(username.getText().toString().trim())) {
                        login_id.setBackgroundResource(R.mipmap.icon_login_bg_qian);
                    } else {
                        //手机号输入完毕
                        login_id.setBackgroundResource(R.mipmap.icon_login_button);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //"统一处理点击事件"
        tv_agreement.setAgreementClickListener(new UrAgreementTextView.OnAgreementClickListener() {
            @Override
            public void clickListener(String tag, String clickText, boolean isCheck) {
                // A checked state marks the agreement as accepted; any unchecked click clears it
                // and opens StatementActivity, titled as the user agreement when the tag is "0"
                // and as the privacy policy for any other tag.
                if (isCheck) {
                    haveAgreed = true;
                } else {
                    haveAgreed = false;
                    startActivity(new Intent(context, StatementActivity.class)
                            .putExtra("mTitle", "0".equals(tag) ? "用户协议" : "隐私政策"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eyes:
                if (showPassword) {
                    iv_showPassword.setImageDrawable(getResources().getDrawable(R.mipmap.icon_login_hide_on));
                    pasword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Swapping the transformation method is followed by moving the caret back to
                    // the end so typing continues after the last character.
                    pasword.setSelection(pasword.getText().toString().length());

                    // Flips the flag after the swap so the next tap takes the other branch.
                    showPassword = showPassword ? false : true;
                } else {
                    iv_showPassword.setImageDrawable(getResources().getDrawable(R.mipmap.icon_login_hide_off));
                    pasword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pasword.setSelection(pasword.getText().toString().length());

                    showPassword = showPassword ? false : true;
                }

                break;
            case R.id.forget_id:
                startVerifyActivity(ForgetPwActivity.class);
                break;

            case R.id.login_id:

                //判断手机号为空
                if (TextUtils.isEmpty(username.getText().toString().trim())) {
                    UtilToast.show("请输入手机号");
                    return;
                }

                //判断手机号格式是否正确
                if (!Validator.isMobile(username.getText().toString().trim())) {
                    UtilToast.show("手机号格式错误");
                    return;
                }

                //判断密码是否为空
                if (TextUtils.isEmpty(pasword.getText().toString().trim())) {
                    UtilToast.show("请输入登录密码");
                    return;
                }

                //判断密码格式是否正确
                if (!Validator.isPassword2(pasword.getText().toString().trim())) {
                    // A bad password format is shown by the inline hint rather than a toast; the
                    // hint is hidden again at 403 once every check passes.
                    pass_toast.setVisibility(View.VISIBLE);
                    return;
                }

                // The agreement check comes after the field checks, so input errors are reported
                // before the agreement prompt.
                if (!haveAgreed) {
                    UtilToast.show("请阅读并同意以下协议");
                    return;
                }

                pass_toast.setVisibility(View.INVISIBLE);
                // Shows the loading indicator; both onSuccess and onFail of postLogin dismiss it.
                Http.getInstance().show();
                // Both values are sent trimmed, so leading or trailing spaces in the password are
                // dropped, matching the trimmed strings the validators checked.
                postLogin.tel = username.getText().toString().trim();
                postLogin.password = pasword.getText().toString().trim();
                //接口
                postLogin.execute(false);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The helper is constructed with this activity before its static back() is called, and the
        // default super.onBackPressed() is never reached.
        new BackUtil(this);
        BackUtil.back();
    }

    /**
     * 登录
     */
    private PostLogin postLogin = new PostLogin(new AsyCallBack<PostLogin.PostLoginInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostLogin.PostLoginInfo postLoginInfo) throws Exception {
            curretInfo = postLoginInfo;

            BaseApplication.BasePreferences.saveUID(postLoginInfo.id);
            BaseApplication.BasePreferences.saveBabyId(postLoginInfo.baby_id);
            BaseApplication.BasePreferences.saveSchoolId(postLoginInfo.school_id);
            BaseApplication.BasePreferences.saveClasslId(postLoginInfo.class_id);
            // The phone number saved is the trimmed text from the input field, not a value from
            // the response.
            BaseApplication.BasePreferences.savePhone(username.getText().toString().trim());

            BaseApplication.BasePreferences.saveManager(postLoginInfo.is_family_manager);
            BaseApplication.BasePreferences.saveHeadImg(postLoginInfo.headimg);
            BaseApplication.BasePreferences.saveRelation(postLoginInfo.nickname);

            Http.getInstance().dismiss();

            // The class id is read back from preferences after it was saved above, and becomes a
            // push tag only when it is non-empty.
            if (!TextUtils.isEmpty(BaseApplication.BasePreferences.readClasslId())) {
                tags.add(BaseApplication.BasePreferences.readClasslId());
            }
            BaseApplication.BasePreferences.setIsLogin(true);
            UtilToast.show("登录成功");
            // The alias is the UID just saved at 428, read back from preferences.
            JPushInterface.setAlias(context, 1111, BaseApplication.BasePreferences.readUID());
            JPushInterface.setTags(context, 1111, tags);
            // Getting or calling the MineFragment callback may throw, for example when none is
            // registered; the exception is only printed, so login still reaches
            // NavigationActivity.
            try {
                MineFragment.CallBack callBack = (MineFragment.CallBack) getAppCallBack(MineFragment.class);
                callBack.onRefresh();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Finishing right after starting NavigationActivity removes the login screen from the
            // back stack.
            startActivity(new Intent(LoginActivity.this, NavigationActivity.class));
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            Http.getInstance().dismiss();
        }
    });


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes any pending background message a no-op; the queued messages
        // themselves stay in the Handler's queue.
        if (stopThread){
            stopThread = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Logs into Tencent IM only when TIMManager reports no logged-in user; its onError and
     * onSuccess callbacks both dismiss the loading indicator, mark the user logged in, register
     * the push alias and tags, refresh MineFragment and open NavigationActivity.
     */
    private void imLogin(String identify, String userSig) {
        try {

            //腾讯im登录
            if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                TIMManager.getInstance().login(identify, userSig, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        try {
                            Http.getInstance().dismiss();
                            BaseApplication.BasePreferences.setIsLogin(true);
                            if (!TextUtils.isEmpty(BaseApplication.BasePreferences.readClasslId())) {
                                tags.add(BaseApplication.BasePreferences.readClasslId());
                            }
                            UtilToast.show("登录成功");
                            JPushInterface.setAlias(context, 1111, BaseApplication.BasePreferences.readUID());
                            JPushInterface.setTags(context, 1111, tags);
                            try {
                                MineFragment.CallBack callBack = (MineFragment.CallBack) getAppCallBack(MineFragment.class);
                                callBack.onRefresh();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            startActivity(new Intent(LoginActivity.this, NavigationActivity.class));
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Http.getInstance().dismiss();
                        if (!TextUtils.isEmpty(BaseApplication.BasePreferences.readClasslId())) {
                            tags.add(BaseApplication.BasePreferences.readClasslId());
                        }
                        BaseApplication.BasePreferences.setIsLogin(true);
                        UtilToast.show("登录成功");
                        JPushInterface.setAlias(context, 1111, BaseApplication.BasePreferences.readUID());
                        JPushInterface.setTags(context, 1111, tags);
                        try {
                            MineFragment.CallBack callBack = (MineFragment.CallBack) getAppCallBack(MineFragment.class);
                            callBack.onRefresh();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        startActivity(new Intent(LoginActivity.this, NavigationActivity.class));
                        finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On success the IM identifier is a fixed prefix followed by the saved UID, and the returned
     * data field is used as the user signature; on failure a generic failure toast is shown and
     * the loading indicator is dismissed.
     */
    private PostChatGetSign postChatGetSign = new PostChatGetSign(new AsyCallBack<PostChatGetSign.PostChatGetSignInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostChatGetSign.PostChatGetSignInfo postChatGetSignInfo) throws Exception {

            //获取签名成功，登陆聊天工具
            imLogin("baobeiyun" + BaseApplication.BasePreferences.readUID(), postChatGetSignInfo.data);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show("登录失败");
            Http.getInstance().dismiss();
        }
    });
}
