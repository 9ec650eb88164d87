/*
 * Walks a fresh install through the welcome, guide and login screens, and a signed-in launch into
 * the main screen's five tabs. Robolectric only records activity starts, so each step reads the
 * intent the previous screen started, checks its target class, and then builds the next activity
 * itself.
 */
package com.belrivel.childcloudfamily.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.Screens;
import com.belrivel.childcloudfamily.fragment.ChatFragmentTwo;
import com.belrivel.childcloudfamily.fragment.ManageFragmentTwo;
import com.belrivel.childcloudfamily.fragment.MineFragment;
import com.belrivel.childcloudfamily.fragment.NoticeFragment;
import com.belrivel.childcloudfamily.fragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * getNextStartedActivity removes the intent it returns and gives null when nothing was
     * started, so a screen that navigates nowhere fails here with a NullPointerException.
     */
    private static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallShowsStatementThenGuideThenLogin() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // requests left over from an earlier test may show the loading dialog after the statement
        Dialog statement = Screens.dialogWith(R.id.statement_agree);
        assertTrue(statement.isShowing());
        statement.findViewById(R.id.statement_agree).performClick();
        assertEquals(GuideActivity.class.getName(), next(welcome));

        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.guide_guide_view)).setCurrentItem(3, false);
        guide.findViewById(R.id.imageview_four).performClick();
        assertEquals(LoginActivity.class.getName(), next(guide));
        Robolectric.setupActivity(LoginActivity.class);
    }

    @Test
    public void loggedInUserReachesTheFiveTabs() throws Exception {
        Screens.server();
        // With these preferences set before the welcome screen is built (statement agreed, guide
        // seen, logged in, user, baby, school and class ids), the welcome screen must go straight
        // to the navigation screen.
        BaseApplication.BasePreferences.setHaveAgree(true);
        BaseApplication.BasePreferences.saveIsGuide(true);
        BaseApplication.BasePreferences.setIsLogin(true);
        BaseApplication.BasePreferences.saveUID("11");
        BaseApplication.BasePreferences.saveBabyId("1");
        BaseApplication.BasePreferences.saveSchoolId("1");
        BaseApplication.BasePreferences.saveClasslId("1");
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(NavigationActivity.class.getName(), next(welcome));

        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class, new Intent()).setup().get();
        // tabs and shown are parallel arrays: clicking tabs[i] must leave shown[i] in
        // navigation_content, so reordering one means reordering the other.
        int[] tabs = {R.id.nav_home, R.id.nav_notice, R.id.nav_video, R.id.nav_chat, R.id.nav_mine};
        Class<?>[] shown = {ManageFragmentTwo.class, NoticeFragment.class, VideoFragment.class, ChatFragmentTwo.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling runs the work the click queued on the main looper, such as a fragment
            // transaction, before the container is read.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.navigation_content);
            assertEquals(shown[i], fragment.getClass());
            // isShown also requires every ancestor to be visible, so a fragment that was added but
            // is hidden fails here.
            assertTrue(fragment.getView().isShown());
        }
    }
}
