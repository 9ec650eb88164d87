/*
 * Stands in for a video player: a full-size text area with a back label over its top left corner.
 * playWithMode, onResume, onPause and resetPlayer each change the model, playState or paused and
 * then call show, which rebuilds the text from them. playMode is only stored: requestPlayMode sets
 * it, getPlayMode reads it, and the back tap passes it to onQuit.
 */
package com.belrivel.childcloudfamily.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.SuperPlayerModel;

/**
 * Live camera player area. It shows the title and the address it plays, whether it plays, and a
 * back button that hands the play mode to the callback.
 * Play states: 1 playing, 2 stopped. Play modes: 1 window, 3 floating window.
 */
public class SuperPlayerView extends FrameLayout {
    private static final int PLAYSTATE_PLAY = 1;
    private static final int PLAYSTATE_STOP = 2;
    private static final int PLAYMODE_WINDOW = 1;

    public interface PlayerViewCallback {
        void hideViews();

        void showViews();

        void onQuit(int playMode);
    }

    private final TextView screen;
    private PlayerViewCallback callback;
    private SuperPlayerModel model;
    /**
     * Starts stopped, so getPlayState returns 2 until playWithMode runs.
     */
    private int playState = PLAYSTATE_STOP;
    /**
     * Starts in window mode 1; only requestPlayMode changes it.
     */
    private int playMode = PLAYMODE_WINDOW;
    /**
     * Only onPause sets this; it changes the status line but not playState.
     */
    private boolean paused;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setPadding(30, 30, 30, 30);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Passes the mode in force at the moment of the tap, for example 3 after
                    // requestPlayMode(3).
                    callback.onQuit(playMode);
                }
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        // Shows the empty-player text before any model is set.
        show();
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        this.callback = callback;
    }

    public void playWithMode(SuperPlayerModel model) {
        this.model = model;
        playState = PLAYSTATE_PLAY;
        // A new model always starts unpaused, even if onPause ran before.
        paused = false;
        show();
    }

    public int getPlayState() {
        return playState;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void requestPlayMode(int playMode) {
        // Only stored; the view does not redraw or resize when the mode changes.
        this.playMode = playMode;
    }

    /**
     * Resumes the picture after the screen comes back; the play state is kept as it was.
     */
    public void onResume() {
        paused = false;
        show();
    }

    public void onPause() {
        paused = true;
        show();
    }

    public void resetPlayer() {
        // Clearing the model is what makes show fall back to the empty text; paused keeps its
        // value.
        model = null;
        playState = PLAYSTATE_STOP;
        show();
    }

    private void show() {
        if (model == null) {
            screen.setText("暂无播放");
        } else {
            // A null title becomes an empty first line instead of the word "null".
            String title = model.title == null ? "" : model.title;
            // Three lines: the title, the address, and 已暂停 when paused or 正在播放 otherwise.
            screen.setText(title + "\n" + model.videoURL + "\n" + (paused ? "已暂停" : "正在播放"));
        }
    }
}
