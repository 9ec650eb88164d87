/*
 * Inflates every layout whose resource name starts with activity_ inside a Robolectric activity,
 * failing with that name on the first that returns null or throws. It also checks that more than
 * forty such layouts exist.
 */
package com.belrivel.childcloudfamily;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyActivityLayoutInflates() throws Exception {
        android.app.Activity activity = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // Layouts inflate against the app theme so that its attributes resolve.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            if (field.getName().startsWith("activity_")) {
                assertTrue(field.getName(), inflater.inflate(field.getInt(null), new FrameLayout(activity), false) != null);
                count++;
            }
        }
        // Fails if the prefix matched too few layouts for the check to mean much.
        assertTrue(count > 40);
    }
}
