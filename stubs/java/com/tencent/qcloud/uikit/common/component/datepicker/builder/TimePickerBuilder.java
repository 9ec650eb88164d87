// Stand-in for the date picker bundled in the chat UI kit:
// com.tencent.qcloud.uikit.common.component.datepicker.builder.TimePickerBuilder (not served).
package com.tencent.qcloud.uikit.common.component.datepicker.builder;

import android.content.Context;

import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectChangeListener;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.TimePickerView;

public class TimePickerBuilder {
    private Context context;
    private OnTimeSelectListener selectListener;
    private OnTimeSelectChangeListener changeListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    /**
     * The stand-in picker always shows year, month and day, the only fields the app asks for.
     */
    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    /**
     * The stand-in picker is always a dialog.
     */
    public TimePickerBuilder isDialog(boolean isDialog) {
        return this;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, selectListener, changeListener);
    }
}
