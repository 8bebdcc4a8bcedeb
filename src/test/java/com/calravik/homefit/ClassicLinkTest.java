/*
 * Robolectric tests of the serial link path: each builds an AppRun, opens the chooser through
 * R.id.Clink_Nuvola and drives the fake bike in run.bike to pair, be discovered, refuse or drop
 * the link. The link opens on another thread, so settle polls a condition while idling the main
 * looper before MainActivity.IS_LINK and BluetoothLeService's state are checked. The tests read
 * and set static state shared with the app, such as COMMON.HomeGoal and the ride tiles.
 */
package com.calravik.homefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import bike.ProteusBike;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawableSurface.class)
public class ClassicLinkTest {

    /** The link opens on its own thread: waits for its news to reach the screen. */
    static void settle(AppRun run, java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 60 times at 50 ms, about three seconds in all, and returns quietly if done
        // never turns true, so the caller's own assertion reports the failure.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Runs work posted back from the link thread so it can reach the views before done is
            // checked again.
            AppRun.idle(0);
        }
    }

    private static View chooser(AppRun run, int id) {
        // Scopes the lookup to the fragConnect view, the device chooser these tests drive.
        return run.find(R.id.fragConnect).findViewById(id);
    }

    @Test
    public void aPairedBikeLinksAndRidesOverTheSerialLink() throws Exception {
        AppRun run = new AppRun();
        run.click(R.id.Clink_Nuvola);
        ViewGroup paired = (ViewGroup) chooser(run, R.id.paired_devices);
        assertEquals(1, paired.getChildCount());
        assertEquals(ProteusBike.PAIRED_NAME, ((Icon) paired.getChildAt(0)).getName());
        paired.getChildAt(0).performClick();
        settle(run, () -> MainActivity.IS_LINK);
        assertTrue(run.shows(R.id.homePage2));
        assertEquals(BluetoothLeService.STATE_CONNECTED, BluetoothLeService.getState());

        // A time goal of 00:02 is switched on and setMenu refreshes home, so the ride starts with
        // that goal.
        COMMON.HomeGoal[0] = 1;
        COMMON.setTxtTime("00:02");
        MainActivity.setMenu();
        RideTest.start(run);
        // The pause gives the link time to send before the bike's level is compared with the first
        // hill value.
        Thread.sleep(200);
        assertEquals(COMMON.hill1[0], run.bike.serialLevel());
        // Eight 250 ms rounds feed the bike's readings 60 and 100; the speed tile expects 60 * 60
        // * circumference kph, so with a circumference of 0.002 km it would read 7.2 kph.
        for (int i = 0; i < 8; i++) {
            run.bike.rideSerial(60, 100);
            Thread.sleep(250);
            AppRun.idle(0);
        }
        assertEquals("100", RideTest.tile(run, R.id.rMIcon1));
        assertEquals(String.format("%.1f kph", 60 * 60 * COMMON.getCircumference()), RideTest.tile(run, R.id.rMIcon2));
        RideTest.stop(run);
        assertTrue(run.shows(R.id.motionComplete));

        // Dropping the link from the bike's side must return the service to disconnected without
        // any tap in the app.
        run.bike.dropSerialLink();
        settle(run, () -> BluetoothLeService.getState() == BluetoothLeService.STATE_DISCONNECTED);
        assertEquals(BluetoothLeService.STATE_DISCONNECTED, BluetoothLeService.getState());
    }

    @Test
    public void aScannedNewBikeIsListedAndLinks() throws Exception {
        AppRun run = new AppRun();
        run.click(R.id.Clink_Nuvola);
        chooser(run, R.id.button_scan).performClick();
        // The scan button starts adapter discovery, which must stop again once a found bike is
        // chosen.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        run.bike.discover();
        ViewGroup found = (ViewGroup) chooser(run, R.id.new_devices);
        assertEquals(1, found.getChildCount());
        assertEquals(ProteusBike.NEW_NAME, ((Icon) found.getChildAt(0)).getName());
        found.getChildAt(0).performClick();
        settle(run, () -> MainActivity.IS_LINK);
        assertTrue(run.shows(R.id.homePage2));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void aRefusedSerialLinkShowsTheErrorAndCancelStopsTheScan() throws Exception {
        AppRun run = new AppRun();
        // The refusal is set before the chooser opens, so the first connect attempt already fails.
        run.bike.refuseSerialLink();
        run.click(R.id.Clink_Nuvola);
        ((ViewGroup) chooser(run, R.id.paired_devices)).getChildAt(0).performClick();
        // Waits for an alert rather than for IS_LINK, since a refused link never sets it.
        settle(run, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(MainActivity.IS_LINK);
        assertEquals(run.activity.getString(R.string.ErrorInfo2),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Cancel after a scan must stop discovery and bring back the Choose_l screen.
        chooser(run, R.id.button_scan).performClick();
        chooser(run, R.id.btnCancel).performClick();
        AppRun.idle(0);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertTrue(run.shows(R.id.Choose_l));
    }
}
