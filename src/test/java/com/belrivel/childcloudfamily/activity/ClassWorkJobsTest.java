/*
 * Robolectric tests for class homework: the task list with paging and refresh, normal and check-in
 * task details, other children's work, and handing work in with pictures, video or the camera.
 * add() writes rows straight into server.Store. Some tests tap inside synchronized (Store.class)
 * so the taps happen before the server answers. started pops intents off the started-activity
 * queue until it finds the wanted screen. lay forces a fixed 480 by 20000 layout so RecyclerView
 * binds every row and drag gestures land inside the view. The waiting helpers pass a condition to
 * Screens.waitFor, and pick feeds chosen files to SubmitWorkActivity as the media picker's result.
 */
package com.belrivel.childcloudfamily.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.Screens;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.BackendServer.obj;

/**
 * Class homework: the list, normal homework, check-in tasks and handing homework in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassWorkJobsTest {

    /** The next started intent for cls (earlier ones, e.g. of other screens, are skipped). */
    private static Intent started(Activity from, Class<?> cls) {
        // Each intent that is popped is used up, so intents for other screens are dropped. If none
        // matches, intent becomes null and the next check throws.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    private static <T extends Activity> T start(Activity from, Class<T> cls, String id) {
        // Opens a screen directly with the task id as the "id" extra, with no tap involved.
        return Robolectric.buildActivity(cls, new Intent(from, cls).putExtra("id", id)).setup().get();
    }

    private static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    private static void rows(final Activity a, final int id, final int n) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares only the adapter's count; bound rows are handled by row(), which lays
                // the list out itself.
                return list(a, id).getAdapter().getItemCount() == n;
            }
        });
    }

    private static void lay(View v) {
        // An exact 480 by 20000 size gives room for every row of these lists, so all positions get
        // view holders, not just the first screenful.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 20000);
    }

    private static View row(Activity a, int id, int position) {
        lay(list(a, id));
        // Throws if the position is not bound even after layout, e.g. when it is past the
        // adapter's count.
        return list(a, id).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches the whole window, so the first view with the id is used even if list rows carry
        // the same id.
        return text(a.getWindow().getDecorView(), id);
    }

    private static void drag(View v, float from, float to) {
        lay(v);
        long t = SystemClock.uptimeMillis();
        // A DOWN at y=from then an UP at y=to, 50 ms apart at x=100, with no MOVE in between.
        // Going from 15000 to 100 is an upward swipe that loads the next page; going from 100 to
        // 15000 refreshes back to the first page.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, to, 0));
    }

    private static void shows(final Activity a, final int id) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    private static void says(final Activity a, final int id, final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(a, id));
            }
        });
    }

    private static void toast(final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks only the latest toast, so the wait ends once that toast has the given
                // text.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void confirm() {
        // Confirms whichever dialog was shown last by tapping its queding button.
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Adds a row to the server's data as the teacher side would (under the lock its requests take). */
    private static JSONObject add(String table, JSONObject row) {
        synchronized (Store.class) {
            // The stored row is returned, so a caller can read its id, as the check-in test does
            // with optString("id").
            return Store.add(table, row);
        }
    }

    /** A small picture file (or, named .mp4, a stand-in video) as the picker hands it back. */
    private static Media file(String name, int mediaType) throws Exception {
        // The file is placed in the app's cache directory, and a file with the same name is
        // overwritten.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        // The bytes are a 60 by 40 PNG whatever the name; mediaType is 1 for the pictures here and
        // 3 for the video.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return new Media(f.getPath(), name, 0, mediaType, f.length(), 0, f.getParentFile().getName());
    }

    /** Taps the add tile, chooses the album, and returns the picker's answer with these files ticked. */
    private static void pick(SubmitWorkActivity submit, Media... picked) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GridView grid = (GridView) submit.findViewById(R.id.gridView);
        // The last grid cell is the add tile, so its position is the count minus one.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_album).performClick();
        Intent picker = started(submit, PickerActivity.class);
        // 19901026 is passed as the result code, and the chosen Media list goes under
        // select_result.
        shadowOf(submit).receiveResult(picker, 19901026,
                new Intent().putParcelableArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picked))));
    }

    @Test
    public void homeworkListPagesRefreshesAndOpensEachKind() throws Exception {
        final NavigationActivity main = Screens.login("13800000001", "abc123");
        // Nine older tasks give more rows than one page holds. i runs 1 to 9, so the day in
        // create_time stays one digit.
        for (int i = 1; i <= 9; i++) {
            add("class_task", obj("class_id", "1", "teacher_id", "2", "task_type", "0", "timelimit", "1",
                    "content", "旧作业" + i, "create_time", "2020-01-0" + i + " 10:00"));
        }
        main.findViewById(R.id.nav_home).performClick();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The home list is laid out on every poll so its rows are attached and the
                // homework tile can be found.
                lay(main.findViewById(R.id.manage_recycleview));
                return main.findViewById(R.id.class_work_layout) != null;
            }
        });
        ClassWorkActivity work;
        synchronized (Store.class) {  // the server answers once this is left: before the first page, nothing more to ask
            main.findViewById(R.id.class_work_layout).performClick();
            work = next(main, ClassWorkActivity.class);
            drag(list(work, R.id.work_recycleview), 15000, 100);
        }
        // The first page holds 10 rows even though the upward swipe was made before it arrived.
        rows(work, R.id.work_recycleview, 10);
        assertEquals("王老师", text(row(work, R.id.work_recycleview, 0), R.id.name));
        assertEquals("未完成", text(row(work, R.id.work_recycleview, 0), R.id.work_status));
        assertEquals("21天任务", text(row(work, R.id.work_recycleview, 1), R.id.daka_count));
        assertEquals("已经连续打卡3天", text(row(work, R.id.work_recycleview, 1), R.id.finish_time));
        assertEquals("已完成", text(row(work, R.id.work_recycleview, 2), R.id.work_status));

        drag(list(work, R.id.work_recycleview), 15000, 100);
        // One more page brings the total to 12; the oldest added task, 旧作业1, is in the last row.
        rows(work, R.id.work_recycleview, 12);
        assertEquals("旧作业1", text(row(work, R.id.work_recycleview, 11), R.id.work_content));
        // A downward swipe refreshes the list back to the first page of 10.
        drag(list(work, R.id.work_recycleview), 100, 15000);
        rows(work, R.id.work_recycleview, 10);

        row(work, R.id.work_recycleview, 1).performClick();
        // Row 1 is a check-in task and opens the check-in detail with id "2"; row 0 opens the
        // normal detail with id "1".
        assertEquals("2", started(work, DakaWorkDetailActivity.class).getStringExtra("id"));
        row(work, R.id.work_recycleview, 0).performClick();
        assertEquals("1", started(work, NormalWorkDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void normalHomeworkShowsTaskAndOthersAndIsDoneOffline() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        for (int i = 0; i < 10; i++) {
            // Ten other children (baby ids 90 to 99) each hand in task 1 with a video, shown in
            // order of their create times.
            add("task_status", obj("task_id", "1", "baby_id", "9" + i, "submit_type", "1"));
            add("submission", obj("task_id", "1", "baby_id", "9" + i, "content", "作品" + i, "show_type", "0",
                    "video_url", Store.url("uploads/w" + i + ".mp4"), "create_time", "2020-01-1" + i + " 10:00"));
        }
        NormalWorkDetailActivity detail;
        synchronized (Store.class) {  // the server answers once this is left: the tab works before the details
            detail = start(main, NormalWorkDetailActivity.class, "1");
            detail.findViewById(R.id.my_record).performClick();
        }
        // The my_record tab was tapped before the details came back, yet its offline-submit option
        // still appears.
        shows(detail, R.id.submit_offline_layout);
        assertEquals("王老师", text(detail, R.id.work_teacher_name));
        assertEquals("和爸爸妈妈一起画一幅冬天的画，拍照上传。", text(detail, R.id.work_content));
        assertTrue(detail.findViewById(R.id.layout_nine_grid).isShown());

        detail.findViewById(R.id.other_record).performClick();
        rows(detail, R.id.my_record_recyclewview, 10);
        assertEquals("已经有13个宝贝交作业了呦~", text(detail, R.id.submit_count));
        assertEquals("孙乐乐", text(row(detail, R.id.my_record_recyclewview, 0), R.id.name));
        assertEquals("画得真漂亮！", text(row(detail, R.id.my_record_recyclewview, 0), R.id.comment));
        assertEquals("刘豆豆", text(row(detail, R.id.my_record_recyclewview, 1), R.id.name));
        drag(list(detail, R.id.my_record_recyclewview), 15000, 100);
        // Row 11 is the oldest added submission, so its play button passes the w0 video path.
        rows(detail, R.id.my_record_recyclewview, 12);
        row(detail, R.id.my_record_recyclewview, 11).findViewById(R.id.play_view).performClick();
        assertTrue(started(detail, PlayWorkVideoActivity.class).getStringExtra("path").endsWith("uploads/w0.mp4"));

        detail.findViewById(R.id.my_record).performClick();
        shows(detail, R.id.submit_offline_layout);
        // An offline submission asks for confirmation first; once confirmed, the submitted state
        // shows here and also on a new copy of the detail, so the server kept it.
        detail.findViewById(R.id.submit_offline_layout).performClick();
        confirm();
        toast("提交成功");
        assertTrue(detail.findViewById(R.id.submit_yes_layout).isShown());
        shows(start(main, NormalWorkDetailActivity.class, "1"), R.id.submit_yes_layout);
    }

    @Test
    public void deletingTheSubmissionReturnsTheTaskToUnsubmitted() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        // Task 3 already has one submission from this parent.
        NormalWorkDetailActivity detail = start(main, NormalWorkDetailActivity.class, "3");
        rows(detail, R.id.my_record_recyclewview, 1);
        View record = row(detail, R.id.my_record_recyclewview, 0);
        assertEquals("周小明 (妈妈提交)", text(record, R.id.name));
        assertEquals("做得很棒，继续加油！", text(record, R.id.comment));
        assertEquals("全班可见", text(record, R.id.read_class));
        record.findViewById(R.id.work_delect).performClick();
        confirm();
        toast("删除成功");
        shows(detail, R.id.submit_no_layout);
        // After the delete the list is empty and the unsubmitted layout shows.
        assertEquals(0, list(detail, R.id.my_record_recyclewview).getAdapter().getItemCount());
    }

    @Test
    public void checkInTaskShowsDaysRecordsRankingAndAnotherChild() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        DakaWorkDetailActivity detail;
        synchronized (Store.class) {  // the server answers once this is left: before the details, nothing happens
            detail = start(main, DakaWorkDetailActivity.class, "2");
            detail.findViewById(R.id.submit_daka).performClick();
        }
        // Three check-in records, so the button offers day 4.
        rows(detail, R.id.daka_work_recycleview, 3);
        assertEquals("21天任务", text(detail, R.id.daka_count));
        assertEquals("第4天打卡", text(detail, R.id.submit_daka));
        View newest = row(detail, R.id.daka_work_recycleview, 0);
        assertEquals("第3天", text(newest, R.id.daka_work_delay));
        assertEquals("仅教师和家长可见", text(newest, R.id.read_class));
        // The newest row offers delete; row 1, which the other parent submitted, does not.
        assertTrue(newest.findViewById(R.id.work_delect).isShown());
        assertEquals("周小明 (爸爸提交)", text(row(detail, R.id.daka_work_recycleview, 1), R.id.name));
        assertFalse(row(detail, R.id.daka_work_recycleview, 1).findViewById(R.id.work_delect).isShown());

        // The ranking tab shows three rows in the same list.
        detail.findViewById(R.id.daka_rank).performClick();
        rows(detail, R.id.daka_work_recycleview, 3);
        assertEquals("刘豆豆", text(row(detail, R.id.daka_work_recycleview, 0), R.id.rank_name));
        assertEquals("已坚持4天", text(row(detail, R.id.daka_work_recycleview, 0), R.id.rank_delay));
        assertEquals("周小明", text(row(detail, R.id.daka_work_recycleview, 1), R.id.rank_name));
        // Tapping a ranking row opens that child's own records.
        row(detail, R.id.daka_work_recycleview, 0).performClick();

        OtherWorkDetailActivity other = next(detail, OtherWorkDetailActivity.class);
        rows(other, R.id.other_work_recyclewview, 4);
        assertEquals("第4天", text(row(other, R.id.other_work_recyclewview, 0), R.id.daka_work_delay));
        assertEquals("坚持得真好！", text(row(other, R.id.other_work_recyclewview, 0), R.id.comment));
        row(other, R.id.other_work_recyclewview, 1).findViewById(R.id.play_view).performClick();
        Intent play = started(other, PlayWorkVideoActivity.class);
        assertTrue(play.getStringExtra("path").endsWith("uploads/v3.mp4"));
        // The image extra is the relative upload path, while the path extra is a full URL.
        assertEquals("uploads/c1.png", play.getStringExtra("image"));
        // Building the player from that intent checks that it opens with these extras.
        Robolectric.buildActivity(PlayWorkVideoActivity.class, play).setup();
    }

    @Test
    public void submitHomeworkWithPicturesShowsOnTheDetail() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        NormalWorkDetailActivity detail = start(main, NormalWorkDetailActivity.class, "1");
        shows(detail, R.id.submit_online);
        detail.findViewById(R.id.other_record).performClick();
        // The other_record tab is loaded first and shows two rows before switching back.
        rows(detail, R.id.my_record_recyclewview, 2);
        detail.findViewById(R.id.my_record).performClick();
        shows(detail, R.id.submit_online);
        detail.findViewById(R.id.submit_online).performClick();

        SubmitWorkActivity submit = next(detail, SubmitWorkActivity.class);
        // Submitting with no content is refused with a toast, and the screen stays open.
        submit.findViewById(R.id.submit).performClick();
        assertEquals("请输入要提交作业的内容", ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isFinishing());
        pick(submit, file("a.png", 1), file("b.png", 1));
        // Two pictures plus the add tile make three grid cells.
        assertEquals(3, ((GridView) submit.findViewById(R.id.gridView)).getCount());
        type(submit, R.id.work_content, "小明画了雪人");
        // This choice makes the record visible only to teachers and parents, as checked on the
        // detail.
        submit.findViewById(R.id.only_baby_layout).performClick();
        submit.findViewById(R.id.submit).performClick();
        toast("提交成功");
        // A successful submit closes this screen; the detail screen behind it then reloads with
        // one record.
        assertTrue(submit.isFinishing());

        rows(detail, R.id.my_record_recyclewview, 1);
        View record = row(detail, R.id.my_record_recyclewview, 0);
        assertEquals("周小明 (妈妈提交)", text(record, R.id.name));
        assertEquals("仅教师和家长可见", text(record, R.id.read_class));
        assertEquals("小明画了雪人", text(record, R.id.work_content));
        assertTrue(record.findViewById(R.id.layout_nine_grid).isShown());
    }

    @Test
    public void checkInWithVideoPlaysBeforeAndAfterSubmitting() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        DakaWorkDetailActivity detail = start(main, DakaWorkDetailActivity.class, "2");
        rows(detail, R.id.daka_work_recycleview, 3);
        detail.findViewById(R.id.submit_daka).performClick();
        SubmitWorkActivity submit = next(detail, SubmitWorkActivity.class);
        pick(submit, file("v.mp4", 3));
        // A picked video replaces the picture grid with the video layout.
        assertTrue(submit.findViewById(R.id.video_layout).isShown());
        assertFalse(submit.findViewById(R.id.gridView).isShown());
        submit.findViewById(R.id.play_view).performClick();
        // Before submitting, the local video opens in PlayVideoActivity; the uploaded one later
        // opens in PlayWorkVideoActivity.
        Robolectric.buildActivity(PlayVideoActivity.class, started(submit, PlayVideoActivity.class)).setup();
        type(submit, R.id.work_content, "今天读了《我爸爸》");
        submit.findViewById(R.id.submit).performClick();
        toast("打卡成功");

        rows(detail, R.id.daka_work_recycleview, 4);
        assertEquals("今日已打卡", text(detail, R.id.submit_daka));
        // Clearing the queue means the check that follows sees only what this tap starts, which is
        // nothing once today is checked in.
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.submit_daka).performClick();
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        View newest = row(detail, R.id.daka_work_recycleview, 0);
        assertEquals("第4天", text(newest, R.id.daka_work_delay));
        newest.findViewById(R.id.play_view).performClick();
        Intent play = started(detail, PlayWorkVideoActivity.class);
        // After uploading, the record's video path is an http URL under uploads ending in .mp4.
        assertTrue(play.getStringExtra("path").matches("http://.*/uploads/.*\\.mp4"));
        Robolectric.buildActivity(PlayWorkVideoActivity.class, play).setup();
    }

    @Test
    public void atMostNinePicturesFromPickerAndCamera() throws Exception {
        // Only the server is started, with no login; the submit screen gets its extras directly.
        Screens.server();
        SubmitWorkActivity submit = Robolectric.buildActivity(SubmitWorkActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SubmitWorkActivity.class).putExtra("classTask_id", "1").putExtra("task_status_id", "").putExtra("from", "0")).setup().get();
        Media[] nine = new Media[9];
        for (int i = 0; i < 9; i++) {
            nine[i] = file("p" + i + ".png", 1);
        }
        pick(submit, nine);
        GridView grid = (GridView) submit.findViewById(R.id.gridView);
        assertEquals(9, grid.getCount());
        // With nine pictures the last cell is a picture, not the "paizhao" add tile.
        assertFalse("paizhao".equals(grid.getAdapter().getItem(8)));
        // getView builds a new row for position 0; its delete button removes that picture from the
        // adapter, so the add tile comes back at position 8.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.bt_del).performClick();
        assertEquals("paizhao", grid.getAdapter().getItem(8));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        grid.performItemClick(null, 8, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_camera).performClick();
        Intent cameraIntent = started(submit, WorkCameraActivity.class);
        WorkCameraActivity camera = Robolectric.buildActivity(WorkCameraActivity.class, cameraIntent).setup().get();
        // No activity answers ACTION_IMAGE_CAPTURE yet; the camera screen's result, handed to
        // submit, produces the camera permission toast.
        camera.findViewById(R.id.take_photo).performClick();
        shadowOf(submit).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals("请检查相机权限~", ShadowToast.getTextOfLatestToast());

        // Registers an activity for ACTION_IMAGE_CAPTURE in the default category, so the camera
        // screen can find one to start.
        ComponentName app = new ComponentName("camera.app", "camera.app.Camera");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(camera.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(camera.getPackageManager()).addIntentFilterForActivity(app, filter);
        camera = Robolectric.buildActivity(WorkCameraActivity.class, cameraIntent).setup().get();
        camera.findViewById(R.id.take_photo).performClick();
        Intent shot;
        // Other intents the camera screen starts are skipped until the capture intent comes up.
        do {
            shot = shadowOf(camera).getNextStartedActivity();
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.getAction()));
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is written to the output Uri's path with its leading "/root" removed.
        FileOutputStream out = new FileOutputStream(output.getPath().substring("/root".length()));
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, null);
        // The camera screen's result is passed on to submit, and the ninth cell becomes a picture
        // again.
        shadowOf(submit).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals(9, grid.getCount());
        assertFalse("paizhao".equals(grid.getAdapter().getItem(8)));
    }

    @Test
    public void checkInRefusedOnceFinishedAndReopenedByDelete() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        // A new 12-day check-in task; its id comes from the row that Store returns.
        String task = add("class_task", obj("class_id", "1", "teacher_id", "3", "task_type", "1", "timelimit", "12",
                "content", "跳绳打卡", "create_time", "2020-01-01 08:00")).optString("id");
        // Days 1 to 11 are already checked in, so the detail offers day 12.
        for (int day = 1; day <= 11; day++) {
            add("submission", obj("task_id", task, "baby_id", "1", "user_id", "11", "content", "跳了" + day + "0下",
                    "show_type", "0", "sign_day", "" + day, "create_time", String.format("2020-01-%02d 20:00", day)));
        }
        DakaWorkDetailActivity detail = start(main, DakaWorkDetailActivity.class, task);
        says(detail, R.id.submit_daka, "第12天打卡");
        detail.findViewById(R.id.submit_daka).performClick();
        SubmitWorkActivity submit = next(detail, SubmitWorkActivity.class);
        // meanwhile the father checks in the last day from his phone
        add("submission", obj("task_id", task, "baby_id", "1", "user_id", "13", "content", "跳了120下",
                "show_type", "0", "sign_day", "12", "create_time", Store.now()));
        // The picture is picked after the other parent's day-12 check-in was stored.
        pick(submit, file("r.png", 1));
        type(submit, R.id.work_content, "跳了130下");
        submit.findViewById(R.id.submit).performClick();
        // Day 12 is already done, so the server refuses; the screen stays open with its content.
        toast("打卡任务已完成");
        assertFalse(submit.isFinishing());
        GridView grid = (GridView) submit.findViewById(R.id.gridView);
        // The picture is removed from the grid, and the screen is kept for the later resend.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.bt_del).performClick();

        detail.findViewById(R.id.my_record).performClick();
        // A tab tap reloads the detail, which now shows the task as finished.
        says(detail, R.id.submit_daka, "作业已完成");
        rows(detail, R.id.daka_work_recycleview, 10);
        drag(list(detail, R.id.daka_work_recycleview), 15000, 100);
        // Eleven own records plus the other parent's make 12 over two pages.
        rows(detail, R.id.daka_work_recycleview, 12);
        // The newest record, day 12, is deleted; the task opens again at day 12 and the newest row
        // becomes day 11.
        row(detail, R.id.daka_work_recycleview, 0).findViewById(R.id.work_delect).performClick();
        confirm();
        toast("删除成功");
        says(detail, R.id.submit_daka, "第12天打卡");
        assertEquals("第11天", text(row(detail, R.id.daka_work_recycleview, 0), R.id.daka_work_delay));
        // sent again without the picture taken off: text alone
        submit.findViewById(R.id.submit).performClick();
        toast("打卡成功");
        // The stored resend has an empty task_picurl, since its only picture was removed before
        // sending.
        assertEquals(0, Store.one("submission", "content", "跳了130下").getJSONArray("task_picurl").length());
    }
}
