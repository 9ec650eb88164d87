/*
 * Robolectric tests that log in with Screens.login and walk the home tab, the notice tab,
 * per-category notice lists and the detail screens through real clicks and drags. Each click that
 * starts a screen is checked with opens, which reads the recorded intent and builds that screen
 * from it. Results that arrive later are awaited by polling conditions through Screens.waitFor.
 * The tests seed and change the shared Store tables (inbox, class_notice) directly, then make the
 * app reload them by pulling to refresh, reopening a screen or reading a detail.
 */
package com.belrivel.childcloudfamily.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import me.crosswall.lib.coverflow.core.PagerContainer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the home tab, hiding homework from home, the notice tab, a category's notice list, a class notice. */
@RunWith(RobolectricTestRunner.class)
public class HomeNoticeJobsTest {

    /**
     * Casts to TextView, so the id must name a text view; findViewById gives null for an id not in
     * the hierarchy, and the call then throws.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The row at position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and then draining the main looper lets the RecyclerView lay out the target
        // row; without the idle the holder lookup can return null and the itemView access throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Matches only an exact count, so a list that passes the target without stopping on it never
     * satisfies the wait.
     */
    private static void until(final RecyclerView list, final int count) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    /**
     * Needs both the text and visibility, so a badge that still holds the expected number while
     * hidden does not count.
     */
    private static void until(final View screen, final int id, final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(screen, id)) && shown(screen, id);
            }
        });
    }

    /** A drag of the finger by dy over the view, as pull-to-refresh (dy > 0) and load-more (dy < 0) take it. */
    private static void drag(View v, float dy) {
        // Both events share down time t and the up comes 100 ms later at y = 300 + dy, with no
        // ACTION_MOVE in between; for example dy = 300 lifts at y = 600 and dy = -300 lifts at y =
        // 0.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    /** Asserts the screen that from started and opens it from that intent. */
    private static <T extends Activity> T opens(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each starting click
        // needs exactly one opens call or later checks read a stale intent; building the screen
        // from that same intent hands it the extras the app put in.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Clicks the home item in the bottom bar, then waits until the home list has any rows, since
     * they load after the click.
     */
    private static RecyclerView home(NavigationActivity main) throws Exception {
        main.findViewById(R.id.nav_home).performClick();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.manage_recycleview);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        return list;
    }

    /** The notice tab, which the main screen opens on, once its counts have come. */
    private static View noticeTab(NavigationActivity main) throws Exception {
        // The fragment in navigation_content is the tab now shown; waiting for the class badge to
        // read 2, the unread class-notice count these tests expect from the seeded inbox, ensures
        // the counts have loaded.
        View tab = main.getSupportFragmentManager().findFragmentById(R.id.navigation_content).getView();
        until(tab, R.id.banji_count, "2");
        return tab;
    }

    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.notice_list_recycleview);
    }

    /** A teacher's new notice of a type in user 11's inbox for baby 1 (unread). */
    private static void inbox(String typeId, String infoId, String content) throws Exception {
        // is_read "2" is unread, and the app sets it to "1" on reading, as a later wait checks;
        // the time is today at 08:00.
        Store.add("inbox", new JSONObject().put("user_id", "11").put("baby_id", "1")
                .put("type_id", typeId).put("info_id", infoId).put("from_id", "2").put("content", content)
                .put("is_read", "2").put("create_time", Store.today() + " 08:00"));
    }

    @Test
    public void homeTabShowsTheDefaultBabyAndOpensEachEntry() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        RecyclerView list = home(main);
        // Six home rows: the baby card, the banner, a notice header, the notice list, a header
        // whose more opens class work, and the homework list.
        assertEquals(6, list.getAdapter().getItemCount());
        View card = row(list, 0);
        assertEquals("周小明", text(card, R.id.baby_name));
        assertEquals("今日体温： 36 ℃", text(card, R.id.today_temperature));
        assertEquals("最近身高： 105 cm", text(card, R.id.baby_height));
        // tiles and screens are parallel: clicking tiles[i] must start screens.get(i), and both
        // hold ten entries.
        int[] tiles = {R.id.cardview, R.id.baby_shipu, R.id.qingjia_layout, R.id.tixing_layout, R.id.grow_file_layout,
                R.id.activity_layout, R.id.baby_out_layout, R.id.class_work_layout, R.id.live_layout, R.id.change_baby};
        List<Class<? extends Activity>> screens = Arrays.<Class<? extends Activity>>asList(BabyInformationActivity.class,
                FoodActivity.class, LeaveRecordActivity.class, SpecialRemindActivity.class, GrowFileActivity.class,
                SchoolActivityActivity.class, BabyOutActivity.class, ClassWorkActivity.class, LiveBroadcastActivity.class,
                ChangeBabyActivity.class);
        for (int i = 0; i < tiles.length; i++) {
            card.findViewById(tiles[i]).performClick();
            opens(main, screens.get(i));
        }
        // The banner's ViewPager sits inside the PagerContainer; either seeded activity id is
        // accepted for its first child.
        ViewPager banner = ((PagerContainer) row(list, 1).findViewById(R.id.pager_container)).getViewPager();
        banner.getChildAt(0).performClick();
        assertTrue(Arrays.asList("1", "2").contains(opens(main, ActivityDetailActivity.class).getIntent().getStringExtra("active_id")));

        // Row 3 carries the three home notices; the first opens NoticeDetailActivity with
        // notice_id 1.
        RecyclerView notices = (RecyclerView) row(list, 3).findViewById(R.id.notice_recycleveiw);
        assertEquals(3, notices.getAdapter().getItemCount());
        assertEquals("王老师", text(notices.getChildAt(0), R.id.main_notice_name));
        notices.getChildAt(0).performClick();
        assertEquals("1", opens(main, NoticeDetailActivity.class).getIntent().getStringExtra("notice_id"));
        // Row 2's more opens the class-notice list (type_id 1), while row 4's more goes to
        // ClassWorkActivity.
        row(list, 2).findViewById(R.id.notice_more_layout).performClick();
        assertEquals("1", opens(main, NoticeListActivity.class).getIntent().getStringExtra("type_id"));
        row(list, 4).findViewById(R.id.notice_more_layout).performClick();
        opens(main, ClassWorkActivity.class);

        // The first homework opens the normal detail and the second the check-in detail with id 2.
        RecyclerView works = (RecyclerView) row(list, 5).findViewById(R.id.zuoye_recycleveiw);
        assertEquals("和爸爸妈妈一起画一幅冬天的画，拍照上传。", text(works.getChildAt(0), R.id.work_content));
        works.getChildAt(0).performClick();
        opens(main, NormalWorkDetailActivity.class);
        works.getChildAt(1).performClick();
        assertEquals("2", opens(main, DakaWorkDetailActivity.class).getIntent().getStringExtra("id"));
    }

    /** Opens the first homework on home, hides it from home on its detail, and waits for home to list `left` and the detail to stop offering the hide. */
    private static void hideFirst(NavigationActivity main, final RecyclerView home, Class<? extends Activity> detail,
                                  final int left) throws Exception {
        ((RecyclerView) row(home, 5).findViewById(R.id.zuoye_recycleveiw)).getChildAt(0).performClick();
        // The detail's decor view is kept so the same screen can be polled after the confirm.
        final View screen = opens(main, detail).getWindow().getDecorView();
        // The hide option is not visible right away, so the test waits for it before clicking.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(screen, R.id.visible_no_layout);
            }
        });
        screen.findViewById(R.id.visible_no_layout).performClick();
        // The option opens a confirm dialog; its queding button sends the hide.
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
        // Both must hold: home's homework list shrank to left, and the detail no longer offers the
        // hide.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) row(home, 5).findViewById(R.id.zuoye_recycleveiw)).getAdapter().getItemCount() == left
                        && !shown(screen, R.id.visible_no_layout);
            }
        });
    }

    @Test
    public void hidingHomeworkFromItsDetailTakesItOffHome() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        RecyclerView home = home(main);
        // hideFirst always clicks the first homework, so order matters: three rows drop to 2 after
        // the normal one goes, then the check-in is first and hiding it leaves 1.
        hideFirst(main, home, NormalWorkDetailActivity.class, 2);
        hideFirst(main, home, DakaWorkDetailActivity.class, 1);
        RecyclerView works = (RecyclerView) row(home, 5).findViewById(R.id.zuoye_recycleveiw);
        assertEquals("周末和家人一起用树叶做一件手工作品。", text(works.getChildAt(0), R.id.work_content));
    }

    @Test
    public void noticeTabCountsUnreadPerCategoryAndReloadsOnPull() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        View tab = noticeTab(main);
        // Each of the four categories starts with one unread item, and the bar dot is shown while
        // any are unread.
        assertEquals("1", text(tab, R.id.qingjia_count));
        assertEquals("1", text(tab, R.id.tixing_count));
        assertEquals("1", text(tab, R.id.zuoye_count));
        assertEquals("1", text(tab, R.id.pinglun_count_shao));
        assertTrue(shown(main.getWindow().getDecorView(), R.id.nav_notice_dot));

        // A new unread class notice is stored; pulling the tab down by 300 makes the app refetch,
        // and the class badge goes from 2 to 3.
        inbox("1", "2", "请带一件外套。");
        drag(tab.findViewById(R.id.refresh_layout), 300);
        until(tab, R.id.banji_count, "3");
    }

    @Test
    public void noticeListDeletesAndOpensItsNoticesAndReadingLowersTheCount() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        View tab = noticeTab(main);
        tab.findViewById(R.id.class_notice_layout).performClick();
        NoticeListActivity screen = opens(main, NoticeListActivity.class);
        final RecyclerView list = list(screen);
        // The class-notice list shows three notices; row 2 is the last.
        until(list, 3);
        assertEquals("班级通知", ((TextView) screen.findViewById(R.id.tv_title_name)).getText().toString());
        assertEquals("下周一进行体检，请提前一天填写健康信息表。", text(row(list, 2), R.id.notice_content));

        // Long press and confirm deletes row 2: the list drops to 2 and a toast reports success.
        row(list, 2).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
        until(list, 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // Row 0 is unread; reading its detail brings the tab's class count from 2 to 1, and the
        // list row's red dot clears once the list reloads.
        assertTrue(shown(row(list, 0), R.id.red_iv));
        row(list, 0).performClick();
        NoticeDetailActivity detail = opens(screen, NoticeDetailActivity.class);
        until(detail.getWindow().getDecorView(), R.id.teacher_name, "王老师");
        until(tab, R.id.banji_count, "1");
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shown(row(list, 0), R.id.red_iv);
            }
        });
    }

    @Test
    public void classNoticeShowsTeacherTextAndPicturesThatOpenTheViewer() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        RecyclerView home = home(main);
        ((RecyclerView) row(home, 3).findViewById(R.id.notice_recycleveiw)).getChildAt(0).performClick();
        NoticeDetailActivity detail = opens(main, NoticeDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        until(screen, R.id.teacher_name, "王老师");
        assertEquals("本周六上午9点在操场举行亲子运动会，请家长准时参加。", text(screen, R.id.notice_content));
        // The time is checked against the stored create_time, so the test does not depend on the
        // date.
        assertEquals(Store.get("class_notice", "1").optString("create_time"), text(screen, R.id.notice_time));
        RecyclerView pictures = (RecyclerView) detail.findViewById(R.id.picture_recycler_view);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // Clicking the second picture opens a popup viewer whose ViewPager starts at item 1, the
        // clicked index.
        row(pictures, 1).findViewById(R.id.notice_picture).performClick();
        PopupWindow viewer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(viewer.isShowing());
        assertEquals(1, ((ViewPager) ((android.view.ViewGroup) viewer.getContentView()).getChildAt(0)).getCurrentItem());
    }

    @Test
    public void eachCategoryOpensTheDetailOfItsKindAndReadingClearsItsBadge() throws Exception {
        final NavigationActivity main = Screens.login("13800000001", "abc123");
        final View tab = noticeTab(main);
        // layouts, badges and details are parallel arrays of four; both the homework and comment
        // categories open NormalWorkDetailActivity.
        int[] layouts = {R.id.qingjia_notice_layout, R.id.tixing_notice_layout, R.id.zuoye_notice_layout, R.id.pinglun_notice_layout};
        final int[] badges = {R.id.qingjia_count, R.id.tixing_count, R.id.zuoye_count, R.id.pinglun_count_shao};
        List<Class<? extends Activity>> details = Arrays.<Class<? extends Activity>>asList(LeaveDetailActivity.class,
                RemindDetailActivity.class, NormalWorkDetailActivity.class, NormalWorkDetailActivity.class);
        for (int i = 0; i < layouts.length; i++) {
            tab.findViewById(layouts[i]).performClick();
            NoticeListActivity screen = opens(main, NoticeListActivity.class);
            final RecyclerView list = list(screen);
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getAdapter().getItemCount() > 0;
                }
            });
            row(list, 0).performClick();
            opens(screen, details.get(i));
            // Copied to a final local so the anonymous Callable can read it.
            final int badge = badges[i];
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !shown(tab, badge);
                }
            });
            // Index 2 is the homework category, whose second row is a check-in.
            if (i == 2) {
                // the check-in's row is made unread again; the detail marks it read by the app's own request
                final JSONObject daka;
                // The reset is done while holding Store's class lock.
                synchronized (Store.class) {
                    daka = Store.put(Store.one("inbox", "user_id", "11", "type_id", "2", "info_id", "2"), "is_read", "2");
                }
                // Opening the check-in must send the read request; the wait polls the object
                // Store.put returned until its is_read becomes "1".
                row(list, 1).performClick();
                opens(screen, DakaWorkDetailActivity.class);
                Screens.waitFor(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return daka.optString("is_read").equals("1");
                    }
                });
            }
        }
        // No class notice was read in the loop, so the class badge stays at 2 and the bar dot
        // stays on.
        until(tab, R.id.banji_count, "2");
        assertTrue(shown(main.getWindow().getDecorView(), R.id.nav_notice_dot));
    }

    @Test
    public void badgesHideAtZeroWidenFrom99AndTheBarDotFollowsTheSum() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        View tab = noticeTab(main);
        // Marking every inbox row read and pulling to refresh should zero every count, which hides
        // the bar dot and all seven badge views.
        for (JSONObject n : Store.all("inbox")) {
            Store.put(n, "is_read", "1");
        }
        drag(tab.findViewById(R.id.refresh_layout), 300);
        View bar = main.getWindow().getDecorView();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shown(bar, R.id.nav_notice_dot);
            }
        });
        for (int id : new int[]{R.id.banji_count, R.id.banji_count_duo, R.id.qingjia_count, R.id.tixing_count,
                R.id.zuoye_count, R.id.pinglun_count_shao, R.id.pinglun_count}) {
            assertTrue(!shown(tab, id));
        }
        // 99 unread comments (type 6) are added; at 99 the count shows in pinglun_count and the
        // short pinglun_count_shao is hidden, whereas a count of 1 used the short view.
        for (int i = 0; i < 99; i++) {
            inbox("6", "3", "评论" + i);
        }
        drag(tab.findViewById(R.id.refresh_layout), 300);
        until(tab, R.id.pinglun_count, "99");
        assertTrue(!shown(tab, R.id.pinglun_count_shao));
        assertTrue(shown(bar, R.id.nav_notice_dot));
    }

    @Test
    public void noticeListLoadsTheNextPageWhenDraggedUpAtTheEnd() throws Exception {
        Screens.login("13800000001", "abc123");
        // 11 reminders (type 3) are added; the first page shows 10 rows, and dragging up after
        // scrolling to row 9 loads the rest.
        for (int i = 0; i < 11; i++) {
            inbox("3", "2", "提醒" + i);
        }
        NoticeListActivity screen = Robolectric.buildActivity(NoticeListActivity.class,
                new Intent().putExtra("type_id", "3")).setup().get();
        RecyclerView list = list(screen);
        until(list, 10);
        row(list, 9);
        drag(list, -300);
        // 13 rows means 11 added plus 2 reminders already stored; the stored refusal reminder is
        // the last, at index 12.
        until(list, 13);
        assertEquals("张老师拒绝了您的特别提醒。", text(row(list, 12), R.id.notice_content));
    }

    @Test
    public void noticeScreensKeepTheirRowsWhenCancelledOrRefused() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        noticeTab(main).findViewById(R.id.class_notice_layout).performClick();
        NoticeListActivity screen = opens(main, NoticeListActivity.class);
        RecyclerView list = list(screen);
        until(list, 3);
        row(list, 0).performLongClick();
        // Cancelling the delete dialog sends nothing, so after idling all three rows remain.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());

        row(list, 1).performLongClick();
        // The rows behind list row 1 are removed from the Store before confirming, so the delete
        // finds nothing: the app toasts 通知不存在 and keeps all three rows.
        Store.remove("inbox", Store.one("inbox", "user_id", "11", "baby_id", "1", "type_id", "1", "info_id", "2"));
        Store.remove("class_notice", Store.get("class_notice", "2"));
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "通知不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(3, list.getAdapter().getItemCount());
        // Clearing the toast keeps the next wait from matching the earlier one; opening the
        // missing notice's detail must raise the same toast again.
        ShadowToast.reset();
        row(list, 1).performClick();
        opens(screen, NoticeDetailActivity.class);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "通知不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
