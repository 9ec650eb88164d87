/*
 * Shared base for the app's screens. onCreate styles the status bar and registers with the event
 * bus only when isRegisterEventBus() returns true. onDestroy unregisters under the same test, so
 * that method must give the same answer for the screen's whole life. onResume and onPause keep the
 * stored foreground flag in step with the screen. setBackTrue and setTitleName look up title-bar
 * views, so they must be called after setContentView.
 */
package com.belrivel.childcloudfamily.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.utils.StatusBarCompat;
import com.fenrilio.helper.activity.AppV4Activity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.qcloud.uikit.event.Event;
import com.tencent.qcloud.uikit.event.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: the shared title bar, the status bar, and the event bus for screens
 * that ask for it.
 */
public abstract class BaseActivity extends AppV4Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 兼容大部分环境
        StatusBarCompat.compat(this, getResources().getColor(R.color.textBlack21));
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, which is why there is a version check
        // here and @TargetApi on setTranslucentStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus();
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.TRANSPARENT);
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When one screen opens another, the old screen's onPause runs before the new screen's
        // onResume, so the flag goes false and then true, and ends true.
        BaseApplication.BasePreferences.saveIsForeground(true);
    }

    @Override
    protected void onPause() {
        BaseApplication.BasePreferences.saveIsForeground(false);
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus() {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * If the layout has no title bar, findViewById returns null and the call throws. The catch
     * prints the exception instead of crashing, so on such a screen this method does nothing.
     */
    public void setBackTrue() {
        try {
            findViewById(R.id.rl_title_back).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_title_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Titles longer than 10 characters are cut to 10 plus "...".
     */
    public void setTitleName(String centerTitle) {
        try {
            // Example: a 12-character title keeps its first 10 characters plus "...", which makes
            // 13 characters; a title of exactly 10 characters is left whole.
            if (centerTitle.length() > 10) {
                centerTitle = centerTitle.substring(0, 10) + "...";
            }
            ((TextView) findViewById(R.id.tv_title_name)).setText(centerTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Screens that return true get each posted Event in receiveEvent while they live.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    protected void receiveEvent(Event event) {
    }

    /**
     * Events arrive on the main thread, so receiveEvent can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (isRegisterEventBus()) {
            receiveEvent(event);
        }
    }
}
