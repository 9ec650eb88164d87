/*
 * Centered dialog for picking a leave date, hour and minute with three wheel pickers. Each wheel
 * is filled from one of the string lists passed to the constructor. When the user presses the
 * confirm view (queding), confirm receives the current index of each wheel and the dialog
 * dismisses. Cancel calls cancel and dismisses. The wheels are built in onCreate, so the button
 * handlers can rely on them being set by the time a click arrives.
 */
package com.belrivel.childcloudfamily.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.LeaveDateAdapter;
import com.belrivel.childcloudfamily.adapter.LeaveHourAdapter;
import com.belrivel.childcloudfamily.adapter.LeaveMinuteAdapter;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.fenrilio.helper.dialog.AppDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class LeaveTimeDialog extends AppDialog {
    private int layoutResId;
    private RecyclerView recyclerView;
    private List<String> leaveDateBeanList = new ArrayList<>();
    private List<String> leaveHourBeanList = new ArrayList<>();
    private List<String> leaveMinuteBeanList = new ArrayList<>();
    public int click_position = -1;
    public int click_position_hour = -1;
    public int click_position_minute = -1;
    private LeaveDateAdapter leaveDateAdapter;
    private LeaveHourAdapter leaveHourAdapter;
    private LeaveMinuteAdapter leaveMinuteAdapter;
    private RecyclerView hour_recycle_view;
    private RecyclerView minute_recycle_view;
    private Context mContext;

    private WheelView dateWheelView;
    private WheelView hourWheelView;
    private WheelView minuteWheelView;

    /**
     * The three arguments are indexes into the date, hour and minute lists given to the
     * constructor, in that order. A subclass maps them back to the strings itself.
     */
    public abstract void confirm(int datepos, int hourpos, int minutepos);

    public abstract void cancel();

    public LeaveTimeDialog(Context context, int layoutResId, List<String> leaveDateBeanList, List<String> leaveHourBeanList, List<String> leaveMinuteBeanList) {
        super(context, R.style.TradeDialog);
        this.mContext = context;
        this.layoutResId = layoutResId;
        this.leaveDateBeanList = leaveDateBeanList;
        this.leaveHourBeanList = leaveHourBeanList;
        this.leaveMinuteBeanList = leaveMinuteBeanList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.dimAmount = 0.3f;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel: {
                        cancel();
                        dismiss();
                    }
                    break;
                    case R.id.queding: {
                        // The positions are read at the moment of the click, so whatever each
                        // wheel shows at that time is what confirm receives.
                        confirm(dateWheelView.getCurrentPosition(), hourWheelView.getCurrentPosition(), minuteWheelView.getCurrentPosition());
                        dismiss();
                    }
                    break;
                }
            }
        };

        findViewById(R.id.cancel).setOnClickListener(onClickListener);
        findViewById(R.id.queding).setOnClickListener(onClickListener);

        // Each wheel gets an ArrayWheelAdapter and the Common skin, and its list data is set
        // before the style. The hour wheel is built first because it creates the style object that
        // all three wheels share.
        hourWheelView = findViewById(R.id.hour_wheelview);
        hourWheelView.setWheelAdapter(new ArrayWheelAdapter(mContext));
        hourWheelView.setSkin(WheelView.Skin.Common);
        // Four rows are visible at a time, and with looping off the wheel stops at the first and
        // last entries instead of wrapping around.
        hourWheelView.setWheelSize(4);
        hourWheelView.setLoop(false);
        hourWheelView.setWheelData(leaveHourBeanList);
        // One style object is reused for all three wheels, so changing its colors here changes
        // every wheel. Selected text is drawn in one color and other text in a grey. The border
        // color has zero alpha, which makes the holo border invisible.
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = Color.parseColor("#fab75b");
        wheelViewStyle.textColor = Color.parseColor("#7f7f7f");
        wheelViewStyle.holoBorderColor = Color.parseColor("#00000000");
        hourWheelView.setStyle(wheelViewStyle);


        minuteWheelView = findViewById(R.id.minute_wheelview);
        minuteWheelView.setWheelAdapter(new ArrayWheelAdapter(mContext));
        minuteWheelView.setSkin(WheelView.Skin.Common);
        minuteWheelView.setWheelSize(4);
        minuteWheelView.setLoop(false);
        minuteWheelView.setWheelData(leaveMinuteBeanList);
        minuteWheelView.setStyle(wheelViewStyle);


        // The date wheel uses the same size, no-loop and skin settings as the other two. It is
        // only looked up here, after the listener was attached, but clicks can only arrive once
        // onCreate has finished.
        dateWheelView = findViewById(R.id.date_wheelview);
        dateWheelView.setWheelAdapter(new ArrayWheelAdapter(mContext));
        dateWheelView.setWheelSize(4);
        dateWheelView.setLoop(false);
        dateWheelView.setSkin(WheelView.Skin.Common);
        dateWheelView.setWheelData(leaveDateBeanList);
        dateWheelView.setStyle(wheelViewStyle);

    }
}
