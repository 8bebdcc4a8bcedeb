/*
 * Robolectric tests of the BLE link from the R.id.Clink chooser: the fake bike advertises, the one
 * listed device is tapped, and the bike then accepts or refuses. Acceptance leaves
 * BluetoothLeService connected with home shown; refusal leaves it disconnected with the ErrorInfo
 * alert showing.
 */
package com.calravik.homefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import bike.ProteusBike;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    @Test
    public void aScannedBikeTappedLinksAndOpensHome() {
        AppRun run = new AppRun();
        run.click(R.id.Clink);
        assertTrue(run.shows(R.id.BT_Choose_l));
        run.bike.advertise();
        LinearLayout list = run.find(R.id.BT_l);
        assertEquals(1, list.getChildCount());
        assertEquals(ProteusBike.LE_NAME, ((Icon) list.getChildAt(0)).getName());

        list.getChildAt(0).performClick();
        // The tap only starts connecting; the state stays CONNECTING until the bike answers.
        assertEquals(BluetoothLeService.STATE_CONNECTING, BluetoothLeService.getState());
        run.bike.acceptLink();
        // Idling lets the bike's answer reach the app before the link flags are read.
        AppRun.idle(0);

        assertTrue(MainActivity.IS_LINK);
        assertEquals(BluetoothLeService.STATE_CONNECTED, BluetoothLeService.getState());
        assertTrue(run.shows(R.id.homePage2));
    }

    @Test
    public void aLinkTheBikeRefusesShowsTheError() {
        AppRun run = new AppRun();
        run.click(R.id.Clink);
        run.bike.advertise();
        ((LinearLayout) run.find(R.id.BT_l)).getChildAt(0).performClick();
        run.bike.refuseLink();
        AppRun.idle(0);

        assertFalse(MainActivity.IS_LINK);
        assertEquals(BluetoothLeService.STATE_DISCONNECTED, BluetoothLeService.getState());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(run.activity.getString(R.string.ErrorInfo), shadowOf(dialog).getMessage().toString());
    }
}
