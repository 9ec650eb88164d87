// Stand-in for the chat UI kit's com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener (not
// served; the package spelling is the kit's).
package com.tencent.qcloud.uikit.business.session.view.wedgit;

import com.tencent.qcloud.uikit.business.session.model.SessionInfo;

public interface SessionClickListener {
    void onSessionClick(SessionInfo session);
}
