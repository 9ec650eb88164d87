/*
 * Each setContentView override lets the framework set the content first, then runs loadContent
 * over the decor view to scale it and bind the annotated views. setAppCallBack stores the callback
 * in AppCallBackManager under this activity's class, and onDestroy removes it. getAppCallBack
 * looks up the callback of any class.
 */
package com.fenrilio.helper.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.app.AppCallBackManager;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Activity base: scales and binds the content in setContentView, and registers the screen's callback
 * app-wide under its class.
 */
public abstract class AppV4Activity extends FragmentActivity {
    /**
     * Lets subclasses and anonymous listeners use the activity as a Context.
     */
    protected Context context = this;
    /**
     * Kept so that onDestroy removes this exact callback.
     */
    private AppCallBack appCallBack;

    public void setAppCallBack(AppCallBack appCallBack) {
        this.appCallBack = appCallBack;
        AppCallBackManager.put(getClass(), appCallBack);
    }

    public AppCallBack getAppCallBack(Class<?> cls) {
        return AppCallBackManager.get(cls);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding needs the new views to exist, so it runs only after the superclass call.
        loadContent();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        loadContent();
    }

    private void loadContent() {
        View decor = getWindow().getDecorView();
        // Scaling runs before binding and covers the whole decor view, not only the content frame.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) decor);
        BoundViewHelper.boundView(this, decor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppCallBackManager.remove(getClass(), appCallBack);
    }
}
