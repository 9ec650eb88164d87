/*
 * Chat tab that hosts two child fragments in the same container: the conversation list and the
 * contacts list. Both are added once in onCreateView, with contacts hidden. After that, the tab
 * buttons only show one and hide the other, so each list keeps its state. showTab colours the tab
 * labels to match. An AppCallBack lets other screens ask for the contacts to be reloaded.
 */
package com.belrivel.childcloudfamily.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;

/**
 * 聊天: the conversation list and the contacts, one shown at a time.
 */
public class ChatFragmentTwo extends BaseFragment implements View.OnClickListener {
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(isClick = true, value = R.id.tab_conversation)
    private TextView tab_conversation;
    @BoundView(isClick = true, value = R.id.tab_contact)
    private TextView tab_contact;

    private IMConversationListFragment conversationFragment;
    private IMContactListFragment contactFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_two, null);
        BoundViewHelper.boundView(this, view);

        rl_title_back.setVisibility(View.INVISIBLE);
        tv_title_name.setText("聊 天");
        conversationFragment = new IMConversationListFragment();
        contactFragment = new IMContactListFragment();
        // Adds both children in one transaction and hides contacts, so the conversation list is
        // visible first. Switching tabs never re-creates either child.
        getChildFragmentManager().beginTransaction()
                .add(R.id.chat_content, conversationFragment)
                .add(R.id.chat_content, contactFragment)
                .hide(contactFragment)
                .commit();
        // Starts the labels in the state that matches the visible child, the conversation list.
        showTab(true);

        // Registers under ChatFragmentTwo.class, so other screens can call onRefresh through
        // getAppCallBack.
        setAppCallBack(new CallBack());

        return view;
    }

    /**
     * Reached through the registry rather than directly. It refers to the child fragments created
     * in onCreateView.
     */
    public class CallBack implements AppCallBack {
        /**
         * Reloads the contacts once their page has its view; the conversation list reloads itself
         * on resume.
         */
        public void onRefresh() {
            if (contactFragment.getView() != null) {
                contactFragment.refresh_data();
            }
        }
    }

    private void showTab(boolean conversation) {
        // The selected tab is orange (#ffa307) and the other grey (#575656). true selects
        // conversations, false selects contacts.
        tab_conversation.setTextColor(conversation ? Color.parseColor("#ffa307") : Color.parseColor("#575656"));
        tab_contact.setTextColor(conversation ? Color.parseColor("#575656") : Color.parseColor("#ffa307"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_conversation:
                // Uses show and hide rather than replace, so the hidden list keeps its view and
                // data.
                getChildFragmentManager().beginTransaction().show(conversationFragment).hide(contactFragment).commit();
                showTab(true);
                break;
            case R.id.tab_contact:
                getChildFragmentManager().beginTransaction().show(contactFragment).hide(conversationFragment).commit();
                showTab(false);
                break;
            default:
                break;
        }
    }
}
