/*
 * Robolectric tests that drive a parent's leave-request and special-reminder screens end to end.
 * Each test logs in, opens a home tile, and works the record lists, filter tabs, detail menus and
 * edit forms, then checks the rows shown and, at times, what the Store holds. The private helpers
 * chain together: fromHome logs in and hands off to next, which builds whatever screen the last
 * click started. The waitFirst, waitText and waitFinish helpers poll through Screens.waitFor
 * because list loads and submits answer asynchronously. The pickTime, pickTeacher and addPicture
 * helpers fill the form dialogs, and each helper must run right after the tap that starts or opens
 * what it reads.
 */
package com.belrivel.childcloudfamily.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaveRemindJobsTest {

    /** Builds the activity the given one started last, checking its class. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be taken
        // only once per started screen; the edit tests use peekNextStartedActivity first to read
        // extras without consuming it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, resume and makes the window visible, so the new screen's
        // first load request is already under way when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in as parent 11 and taps a shortcut tile of the home tab. */
    private static <T extends Activity> T fromHome(int tile, Class<T> cls) throws Exception {
        // Each test starts from a fresh login; the expected counts and texts below assume the rows
        // the Store holds for this account at the start.
        final NavigationActivity main = Screens.login("13800000001", "abc123");
        main.findViewById(R.id.nav_home).performClick();
        // The home tab fills in its tiles after the click, so tapping the tile before it exists
        // would hit a null view.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.qingjia_layout) != null;
            }
        });
        main.findViewById(tile).performClick();
        return next(main, cls);
    }

    /** Waits until the list holds count rows and its first row shows text in view id. */
    private static void waitFirst(final RecyclerView list, final int count, final int id, final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewHolderForAdapterPosition returns null until the row has been laid out,
                // so the poll also waits for layout and not only for data.
                RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
                // Count and first-row text must both match, because after a tab switch the count
                // can be right while an old row is still bound.
                return list.getAdapter().getItemCount() == count && first != null && text.equals(text(first.itemView, id));
            }
        });
    }

    private static void waitText(final Activity screen, final int id, final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searching from the decor view covers every view in the window, not just the
                // content layout.
                return text.equals(text(screen.getWindow().getDecorView(), id));
            }
        });
    }

    private static void waitFinish(final Activity screen) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isFinishing turns true once the screen calls finish(), which the submit and
                // delete paths do on success.
                return screen.isFinishing();
            }
        });
    }

    /** Opens the row's menu and taps one of its items. */
    private static void menu(View row, int item) {
        // The menu opener is tapped first, and the item is then looked up inside the same parent
        // view, a list row or a detail screen's decor view.
        row.findViewById(R.id.icon_choose_layout).performClick();
        row.findViewById(item).performClick();
    }

    private static void confirmDelete() {
        // getLatestDialog is the last dialog created, so this must follow directly after the tap
        // that opens the delete confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Picks date row, hour and minute in the time dialog that the tap opens. */
    private static String pickTime(Activity screen, int field, int date, int hour, int minute) {
        // The tap on the field opens the wheel dialog, which is then the latest dialog.
        screen.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView dates = dialog.findViewById(R.id.date_wheelview);
        // performItemClick takes position and id; both get the wheel index, and the date ListView
        // is kept to read that row's label for the result.
        dates.performItemClick(null, date, date);
        ((ListView) dialog.findViewById(R.id.hour_wheelview)).performItemClick(null, hour, hour);
        ((ListView) dialog.findViewById(R.id.minute_wheelview)).performItemClick(null, minute, minute);
        dialog.findViewById(R.id.queding).performClick();
        // The expected label is the date row's text plus zero-padded time; for example hour 17 and
        // minute 0 give the date text followed by " 17:00".
        return dates.getItemAtPosition(date) + String.format(" %02d:%02d", hour, minute);
    }

    /** Picks a teacher in the dialog that the tap opens, once the teacher list has come. */
    private static void pickTeacher(final Activity screen, final int field, final int position) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The teacher list arrives asynchronously, so each poll reopens the dialog; if the
                // wanted row is not bound yet the dialog is dismissed before retrying, so dialogs
                // do not stack up.
                screen.findViewById(field).performClick();
                RecyclerView teachers = ShadowDialog.getLatestDialog().findViewById(R.id.teacher_list_recycleview);
                // Idling the main looper lets the dialog's RecyclerView lay out before the holder
                // lookup.
                shadowOf(Looper.getMainLooper()).idle();
                if (teachers.findViewHolderForAdapterPosition(position) == null) {
                    ShadowDialog.getLatestDialog().dismiss();
                    return false;
                }
                return true;
            }
        });
        // After the wait, the latest dialog is the one from the last successful try, whose row is
        // bound.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RecyclerView) dialog.findViewById(R.id.teacher_list_recycleview)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // The confirm button closes the choice; tests then read the chosen teacher's name on the
        // form or in the row status.
        dialog.findViewById(R.id.queding).performClick();
    }

    /** Adds one picture from the album through the grid's add tile. */
    private static void addPicture(Activity screen) throws Exception {
        // Camera permission is granted before the add tile is tapped, so the chooser flow runs
        // with that permission in place.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GridView grid = screen.findViewById(R.id.gridView);
        // The add tile is the grid's last item, so its position is count minus one; with no
        // pictures yet the count is 1 and the tap goes to position 0.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_album).performClick();
        // The album choice starts a picker for a result; the test answers that request itself
        // instead of running the picker.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(screen.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A real 40 by 30 JPEG is written so the upload has a readable image file.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The result hands back the file path list under "select_result", the extra the screen
        // reads as the chosen pictures.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
    }

    /**
     * Two pictures and no teacher: the save is refused after their upload and the loading dialog goes;
     * a third picture can still be added, and with a teacher the resubmit stores the three once.
     */
    private static void picturesRefusedThenSentOnce(Activity screen, int submit, int teacher, String table, String content) throws Exception {
        addPicture(screen);
        addPicture(screen);
        // Clearing old toasts makes the wait below match only the toast from this submit.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);  // past the reminder's double-tap guard
        screen.findViewById(submit).performClick();
        // The refusal toast only comes after the two uploads finish, so it is polled for instead
        // of asserted at once.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请选择教师".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // After the refusal the loading dialog must be hidden and the screen must stay open for
        // the retry.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        addPicture(screen);  // the add tile is back
        pickTeacher(screen, teacher, 0);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        screen.findViewById(submit).performClick();
        waitFinish(screen);
        // The stored row is found by its content text; a count above 3 would mean the refused
        // attempt's pictures were saved again.
        assertEquals(3, Store.one(table, "content", content).getJSONArray("picarr").length());
    }

    @Test
    public void applyForLeaveWithPictureIsListed() throws Exception {
        LeaveRecordActivity records = fromHome(R.id.qingjia_layout, LeaveRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.leave_recycleview);
        // The leave list starts with three records, newest first.
        waitFirst(list, 3, R.id.leave_content, "回老家参加婚礼。");
        records.findViewById(R.id.right_iv).performClick();
        ApplyLeaveActivity apply = next(records, ApplyLeaveActivity.class);
        // Chooses the leave type that the new row later shows as its type label.
        apply.findViewById(R.id.sth_layout).performClick();
        // The returned labels are kept to compare with the row's start and end texts.
        String start = pickTime(apply, R.id.start_time, 40, 8, 30);
        String end = pickTime(apply, R.id.end_time, 41, 17, 0);
        // Teacher row 1 is the one whose name appears in the new row's pending status.
        pickTeacher(apply, R.id.choose_shenpiren, 1);
        ((EditText) apply.findViewById(R.id.leave_content)).setText("去外婆家两天");
        addPicture(apply);
        apply.findViewById(R.id.submit_leave).performClick();
        waitFinish(apply);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The count going from 3 to 4 with the new text first shows the list reloaded after the
        // screen finished.
        waitFirst(list, 4, R.id.leave_content, "去外婆家两天");
        View first = row(list, 0);
        assertEquals("请假类型：事假", text(first, R.id.leave_type));
        assertEquals("开始时间：" + start, text(first, R.id.leave_start_time));
        assertEquals("结束时间：" + end, text(first, R.id.leave_end_time));
        assertEquals("待张老师确认", text(first, R.id.jieguo_type));
        first.performClick();
        LeaveDetailActivity detail = next(records, LeaveDetailActivity.class);
        waitText(detail, R.id.leave_content, "去外婆家两天");
        // The nine-picture grid is visible because the request was sent with a picture.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_nine_grid).getVisibility());
    }

    @Test
    public void leaveRecordTabsFilterAndDeleteAndOpenDetail() throws Exception {
        LeaveRecordActivity records = fromHome(R.id.qingjia_layout, LeaveRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.leave_recycleview);
        // Under the all tab, three rows show, and the first is pending.
        waitFirst(list, 3, R.id.jieguo_type, "待王老师确认");
        // The confirmed tab holds 1 row, and the refused and pending tabs each hold 1 as well.
        records.findViewById(R.id.confirm_layout).performClick();
        waitFirst(list, 1, R.id.jieguo_type, "王老师已确认");
        records.findViewById(R.id.refuse_layout).performClick();
        waitFirst(list, 1, R.id.leave_content, "下午带孩子去打疫苗。");
        records.findViewById(R.id.re_confirm_layout).performClick();
        waitFirst(list, 1, R.id.leave_content, "回老家参加婚礼。");
        // Deleting the only pending record empties this tab.
        menu(row(list, 0), R.id.leave_delect);
        confirmDelete();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 0;
            }
        });
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Back on the all tab, the two remaining records show.
        records.findViewById(R.id.all_layout).performClick();
        waitFirst(list, 2, R.id.leave_content, "发烧在家休息一天。");
        row(list, 0).performClick();
        LeaveDetailActivity detail = next(records, LeaveDetailActivity.class);
        // The detail screen gets the record id as a string extra.
        assertEquals("1", detail.getIntent().getStringExtra("vacate_id"));
    }

    @Test
    public void leaveDetailEditKeepsRequestAndTeacher() throws Exception {
        LeaveRecordActivity records = fromHome(R.id.qingjia_layout, LeaveRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.leave_recycleview);
        waitFirst(list, 3, R.id.leave_content, "回老家参加婚礼。");
        row(list, 0).performClick();
        LeaveDetailActivity detail = next(records, LeaveDetailActivity.class);
        waitText(detail, R.id.leave_content, "回老家参加婚礼。");
        // LocalDate prints as year-month-day, so the expected start is the date three days from
        // today at 08:00, as the first record holds.
        String start = LocalDate.now().plusDays(3) + " 08:00";
        assertEquals("陈静 (妈妈)", text(detail.getWindow().getDecorView(), R.id.leave_shenqing_name));
        assertEquals("开始时间：" + start, text(detail.getWindow().getDecorView(), R.id.leave_start_time));
        assertEquals("请假类型：事假", text(detail.getWindow().getDecorView(), R.id.leave_type));
        assertEquals("待王老师确认", text(detail.getWindow().getDecorView(), R.id.jieguo_type));
        menu(detail.getWindow().getDecorView(), R.id.leave_edit);
        // Peeking reads the extra without consuming the intent, so next can still build the edit
        // screen from it.
        Intent edit = shadowOf(detail).peekNextStartedActivity();
        // The edit intent carries the current approver's id, which the form shows as the chosen
        // teacher.
        assertEquals("2", edit.getStringExtra("teacher_id"));
        ApplyLeaveActivity apply = next(detail, ApplyLeaveActivity.class);
        assertEquals(start, text(apply.getWindow().getDecorView(), R.id.start_time_text));
        assertEquals("王老师", text(apply.getWindow().getDecorView(), R.id.shenpiren_text));
        ((EditText) apply.findViewById(R.id.leave_content)).setText("改为病假，在家休息。");
        // Switches the type to the one the row then shows as sick leave.
        apply.findViewById(R.id.sick_layout).performClick();
        apply.findViewById(R.id.submit_leave).performClick();
        waitFinish(apply);
        // Saving an edit finishes both the form and the detail screen it came from.
        assertTrue(detail.isFinishing());
        // The count stays 3, so the edit replaced the record instead of adding one, and it moves
        // to the top.
        waitFirst(list, 3, R.id.leave_content, "改为病假，在家休息。");
        assertEquals("请假类型：病假", text(row(list, 0), R.id.leave_type));
        assertEquals("待王老师确认", text(row(list, 0), R.id.jieguo_type));
        assertEquals("开始时间：" + start, text(row(list, 0), R.id.leave_start_time));
    }

    @Test
    public void specialRemindTabsFilterAndDelete() throws Exception {
        SpecialRemindActivity remind = fromHome(R.id.tixing_layout, SpecialRemindActivity.class);
        final RecyclerView list = remind.findViewById(R.id.special_remind_recycleview);
        // The reminder list starts with four rows.
        waitFirst(list, 4, R.id.remind_content, "小明这两天有点咳嗽，午饭后请提醒他喝水。");
        assertEquals("陈静 (妈妈)", text(row(list, 0), R.id.remind_shenqing_name));
        // The refused tab holds one reminder, and the pending tab holds two.
        remind.findViewById(R.id.refuse_layout).performClick();
        waitFirst(list, 1, R.id.remind_jieguo_type, "张老师已拒绝");
        remind.findViewById(R.id.re_confirm_layout).performClick();
        waitFirst(list, 2, R.id.remind_jieguo_type, "待王老师确认");
        assertEquals("周伟 (爸爸)", text(row(list, 1), R.id.remind_shenqing_name));
        // The second pending row is deleted, leaving one row on that tab.
        menu(row(list, 1), R.id.delect_remind);
        confirmDelete();
        waitFirst(list, 1, R.id.remind_shenqing_name, "陈静 (妈妈)");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addReminderWithPictureIsListed() throws Exception {
        SpecialRemindActivity remind = fromHome(R.id.tixing_layout, SpecialRemindActivity.class);
        RecyclerView list = remind.findViewById(R.id.special_remind_recycleview);
        waitFirst(list, 4, R.id.remind_jieguo_type, "待王老师确认");
        remind.findViewById(R.id.refuse_layout).performClick();
        waitFirst(list, 1, R.id.remind_jieguo_type, "张老师已拒绝");
        remind.findViewById(R.id.right_iv).performClick();
        AddRemindActivity add = next(remind, AddRemindActivity.class);
        // Teacher row 1 is the teacher named in the "send to" label asserted next.
        pickTeacher(add, R.id.choose_teacher_layout, 1);
        assertEquals("发送至张老师", text(add.getWindow().getDecorView(), R.id.teacher_name));
        ((EditText) add.findViewById(R.id.remind_content)).setText("今天奶奶来接小明。");
        addPicture(add);
        add.findViewById(R.id.submit).performClick();
        waitFinish(add);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Five rows means the new reminder joined the four under the all tab and sits first.
        waitFirst(list, 5, R.id.remind_content, "今天奶奶来接小明。");
        assertEquals("待张老师确认", text(row(list, 0), R.id.remind_jieguo_type));
        row(list, 0).performClick();
        RemindDetailActivity detail = next(remind, RemindDetailActivity.class);
        waitText(detail, R.id.remind_content, "今天奶奶来接小明。");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_nine_grid).getVisibility());
        // the list went back to all after the add, and the reload after a delete stays there
        menu(row(list, 0), R.id.delect_remind);
        confirmDelete();
        // After the delete the list is back to its four rows, still unfiltered.
        waitFirst(list, 4, R.id.remind_jieguo_type, "待王老师确认");
    }

    @Test
    public void reminderDetailShowsAndEditChangesSameReminder() throws Exception {
        SpecialRemindActivity remind = fromHome(R.id.tixing_layout, SpecialRemindActivity.class);
        RecyclerView list = remind.findViewById(R.id.special_remind_recycleview);
        waitFirst(list, 4, R.id.remind_content, "小明这两天有点咳嗽，午饭后请提醒他喝水。");
        row(list, 0).performClick();
        RemindDetailActivity detail = next(remind, RemindDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        // The status text is waited on because the detail loads after the screen opens.
        waitText(detail, R.id.jieguo_type, "待王老师确认");
        assertEquals("小明这两天有点咳嗽，午饭后请提醒他喝水。", text(screen, R.id.remind_content));
        assertEquals("陈静 (妈妈)", text(screen, R.id.leave_shenqing_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_nine_grid).getVisibility());
        menu(screen, R.id.edit_text);
        AddRemindActivity edit = next(detail, AddRemindActivity.class);
        assertEquals("发送至王老师", text(edit.getWindow().getDecorView(), R.id.teacher_name));
        // With the add tile last, as addPicture assumes, a count of 2 means the edit form carried
        // over one existing picture.
        assertEquals(2, ((GridView) edit.findViewById(R.id.gridView)).getCount());
        ((EditText) edit.findViewById(R.id.remind_content)).setText("咳嗽好多了，午饭后照常喝水即可。");
        edit.findViewById(R.id.submit).performClick();
        waitFinish(edit);
        // As with leave, saving the edit finishes the detail screen too.
        assertTrue(detail.isFinishing());
        // The count stays 4 and the changed text is first, so the same reminder was updated.
        waitFirst(list, 4, R.id.remind_content, "咳嗽好多了，午饭后照常喝水即可。");
        assertEquals("待王老师确认", text(row(list, 0), R.id.remind_jieguo_type));
    }

    @Test
    public void applyLeaveRefusesIncompleteInputAndStays() throws Exception {
        LeaveRecordActivity records = fromHome(R.id.qingjia_layout, LeaveRecordActivity.class);
        records.findViewById(R.id.right_iv).performClick();
        ApplyLeaveActivity apply = next(records, ApplyLeaveActivity.class);
        View submit = apply.findViewById(R.id.submit_leave);
        // The checks run in a fixed order: start time, end time, reason, start not after end, then
        // teacher; each tap below clears one check and meets the next.
        submit.performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        pickTime(apply, R.id.start_time, 41, 9, 0);
        submit.performClick();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        // End date row 40 comes before start row 41, which sets up the later start-after-end
        // refusal once a reason is given.
        pickTime(apply, R.id.end_time, 40, 18, 0);
        submit.performClick();
        assertEquals("请输入请假理由", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.leave_content)).setText("家里有事");
        submit.performClick();
        assertEquals("请假开始时间不得晚于结束时间", ShadowToast.getTextOfLatestToast());
        // An end equal to the start, row 41 at 09:00, passes the order check, because only a start
        // later than the end is refused.
        pickTime(apply, R.id.end_time, 41, 9, 0);
        submit.performClick();
        assertEquals("请选择教师", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
        // With the form valid apart from the teacher, this runs the picture-upload path against
        // the "vacate" table.
        picturesRefusedThenSentOnce(apply, R.id.submit_leave, R.id.choose_shenpiren, "vacate", "家里有事");
    }

    @Test
    public void addReminderRefusesMissingTextOrTeacherAndStays() throws Exception {
        SpecialRemindActivity remind = fromHome(R.id.tixing_layout, SpecialRemindActivity.class);
        remind.findViewById(R.id.right_iv).performClick();
        AddRemindActivity add = next(remind, AddRemindActivity.class);
        add.findViewById(R.id.submit).performClick();
        // With empty text the first refusal is about the missing reminder text.
        assertEquals("请输入特别提醒", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.remind_content)).setText("请多给小明喝水");
        // Waits out the submit guard so the second tap is not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        add.findViewById(R.id.submit).performClick();
        assertEquals("请选择教师", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // This uses the reminder form's own submit and teacher views and the "special_notice"
        // table.
        picturesRefusedThenSentOnce(add, R.id.submit, R.id.choose_teacher_layout, "special_notice", "请多给小明喝水");
    }

    @Test
    public void refusedDetailsShowReasonAndPendingOnesDeleteFromDetail() throws Exception {
        LeaveRecordActivity records = fromHome(R.id.qingjia_layout, LeaveRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.leave_recycleview);
        waitFirst(list, 3, R.id.leave_content, "回老家参加婚礼。");
        records.findViewById(R.id.refuse_layout).performClick();
        // The refused tab holds one leave record.
        waitFirst(list, 1, R.id.jieguo_type, "王老师已拒绝");
        row(list, 0).performClick();
        LeaveDetailActivity refused = next(records, LeaveDetailActivity.class);
        // A refused record's detail shows the refusal reason, loaded asynchronously.
        waitText(refused, R.id.refund_reason, "当天下午有体检，请改期。");
        assertEquals("王老师已拒绝", text(refused.getWindow().getDecorView(), R.id.jieguo_type));
        // The menu opener is INVISIBLE on refused records, so they offer no edit or delete here.
        assertEquals(View.INVISIBLE, refused.findViewById(R.id.icon_choose_layout).getVisibility());
        records.findViewById(R.id.all_layout).performClick();
        waitFirst(list, 3, R.id.leave_content, "回老家参加婚礼。");
        row(list, 0).performClick();
        LeaveDetailActivity pending = next(records, LeaveDetailActivity.class);
        waitText(pending, R.id.leave_content, "回老家参加婚礼。");
        // Pending records can be deleted straight from the detail screen, which then finishes.
        pending.findViewById(R.id.delect_text).performClick();
        confirmDelete();
        waitFinish(pending);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The list behind the detail reloads to the two remaining records.
        waitFirst(list, 2, R.id.leave_content, "发烧在家休息一天。");

        // Built directly without an intent, and it still loads the logged-in account's reminders.
        SpecialRemindActivity remind = Robolectric.buildActivity(SpecialRemindActivity.class).setup().get();
        RecyclerView reminders = remind.findViewById(R.id.special_remind_recycleview);
        waitFirst(reminders, 4, R.id.remind_jieguo_type, "待王老师确认");
        remind.findViewById(R.id.refuse_layout).performClick();
        waitFirst(reminders, 1, R.id.remind_jieguo_type, "张老师已拒绝");
        row(reminders, 0).performClick();
        RemindDetailActivity refusedRemind = next(remind, RemindDetailActivity.class);
        waitText(refusedRemind, R.id.refund_reason, "午睡时间全班统一，无法单独调整。");
        remind.findViewById(R.id.all_layout).performClick();
        waitFirst(reminders, 4, R.id.remind_jieguo_type, "待王老师确认");
        row(reminders, 0).performClick();
        RemindDetailActivity pendingRemind = next(remind, RemindDetailActivity.class);
        waitText(pendingRemind, R.id.jieguo_type, "待王老师确认");
        pendingRemind.findViewById(R.id.delect_text).performClick();
        confirmDelete();
        waitFinish(pendingRemind);
        // Three reminders remain, with the other parent's reminder now first.
        waitFirst(reminders, 3, R.id.remind_shenqing_name, "周伟 (爸爸)");
    }

    @Test
    public void editFromLeaveListWithAnotherTeacherChangesTeacher() throws Exception {
        LeaveRecordActivity records = fromHome(R.id.qingjia_layout, LeaveRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.leave_recycleview);
        waitFirst(list, 3, R.id.jieguo_type, "待王老师确认");
        // The edit is started from the row menu instead of the detail screen.
        menu(row(list, 0), R.id.leave_edit);
        // The intent carries the current approver's id before a different teacher is picked.
        assertEquals("2", shadowOf(records).peekNextStartedActivity().getStringExtra("teacher_id"));
        ApplyLeaveActivity apply = next(records, ApplyLeaveActivity.class);
        pickTeacher(apply, R.id.choose_shenpiren, 1);
        apply.findViewById(R.id.submit_leave).performClick();
        waitFinish(apply);
        // Still three rows, and the first now waits on the other teacher while keeping its text.
        waitFirst(list, 3, R.id.jieguo_type, "待张老师确认");
        assertEquals("回老家参加婚礼。", text(row(list, 0), R.id.leave_content));
    }
}
