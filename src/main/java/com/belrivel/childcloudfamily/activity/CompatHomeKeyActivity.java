/*
 * Base for video screens. From onCreate to onDestroy it listens for the system's
 * close-system-dialogs broadcast, and it releases the shared video player when the broadcast's
 * reason is the Home key or the recent-apps key.
 */
package com.belrivel.childcloudfamily.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

/**
 * A video screen that releases its player when the Home or recent-apps key is pressed.
 */
public abstract class CompatHomeKeyActivity extends BaseActivity {

    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Any other reason, or a missing extra (null), leaves the player playing.
            if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(homeKeyReceiver);
        super.onDestroy();
    }
}
