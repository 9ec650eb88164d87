/*
 * Base for the tab fragments. It links each fragment to a shared callback registry keyed by class,
 * and optionally subscribes it to the event bus for its lifetime. A subclass turns on events by
 * overriding isRegisterEventBus and handles them in receiveEvent. Registration happens in onCreate
 * and is undone in onDestroy.
 */
package com.belrivel.childcloudfamily.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.app.AppCallBackManager;
import com.tencent.qcloud.uikit.event.Event;
import com.tencent.qcloud.uikit.event.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the tab fragments: the app-wide callback registry shared with the activities, and the
 * event bus for fragments that ask for it.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Kept so onDestroy can remove the exact callback that setAppCallBack registered.
     */
    private AppCallBack appCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        // Drops this fragment's entry, so other screens stop reaching a destroyed fragment through
        // getAppCallBack.
        AppCallBackManager.remove(getClass(), appCallBack);
        super.onDestroy();
    }

    public void setAppCallBack(AppCallBack appCallBack) {
        this.appCallBack = appCallBack;
        // The key is the runtime subclass. For example, VideoFragment registers under
        // VideoFragment.class, which is the key other screens look it up by.
        AppCallBackManager.put(getClass(), appCallBack);
    }

    public AppCallBack getAppCallBack(Class<?> cls) {
        // Fetches the callback that another screen registered under its own class, for example to
        // ask it to refresh.
        return AppCallBackManager.get(cls);
    }

    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    protected void receiveEvent(Event event) {
    }

    /**
     * Delivered on the main thread, so receiveEvent may touch views. The extra check stops
     * delivery to subclasses that never opted in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (isRegisterEventBus()) {
            receiveEvent(event);
        }
    }
}
