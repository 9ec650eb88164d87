/*
 * Base for picture-capable activities: in onCreate it colours the status bar, makes it translucent
 * on KitKat and later when setTranslucent is true, and sets a transparent system bar tint. It also
 * offers helpers for a shared title bar. The helpers look up fixed view ids, so they only work on
 * layouts that include that title bar; each one catches its own exception and only prints the
 * stack trace.
 */
package com.belrivel.childcloudfamily.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.utils.StatusBarCompat;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenrilio.helper.activity.AppV4PictureActivity;

public abstract class BasePictureActivity extends AppV4PictureActivity {
    //全局默认
    public boolean setTranslucent = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 兼容大部分环境
        StatusBarCompat.compat(this, getResources().getColor(R.color.textBlack21));
        // FLAG_TRANSLUCENT_STATUS exists from KitKat on, hence the version check.
        if (setTranslucent&&android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.TRANSPARENT);

    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }



    public void setBackTrue() {
        try {
            // If the layout has no rl_title_back, findViewById returns null and the exception is
            // caught here.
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

    public void setHideLeftArrow(){
        try {
            findViewById(R.id.rl_title_back).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setTitleName(String centerTitle){
        try {
            // Titles longer than 10 characters are cut, e.g. a 12-character title shows its first
            // 10 characters followed by "...".
            if (centerTitle.length() > 10){
                centerTitle = centerTitle.substring(0, 10) + "...";
            }
            ((TextView)findViewById(R.id.tv_title_name)).setText(centerTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * rightcolor is a colour resource id, resolved through ContextCompat rather than used as a
     * colour value.
     */
    public void setRightName(String rightName ,int rightcolor,View.OnClickListener onClickListener){
        try {
            findViewById(R.id.tv_title_right).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_title_right)).setText(rightName);
            ((TextView)findViewById(R.id.tv_title_right)).setTextColor(ContextCompat.getColor(getApplicationContext(),rightcolor));
            findViewById(R.id.tv_title_right).setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setRightImg(String rightName ,int imageSoure,View.OnClickListener onClickListener){
    }
}
