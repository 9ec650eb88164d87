package com.belrivel.childcloudfamily.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * The main screen's bottom bar: 0 notice, 1 home, 2 video, 3 chat, 4 mine. The notice tab and the
 * chat tab each carry a red dot.
 */
public class NavigationBar extends LinearLayout {
    @BoundView(R.id.nav_notice)
    private RelativeLayout nav_notice;
    @BoundView(R.id.nav_home)
    private RelativeLayout nav_home;
    @BoundView(R.id.nav_video)
    private RelativeLayout nav_video;
    @BoundView(R.id.nav_chat)
    private RelativeLayout nav_chat;
    @BoundView(R.id.nav_mine)
    private RelativeLayout nav_mine;

    @BoundView(R.id.nav_notice_text)
    private TextView nav_notice_text;
    @BoundView(R.id.nav_home_text)
    private TextView nav_home_text;
    @BoundView(R.id.nav_video_text)
    private TextView nav_video_text;
    @BoundView(R.id.nav_chat_text)
    private TextView nav_chat_text;
    @BoundView(R.id.nav_mine_text)
    private TextView nav_mine_text;

    @BoundView(R.id.nav_notice_dot)
    private View nav_notice_dot;
    @BoundView(R.id.nav_message_dot)
    private View nav_message_dot;

    /**
     * -1 until the first setPosition, so that call always counts as a change.
     */
    private int position = -1;
    private BaseCall<Integer> call;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.navigation_bar, this, true);
        BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance().loadViewGroup(this));
    }

    @BoundClick(value = {R.id.nav_notice, R.id.nav_home, R.id.nav_video, R.id.nav_chat, R.id.nav_mine})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.nav_notice:
                setPosition(0);
                break;
            case R.id.nav_home:
                setPosition(1);
                break;
            case R.id.nav_video:
                setPosition(2);
                break;
            case R.id.nav_chat:
                setPosition(3);
                break;
            case R.id.nav_mine:
                setPosition(4);
                break;
        }
    }

    /**
     * Returns this so setPosition can follow at once.
     */
    public NavigationBar setCall(BaseCall<Integer> call) {
        this.call = call;
        return this;
    }

    /**
     * Highlights the tab and tells the callback; choosing the tab already shown does nothing.
     */
    public void setPosition(int position) {
        if (this.position == position) {
            return;
        }
        this.position = position;
        TextView[] texts = {nav_notice_text, nav_home_text, nav_video_text, nav_chat_text, nav_mine_text};
        View[] tabs = {nav_notice, nav_home, nav_video, nav_chat, nav_mine};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            texts[i].setTextColor(Color.parseColor(i == position ? "#ffa307" : "#575656"));
        }
        if (call != null) {
            call.call(position);
        }
    }

    /**
     * true when there is no unread notice, which hides the notice dot.
     */
    public void setIsNotice(boolean isZero) {
        nav_notice_dot.setVisibility(isZero ? View.GONE : View.VISIBLE);
    }

    /**
     * true when there are unread chat messages, which shows the chat dot.
     */
    public void setIsMessage(boolean hasUnread) {
        nav_message_dot.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
    }
}
