/*
 * Robolectric tests for school activities and sign-ups, class videos and their related videos,
 * live cameras with their viewing records, and the collection list. Each test logs in, opens a
 * screen through a tab or tile, and builds every following screen from the intent the last one
 * started. Checks cover both the rows shown and the Store's "video_session" and "active_signup"
 * rows. Asynchronous loads are awaited through Screens.waitFor polls. Rows are read by binding a
 * fresh holder from the adapter, so they reflect the adapter's current data even when off screen.
 */
package com.belrivel.childcloudfamily.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.Screens;
import com.belrivel.childcloudfamily.conn.BaseAsyPost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 13: school activities and sign-ups, class videos, live cameras and collections.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    /** Clicks the view once it shows up in the activity. */
    private static void click(final Activity a, final int id) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Tab content may inflate after the tab click, so the view is waited for before
                // the tap.
                return a.findViewById(id) != null;
            }
        });
        a.findViewById(id).performClick();
    }

    /** Builds the activity that the given one started last. */
    private static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // Same hand-off as in the other test class: the started intent is taken from the shadow
        // and the target screen is built from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void waitText(final Activity a, final int id, final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) a.findViewById(id)).getText().toString());
            }
        });
    }

    private static void waitRows(final RecyclerView list, final int rows) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }

    private static void waitToast(final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A list row as the adapter binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        // bindViewHolder attaches the adapter's click handling, so tapping the returned view acts
        // like tapping the row.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger drag by dy pixels at the list's top (down: refresh) or at its end (up: load more). */
    private static void drag(RecyclerView list, float dy) {
        // A downward drag starts from the first row for a refresh, and an upward drag starts from
        // the last row for loading more.
        list.scrollToPosition(dy > 0 ? 0 : list.getAdapter().getItemCount() - 1);
        // Idling applies the scroll before the touch events are sent.
        shadowOf(Looper.getMainLooper()).idle();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // The finger lifts 50 ms later at y = 200 + dy; for example dy = -300 ends at -100, a
        // 300-pixel upward drag.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    @Test
    public void signUpForAnActivityShowsInMySignUps() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        main.findViewById(R.id.nav_home).performClick();
        click(main, R.id.activity_layout);
        SchoolActivityActivity activities = opened(main, SchoolActivityActivity.class);
        RecyclerView list = (RecyclerView) activities.findViewById(R.id.activity_recyclewview);
        // Four activities are listed; row 1 is the running one, which a user can join.
        waitRows(list, 4);
        View sports = row(list, 1);
        assertEquals("冬季亲子运动会", text(sports, R.id.activity_title));
        assertEquals("2人参与", text(sports, R.id.activity_count));
        assertEquals("进行中", text(sports, R.id.activity_status));

        sports.performClick();
        ActivityDetailActivity detail = opened(activities, ActivityDetailActivity.class);
        waitText(detail, R.id.status, "我要参与");
        assertEquals("冬季亲子运动会", text(detail.getWindow().getDecorView(), R.id.activity_title));
        // The web view loads the server page for activity id 1, so row 1 is the activity with that
        // id.
        assertEquals(BaseAsyPost.SERVER + "api/web/active_info/id/1",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());

        detail.findViewById(R.id.status).performClick();
        // A sign-up gives a toast, turns the button to signed up and raises the count from 2 to 3.
        waitToast("报名成功");
        waitText(detail, R.id.status, "已报名");
        waitText(detail, R.id.activity_count, "3人参与");
        // The activity list also refreshes; row() rebinds on each poll, so the updated status can
        // be seen.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已报名".equals(text(row((RecyclerView) activities.findViewById(R.id.activity_recyclewview), 1), R.id.activity_status));
            }
        });

        activities.findViewById(R.id.icon_activity).performClick();
        MySignActivity mine = opened(activities, MySignActivity.class);
        RecyclerView signed = (RecyclerView) mine.findViewById(R.id.activity_recyclewview);
        // My sign-ups holds the new activity first, followed by the one already joined.
        waitRows(signed, 2);
        assertEquals("冬季亲子运动会", text(row(signed, 0), R.id.activity_title));
        assertEquals("绘本漂流周", text(row(signed, 1), R.id.activity_title));
    }

    /** The address the player's video view plays (after a tap on its play button when tap is set). */
    private static String played(View player, boolean tap) {
        if (tap) {
            ArrayList<View> play = new ArrayList<>();
            // The play button is found by its label text, since the test has no id for it.
            player.findViewsWithText(play, "播放", View.FIND_VIEWS_WITH_TEXT);
            play.get(0).performClick();
        }
        // The VideoView is the player's first child, and the shadow reports the address it was
        // given.
        return shadowOf((VideoView) ((ViewGroup) player).getChildAt(0)).getVideoURIString();
    }

    /** The camera list of the video tab, once loaded. */
    private static ListView cameras(NavigationActivity main) throws Exception {
        main.findViewById(R.id.nav_video).performClick();
        final ListView cameras = (ListView) main.findViewById(R.id.video_list);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The video tab's camera list is ready once all three cameras have loaded.
                return cameras.getAdapter().getCount() == 3;
            }
        });
        return cameras;
    }

    /** What the live player shows. */
    private static String screen(Activity player) {
        return ((TextView) ((ViewGroup) player.findViewById(R.id.superVodPlayerView)).getChildAt(0)).getText().toString();
    }

    @Test
    public void classVideoPlaysAndRelatedVideoLoadsInPlace() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        main.findViewById(R.id.nav_home).performClick();
        click(main, R.id.live_layout);
        LiveBroadcastActivity videos = opened(main, LiveBroadcastActivity.class);
        RecyclerView grid = (RecyclerView) videos.findViewById(R.id.live_recycleview);
        waitRows(grid, 3);
        // The class videos show in a two-column grid.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View first = row(grid, 0);
        assertEquals("大一班晨间律动", text(first, R.id.live_name));
        assertEquals("03:25", text(first, R.id.live_duration));

        first.performClick();
        LiveDetailActivity detail = opened(videos, LiveDetailActivity.class);
        waitText(detail, R.id.video_title, "大一班晨间律动");
        assertEquals("时长：03:25", text(detail.getWindow().getDecorView(), R.id.video_duration));
        // The introduction is checked by its ending, since other text may come before the
        // description.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.video_introduce).endsWith("孩子们在老师带领下做晨间律动操。"));
        assertEquals(BaseAsyPost.SERVER + "uploads/v1.mp4", played(detail.findViewById(R.id.nice_video_player), true));
        RecyclerView related = (RecyclerView) detail.findViewById(R.id.live_detail_recycleview);
        waitRows(related, 2);
        assertEquals("美术课：冬天的树", text(row(related, 0), R.id.live_name));

        // A related video opens in the same detail screen: the title changes, and the related list
        // now starts with the video left behind.
        row(related, 0).performClick();
        waitText(detail, R.id.video_title, "美术课：冬天的树");
        assertEquals("时长：05:10", text(detail.getWindow().getDecorView(), R.id.video_duration));
        assertEquals("大一班晨间律动", text(row(related, 0), R.id.live_name));
        assertEquals(BaseAsyPost.SERVER + "uploads/v2.mp4", played(detail.findViewById(R.id.nice_video_player), true));
    }

    private static List<JSONObject> openViews() {
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject s : Store.find("video_session", "user_id", "11")) {
            // org.json's optString returns "" for a missing key, so a session counts as open when
            // its end time is absent or empty.
            if (s.optString("end_time").isEmpty()) {
                open.add(s);
            }
        }
        return open;
    }

    @Test
    public void liveCameraPlaysAndKeepsAViewingRecord() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        ListView cameras = cameras(main);
        // getView with a null convertView builds the first camera row for the click.
        View classroom = cameras.getAdapter().getView(0, null, cameras);
        assertEquals("大一班教室", text(classroom, R.id.video_title));

        cameras.performItemClick(classroom, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("rtmp://127.0.0.1:1935/live/class1", intent.getStringExtra("url_rtmp"));
        // The controller is kept so the test can pause the player later.
        final ActivityController<SuperPlayerActivity> player = Robolectric.buildActivity(SuperPlayerActivity.class, intent).setup();
        assertEquals("大一班教室\nrtmp://127.0.0.1:1935/live/class1\n正在播放", screen(player.get()));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The player's private "id" field is read by reflection until it differs from "",
                // after which exactly one open session must exist.
                return !ReflectionHelpers.getField(player.get(), "id").equals("");
            }
        });
        assertEquals(1, openViews().size());

        // Pausing ends the viewing: the session gets an end time, and the total stays 1, so the
        // existing record is closed instead of a new one being added.
        player.pause();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return openViews().isEmpty();
            }
        });
        assertEquals(1, Store.find("video_session", "user_id", "11").size());
    }

    @Test
    public void collectionShowsItsPictureOrVideoAndDeleteRemovesIt() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        main.findViewById(R.id.nav_mine).performClick();
        click(main, R.id.my_collection_layout);
        MyCollectionActivity collections = opened(main, MyCollectionActivity.class);
        final RecyclerView list = (RecyclerView) collections.findViewById(R.id.collection_recycleview);
        waitRows(list, 3);
        // Collection row 0 is a video item from a parent.
        assertEquals("来自：周伟家长", text(row(list, 0), R.id.collection_from));

        row(list, 0).performClick();
        // Built through a controller so its lifecycle can be run down to destroy.
        ActivityController<CollectionDetailActivity> shown = Robolectric.buildActivity(CollectionDetailActivity.class,
                shadowOf(collections).getNextStartedActivity()).setup();
        ViewGroup player = shown.get().findViewById(R.id.nice_video_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        // No tap is needed here, so the address is read before any play action.
        assertEquals(BaseAsyPost.SERVER + "uploads/v2.mp4", played(player, false));
        shown.pause().stop().destroy();
        // After destroy the player no longer holds a VideoView as its first child.
        assertFalse(player.getChildAt(0) instanceof VideoView);

        View picture = row(list, 1);
        assertEquals("来自：李红园长", text(picture, R.id.collection_from));
        picture.performClick();
        CollectionDetailActivity detail = opened(collections, CollectionDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.collection_img).getVisibility());
        // For a picture the video player is INVISIBLE and the image is VISIBLE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.nice_video_player).getVisibility());
        assertEquals("来自：李红园长", text(detail.getWindow().getDecorView(), R.id.collection_from));
        detail.findViewById(R.id.collection_img).performClick();
        // Tapping the picture opens it in a popup window.
        assertTrue(shadowOf(detail.getApplication()).getLatestPopupWindow().isShowing());

        detail.findViewById(R.id.icon_collection).performClick();
        // Deleting from the detail screen also reloads the collection list behind it, which drops
        // to two rows with the last item moving up.
        waitToast("删除成功");
        waitRows(list, 2);
        assertEquals("来自：王老师教师", text(row(list, 1), R.id.collection_from));
        detail.findViewById(R.id.icon_collection).performClick(); // deleted already: nothing more is asked
        // The latest dialog is the earlier one and no longer showing, so the second tap opened no
        // new confirmation.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signUpIsRefusedBeforeTheStartAndTwice() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        main.findViewById(R.id.nav_home).performClick();
        click(main, R.id.activity_layout);
        SchoolActivityActivity activities = opened(main, SchoolActivityActivity.class);
        RecyclerView list = (RecyclerView) activities.findViewById(R.id.activity_recyclewview);
        waitRows(list, 4);
        // a double tap opens the running activity twice: once signed up on one, the other still offers it
        row(list, 1).performClick();
        row(list, 1).performClick();
        ActivityDetailActivity stale = opened(activities, ActivityDetailActivity.class);
        ActivityDetailActivity fresh = opened(activities, ActivityDetailActivity.class);
        waitText(stale, R.id.status, "我要参与");
        waitText(fresh, R.id.status, "我要参与");
        fresh.findViewById(R.id.status).performClick();
        waitText(fresh, R.id.status, "已报名");
        stale.findViewById(R.id.status).performClick();
        // The older screen still offers sign-up, but the second attempt is refused with the
        // already-signed-up toast.
        waitToast("您已经报名了~");
        // The "active_signup" table holds one row for this activity and child.
        assertEquals(1, Store.find("active_signup", "active_id", "1", "baby_id", "1").size());

        ActivityDetailActivity upcoming;
        synchronized (Store.class) {  // the server answers once this is left: before its details, nothing happens
            // Row 0 is the activity that has not started yet; its button is tapped before its
            // details arrive.
            row(list, 0).performClick();
            upcoming = opened(activities, ActivityDetailActivity.class);
            upcoming.findViewById(R.id.status).performClick();
        }
        // Once the details load, the button reads upcoming instead of offering sign-up.
        waitText(upcoming, R.id.status, "即将开始");
        upcoming.findViewById(R.id.status).performClick();
        // A tap on an upcoming activity gives the not-started toast and no sign-up, so the count
        // stays at 0.
        waitToast("活动未开始，不可以报名~");
        assertEquals("0人参与", text(upcoming.getWindow().getDecorView(), R.id.activity_count));
    }

    @Test
    public void classVideosPageByPageAndRefreshReplaces() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        // Ten older class videos are added with day numbers 10 + i, so video 1 is the oldest and
        // lands last in the list.
        for (int i = 1; i <= 10; i++) {
            Store.add("video", BackendServer.obj("class_id", "1", "type", "1", "name", "旧视频" + i, "duration", "01:00",
                    "create_time", "2020-01-" + (10 + i) + " 10:00"));
        }
        main.findViewById(R.id.nav_home).performClick();
        click(main, R.id.live_layout);
        RecyclerView grid = (RecyclerView) opened(main, LiveBroadcastActivity.class).findViewById(R.id.live_recycleview);
        // The first page shows 10 of the 13 videos.
        waitRows(grid, 10);
        drag(grid, -300);
        // Loading more appends the remaining 3 videos, with the oldest added one at row 12.
        waitRows(grid, 13);
        assertEquals("旧视频1", text(row(grid, 12), R.id.live_name));
        drag(grid, -300);
        // With nothing left to load, a further drag shows no loading dialog and leaves 13 rows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(13, grid.getAdapter().getItemCount());
        drag(grid, 300);
        // A refresh replaces the list with the first page of 10 instead of adding to it.
        waitRows(grid, 10);
    }

    @Test
    public void cameraWithoutAddressSaysSo() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        // This camera's stream address is emptied before the list loads, so its row (position 2)
        // carries no address.
        Store.put(Store.one("equipment", "title", "食堂"), "play_address_rtmp", "");
        ListView cameras = cameras(main);
        cameras.performItemClick(cameras.getAdapter().getView(2, null, cameras), 2, 2);
        SuperPlayerActivity player = opened(main, SuperPlayerActivity.class);
        // The player screen reports the missing address with a toast and shows its no-playback
        // text.
        assertEquals("请播放正确的播放地址", ShadowToast.getTextOfLatestToast());
        assertEquals("暂无播放", screen(player));
    }
}
