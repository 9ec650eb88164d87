/*
 * Checks, under Robolectric, the helper rules the app's screens lean on: phone and password
 * formats, conversions between date strings, second counts and weekday names, month stepping, and
 * the double Back press. Each test calls static helpers and compares their results with fixed
 * expected values. The Back test alone drives a real activity and the main looper's clock, so its
 * presses must stay in order.
 */
package com.belrivel.childcloudfamily.utils;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules the screens rely on: input formats, date conversions and the double Back press.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void phoneMustBeElevenDigitMainlandMobile() {
        // Accepted numbers here start with 13 or 19; a 12 prefix, ten or twelve digits, a letter
        // and the empty string are all rejected.
        assertTrue(Validator.isMobile("13812345678"));
        assertTrue(Validator.isMobile("19912345678"));
        assertFalse(Validator.isMobile("12812345678"));
        assertFalse(Validator.isMobile("1381234567"));
        assertFalse(Validator.isMobile("138123456789"));
        assertFalse(Validator.isMobile("1381234567a"));
        assertFalse(Validator.isMobile(""));
    }

    @Test
    public void passwordMustBeSixToTwelveLettersOrDigits() {
        assertTrue(Validator.isPassword2("abc123"));
        assertTrue(Validator.isPassword2("ABCdef123456"));
        // Five and thirteen characters mark the length bounds, and an underscore or non-ASCII
        // letters fail even at a valid length.
        assertFalse(Validator.isPassword2("abc12"));
        assertFalse(Validator.isPassword2("abcdef1234567"));
        assertFalse(Validator.isPassword2("abc_123"));
        assertFalse(Validator.isPassword2("密码123456"));
    }

    @Test
    public void recipeAndActivityDatesBecomeSecondsAndWeekdays() {
        assertEquals("星期一", DateUtil.changeweekOne(DateUtil.dataOne("2019-03-04")));
        assertEquals("星期日", DateUtil.changeweekOne(DateUtil.dataOne("2019-03-10")));
        assertEquals("星期一", DateUtil.changeweekOne(DateUtil.dataOne(DateUtil.getMondayOfNextWeek())));
        // Next Monday minus previous Monday should be two weeks, 14 × 24 × 3600 = 1,209,600
        // seconds, with an hour of slack either way.
        long weeks = Long.parseLong(DateUtil.dataOne(DateUtil.getMondayOfNextWeek()))
                - Long.parseLong(DateUtil.dataOne(DateUtil.getMondayOfPreviousWeek()));
        assertEquals(14 * 24 * 3600, weeks, 3600);
        // today at midnight comes before an activity starting later today
        assertTrue(Long.parseLong(DateUtil.dataOne(DateUtil.getCurrentTime_Today()))
                < Long.parseLong(DateUtil.dataOne(DateUtil.getCurrentTime_Today() + " 23:00")));
        assertEquals("星期二", DateUtil.week("2019-03-05"));
    }

    @Test
    public void calendarMonthsAndDays() throws ParseException {
        assertEquals(6, DateUtil.weekOneYearMonthDay("2019年03月1日")); // a Friday, Sunday first
        // The 年月日 form and the dashed form of the same day must yield the same second count.
        assertEquals(DateUtil.dataOne("2019-03-05"), DateUtil.shijianchuoToday("2019年03月5日"));
        // Stepping back from January and forward from December must roll the year.
        assertEquals("2018年12月", DateTools.beforeMonth("2019年01月"));
        assertEquals("2020年01月", DateTools.nextMonth("2019年12月"));
        // 2020 is a leap year, so February has 29 days.
        assertEquals(29, DateTools.getDaysOfMonth(DateTools.stringToDate("2020年02月")));
        assertTrue(DateTools.getToday().matches("\\d{2}月\\d{2}日"));
        assertTrue(DateTools.getTodayYearMonth().matches("\\d{4}年\\d{2}月"));
    }

    @Test
    public void leaveTimesRoundTripAndCompare() {
        // January 31 plus one month clamps to February 28, since 2019 is not a leap year.
        assertEquals("2019-02-28", DateTools.getAfterMonth("2019-01-31", 1));
        // Both ends are included and the range crosses a month boundary.
        assertEquals(Arrays.asList("2019-02-27", "2019-02-28", "2019-03-01"),
                DateTools.getBetweenDate("2019-02-27", "2019-03-01"));
        assertEquals("2019-03-05 08:30", DateUtil.trandlate(DateUtil.data_riqi("2019-03-05 08:30")));
        assertEquals("2019-03-05 08:30", DateUtil.trandlate("2019-03-05 08:30:00"));
        // Only the order of the parsed times is checked, not their values.
        assertTrue(Long.parseLong(Util.getTime("2019-03-05 08时30分"))
                < Long.parseLong(Util.getTime("2019-03-05 09时00分")));
    }

    @Test
    public void backLeavesOnlyOnSecondPressWithinTwoSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // back() takes no argument, so each press first builds a BackUtil on the activity.
        new BackUtil(activity);
        BackUtil.back();
        assertFalse(activity.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        // Moving the main looper's clock 2.5 s ahead passes the two-second window, so the next
        // press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        new BackUtil(activity);
        BackUtil.back();
        assertFalse(activity.isFinishing());

        new BackUtil(activity);
        BackUtil.back();
        assertTrue(activity.isFinishing());
    }
}
