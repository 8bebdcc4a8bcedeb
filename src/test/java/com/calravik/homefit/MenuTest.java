/*
 * Opens the preset menu from home and taps its buttons, checking the activity each one starts
 * through the shadow's next started intent. The workout button at index 1 is tried twice: unlinked
 * it shows the link chooser, and after run.linkLe it stays on home.
 */
package com.calravik.homefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static void openMenuAndTap(AppRun run, int button) {
        run.click(R.id.button1);
        assertTrue(run.shows(R.id.presetPage));
        ((LinearLayout) run.find(R.id.presetPage).findViewById(R.id.myL)).getChildAt(button).performClick();
        AppRun.idle(0);
        assertFalse(run.shows(R.id.presetPage));
    }

    private static String next(AppRun run) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activity started by the latest tap.
        Intent intent = shadowOf(run.activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachMenuButtonReachesItsScreen() {
        AppRun run = new AppRun();
        run.click(R.id.Ccancel);
        assertTrue(run.shows(R.id.homePage2));

        openMenuAndTap(run, 0);
        assertEquals(UserFile.class.getName(), next(run));
        openMenuAndTap(run, 2);
        assertEquals(MainActivity_Record.class.getName(), next(run));
        openMenuAndTap(run, 3);
        assertEquals(MainActivity_Setup.class.getName(), next(run));
        // unlinked, the workout button brings back the chooser; linked, home
        openMenuAndTap(run, 1);
        assertTrue(run.shows(R.id.linkChoose));
        run.linkLe();
        assertTrue(run.shows(R.id.homePage2));
        openMenuAndTap(run, 1);
        assertTrue(run.shows(R.id.homePage2));
    }
}
