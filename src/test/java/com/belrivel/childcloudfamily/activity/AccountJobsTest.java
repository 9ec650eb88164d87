/*
 * Robolectric tests that drive the sign-in, password reset, phone change, personal information and
 * mine-tab screens through their views, then check toasts, started intents, saved preferences and
 * the records held by the Store-backed server. The helpers near the top do the shared work. They
 * type into fields and click while draining the main looper. They poll with Screens.waitFor until
 * a condition holds. They pop started intents to build the next screen, and they wait on the app's
 * OkHttp dispatcher. Each test chains these helpers in the order a user would go, so a screen is
 * only built from the intent its predecessor started.
 */
package com.belrivel.childcloudfamily.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.Screens;
import com.belrivel.childcloudfamily.conn.BaseAsyPost;
import com.belrivel.childcloudfamily.dialog.UpdateDialog;
import com.yancy.imageselector.ImageSelectorActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7: account, sign-in and the "mine" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    // ---- helpers ----

    private static String text(View root, int id) {
        // Reads the shown text of a TextView found under root; a missing id or a non-TextView
        // fails with an exception rather than returning empty.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling the main looper right after the click runs anything the click posted, so a toast
        // or dialog made synchronously is visible to the next assertion without waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /** Waits until the app starts an activity of class or action what; one started list serves all activities. */
    private static Intent started(final Activity from, final String what) throws Exception {
        // A one-element array holds the match because the anonymous Callable can only capture
        // effectively final locals.
        final Intent[] found = new Intent[1];
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll pops started intents until one matches or the queue is empty; intents
                // that do not match are consumed and lost, so a later call cannot find them.
                for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                    // The conditional operator binds looser than ||, so the whole test decides: an
                    // intent matches when its action equals what or its component's class name
                    // equals what.
                    found[0] = what.equals(i.getAction()) || i.getComponent() != null
                            && i.getComponent().getClassName().equals(what) ? i : null;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // The intent found for cls's class name is passed to buildActivity, so the new screen sees
        // the extras the app put in it; setup runs it through create, start and resume.
        return Robolectric.buildActivity(cls, started(from, cls.getName())).setup().get();
    }

    /** Settles the requests sent so far and checks that the app started no activity of class cls. */
    private static void assertNotStarted(Activity from, Class<?> cls) throws Exception {
        // Settling first lets any answer that would start cls arrive before the queue is drained,
        // so a late start is not missed.
        settle();
        // Drains every intent started so far, failing on the first whose component is cls; intents
        // without a component, such as action-only ones, pass.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertFalse(i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
        }
    }

    /** A small JPEG picture written to file; returns its path. */
    private static String picture(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // A 60 by 40 bitmap compressed at JPEG quality 90 is enough for the upload path to read
        // and send a real image file.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getAbsolutePath();
    }

    /** PersonInformActivity: 头像 - the source dialog's row. */
    private static void changeHead(PersonInformActivity person, int source) {
        // Camera and both storage permissions are granted up front so that the avatar flow does
        // not stop at a permission request before opening the source.
        shadowOf(person.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The click shows the source dialog; the latest dialog is then taken as that one, so
        // nothing else may show a dialog in between.
        click(person, R.id.change_head);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), source);
    }

    /** Waits until the server holds a new uploaded avatar of user 11, which a later read returns and the server serves. */
    private static void uploadedHead() throws Exception {
        // The value before the upload is captured so the wait below ends only when the stored
        // avatar actually changes, not merely when one exists.
        final String seeded = Store.user("11").optString("headimg");
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Store.user("11").optString("headimg").equals(seeded);
            }
        });
        // Scanner with the \A delimiter returns the whole response as a single token, giving the
        // full JSON body of the user's record read over HTTP.
        String read = new Scanner(new URL(Store.url("api/user/my?user_id=11")).openStream(), "UTF-8").useDelimiter("\\A").next();
        String head = new JSONObject(read).getJSONObject("data").getJSONObject("userinfo").getString("headimg");
        // The avatar read back must sit under the server's uploads path as word characters
        // followed by .jpg; the message argument shows the actual value if it does not.
        assertTrue(head, head.matches(Store.url("uploads/") + "\\w+\\.jpg"));
        // Reading one byte from the avatar URL checks that the server really serves the file: read
        // returns -1 only for an empty stream and throws if the URL cannot be opened.
        assertTrue(new URL(head).openStream().read() >= 0);
    }

    private static void waitToast(final String toast) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares against the latest toast only, so an earlier toast with the same text
                // would satisfy the wait immediately.
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void waitText(final View root, final int id, final String s) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the view's current text, which lets it catch text set by a network
                // callback after the screen was built.
                return s.equals(text(root, id));
            }
        });
    }

    /** Waits until every request sent so far has been answered and its answer handled. */
    private static void settle() throws Exception {
        // The app's shared OkHttpClient is private and static in BaseAsyPost, so reflection reads
        // it with a null receiver; renaming that field breaks this helper.
        Field f = BaseAsyPost.class.getDeclaredField("CLIENT");
        f.setAccessible(true);
        final Dispatcher d = ((OkHttpClient) f.get(null)).dispatcher();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Zero running plus zero queued calls means every request has been answered,
                // though the callbacks may still be posted on the main thread.
                return d.runningCallsCount() + d.queuedCallsCount() == 0;
            }
        });
        // This idle runs the callbacks the finished calls posted, which is what makes the answers
        // handled and not only received.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A login attempt on a fresh login screen; returns the toast it gives. */
    private static String tryLogin(String tel, String password) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_username, tel);
        type(login, R.id.login_pw, password);
        // Ticks the agreement box on the fresh screen; without it the login is refused locally
        // with the agreement toast, as loginRefusesBadInputAndStays shows.
        click(login, R.id.tv_agreement);
        // The count is taken before the click so the wait needs a new toast, even if it has the
        // same text as one shown by an earlier attempt.
        final int shown = ShadowToast.shownToastCount();
        click(login, R.id.login_id);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > shown;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** The mine tab of the main screen. */
    private static View mine(NavigationActivity main) {
        click(main, R.id.nav_mine);
        // The tab's content lives in the fragment placed in navigation_content, so the returned
        // view is the root the mine-tab ids are searched under.
        return main.getSupportFragmentManager().findFragmentById(R.id.navigation_content).getView();
    }

    /** Mine tab - 账号设置 - the password check of InputPwActivity passed: the screen it opens. */
    private static <T extends Activity> T afterPasswordCheck(NavigationActivity main, int row, Class<T> cls) throws Exception {
        // Reached from the mine tab through AccountActivity, the chosen row and a password check
        // that uses the seeded password abc123, so the caller gets the screen after a passed
        // check.
        click(mine(main), R.id.account_layout);
        AccountActivity account = next(main, AccountActivity.class);
        // Waiting for the phone to show means the account screen has loaded its data before a row
        // is clicked.
        waitText(account.getWindow().getDecorView(), R.id.account_phone, "13800000001");
        click(account, row);
        InputPwActivity input = next(account, InputPwActivity.class);
        type(input, R.id.input_pw, "abc123");
        click(input, R.id.next_id);
        return next(input, cls);
    }

    /** Waits for the verification code of ForgetNextActivity, types it as the SMS gave it, and goes on. */
    private static void enterCode(ForgetNextActivity code, String tel) throws Exception {
        waitCountdown(code);
        // The code typed is the one the server stored for this phone, read from its code record by
        // tel.
        type(code, R.id.yanzheng_input, Store.one("code", "tel", tel).optString("code"));
        click(code, R.id.yanzheng_next);
    }

    private static void waitCountdown(ForgetNextActivity code) throws Exception {
        final TextView countdown = (TextView) code.findViewById(R.id.yanzhengma);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A countdown text like 59秒 shows that the code request was sent and answered, so
                // a code record exists to read.
                return countdown.getText().toString().matches("\\d+秒");
            }
        });
    }

    // ---- jobs ----

    @Test
    public void logInOpensTheMainScreenAndSavesTheIds() throws Exception {
        // Screens.login returns the main screen after a successful sign-in with the seeded user
        // 11.
        NavigationActivity main = Screens.login("13800000001", "abc123");
        assertFalse(main.isFinishing());
        assertTrue(BaseApplication.BasePreferences.getIsLogin());
        // Joining the four saved ids in one string lets one assertion check user 11 and the baby,
        // school and class ids 1, 1 and 1 together.
        assertEquals("11 1 1 1", BaseApplication.BasePreferences.readUID() + " " + BaseApplication.BasePreferences.readBabyId()
                + " " + BaseApplication.BasePreferences.readSchoolId() + " " + BaseApplication.BasePreferences.readClasslId());
    }

    @Test
    public void loginRefusesBadInputAndStays() throws Exception {
        Screens.server();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Each row gives a phone, a password and the expected toast; all four are refused locally,
        // so the toast is checked straight after the click without waiting. The last row is valid
        // input refused only because the agreement box is still unticked.
        String[][] refused = {{"", "abc123", "请输入手机号"}, {"12345", "abc123", "手机号格式错误"},
                {"13800000001", " ", "请输入登录密码"}, {"13800000001", "abc123", "请阅读并同意以下协议"}};
        for (String[] r : refused) {
            type(login, R.id.login_username, r[0]);
            type(login, R.id.login_pw, r[1]);
            click(login, R.id.login_id);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // A password with a character outside letters and digits shows the pass_toast hint view
        // instead of a toast.
        type(login, R.id.login_pw, "ab-1");
        click(login, R.id.login_id);
        assertEquals(View.VISIBLE, login.findViewById(R.id.pass_toast).getVisibility());
        click(login, R.id.tv_agreement);
        type(login, R.id.login_pw, "abc124");
        click(login, R.id.login_id);
        // With the agreement ticked and a wrong password, the refusal comes from the server, so
        // this waits for its toast.
        waitToast("账号或密码错误");
        assertFalse(login.isFinishing());
        // A refused login keeps the login screen open and leaves the logged-in preference false.
        assertFalse(BaseApplication.BasePreferences.getIsLogin());
    }

    @Test
    public void forgottenPasswordIsResetWithASmsCode() throws Exception {
        Screens.server();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.forget_id);
        ForgetPwActivity forget = next(login, ForgetPwActivity.class);
        type(forget, R.id.forget_username, "13800000002");
        click(forget, R.id.next_id);
        ForgetNextActivity code = next(forget, ForgetNextActivity.class);
        // The code screen names the phone it sent the code to.
        assertEquals("短信验证码已发送至13800000002", text(code, R.id.tele));
        enterCode(code, "13800000002");
        ResetPwActivity reset = next(code, ResetPwActivity.class);
        type(reset, R.id.pw_input, "new456");
        type(reset, R.id.pw_confirm, "new456");
        click(reset, R.id.reset_pass);
        waitToast("密码修改成功");
        // A successful reset closes the whole reset chain of three screens but leaves the login
        // screen open beneath them.
        assertTrue(reset.isFinishing() && code.isFinishing() && forget.isFinishing());
        assertFalse(login.isFinishing());
        // Fresh login attempts show the old password is rejected and the new one accepted by the
        // server.
        assertEquals("账号或密码错误", tryLogin("13800000002", "abc123"));
        assertEquals("登录成功", tryLogin("13800000002", "new456"));
    }

    @Test
    public void forgottenPasswordRefusesBadPhonesAndWrongCodes() throws Exception {
        Screens.server();
        ForgetPwActivity forget = Robolectric.setupActivity(ForgetPwActivity.class);
        // The first two phones are refused locally; the third is well formed but unregistered,
        // which only the server can answer, so every row waits for its toast.
        String[][] refused = {{" ", "请输入手机号"}, {"1380000000", "手机号格式错误"}, {"13800000077", "该手机号未注册"}};
        for (String[] r : refused) {
            type(forget, R.id.forget_username, r[0]);
            click(forget, R.id.next_id);
            waitToast(r[1]);
        }
        // None of the three refused phones may have opened the code screen.
        assertNotStarted(forget, ForgetNextActivity.class);
        // The code screen is built directly with the extras the reset flow gives it, for a
        // registered phone and user 12.
        ForgetNextActivity code = Robolectric.buildActivity(ForgetNextActivity.class, new Intent()
                .putExtra("tel", "13800000002").putExtra("from", "forget_pass").putExtra("uid", "12")).setup().get();
        click(code, R.id.yanzheng_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Settling lets the code screen's own startup request finish before the wrong code is
        // tried, so its answer cannot replace the toast checked next.
        settle();
        type(code, R.id.yanzheng_input, "0000");
        click(code, R.id.yanzheng_next);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // A wrong code must not open the reset screen.
        assertNotStarted(code, ResetPwActivity.class);
    }

    @Test
    public void passwordIsChangedFromTheMineTab() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        ResetPwActivity reset = afterPasswordCheck(main, R.id.change_pw_layout, ResetPwActivity.class);
        type(reset, R.id.pw_input, "xyz789");
        type(reset, R.id.pw_confirm, "xyz789");
        click(reset, R.id.reset_pass);
        waitToast("密码修改成功");
        // After the change only the reset screen closes; the main screen stays.
        assertTrue(reset.isFinishing());
        assertFalse(main.isFinishing());
        click(mine(main), R.id.account_layout);
        AccountActivity account = next(main, AccountActivity.class);
        click(account, R.id.logout);
        // Logging out starts the login screen, after which the stored password is checked with
        // fresh login attempts.
        next(account, LoginActivity.class);
        assertEquals("账号或密码错误", tryLogin("13800000001", "abc123"));
        assertEquals("登录成功", tryLogin("13800000001", "xyz789"));
    }

    @Test
    public void phoneIsChangedWithASmsCodeAndSignsOut() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        InputNewPhoneActivity phone = afterPasswordCheck(main, R.id.change_phone_layout, InputNewPhoneActivity.class);
        type(phone, R.id.new_phone, "13800000009");
        click(phone, R.id.next_id);
        ForgetNextActivity code = next(phone, ForgetNextActivity.class);
        waitCountdown(code);
        // Advancing the main looper clock by 61 seconds runs the countdown out, so the code button
        // can be tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        click(code, R.id.yanzhengma);  // asked again after the countdown: still a code for a new phone
        waitCountdown(code);
        // The code record for the new phone keeps type 2 after the second request, the same as the
        // first.
        assertEquals("2", Store.one("code", "tel", "13800000009").optString("type"));
        enterCode(code, "13800000009");
        // Confirming the code for the new phone signs out: the login screen starts and the main
        // screen finishes.
        next(code, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(BaseApplication.BasePreferences.getIsLogin());
        assertEquals("账号或密码错误", tryLogin("13800000001", "abc123"));
        // The old phone no longer logs in; the new phone does, with the unchanged password.
        assertEquals("登录成功", tryLogin("13800000009", "abc123"));
    }

    @Test
    public void accountChangesRefuseWrongPasswordsAndTakenPhones() throws Exception {
        Screens.login("13800000001", "abc123");
        // The password check screen is built directly, with from set to 1, after logging in so the
        // check runs for user 11.
        InputPwActivity input = Robolectric.buildActivity(InputPwActivity.class, new Intent().putExtra("from", "1")).setup().get();
        // An empty password and one shorter than six characters are refused locally with these
        // toasts.
        String[][] refused = {{"", "请输入密码"}, {"ab1", "请输入6-12位英文、数字"}};
        for (String[] r : refused) {
            type(input, R.id.input_pw, r[0]);
            click(input, R.id.next_id);
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }
        type(input, R.id.input_pw, "abc124");
        click(input, R.id.next_id);
        // A wrong but well-formed password is refused by the server, shown in log_text rather than
        // as a toast.
        waitText(input.getWindow().getDecorView(), R.id.log_text, "密码错误");
        assertNotStarted(input, ResetPwActivity.class);

        ResetPwActivity reset = Robolectric.buildActivity(ResetPwActivity.class, new Intent().putExtra("reset_from", "change_pw")).setup().get();
        type(reset, R.id.pw_input, "xyz789");
        // Two different entries are refused with the mismatch toast before any length check.
        type(reset, R.id.pw_confirm, "xyz780");
        click(reset, R.id.reset_pass);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.pw_input, "xyz");
        type(reset, R.id.pw_confirm, "xyz");
        click(reset, R.id.reset_pass);
        // A three-letter password that matches shows the log_text hint and keeps the screen open.
        assertEquals(View.VISIBLE, reset.findViewById(R.id.log_text).getVisibility());
        assertFalse(reset.isFinishing());

        InputNewPhoneActivity phone = Robolectric.buildActivity(InputNewPhoneActivity.class, new Intent()).setup().get();
        type(phone, R.id.new_phone, "13800000002");
        click(phone, R.id.next_id);
        // The code screen opens before the server's answer; the taken-phone toast arrives
        // afterwards.
        next(phone, ForgetNextActivity.class);
        waitToast("该手机号已被注册");
        // None of the refused changes reached the server: user 11 still has the seeded password
        // and phone.
        assertEquals("abc123 13800000001", Store.user("11").optString("password") + " " + Store.user("11").optString("tel"));
    }

    @Test
    public void personalInformationChangesNameAndAvatar() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        View mine = mine(main);
        // Settling lets the mine tab's own load finish so its later answer cannot overwrite the
        // renamed user name checked below.
        settle();
        click(mine, R.id.person_layout);
        PersonInformActivity person = next(main, PersonInformActivity.class);
        waitText(person.getWindow().getDecorView(), R.id.my_name, "陈静");
        click(person, R.id.user_name);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rename_edit)).setText("陈小静");
        // Confirming the rename dialog sends the new name; both the personal screen and the mine
        // tab must show it afterwards.
        click(rename.getWindow().getDecorView(), R.id.queding);
        waitToast("修改成功");
        assertEquals("陈小静", text(person, R.id.my_name));
        waitText(mine, R.id.user_name, "陈小静");

        changeHead(person, R.id.picture_album);
        // Choosing the album starts the image selector, whose result is then faked below.
        Intent pick = started(person, ImageSelectorActivity.class.getName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture(new File(person.getCacheDir(), "picked.jpg")));
        // The picked path is returned in the select_result list, the extra the personal screen
        // reads, which starts the upload checked by uploadedHead.
        shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        uploadedHead();
    }

    @Test
    public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        click(mine(main), R.id.person_layout);
        PersonInformActivity person = next(main, PersonInformActivity.class);
        ComponentName camera = new ComponentName("camera.app", "camera.app.Shoot");
        // A fake camera activity is registered with an IMAGE_CAPTURE filter in the default
        // category, so the package manager resolves the capture intent and the app starts it.
        shadowOf(person.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(person.getPackageManager()).addIntentFilterForActivity(camera, capture);
        changeHead(person, R.id.picture_camera);
        Intent shot = started(person, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photo = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // no external storage here, so the shot goes to the cache folder
        assertEquals("content://com.yancy.imageselector/cache/", photo.toString().replace(photo.getLastPathSegment(), ""));
        // The photo is written into the cache folder under the URI's file name, where the app will
        // look for the shot.
        picture(new File(person.getCacheDir(), photo.getLastPathSegment()));
        shadowOf(person).receiveResult(shot, Activity.RESULT_OK, new Intent());
        Intent crop = started(person, "com.android.camera.action.CROP");
        // The crop request must work on the same URI the camera wrote to.
        assertEquals(photo, crop.getData());
        // The cropped result is written at the path of the crop's output URI; the null result data
        // makes the app read that file and upload it.
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, null);
        uploadedHead();
    }

    @Test
    public void mineTabShowsTheUserAboutStatementsCacheAndLogsOut() throws Exception {
        NavigationActivity main = Screens.login("13800000001", "abc123");
        FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "cached.bin"));
        // 2048 zero bytes in the cache folder make the shown cache size something other than 0K
        // before clearing.
        out.write(new byte[2048]);
        out.close();
        View mine = mine(main);
        waitText(mine, R.id.user_name, "陈静");
        // The mine tab reports two babies and the user's phone, taken from user 11's records.
        assertEquals("2个宝宝", text(mine, R.id.baby_count));
        assertEquals("13800000001", text(mine, R.id.account_tele));

        click(mine, R.id.about_layout);
        AboutActivity about = next(main, AboutActivity.class);
        waitText(about.getWindow().getDecorView(), R.id.about_content, "连接家庭与幼儿园，随时了解宝宝在园情况。");
        assertEquals("V1.0", text(about, R.id.about_version));
        click(mine, R.id.rl_user);
        assertEquals("用户协议", text(next(main, StatementActivity.class), R.id.tv_title_name));
        click(mine, R.id.rl_secret);
        assertEquals("隐私政策", text(next(main, StatementActivity.class), R.id.tv_title_name));

        // Clearing through the confirm dialog must take the shown size down to 0K and toast
        // completion.
        assertNotEquals("0K", text(mine, R.id.size));
        click(mine, R.id.delect_huancun);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.queding);
        assertEquals("0K", text(mine, R.id.size));
        assertEquals("清理缓存完毕", ShadowToast.getTextOfLatestToast());

        click(mine, R.id.account_layout);
        AccountActivity account = next(main, AccountActivity.class);
        click(account, R.id.logout);
        next(account, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(BaseApplication.BasePreferences.getIsLogin());
        // Logging out clears the logged-in flag and the saved user id to an empty string.
        assertEquals("", BaseApplication.BasePreferences.readUID());
    }

    @Test
    public void newerServerVersionOffersTheDownload() throws Exception {
        NavigationActivity same = Screens.login("13800000001", "abc123");
        // Settling lets the version check of the first main screen answer; with the seeded version
        // no update dialog may be among the shown ones.
        settle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof UpdateDialog);
        }
        // Raising the server's app version makes a newly built main screen find a newer version.
        Store.put(Store.app(), "version", "1.1");
        final NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class, new Intent()).setup().get();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof UpdateDialog;
            }
        });
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V1.1", ((TextView) update.findViewById(R.id.version)).getText().toString());
        assertEquals("修复已知问题\n优化使用体验", ((TextView) update.findViewById(R.id.update_explain)).getText().toString());
        click(update.getWindow().getDecorView(), R.id.queding);
        // Confirming the update dialog starts a view intent for the APK file on the server.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Store.url("uploads/app-release.apk"), open.getDataString());
        // The first main screen is unaffected by the update offer on the second.
        assertFalse(same.isFinishing());
    }
}
