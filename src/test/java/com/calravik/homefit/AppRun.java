package com.calravik.homefit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import bike.ProteusBike;

/** Starts the app as the system would, with the bike stand-in switched on, past the splash. */
class AppRun {
    final Application app = RuntimeEnvironment.getApplication();
    final ProteusBike bike = new ProteusBike(app);
    final BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    AppRun() {
        MainActivity.IS_LINK = false;
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(2100);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    <T extends View> T find(int id) {
        return activity.findViewById(id);
    }

    void click(int id) {
        find(id).performClick();
        idle(0);
    }

    boolean shows(int id) {
        return find(id).getVisibility() == View.VISIBLE;
    }

    /** Scans over LE, taps the stand-in bike and lets it take the link. */
    void linkLe() {
        click(R.id.Clink);
        bike.advertise();
        LinearLayout list = find(R.id.BT_l);
        list.getChildAt(0).performClick();
        bike.acceptLink();
        idle(0);
    }
}
