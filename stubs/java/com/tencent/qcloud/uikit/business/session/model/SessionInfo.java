// Stand-in for the chat UI kit's com.tencent.qcloud.uikit.business.session.model.SessionInfo (not served): one row
// of SessionPanel.
package com.tencent.qcloud.uikit.business.session.model;

public class SessionInfo {
    private String peer;
    private boolean group;

    public SessionInfo(String peer, boolean group) {
        this.peer = peer;
        this.group = group;
    }

    public boolean isGroup() {
        return group;
    }

    /**
     * The other user for C2C, the group id for a group.
     */
    public String getPeer() {
        return peer;
    }
}
