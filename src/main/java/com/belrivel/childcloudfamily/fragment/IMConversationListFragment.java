/*
 * Shows the chat sessions in a session panel. Tapping a session opens a group chat or a one-to-one
 * chat using the session's peer. Swiping a row left shows a delete dialog: either button closes
 * the swiped row, and confirm also resets the panel's data. The public delete methods and onResume
 * act on the same panel, so they need initView to have run first.
 */
package com.belrivel.childcloudfamily.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.dialog.LeaveDelectDialog;
import com.belrivel.childcloudfamily.im.chat.ChatActivity;
import com.tencent.qcloud.uikit.SwipeMenuLayout;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.view.SessionPanel;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener;
import com.fenrilio.helper.bound.BoundViewHelper;

/**
 * 聊天列表
 */
public class IMConversationListFragment extends BaseFragmentTwo implements SessionClickListener {
    /**
     * Kept so that initView can look up the panel inside the inflated layout.
     */
    private View view;
    private SessionPanel sessionPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_conversationlist_im, null));

        return view;
    }

    @Override
    protected void onInit() {
      initView();
    }

    private void initView() {
        sessionPanel = view.findViewById(R.id.session_panel);
        // initDefault is also called on every resume, so the list reloads each time the fragment
        // returns.
        sessionPanel.initDefault();
        sessionPanel.setSessionClick(this);

        // 左滑删除现实对话框
        sessionPanel.setOnRightItemClickListener(new SessionPanel.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, final View view) {
                new LeaveDelectDialog(getContext(), R.layout.dialog_chat_delect) {
                    @Override
                    public void cancel() {
                        // The second view passed to the listener is cast to a swipe menu layout,
                        // so the panel must pass the swiped row there.
                        SwipeMenuLayout root = (SwipeMenuLayout) view;
                        root.quickClose();
                    }

                    @Override
                    public void confirm() {
                        SwipeMenuLayout root = (SwipeMenuLayout) view;
                        root.quickClose();
                        // Confirm only closes the row and resets the panel's data; it removes no
                        // session here.
                        sessionPanel.resetData();
                    }
                }.show();
            }
        });
    }

    @Override
    public void onSessionClick(SessionInfo session) {
        // Group sessions and one-to-one sessions both use getPeer as the target ID.
        if (session.isGroup()) {
            ChatActivity.startGroupChat(getActivity(), session.getPeer());
        } else {
            ChatActivity.startC2CChat(getActivity(), session.getPeer());
        }
    }

     /**
      * This method and conversation_delect_group both pass their ID to the same delectRefresh
      * call.
      */
     public void conversation_delect(String peer){
         sessionPanel.delectRefresh(peer);
     }
    public void conversation_delect_group(String group){
        sessionPanel.delectRefresh(group);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Any exception from the reload is printed and dropped, so resuming the fragment goes on.
        try {
            sessionPanel.initDefault();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
