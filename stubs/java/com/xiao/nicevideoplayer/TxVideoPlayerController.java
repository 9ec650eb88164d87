// Stand-in for com.xiao.nicevideoplayer.TxVideoPlayerController (part of a video player that no registry serves):
// the cover picture with title, length and a play button over a NiceVideoPlayer; the play button starts it.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TxVideoPlayerController extends FrameLayout {

    NiceVideoPlayer player;
    private ImageView cover;
    private TextView title;
    private TextView length;
    private TextView play;

    public TxVideoPlayerController(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        length = new TextView(context);
        length.setTextColor(Color.WHITE);
        addView(length, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        play = new TextView(context);
        play.setText("播放");
        play.setTextColor(Color.WHITE);
        play.setBackgroundColor(0x99000000);
        play.setPadding(24, 12, 24, 12);
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.start();
                }
            }
        });
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /** The length in milliseconds, shown as minutes:seconds. */
    public void setLenght(long length) {
        // Minutes are not carried into hours, so 3,725,000 ms shows as 62:05 here, where the
        // library's formatter adds an hour part (1:02:05).
        this.length.setText(String.format("%02d:%02d", length / 60000, length / 1000 % 60));
    }

    public ImageView imageView() {
        return cover;
    }

    void showCover(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        cover.setVisibility(visibility);
        title.setVisibility(visibility);
        length.setVisibility(visibility);
        play.setVisibility(visibility);
    }
}
