/*
 * Checks that list adapters reset each view of a reused row. Each case binds a filled record and
 * then a sparse one into the same holder, and requires that nothing of the first record stays: no
 * text, no mark and no click handler. reused drives an adapter directly, with a detached
 * RecyclerView used only as the parent for creating holders. texts flattens a row into one string
 * that the assertions search.
 */
package com.belrivel.childcloudfamily.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivel.childcloudfamily.bean.ActivityBean;
import com.belrivel.childcloudfamily.bean.ChooseRelationBean;
import com.belrivel.childcloudfamily.bean.DakaWorkBean;
import com.belrivel.childcloudfamily.bean.DayBean;
import com.belrivel.childcloudfamily.bean.HealthRecordBean;
import com.belrivel.childcloudfamily.bean.LeaveRecordBean;
import com.belrivel.childcloudfamily.bean.MainWorkBean;
import com.belrivel.childcloudfamily.bean.MyRecordWorkBean;
import com.belrivel.childcloudfamily.bean.NoticeListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A row that a list reuses shows only what its new record holds. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {

    /** Binds row 0 and then row 1 into one holder, as a scrolled list does, and gives row 1's texts. */
    private static <H extends RecyclerView.ViewHolder> String reused(RecyclerView.Adapter<H> adapter) {
        // Only row 0's view type is requested, so row 1 is bound into a holder made for row 0's
        // type, the way a single-type list reuses rows.
        H holder = adapter.onCreateViewHolder(parent(), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        return texts(holder.itemView);
    }

    private static RecyclerView parent() {
        // The parent is never attached or shown; it only gives onCreateViewHolder a RecyclerView
        // with a layout manager.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        return parent;
    }

    /**
     * Depth first, joins the text of every TextView with a trailing "|", so a row with texts "a"
     * and "b" gives "a|b|". Visibility is not checked, so a hidden TextView that still holds the
     * old text also fails a test.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString() + "|";
        }
        StringBuilder s = new StringBuilder();
        // The instanceof check is part of the loop condition, so a plain View that is not a
        // TextView gives "".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    @Test
    public void aRecordWithEmptyFieldsShowsNoneOfTheRowBefore() {
        DakaWorkBean dakaA = new DakaWorkBean(), dakaB = new DakaWorkBean();
        // Comment and can_del are the same on both records, so only the fields set on record A
        // differ between the two binds.
        for (DakaWorkBean b : Arrays.asList(dakaA, dakaB)) {
            b.setComment("");
            b.setCan_del("0");
        }
        dakaA.setName("甲爸");
        dakaA.setRelation("爸爸");
        dakaA.setCreate_time("甲时");
        dakaA.setContent("甲文");
        dakaA.setSign_day("3");
        dakaA.setShow_type("0");
        // Fails if any A text remains, or the day label built from sign_day "3", or the text
        // selected by show_type "0".
        assertFalse(reused(new DakaWorkAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(dakaA, dakaB))).matches(".*(甲|第3天|全班).*"));

        MainWorkBean mainA = new MainWorkBean(), mainB = new MainWorkBean();
        mainA.setName("甲师");
        mainA.setCreate_time("甲时");
        mainA.setContent("甲文");
        mainA.setTask_type("1");
        mainA.setTimelimit("7");
        MainWorkAdapter main = new MainWorkAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(mainA, mainB));
        // "7天任务" is the label built from timelimit "7". Record B has no timelimit, so the label
        // must be cleared.
        assertFalse(reused(main).matches(".*(甲|7天任务).*"));

        MyRecordWorkBean mineA = new MyRecordWorkBean(), mineB = new MyRecordWorkBean();
        for (MyRecordWorkBean b : Arrays.asList(mineA, mineB)) {
            b.setComment("");
            b.setIs_mine("0");
            b.setCan_del("0");
            b.setShow_type("0");
        }
        mineA.setName("甲妈");
        mineA.setRelation("妈妈");
        mineA.setCreate_time("甲时");
        mineA.setContent("甲文");
        assertFalse(reused(new MyRecordWorkAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(mineA, mineB))).contains("甲"));

        LeaveRecordBean leaveA = new LeaveRecordBean(), leaveB = new LeaveRecordBean();
        leaveA.setParent_name("甲妈");
        leaveA.setRelation("1");
        leaveA.setCreate_time("甲时");
        leaveA.setStart_time("甲始");
        leaveA.setEnd_time("甲终");
        leaveA.setType("1");
        leaveA.setStatus("已确认");
        leaveA.setTeacher_name("甲师");
        // Record B uses relation and type codes that record A does not use, so each lookup falls
        // to another branch; the leave-type text produced for A's type "1" must not remain.
        leaveB.setParent_name("乙妈");
        leaveB.setRelation("99");
        leaveB.setType("9");
        leaveB.setStatus("未知");
        assertFalse(reused(new LeaveRecordAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(leaveA, leaveB))).matches(".*(甲|病假).*"));

        NoticeListBean noticeA = new NoticeListBean(), noticeB = new NoticeListBean();
        noticeA.setTime("甲时");
        noticeA.setName("甲师");
        noticeA.setContent("甲文");
        assertFalse(reused(new NoticeListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(noticeA, noticeB))).contains("甲"));

        ActivityBean activityA = new ActivityBean(), activityB = new ActivityBean();
        activityA.setNum("12");
        activityA.setTitle("甲会");
        activityA.setStart_time("甲始");
        activityA.setEnd_time("甲终");
        // "12人" is the count label built from num "12".
        assertFalse(reused(new SchoolActivityAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(activityA, activityB), 0)).matches(".*(甲|12人).*"));
    }

    @Test
    public void calendarCellsKeepNoMarkOrTapOfTheirLastDay() {
        // Three cells: days "5" and "6", and one with an empty day string.
        List<DayBean> days = new ArrayList<>();
        for (String d : new String[]{"5", "6", ""}) {
            DayBean day = new DayBean();
            day.setDay(d);
            days.add(day);
        }
        // Only day "5" has a record, and it is passed as the third list; the other two lists are
        // empty.
        HealthRecordBean absent = new HealthRecordBean();
        absent.setDay("5");
        HealthCalendarAdapter calendar = new HealthCalendarAdapter(RuntimeEnvironment.getApplication(), days,
                new ArrayList<HealthRecordBean>(), Arrays.asList(absent), new ArrayList<HealthRecordBean>());
        calendar.isMonth(1);
        HealthCalendarAdapter.ViewHolder cell = calendar.onCreateViewHolder(parent(), 0);
        calendar.onBindViewHolder(cell, 0);
        // Day 5 shows qingjia_bg. Binding day 6 into the same holder must hide it again
        // (INVISIBLE, not just left as it was).
        assertEquals(View.VISIBLE, cell.qingjia_bg.getVisibility());
        calendar.onBindViewHolder(cell, 1);
        assertEquals(View.INVISIBLE, cell.qingjia_bg.getVisibility());
        // The empty-day cell is bound last, so any click listener set while binding day 6 must be
        // removed.
        calendar.onBindViewHolder(cell, 2);
        assertFalse(cell.itemView.hasOnClickListeners());
    }

    @Test
    public void theTappedRelationIsTheHighlightedOne() {
        List<ChooseRelationBean> relations = new ArrayList<>();
        for (String name : new String[]{"妈妈", "爸爸"}) {
            ChooseRelationBean r = new ChooseRelationBean();
            r.setName(name);
            relations.add(r);
        }
        ChooseRelationAdapter adapter = new ChooseRelationAdapter(RuntimeEnvironment.getApplication(), relations, 0);
        // Two separate holders. The tap goes to row 1's holder, then both rows are rebound the way
        // a refreshed list would do, so the colours read below come from onBindViewHolder and not
        // from state left by the click handler.
        ChooseRelationAdapter.ViewHolder first = adapter.onCreateViewHolder(parent(), 0), second = adapter.onCreateViewHolder(parent(), 0);
        adapter.onBindViewHolder(second, 1);
        second.itemView.performClick();
        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(second, 1);
        assertTrue(second.relation.getCurrentTextColor() != first.relation.getCurrentTextColor());
        // The tapped row must carry exactly 0xfffab234, and the other row a different colour.
        assertEquals(0xfffab234, second.relation.getCurrentTextColor());
    }
}
