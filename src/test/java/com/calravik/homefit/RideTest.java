package com.calravik.homefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import bike.ProteusBike;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawableSurface.class)
public class RideTest {

    /** Linked to the bike, on the home page, with a time goal of 2 min: 6 s a column. */
    static AppRun linkedHome(int mode) {
        AppRun run = new AppRun();
        run.linkLe();
        COMMON.setMode(mode);
        COMMON.HomeGoal[0] = 1;
        COMMON.setTxtTime("00:02");
        MainActivity.setMenu();
        return run;
    }

    static void start(AppRun run) {
        run.click(R.id.Button1);
        assertTrue(run.shows(R.id.runMenu2));
        DrawableSurface.created((SurfaceView) run.find(R.id.runMenu2).findViewById(R.id.surfaceView1));
    }

    /** Rides for about this long, the bike sending a frame every 250 ms. */
    static void ride(AppRun run, long ms, int rpm, int heartRate) throws InterruptedException {
        for (long t = 0; t < ms; t += 250) {
            run.bike.ride(rpm, heartRate);
            Thread.sleep(250);
            AppRun.idle(0);
        }
    }

    /** Pause, then stop: the stop button shows only while paused. */
    static void stop(AppRun run) {
        run.click(R.id.imageButton3);
        run.click(R.id.imageButton1);
    }

    static String tile(AppRun run, int id) {
        return ((TextView) run.find(id).findViewById(R.id.tvIcon)).getText().toString();
    }

    static Cursor record(int id) {
        Cursor c = HomeFitDB.getDB().rawQuery("select * from RECORD where ID = ?", new String[] {String.valueOf(id)});
        c.moveToFirst();
        return c;
    }

    @Test
    public void aHillWorkoutSendsEachColumnsLevelCountsAndIsRecorded() throws Exception {
        AppRun run = linkedHome(1);
        int[] hill = COMMON.hill1.clone();
        start(run);
        assertEquals(hill[0], run.bike.level());

        ride(run, 2000, 60, 100);
        assertEquals("100", tile(run, R.id.rMIcon1));
        String speed = String.format("%.1f kph", 60 * 60 * COMMON.getCircumference());
        assertEquals(speed, tile(run, R.id.rMIcon2));
        run.find(R.id.rMIcon2).performClick();
        assertEquals("60 RPM", tile(run, R.id.rMIcon2));
        run.find(R.id.rMIcon2).performClick();
        assertEquals(speed, tile(run, R.id.rMIcon2));

        run.click(R.id.imgPlus);
        Thread.sleep(1000); // the level goes out after the presses settle, with no frame needed
        assertEquals(hill[0] + 1, run.bike.level());
        ride(run, 3500, 60, 100); // past the first column
        assertEquals(hill[1] + 1, run.bike.level());
        assertTrue(COMMON.getDIST_Float() > 0);
        assertTrue(COMMON.getCalorie_Float() > 0);
        assertTrue(Float.parseFloat(COMMON.getMETS()) > 0);
        assertTrue(tile(run, R.id.rMIcon4).startsWith("00:01:5")); // counting down from 2 min

        stop(run);
        assertTrue(run.shows(R.id.motionComplete));
        int id = HomeFitDB.ID;
        Cursor row = record(id);
        assertTrue(HomeFitDB.AsBoolean(row, "FINISH"));
        assertTrue(HomeFitDB.AsString(row, "PTIME").endsWith(" %"));
        assertEquals("N/V", HomeFitDB.AsString(row, "PKM"));
        assertTrue(HomeFitDB.AsString(row, "KM").startsWith(COMMON.getMovementKm()));
        row.close();

        run.find(R.id.motionComplete).findViewById(R.id.Button1).performClick();
        AppRun.idle(0);
        assertTrue(run.shows(R.id.homePage2));
        assertEquals(COMMON.getMovementSecs(), COMMON.TotalTime);
        Cursor total = HomeFitDB.getDB().rawQuery("select * from TOTAL_RECORD", null);
        total.moveToFirst();
        assertEquals(COMMON.getMovementSecs(), HomeFitDB.AsInt(total, "TIME"));
        total.close();
        assertEquals(hill[0], COMMON.hill1[0]); // + changed that workout's hill only

        // the next workout counts from zero, and its row gets its own percentages
        start(run);
        ride(run, 6500, 60, 100);
        assertTrue(RunMenu2.getMovementSec() < 9);
        row = record(id + 1);
        assertEquals(6 * 5 / COMMON.getSec() + " %", HomeFitDB.AsString(row, "PTIME")); // 6 s of a 120 s goal
        row.close();
        stop(run);
    }

    @Test
    public void aHeartRateWorkoutMovesTheLevelTowardTheTarget() throws Exception {
        AppRun run = linkedHome(3);
        int target = COMMON.getPreHeart();
        start(run);
        assertEquals(1, run.bike.level());
        Thread.sleep(1100);
        ride(run, 500, 60, target - 20); // two readings below the target
        assertEquals(3, run.bike.level());
        assertEquals("3", tile(run, R.id.rMIcon1));
        ride(run, 250, 60, target + 20);
        assertEquals(2, run.bike.level());
        ride(run, 250, 60, target);
        assertEquals(2, run.bike.level());
        stop(run);
    }

    @Test
    public void aFrameCutOverTwoNotificationsIsReadOnce() {
        AppRun run = new AppRun();
        run.linkLe();
        byte[] two = Arrays.copyOf(ProteusBike.frame(60, 100), 30);
        System.arraycopy(ProteusBike.frame(60, 140), 0, two, 15, 15);
        int readings = COMMON.countHeart;
        run.bike.send(Arrays.copyOf(two, 20));
        run.bike.send(Arrays.copyOfRange(two, 20, 30));
        assertEquals(readings + 2, COMMON.countHeart);
    }

    @Test
    public void distanceCountsInTheUnitShown() {
        new AppRun();
        COMMON.setWeightUnit("LBS");
        COMMON.setIS_PAUSE(false);
        COMMON.setRPM(60);
        float before = COMMON.getDIST_Float();
        for (int s = 0; s < 3600; s++) COMMON.setInfoUpdate(); // an hour at 60 RPM
        assertEquals(60 * 60 * COMMON.getCircumference() / 1.609, COMMON.getDIST_Float() - before, 0.05); // miles
        HomeFitDB.setNewID();
        HomeFitDB.WriteSportSQL();
        float stored = Float.parseFloat(HomeFitDB.AsString(record(HomeFitDB.ID), "KM").replace(" km", ""));
        assertEquals(COMMON.getDIST_Float() / 0.62137, stored, 0.05); // records keep km
    }

    @Test
    public void pauseLeavesThePausedTimeOut() throws Exception {
        AppRun run = linkedHome(1);
        start(run);
        ride(run, 1000, 60, 100);
        run.click(R.id.imageButton3);
        assertEquals(View.VISIBLE, run.find(R.id.imageButton1).getVisibility());
        Thread.sleep(3000);
        run.click(R.id.imageButton3);
        ride(run, 1000, 60, 100);
        assertTrue(RunMenu2.getMovementSec() <= 3);
        stop(run);
    }

    @Test
    public void waitCoolsDownForAMinuteThenShowsTheSummary() throws Exception {
        AppRun run = linkedHome(1);
        start(run);
        ride(run, 2000, 60, 100);
        run.click(R.id.imageButton3);
        run.click(R.id.imageButton2);
        assertTrue(run.shows(R.id.easeTime));
        for (int s = 0; s < 70 && !run.shows(R.id.motionComplete); s++) {
            Thread.sleep(1000);
            AppRun.idle(0);
        }
        assertTrue(run.shows(R.id.motionComplete));
        assertTrue(HomeFitDB.AsBoolean(record(HomeFitDB.ID), "FINISH"));
    }
}
