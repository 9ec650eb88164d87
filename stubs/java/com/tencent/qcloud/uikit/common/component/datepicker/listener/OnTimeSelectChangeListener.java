// Stand-in for the date picker bundled in the chat UI kit:
// com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectChangeListener (not served).
package com.tencent.qcloud.uikit.common.component.datepicker.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
