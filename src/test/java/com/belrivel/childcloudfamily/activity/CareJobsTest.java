/*
 * Robolectric tests that log in as a seeded parent and walk from the home tab into the attendance,
 * health, recipe and growth-archive screens, checking what each screen shows against the server's
 * data. The static helpers form the chain: open waits for a tile, taps it, checks which activity
 * the tap started and builds that activity from the intent. The wait helpers pass a condition to
 * Screens.waitFor, so each assertion runs only once the screen's loaded data is on it. Most
 * expected counts and labels are worked out from LocalDate.now(). tapDay steps the calendar one
 * month at a time and waits for each month to reload before tapping a cell.
 */
package com.belrivel.childcloudfamily.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.Screens;
import com.belrivel.childcloudfamily.adapter.CategoryAdapter;
import com.belrivel.childcloudfamily.conn.BaseAsyPost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Attendance, health log, recipes and growth archive, reached from the home tiles as a parent does.
 */
@RunWith(RobolectricTestRunner.class)
public class CareJobsTest {

    /**
     * Indexed by getDayOfWeek().getValue() - 1, so Monday (value 1) is index 0 and Wednesday
     * (value 3) is index 2.
     */
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** Logs in as a seeded parent and turns to the home tab. */
    static NavigationActivity home(String tel) throws Exception {
        // Every parent these tests log in as uses the same password.
        NavigationActivity main = Screens.login(tel, "abc123");
        // The tiles that open() waits for are on the home tab, so that tab has to be selected
        // first.
        main.findViewById(R.id.nav_home).performClick();
        return main;
    }

    /** Waits for the view id on from, taps it, and builds the screen of class cls that it starts. */
    static <T extends Activity> T open(final Activity from, final int id, Class<T> cls) throws Exception {
        // Requires the view to be both present and shown, because tapping a tile that is not there
        // yet would give a null view.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return from.findViewById(id) != null && from.findViewById(id).isShown();
            }
        });
        // getNextStartedActivity removes an intent each time it is called, so this empty loop
        // empties the queue; the intent read after the tap can then only come from that tap.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // only what the tap starts counts
        }
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with both class names if the tap opened another screen; if the tap started
        // nothing, next is null and getComponent throws.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the tapped intent's
        // extras, so it begins loading just as it would when opened by hand.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static String text(Activity a, int id) {
        // Only works for TextView ids; any other view type throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(final Activity a, final int id, final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An exact match, so the label prefix that the screen adds is part of the expected
                // text.
                return text(a, id).equals(text);
            }
        });
    }

    static void waitShown(final Activity a, final int id) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // INVISIBLE and GONE both keep the wait going; only VISIBLE ends it.
                return a.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    static void waitCount(final Activity a, final int id, final int count) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rv = a.findViewById(id);
                // The item count alone can match before layout. Requiring at least one child also
                // ensures rows are bound, so row() and holder() can find view holders.
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0;
            }
        });
    }

    /** The text of view id in row position of list listId. */
    static String row(Activity a, int listId, int position, int id) throws Exception {
        // Scrolling and waiting are left to holder, so this works for rows that start off screen.
        return ((TextView) holder(a, listId, position).findViewById(id)).getText().toString();
    }

    /** Row position of list listId, scrolled into view. */
    static View holder(Activity a, int listId, final int position) throws Exception {
        final RecyclerView rv = a.findViewById(listId);
        // A position that is off screen has no view holder, so the list is scrolled to it first
        // and then the code waits for it to be bound.
        rv.scrollToPosition(position);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.findViewHolderForAdapterPosition(position) != null;
            }
        });
        // Looked up again after the wait, which has ensured the result is not null.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The calendar cell of day in the month the screen shows, or null. */
    static View cell(RecyclerView rv, int day) {
        // Checks only the attached children and returns the first whose day label equals the
        // number, e.g. "5" for day 5.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.day)).getText().toString().equals(String.valueOf(day))) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** Turns the calendar to the month of d with the month buttons, then taps the day. */
    static void tapDay(final Activity a, LocalDate d) throws Exception {
        final RecyclerView rv = a.findViewById(R.id.rv_calendar);
        // The month is zero-padded, so month 3 becomes "03" and the label compares as text in the
        // same form as the header.
        String label = String.format("%d年%02d月", d.getYear(), d.getMonthValue());
        // A one-element array because the anonymous Callable can only capture effectively final
        // locals, yet the loop must update this value. It holds the adapter from before the last
        // month tap; it is null on the first pass, so any adapter is accepted then.
        final Object[] old = {null};
        while (true) {
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // A month change counts as finished once the list holds an adapter object
                    // different from the one before the tap, and has children.
                    return rv.getAdapter() != old[0] && rv.getChildCount() > 0;
                }
            });
            if (text(a, R.id.health_date).equals(label)) {
                break;
            }
            old[0] = rv.getAdapter();
            // The year has four digits and the month two, so comparing the text gives calendar
            // order: a target "…02月" against a shown "…03月" is smaller and taps before_month.
            a.findViewById(label.compareTo(text(a, R.id.health_date)) < 0 ? R.id.before_month : R.id.next_month).performClick();
        }
        // cell returns null if the day is not among the attached children, and then this tap
        // throws.
        cell(rv, d.getDayOfMonth()).performClick();
    }

    static String page(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        // With "\\A" as delimiter, next() returns the whole stream as one token; an empty body
        // would throw NoSuchElementException.
        String s = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return s;
    }

    @Test
    public void todaysAttendanceShowsArrival() throws Exception {
        // This parent's child has an arrival card for today; the parent at 13800000002 has none.
        BabyOutActivity out = open(home("13800000001"), R.id.baby_out_layout, BabyOutActivity.class);
        waitText(out, R.id.enter_time, "入园时间：08:02");
        assertEquals("入园人员：妈妈", text(out, R.id.enter_name));
        assertEquals(View.VISIBLE, out.findViewById(R.id.ruyuan_layout).getVisibility());
        assertEquals(View.INVISIBLE, out.findViewById(R.id.queqin_layout).getVisibility());
    }

    @Test
    public void todayWithoutCardRecordShowsAbsent() throws Exception {
        BabyOutActivity out = open(home("13800000002"), R.id.baby_out_layout, BabyOutActivity.class);
        waitShown(out, R.id.queqin_layout);
        assertEquals(View.INVISIBLE, out.findViewById(R.id.ruyuan_layout).getVisibility());
    }

    @Test
    public void attendanceRecordsShowTheMonthAndATappedDay() throws Exception {
        BabyOutActivity out = open(home("13800000001"), R.id.baby_out_layout, BabyOutActivity.class);
        OutRecordActivity record = open(out, R.id.icon_out_record, OutRecordActivity.class);
        LocalDate today = LocalDate.now();
        int signed = 0;
        // Offsets, counted back from today, of the days with attendance. Only those in the current
        // month are counted, because the screen totals the shown month; on the 3rd of a month only
        // offsets 0, 1 and 2 qualify, giving 3.
        for (int back : new int[]{0, 1, 2, 3, 5, 7, 8, 9, 10, 11, 12, 14}) {
            signed += today.minusDays(back).getMonth() == today.getMonth() ? 1 : 0;
        }
        waitText(record, R.id.chuqin_count, "出勤" + signed + "天");
        waitText(record, R.id.enter_time, "入园时间：08:02");

        // Five days back is one of the attended offsets, so the leave details appear.
        tapDay(record, today.minusDays(5));
        waitText(record, R.id.leave_name, "接走人员：王叔叔");
        assertEquals("离园时间：17:30", text(record, R.id.leave_time));
        assertEquals("确认家长：妈妈", text(record, R.id.relation));
        // For a tapped day the header keeps its label and shows that day's ISO date in brackets.
        assertEquals("今天 ( " + today.minusDays(5) + " )", text(record, R.id.today_date));
    }

    @Test
    public void attendanceDayStatesAndMonthLimits() throws Exception {
        BabyOutActivity out = open(home("13800000001"), R.id.baby_out_layout, BabyOutActivity.class);
        OutRecordActivity record = open(out, R.id.icon_out_record, OutRecordActivity.class);
        LocalDate today = LocalDate.now();
        waitText(record, R.id.enter_time, "入园时间：08:02");
        // The current month is the latest allowed; the refusal toast is synchronous, so it is
        // checked straight away.
        record.findViewById(R.id.next_month).performClick();
        assertEquals("不能查看下一个月的出勤记录~", ShadowToast.getTextOfLatestToast());
        // days are tapped from the newest back, so no late answer for today comes in between
        tapDay(record, today.minusDays(4));
        // Offset 4 is not in the attended list, so that day shows absence.
        waitShown(record, R.id.queqin_layout);
        // Offset 6 is not attended either, but it has a leave request, so the leave layout appears
        // instead of the absence one.
        tapDay(record, today.minusDays(6));
        waitText(record, R.id.qingjia_reason, "请假原因：发烧在家休息一天。");
        assertEquals("请假人：陈静", text(record, R.id.qingjia_name));
        assertEquals(View.INVISIBLE, record.findViewById(R.id.queqin_layout).getVisibility());

        // Three months back is the earliest month that can be reached; no attendance is counted on
        // its first day.
        tapDay(record, today.minusMonths(3).withDayOfMonth(1));
        waitText(record, R.id.chuqin_count, "出勤0天");
        assertEquals("缺勤0天", text(record, R.id.queqin_count));
        // One month further back is refused with a toast.
        record.findViewById(R.id.before_month).performClick();
        assertEquals("不能查看前三个月的出勤记录~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void healthRecordShowsTodayAndATappedDay() throws Exception {
        GrowFileActivity grow = open(home("13800000001"), R.id.grow_file_layout, GrowFileActivity.class);
        HealthRecordActivity health = open(grow, R.id.health_layout, HealthRecordActivity.class);
        // Today's water count is waited for first, so the temperature list checked next belongs to
        // today.
        waitText(health, R.id.water_text, "2");
        assertEquals(View.VISIBLE, health.findViewById(R.id.line_bianbian).getVisibility());
        waitCount(health, R.id.health_recycleview, 3);
        assertEquals("36", row(health, R.id.health_recycleview, 0, R.id.wendu_text));
        assertEquals("08:02", row(health, R.id.health_recycleview, 0, R.id.wendu_time));

        // Tapping yesterday reloads both the counters and the temperature rows for that day.
        tapDay(health, LocalDate.now().minusDays(1));
        waitText(health, R.id.water_text, "4");
        assertEquals("1", text(health, R.id.shit_text));
        assertEquals("37", row(health, R.id.health_recycleview, 1, R.id.wendu_text));
        assertEquals("12:30", row(health, R.id.health_recycleview, 1, R.id.wendu_time));
    }

    @Test
    public void healthFeverIsRedAndAnEarlierMonthDayShowsItsDate() throws Exception {
        GrowFileActivity grow = open(home("13800000001"), R.id.grow_file_layout, GrowFileActivity.class);
        HealthRecordActivity health = open(grow, R.id.health_layout, HealthRecordActivity.class);
        LocalDate week = LocalDate.now().minusDays(7);
        waitText(health, R.id.water_text, "2");
        tapDay(health, week);
        waitText(health, R.id.water_text, "5");
        TextView fever = holder(health, R.id.health_recycleview, 0).findViewById(R.id.wendu_text);
        assertEquals("37.5", fever.getText().toString());
        // A reading of 37.5 is shown in the colour #ff6161, not the default text colour.
        assertEquals(Color.parseColor("#ff6161"), fever.getCurrentTextColor());

        // The first day of the month before that week's month, so tapDay has to go back at least
        // one month.
        LocalDate earlier = week.minusMonths(1).withDayOfMonth(1);
        tapDay(health, earlier);
        // This date format zero-pads the month but not the day, so the first of the month ends in
        // "-1".
        waitText(health, R.id.today_date, earlier.getYear() + "-" + String.format("%02d", earlier.getMonthValue()) + "-1");
        waitShown(health, R.id.line_yinshui);
        assertEquals(View.VISIBLE, health.findViewById(R.id.line_bianbian).getVisibility());
    }

    @Test
    public void recipesShowTheDayAndSwitchDaysAndWeeks() throws Exception {
        FoodActivity food = open(home("13800000001"), R.id.baby_shipu, FoodActivity.class);
        LocalDate today = LocalDate.now();
        // getValue is 1 for Monday and 7 for Sunday, so a Thursday (4) goes back 3 days to Monday.
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        int weekday = today.getDayOfWeek().getValue() - 1;
        // substring(5) removes the "yyyy-" part of the ISO date and leaves "MM-dd".
        waitText(food, R.id.day_inform, WEEK[weekday] + "（" + today.toString().substring(5) + "）");
        // Wednesday has four meals in the server's data and every other day has three.
        waitCount(food, R.id.food_recycleview, weekday == 2 ? 4 : 3);

        food.findViewById(R.id.week_three).performClick();
        waitText(food, R.id.day_inform, "周三（" + monday.plusDays(2).toString().substring(5) + "）");
        waitCount(food, R.id.food_recycleview, 4);
        assertEquals("豆浆、鸡蛋饼", row(food, R.id.food_recycleview, 0, R.id.food_text));
        assertEquals("加餐", row(food, R.id.food_recycleview, 2, R.id.food_type));

        // Moving to another week selects that week's Monday, not the same weekday.
        food.findViewById(R.id.before_week).performClick();
        waitText(food, R.id.day_inform, "周一（" + monday.minusDays(7).toString().substring(5) + "）");
        assertEquals("上 周", text(food, R.id.week));
        waitCount(food, R.id.food_recycleview, 3);
        // A day with no recipe still gets its three rows, each with placeholder text.
        assertEquals("未安排食谱", row(food, R.id.food_recycleview, 0, R.id.food_text));
        // Coming back to this week selects today again; a further tap moves to next week's Monday.
        food.findViewById(R.id.next_week).performClick();
        waitText(food, R.id.day_inform, WEEK[weekday] + "（" + today.toString().substring(5) + "）");
        food.findViewById(R.id.next_week).performClick();
        assertEquals("下 周", text(food, R.id.week));
        waitText(food, R.id.day_inform, "周一（" + monday.plusDays(7).toString().substring(5) + "）");
    }

    @Test
    public void recipesSecondScreenListsTheWeekByDay() throws Exception {
        // The login only sets up the session; this screen is built directly instead of from a
        // tile.
        Screens.login("13800000001", "abc123");
        BabyRecipesActivity recipes = Robolectric.buildActivity(BabyRecipesActivity.class).setup().get();
        LocalDate monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1);
        // For this week the right list shows all the days as a single list of 25 rows.
        waitCount(recipes, R.id.rcv_right, 25);
        assertEquals(" (" + monday.toString().substring(5) + ")", row(recipes, R.id.rcv_right, 0, R.id.time));
        assertEquals("小米粥、鸡蛋、奶香馒头", row(recipes, R.id.rcv_right, 1, R.id.zancan_food));

        // The first row on the left switches to last week, and the right list reloads with 14
        // rows.
        holder(recipes, R.id.rcv_left, 0).performClick();
        waitCount(recipes, R.id.rcv_right, 14);
        assertEquals("本周", row(recipes, R.id.rcv_left, 7, R.id.category_title));
        assertEquals(" (" + monday.minusDays(7).toString().substring(5) + ")", row(recipes, R.id.rcv_right, 0, R.id.time));
        assertEquals("未安排食谱", row(recipes, R.id.rcv_right, 1, R.id.zancan_food));

        // scrolled to Tuesday, the previous week's layout checks its own Tuesday row
        RecyclerView foods = recipes.findViewById(R.id.rcv_right);
        ((LinearLayoutManager) foods.getLayoutManager()).scrollToPositionWithOffset(2, 0);
        // Runs pending main-looper work so the jump to position 2 is laid out before the small
        // scrolls.
        shadowOf(Looper.getMainLooper()).idle();
        // Two one-pixel scrolls move the list so that its scroll handling updates the checked day
        // on the left.
        foods.scrollBy(0, 1);
        foods.scrollBy(0, 1);
        RecyclerView days = recipes.findViewById(R.id.rcv_left);
        // getCheckedItem gives a position in the left list, and that row's title should be
        // Tuesday.
        assertEquals("星期二", row(recipes, R.id.rcv_left, ((CategoryAdapter) days.getAdapter()).getCheckedItem(), R.id.category_title));
    }

    @Test
    public void growthArchiveHeightAndWeight() throws Exception {
        GrowFileActivity grow = open(home("13800000001"), R.id.grow_file_layout, GrowFileActivity.class);
        waitText(grow, R.id.high_text, "105");
        assertEquals("17.1", text(grow, R.id.weight_text));
        assertEquals("36", text(grow, R.id.wendu_text));

        HighFileActivity high = open(grow, R.id.high_layout, HighFileActivity.class);
        // The type parameter selects the curve: 1 when the screen opens, 2 after the month tab, 3
        // after the year tab.
        String curve = BaseAsyPost.SERVER + "api/Baby_Growth_Archives/getHeightCurve?baby_id=1&type=";
        WebView web = high.findViewById(R.id.webView);
        assertEquals(curve + "1&user_id=11", shadowOf(web).getLastLoadedUrl());
        // Fetches the loaded page from the server and checks that it names the child's height
        // curve.
        assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("周小明的身高曲线"));
        high.findViewById(R.id.day_layout).performClick();
        // The month tab is tapped after day_layout and loads type 2.
        high.findViewById(R.id.month_text).performClick();
        assertEquals(curve + "2&user_id=11", shadowOf(web).getLastLoadedUrl());
        high.findViewById(R.id.year_text).performClick();
        assertEquals(curve + "3&user_id=11", shadowOf(web).getLastLoadedUrl());
        // The year curve's page contains the year of the date two days ago, set as an element's
        // text.
        assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains(">" + LocalDate.now().minusDays(2).getYear() + "<"));
        high.findViewById(R.id.history).performClick();
        // The history tap loads six records; row 0 shows the same 105 as the archive tile.
        waitCount(high, R.id.high_recycleview, 6);
        assertEquals("105cm", row(high, R.id.high_recycleview, 0, R.id.history_value));

        // open() is called again with the archive screen as the source; that source's queue is
        // emptied again, so only the weight tile's intent counts.
        WeightFileActivity weight = open(grow, R.id.weight_layout, WeightFileActivity.class);
        web = weight.findViewById(R.id.webView);
        assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("17.1"));
        weight.findViewById(R.id.history).performClick();
        waitCount(weight, R.id.weight_recycleview, 6);
        // Row 5, the last of the six, holds 15.2 kg.
        assertEquals("15.2kg", row(weight, R.id.weight_recycleview, 5, R.id.history_value));
    }

    @Test
    public void growthArchiveWithoutRecordsShowsDashes() throws Exception {
        GrowFileActivity grow = open(home("13800000002"), R.id.grow_file_layout, GrowFileActivity.class);
        // The second parent's child has no records, so each value on the tile shows dashes.
        waitText(grow, R.id.high_text, "--");
        assertEquals("--", text(grow, R.id.weight_text));
        assertEquals("--", text(grow, R.id.wendu_text));
        HighFileActivity high = open(grow, R.id.high_layout, HighFileActivity.class);
        assertTrue(page(shadowOf(high.<WebView>findViewById(R.id.webView)).getLastLoadedUrl()).contains("暂无记录"));
    }
}
