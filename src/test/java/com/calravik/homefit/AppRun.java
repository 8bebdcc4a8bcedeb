package com.calravik.homefit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.MotionEvent;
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

    /** A first start: what an earlier test left in the app's static state is put back too. */
    AppRun() {
        this(true);
    }

    private AppRun(boolean fresh) {
        if (fresh) {
            COMMON.setMode(1);
            COMMON.setNowBitmap(1);
            COMMON.HomeGoal = new int[3];
            COMMON.setWeightUnit("KG");
            COMMON.setIs_First_Get_Time(true);
            if (HomeFitDB.getDB() != null) HomeFitDB.getDB().close(); // a new process opens its own
        }
        MainActivity.IS_LINK = false;
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(2100);
    }

    /** Closes the app and starts it again on the files it kept. */
    AppRun restart() {
        controller.pause().stop().destroy();
        return new AppRun(false);
    }

    /** A finger dragged across a view from one x to another, at mid height. */
    static void swipe(View view, float fromX, float toX) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 6; i++) {
            float x = fromX + (toX - fromX) * i / 6;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        idle(200);
    }

    static void tap(View view, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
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
