/*
 * Robolectric tests for the baby and family screens: the baby list, baby information with its
 * member list, editing a baby's birthday and avatar, adding and removing family members, and
 * switching the default baby. The helpers lay out RecyclerViews so rows can be read and clicked.
 * They poll with Screens.waitFor until lists, texts, toasts or images arrive. They build each next
 * screen from the intent its predecessor started. Several tests hold the Store class lock while
 * tapping, to check what a screen does before the server has answered.
 */
package com.belrivel.childcloudfamily.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.Screens;
import com.belrivel.childcloudfamily.dialog.ChooseRelationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: my babies and baby information, editing a baby, family members, the default baby. */
@RunWith(RobolectricTestRunner.class)
public class BabyFamilyJobsTest {

    /** Lays the list out and returns row i. */
    static View row(RecyclerView list, int i) {
        // Measuring and laying out at a fixed 1080 by 5000 size makes the layout manager bind rows
        // without a real window; a row that falls beyond 5000 pixels would not be laid out and
        // comes back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Builds the activity from the next intent that from started, checking its class. */
    static <T extends Activity> T open(Class<T> cls, Activity from) {
        // Unlike a waiting search, this pops only the next started intent, so the expected screen
        // must already have been started and be first in the queue.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Baby information of a baby, started as MyBabyActivity starts it; waits for its n members. */
    static BabyInformationActivity info(String babyId, int n) throws Exception {
        BabyInformationActivity info = Robolectric.buildActivity(BabyInformationActivity.class,
                new Intent().putExtra("baby_id", babyId)).setup().get();
        // Waiting for n members means the screen's member list has loaded before the caller reads
        // or clicks it.
        waitItems((RecyclerView) info.findViewById(R.id.jiazhang_recycleview), n);
        return info;
    }

    static void waitItems(final RecyclerView list, final int n) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == n;
            }
        });
    }

    static void waitText(final View parent, final int id, final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(parent, id).equals(text);
            }
        });
    }

    /** Waits until row i of the list shows text in view id. */
    static void waitRow(final RecyclerView list, final int i, final int id, final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count is checked first so row i is only looked up once it exists; otherwise
                // findViewByPosition would give null and the text lookup would throw.
                return list.getAdapter().getItemCount() > i && text(row(list, i), id).equals(text);
            }
        });
    }

    static void waitToast(final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The url that Glide was last asked to show in the view. */
    static String shown(ImageView view) throws Exception {
        Object request = view.getTag();
        // Reads the private field named model of whatever object the view holds as its tag;
        // String.valueOf turns a null model into the text null.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(request));
    }

    static void waitShown(final ImageView view, final String part) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // A null tag means no image request has been made yet, so shown is not called
                // until one exists.
                return view.getTag() != null && shown(view).contains(part);
            }
        });
    }

    /** A small one-colour picture file. */
    static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A new BufferedImage is zero-filled, so this writes a 40 by 40 black PNG; parent folders
        // are made first since the target may be in a folder that does not exist yet.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    static void clickText(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects views whose text contains the label, ignoring case; only the
        // first is clicked, and an empty result throws.
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static void pickDate(int year, int month, int day) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) find(picker.getWindow().getDecorView(), DatePicker.class)).updateDate(year, month, day);
        clickText(picker, "确定");
    }

    static View find(View v, Class<?> cls) {
        // Depth-first search: the loop runs only while v itself is not a match and still has
        // children to try, returning the first match found below.
        for (int i = 0; !cls.isInstance(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        // Returns v when it matches and null when neither it nor any child does.
        return cls.isInstance(v) ? v : null;
    }

    /** Opens the relation picker once the relation list has come (before that a tap finds no list). */
    static Dialog relations(final AddMemberActivity add) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tap is repeated on every poll, because a tap made before the relation list
                // arrives opens no dialog.
                add.findViewById(R.id.menmber_relation).performClick();
                return ShadowDialog.getLatestDialog() instanceof ChooseRelationDialog;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void myBabiesOpenBabyInformationAndCallAMember() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        main.findViewById(R.id.nav_mine).performClick();
        // Idling runs the tab switch so the mine tab's rows exist before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_baby_layout).performClick();
        MyBabyActivity babies = open(MyBabyActivity.class, main);
        RecyclerView list = babies.findViewById(R.id.baby_recycleview);
        waitItems(list, 2);
        assertEquals("周小明", text(row(list, 0), R.id.my_baby_name));
        // The default marker shows on the first baby, and the second row joins school and class
        // with two spaces.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.my_baby_default).getVisibility());
        assertEquals("周小红", text(row(list, 1), R.id.my_baby_name));
        assertEquals("阳光幼儿园  大一班", text(row(list, 1), R.id.my_baby_school));
        row(list, 1).performClick();

        BabyInformationActivity info = open(BabyInformationActivity.class, babies);
        RecyclerView members = info.findViewById(R.id.jiazhang_recycleview);
        waitItems(members, 2);
        assertEquals("周小红", text(info, R.id.baby_name));
        // The age text starts with the birthday and an opening bracket; the rest is left
        // unchecked.
        assertTrue(text(info, R.id.baby_age).startsWith("2022-09-03("));
        assertEquals("大一班", text(info, R.id.baby_class));
        assertEquals("陈静", text(row(members, 0), R.id.name));
        // The manager icon shows on the first member.
        assertEquals(View.VISIBLE, row(members, 0).findViewById(R.id.icon_manage).getVisibility());
        assertEquals("周伟", text(row(members, 1), R.id.name));
        assertEquals("爸爸", text(row(members, 1), R.id.relation));
        row(members, 1).performClick();
        // The dial intent is taken from the application's started list, with the tapped member's
        // phone as a tel URI.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
    }

    @Test
    public void editABabysBirthdayAndAvatarFromTheAlbum() throws Exception {
        Screens.login("13800000001", "abc123");
        BabyInformationActivity info = info("2", 2);
        info.findViewById(R.id.inform_layout).performClick();
        BabyInformActivity edit = open(BabyInformActivity.class, info);
        View page = edit.getWindow().getDecorView();
        waitText(page, R.id.my_name, "周小红");
        assertEquals("2022-09-03", text(page, R.id.baby_born));
        assertEquals("女", text(page, R.id.baby_sex));
        assertEquals("妈妈", text(page, R.id.baby_relation));

        edit.findViewById(R.id.baby_born_layout).performClick();
        // The date picker's confirm button is found by its label, so the new birthday is sent
        // through the normal confirm path.
        pickDate(2022, 0, 15);
        waitText(page, R.id.baby_born, "2022-01-15");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.findViewById(R.id.change_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_album).performClick();
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture(new File(edit.getCacheDir(), "new.png")).getAbsolutePath());
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        ImageView head = edit.findViewById(R.id.head_inform);
        // The head image is shown once Glide's request names an uploaded file path.
        waitShown(head, "/uploads/f");

        // back on the baby information page (reloaded by the avatar change) and in a later read
        ImageView shownOnInfo = info.findViewById(R.id.head_img);
        // The baby information page below reloads after the avatar change and must show the same
        // URL and the new birthday.
        waitShown(shownOnInfo, shown(head));
        assertTrue(text(info, R.id.baby_age).startsWith("2022-01-15("));
        // Freshly built pages confirm the server kept the new avatar for baby 2 and left baby 1's
        // birthday as seeded.
        assertEquals(shown(head), shown((ImageView) info("2", 2).findViewById(R.id.head_img)));
        assertTrue(text(info("1", 3), R.id.baby_age).startsWith("2021-05-12("));
    }

    @Test
    public void addAFamilyMember() throws Exception {
        Screens.login("13800000001", "abc123");
        synchronized (Store.class) {  // the server answers once this is left: before its load, nothing happens
            // Holding the lock means no answer has come when add_member is tapped on this first
            // screen; the test only needs that tap to do nothing harmful.
            Robolectric.buildActivity(BabyInformationActivity.class, new Intent().putExtra("baby_id", "2")).setup().get()
                    .findViewById(R.id.add_member).performClick();
        }
        BabyInformationActivity info = info("2", 2);
        info.findViewById(R.id.add_member).performClick();
        AddMemberActivity add = open(AddMemberActivity.class, info);
        assertEquals("您正在为“周小红宝贝”添加家庭成员", text(add, R.id.baby_name));
        ((EditText) add.findViewById(R.id.member_name)).setText("王芳");
        ((EditText) add.findViewById(R.id.member_phone)).setText("13800000009");
        RecyclerView relations = relations(add).findViewById(R.id.relation_list_recycleview);
        // The relation picker lists 13 relations; the fourth is 奶奶.
        assertEquals(13, relations.getAdapter().getItemCount());
        row(relations, 3).performClick();
        assertEquals("奶奶", text(add, R.id.menmber_relation));
        add.findViewById(R.id.confirm).performClick();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The confirm dialog appears only after the server has answered, so the wait
                // checks for its confirm button rather than any dialog.
                return ShadowDialog.getLatestDialog().findViewById(R.id.queding) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
        // Confirming that dialog closes the add screen at once.
        assertTrue(add.isFinishing());

        RecyclerView members = info.findViewById(R.id.jiazhang_recycleview);
        waitItems(members, 3);
        assertEquals("王芳", text(row(members, 2), R.id.name));
        assertEquals("奶奶", text(row(members, 2), R.id.relation));
        // Baby 1's family still has its three seeded members, so the new member was added only to
        // baby 2.
        info("1", 3);
    }

    @Test
    public void removeAFamilyMember() throws Exception {
        Screens.login("13800000001", "abc123");
        BabyInformationActivity info = info("2", 2);
        RecyclerView members = info.findViewById(R.id.jiazhang_recycleview);
        // The delect button switches the member rows into delete mode, showing their delete icons.
        info.findViewById(R.id.delect).performClick();
        assertEquals(View.VISIBLE, row(members, 1).findViewById(R.id.icon_family_delect).getVisibility());
        row(members, 1).findViewById(R.id.icon_family_delect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
        waitToast("删除成功");
        waitItems(members, 1);
        assertEquals("陈静", text(row(members, 0), R.id.name));
        // After the removal the delect button is back and only the manager remains.
        assertEquals(View.VISIBLE, info.findViewById(R.id.delect).getVisibility());
        info("1", 3);
    }

    @Test
    public void changeTheDefaultBaby() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        main.findViewById(R.id.nav_home).performClick();
        // Idling runs the tab switch so the home list is present before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView home = main.findViewById(R.id.manage_recycleview);
        waitRow(home, 0, R.id.baby_name, "周小明");
        row(home, 0).findViewById(R.id.change_baby).performClick();
        ChangeBabyActivity change = open(ChangeBabyActivity.class, main);
        RecyclerView list = change.findViewById(R.id.change_baby_recycleview);
        waitItems(list, 2);
        // The choose marker shows on the current default baby.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.change_baby_choose).getVisibility());
        assertEquals("周小红", text(row(list, 1), R.id.baby_name));
        row(list, 1).performClick();
        waitToast("切换成功");
        // Picking another baby toasts success and closes the change screen; the home list then
        // shows it first.
        assertTrue(change.isFinishing());

        waitRow(home, 0, R.id.baby_name, "周小红");
        // The card of the new default opens its information page with its class.
        row(home, 0).findViewById(R.id.cardview).performClick();
        BabyInformationActivity info = open(BabyInformationActivity.class, main);
        waitText(info.getWindow().getDecorView(), R.id.baby_name, "周小红");
        assertEquals("大一班", text(info, R.id.baby_class));
    }

    @Test
    public void addMemberRefusesMissingOrBadInputAndAMemberAlreadyThere() throws Exception {
        Screens.login("13800000001", "abc123");
        AddMemberActivity add;
        // The relation picker cannot open before the relation list has arrived, which the tap made
        // under the lock exercises.
        synchronized (Store.class) {  // the server answers once this is left: before the relation list, a tap opens nothing
            add = Robolectric.buildActivity(AddMemberActivity.class,
                    new Intent().putExtra("baby_id", "2").putExtra("name", "周小红")).setup().get();
            add.findViewById(R.id.menmber_relation).performClick();
        }
        // relations waits until the picker can open, and the picker is dismissed so the validation
        // below runs with no relation chosen.
        relations(add).dismiss();
        EditText name = add.findViewById(R.id.member_name), phone = add.findViewById(R.id.member_phone);
        // Each row gives a name, a phone and the expected local toast; a phone not starting with 1
        // is refused like a short one, and valid input without a relation asks for one.
        String[][] cases = {{"", "13800000009", "请输入家长姓名"}, {"王芳", " ", "请输入家长手机号"},
                {"王芳", "1380000000", "手机号格式错误"}, {"王芳", "23800000009", "手机号格式错误"},
                {"王芳", "13800000009", "请选择与宝贝关系"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            phone.setText(c[1]);
            add.findViewById(R.id.confirm).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // With a relation chosen and the phone of an existing member of this baby's family, the
        // server refuses the add and the screen stays open.
        row((RecyclerView) relations(add).findViewById(R.id.relation_list_recycleview), 0).performClick();
        phone.setText("13800000003");
        add.findViewById(R.id.confirm).performClick();
        waitToast("该成员已在家庭中");
        assertFalse(add.isFinishing());
    }

    @Test
    public void familyRulesForAMemberWhoIsNotTheManager() throws Exception {
        // Logged in as the member whose phone was dialed in the first test, who is not the family
        // manager.
        Screens.login("13800000003", "abc123");
        BabyInformationActivity info = info("1", 3);
        RecyclerView members = info.findViewById(R.id.jiazhang_recycleview);
        // Clearing the started list first means a null below proves the tap started nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row(members, 1).performClick();
        assertEquals("不可以给自己打电话哦~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        View delect = info.findViewById(R.id.delect);
        delect.performClick();
        row(members, 2).findViewById(R.id.icon_family_delect).performClick();
        // Cancelling the delete dialog leaves delete mode: the delect button shows and the row's
        // icon hides.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(View.VISIBLE, delect.getVisibility());
        assertEquals(View.GONE, row(members, 2).findViewById(R.id.icon_family_delect).getVisibility());

        delect.performClick();
        row(members, 2).findViewById(R.id.icon_family_delect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
        // Confirming a delete as a non-manager is refused by the server; the list keeps all three
        // members.
        waitToast("只有家庭管理员可以管理家庭成员");
        assertEquals(View.VISIBLE, delect.getVisibility());
        assertEquals(3, members.getAdapter().getItemCount());
        assertEquals("赵秀兰", text(row(members, 2), R.id.name));
    }

    @Test
    public void aFutureBirthdayIsRefusedAndTheCameraAvatarIsCroppedAndUploaded() throws Exception {
        Screens.login("13800000001", "abc123");
        BabyInformActivity edit = Robolectric.buildActivity(BabyInformActivity.class,
                new Intent().putExtra("baby_id", "1")).setup().get();
        View page = edit.getWindow().getDecorView();
        waitText(page, R.id.baby_born, "2021-05-12");
        edit.findViewById(R.id.baby_born_layout).performClick();
        // A birthday in 2099 lies after today and is refused with a toast, leaving the shown
        // birthday unchanged.
        pickDate(2099, 0, 1);
        waitToast("生日不能晚于今天");
        assertEquals("2021-05-12", text(page, R.id.baby_born));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.findViewById(R.id.change_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_camera).performClick();
        // With nothing to resolve the capture intent, the app toasts that there is no camera; the
        // expected text ends with a space.
        assertEquals("没有相机 ", ShadowToast.getTextOfLatestToast());

        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Shoot";
        // Registering a resolve result for the capture intent lets the app find a camera and start
        // it.
        shadowOf(edit.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        edit.findViewById(R.id.change_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_camera).performClick();
        Intent shoot = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        // A null result for the shot is enough for the app to go on to crop.
        shadowOf(edit).receiveResult(shoot, Activity.RESULT_OK, null);
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writing a picture at the crop's output path gives the app a file to upload when the crop
        // result arrives.
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        waitShown((ImageView) edit.findViewById(R.id.head_inform), "/uploads/f");
    }
}
