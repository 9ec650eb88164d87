/*
 * Account settings screen. Each time it comes to the front, it requests the profile for the stored
 * user id and shows the phone number. Both change rows open the password check screen, and the
 * "from" extra says which change follows: "0" for the phone, "1" for the password. Logout signs
 * out of the instant-messaging session if one is logged in, clears the stored login, removes the
 * push alias, finishes every open screen and opens the login screen.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.conn.PostUserMy;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * 账号设置: the account's phone, changing the phone or the password (both after the password
 * check in InputPwActivity), and logout.
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.account_phone)
    private TextView account_phone;
    @BoundView(isClick = true, value = R.id.change_phone_layout)
    private RelativeLayout change_phone_layout;
    @BoundView(isClick = true, value = R.id.change_pw_layout)
    private RelativeLayout change_pw_layout;
    @BoundView(isClick = true, value = R.id.logout)
    private TextView logout;

    private PostUserMy postUserMy = new PostUserMy(new AsyCallBack<PostUserMy.PostUserMyInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostUserMy.PostUserMyInfo info) throws Exception {
            account_phone.setText(info.tel);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setBackTrue();
        setTitleName("账号设置");
    }

    /**
     * Reloads on every return, so a changed phone shows at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // If no login is stored, readUID() returns "" and the request is still sent with that
        // empty id.
        postUserMy.user_id = BaseApplication.BasePreferences.readUID();
        postUserMy.type = "android";
        postUserMy.version = UtilApp.versionName();
        postUserMy.execute(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_phone_layout://更换手机号
                startActivity(new Intent(this, InputPwActivity.class).putExtra("from", "0"));
                break;
            case R.id.change_pw_layout://修改密码
                startActivity(new Intent(this, InputPwActivity.class).putExtra("from", "1"));
                break;
            case R.id.logout://退出登录
                // Asks the IM SDK to log out only when it reports a logged-in user. Both callbacks
                // are empty, so a logout error is ignored and the local logout below goes ahead
                // anyway.
                if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    TIMManager.getInstance().logout(new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
                // Together with setIsLogin(false) below, later readUID() calls return "" and
                // getIsLogin() returns false.
                BaseApplication.BasePreferences.saveUID("");// 清空uid
                BaseApplication.BasePreferences.setIsLogin(false);
                BaseApplication.BasePreferences.saveIsGuide(true);// 只显示一次引导页
                JPushInterface.deleteAlias(this, 1111);
                // Every open activity is finished before the login screen starts, so Back on the
                // login screen cannot return to the account pages.
                BaseApplication.getInstance().finishAllActivity();
                startVerifyActivity(LoginActivity.class);
                break;
            default:
                break;
        }
    }
}
