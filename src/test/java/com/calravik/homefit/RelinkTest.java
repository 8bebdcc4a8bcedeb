package com.calravik.homefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawableSurface.class)
public class RelinkTest {

    private static AppRun riding() throws Exception {
        AppRun run = RideTest.linkedHome(1);
        RideTest.start(run);
        RideTest.ride(run, 2000, 60, 100);
        run.bike.dropLink();
        AppRun.idle(0);
        assertTrue(run.shows(R.id.linkChoose));
        assertTrue(run.shows(R.id.countdownPage1));
        return run;
    }

    private static String secondsLeft(AppRun run) {
        return ((TextView) run.find(R.id.tSec)).getText().toString();
    }

    private static void cancel(AppRun run) {
        run.find(R.id.countdownPage1).findViewById(R.id.btnCancel).performClick();
        AppRun.idle(0);
    }

    @Test
    public void aLinkBackWithinTheCountdownResumesTheWorkout() throws Exception {
        AppRun run = riding();
        assertEquals("30", secondsLeft(run));
        assertTrue(MainActivity.CantCancel);
        cancel(run); // an attempt is in flight: ignored
        assertTrue(run.shows(R.id.countdownPage1));
        AppRun.idle(2100);
        assertEquals("28", secondsLeft(run));

        run.bike.acceptLink();
        AppRun.idle(0);
        assertTrue(run.shows(R.id.runMenu2));
        assertFalse(run.find(R.id.countdownPage1).getVisibility() == View.VISIBLE);
        float km = COMMON.getDIST_Float();
        RideTest.ride(run, 2500, 60, 100);
        assertTrue(COMMON.getDIST_Float() > km);
        RideTest.stop(run);
    }

    @Test
    public void noLinkBackBeforeTheCountdownEndsFinishesTheWorkout() throws Exception {
        AppRun run = riding();
        run.bike.refuseLink(); // the first attempt fails, the next second tries again
        AppRun.idle(1000);
        assertTrue(MainActivity.CantCancel);
        AppRun.idle(30000);

        assertTrue(run.shows(R.id.motionComplete));
        assertFalse(MainActivity.IS_LINK);
        assertTrue(HomeFitDB.AsBoolean(RideTest.record(HomeFitDB.ID), "FINISH"));
    }

    @Test
    public void cancelBetweenAttemptsFinishesTheWorkout() throws Exception {
        AppRun run = riding();
        run.bike.refuseLink();
        AppRun.idle(0);
        cancel(run);
        assertTrue(run.shows(R.id.motionComplete));
        assertFalse(MainActivity.IS_LINK);
    }

    @Test
    public void aLinkLostOnTheHomePageBringsBackTheChooser() {
        AppRun run = new AppRun();
        run.linkLe();
        run.bike.dropLink();
        AppRun.idle(0);
        assertFalse(MainActivity.IS_LINK);
        assertTrue(run.shows(R.id.linkChoose));
        assertTrue(run.shows(R.id.Choose_l));
    }
}
