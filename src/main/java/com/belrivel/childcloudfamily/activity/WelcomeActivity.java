/*
 * Chooses the first screen. Once the statement has been agreed to, it opens GuideActivity until
 * the guide has been seen, then NavigationActivity or LoginActivity by login state, and closes
 * itself. Before agreement it shows a StatementDialog first.
 */
package com.belrivel.childcloudfamily.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.dialog.StatementDialog;

/**
 * Description:欢迎界面
 */

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //适配状态栏
        getWindow().getDecorView().setFitsSystemWindows(true);
        // A translucent status bar, together with fitsSystemWindows on the decor view, keeps the
        // layout clear of the bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_welcome);

        startToNavigation();
    }

    /**
     * 显示声明页面
     */
    private void startToNavigation() {
        if (BaseApplication.BasePreferences.getHaveAgree()) {
            if (BaseApplication.BasePreferences.readIsGuide()) {
                Class toClass = BaseApplication.BasePreferences.getIsLogin() ?
                        NavigationActivity.class : LoginActivity.class;
                startVerifyActivity(toClass);
            }else{
                startVerifyActivity(GuideActivity.class);
            }

            // Finishing removes this screen, so pressing back on the next one does not return
            // here.
            finish();
        } else {
            StatementDialog statementDialog = new StatementDialog(context) {
                @Override
                protected void onSure() {
                    // Agreement is saved before moving on, so later launches skip the dialog; this
                    // path always opens GuideActivity, whatever readIsGuide returns.
                    BaseApplication.BasePreferences.setHaveAgree(true);
                    WelcomeActivity.this.startVerifyActivity(GuideActivity.class);
                    WelcomeActivity.this.finish();
                }
            };
            statementDialog.show();
        }
    }
}
