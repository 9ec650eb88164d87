package com.belrivel.childcloudfamily.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second tap within one second, so a submit is not sent twice.
 */
public abstract class NoDoubleListener implements View.OnClickListener {
    private long lastClick;

    protected abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick == 0 || now - lastClick > 1000) {
            lastClick = now;
            onNoDoubleClick(v);
        }
    }
}
