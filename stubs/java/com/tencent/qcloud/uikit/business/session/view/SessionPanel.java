// Stand-in for the chat UI kit's conversation list com.tencent.qcloud.uikit.business.session.view.SessionPanel, as
// the app's fork of the kit has it (not served). It lists the IM stand-in's conversations of the logged-in user,
// latest first, one SwipeMenuLayout row each: the peer (a group's name), the latest text, the unread count and a
// delete button. A row click goes to the SessionClickListener, the delete button to the onRightItemClickListener,
// and resetData() then deletes that row's conversation.
package com.tencent.qcloud.uikit.business.session.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.uikit.SwipeMenuLayout;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener;

import java.util.List;

public class SessionPanel extends ScrollView {
    private LinearLayout list;
    private SessionClickListener sessionClick;
    private onRightItemClickListener rightItemClick;
    /**
     * The session whose delete button was clicked last.
     */
    private SessionInfo pending;

    private TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            initDefault();
            return false;
        }
    };

    public SessionPanel(Context context) {
        this(context, null);
    }

    public SessionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
    }

    /**
     * (Re)loads the rows from the IM stand-in.
     */
    public void initDefault() {
        list.removeAllViews();
        for (TIMConversation c : TIMManagerExt.getInstance().getConversationList()) {
            addRow(c);
        }
    }

    public void setSessionClick(SessionClickListener sessionClick) {
        this.sessionClick = sessionClick;
    }

    public void setOnRightItemClickListener(onRightItemClickListener rightItemClick) {
        this.rightItemClick = rightItemClick;
    }

    /**
     * Deletes the conversation whose delete button was clicked, then reloads.
     */
    public void resetData() {
        if (pending != null) {
            TIMManagerExt.getInstance().deleteConversation(pending.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C, pending.getPeer());
            pending = null;
        }
        initDefault();
    }

    /**
     * Deletes the conversations with this peer (user or group id), then reloads.
     */
    public void delectRefresh(String peer) {
        TIMManagerExt.getInstance().deleteConversation(TIMConversationType.C2C, peer);
        TIMManagerExt.getInstance().deleteConversation(TIMConversationType.Group, peer);
        initDefault();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        TIMManager.getInstance().removeMessageListener(messageListener);
        super.onDetachedFromWindow();
    }

    private void addRow(TIMConversation c) {
        final SessionInfo info = new SessionInfo(c.getPeer(), c.getType() == TIMConversationType.Group);
        final SwipeMenuLayout row = new SwipeMenuLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(24, 16, 24, 16);
        content.addView(text(info.isGroup() ? c.getGroupName() : c.getPeer(), 16, Color.BLACK));
        content.addView(text(lastText(c.getLastMsg()), 14, Color.GRAY));
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionClick != null) {
                    sessionClick.onSessionClick(info);
                }
            }
        });
        row.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        long unread = new TIMConversationExt(c).getUnreadMessageNum();
        TextView unreadView = text(String.valueOf(unread), 12, Color.WHITE);
        unreadView.setBackgroundColor(Color.RED);
        unreadView.setPadding(8, 2, 8, 2);
        unreadView.setVisibility(unread > 0 ? VISIBLE : GONE);
        row.addView(unreadView);

        TextView delete = text("删除", 14, Color.WHITE);
        delete.setBackgroundColor(Color.RED);
        delete.setPadding(24, 24, 24, 24);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pending = info;
                if (rightItemClick != null) {
                    rightItemClick.onRightItemClick(v, row);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 16;
        row.addView(delete, lp);
        list.addView(row);
    }

    private TextView text(String s, int sp, int color) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        return t;
    }

    private static String lastText(TIMMessage msg) {
        String s = "";
        for (int i = 0; msg != null && i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem.getType() == TIMElemType.Text) {
                s = ((TIMTextElem) elem).getText();
            }
        }
        return s;
    }

    public interface onRightItemClickListener {
        /**
         * v is the clicked delete button, view the row (a SwipeMenuLayout).
         */
        void onRightItemClick(View v, View view);
    }
}
