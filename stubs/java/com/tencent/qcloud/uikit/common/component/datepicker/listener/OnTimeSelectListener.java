// Stand-in for the date picker bundled in the chat UI kit:
// com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectListener (not served).
package com.tencent.qcloud.uikit.common.component.datepicker.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /**
     * Called when the user confirms a date; v is the confirm button.
     */
    void onTimeSelect(Date date, View v);
}
