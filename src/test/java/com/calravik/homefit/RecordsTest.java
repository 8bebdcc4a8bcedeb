/*
 * Robolectric tests of the records activity MainActivity_Record. They cover its list of RecordUi
 * rows, loaded ten at a time with pull-to-refresh and pull-up loading; the detail card with its
 * unit conversion and delete; the month grid of DayUi cells; and stepping through several workouts
 * on one day. Rows are put straight into HomeFitDB's RECORD table by insert, or come from a ride
 * driven through RideTest, and the activity is built only after they exist. exists checks
 * deletions in the database, and yes confirms the latest alert.
 */
package com.calravik.homefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.calravik.homefit.pull_able.PullToRefreshLayout;
import com.example.ble_run.ui.DayUi;
import com.example.ble_run.ui.RecordUi;
import com.example.ble_run.ui.Record_Detailed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawableSurface.class)
public class RecordsTest {

    /** A finished workout on a day of this month, as the app writes it. */
    private static void insert(int id, int day, String time) {
        Calendar now = Calendar.getInstance();
        // Year, month and day are stored as strings, the month made one-based from Calendar's
        // zero-based value.
        String y = String.valueOf(now.get(Calendar.YEAR)), m = String.valueOf(now.get(Calendar.MONTH) + 1);
        ContentValues cv = new ContentValues();
        cv.put("ID", id);
        cv.put("YEAR", y);
        cv.put("MONTH", m);
        cv.put("DAY", String.valueOf(day));
        // Minutes come from id % 60, so same-day rows differ in time: id 7 on day 8 gives
        // YYYY-MM-08 10:07:00.
        cv.put("DATE", String.format("%s-%02d-%02d 10:%02d:00", y, Integer.valueOf(m), day, id % 60));
        cv.put("TIME", time);
        cv.put("KM", "1.00 km");
        cv.put("KCAL", "10.0 kcal");
        cv.put("AVG_SPEED", "20.00");
        cv.put("MAX_SPEED", "25.00");
        cv.put("AVG_HEART", 100);
        cv.put("MAX_HEART", 120);
        cv.put("PTIME", "N/V");
        cv.put("PKM", "N/V");
        cv.put("PKCAL", "N/V");
        cv.put("FINISH", true);
        HomeFitDB.getDB().insert("RECORD", null, cv);
    }

    private static MainActivity_Record records() {
        MainActivity_Record a = Robolectric.buildActivity(MainActivity_Record.class).setup().get();
        AppRun.idle(0);
        return a;
    }

    private static String cardText(MainActivity_Record a, int detailedUi) {
        return ((TextView) a.findViewById(detailedUi).findViewById(R.id.textView1)).getText().toString();
    }

    private static boolean exists(int id) {
        Cursor c = HomeFitDB.getDB().rawQuery("select ID from RECORD where ID = ?", new String[] {String.valueOf(id)});
        boolean found = c.getCount() > 0;
        c.close();
        return found;
    }

    private static void pull(View layout, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        // Down, move and up share one down time and are 50 ms apart, dragging from fromY to toY at
        // x 100.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static void yes() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the newest alert, both the delete prompt and the leave prompt.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(0);
    }

    @Test
    public void theLatestTenShowAndAPullUpAtTheBottomLoadsTheTenBefore() {
        new AppRun();
        // Fifteen rows on days 2 to 16 (1 + id % 28); the list shows the newest ten first, ids 15
        // down to 6.
        for (int id = 1; id <= 15; id++) insert(id, 1 + id % 28, "00:10:00");
        MainActivity_Record a = records();
        ViewGroup list = a.findViewById(R.id.LR);
        assertEquals(10, list.getChildCount());
        assertEquals(15, ((RecordUi) list.getChildAt(0)).getID());
        assertEquals(6, ((RecordUi) list.getChildAt(9)).getID());

        PullToRefreshLayout pullable = a.findViewById(R.id.refresh_view);
        View content = pullable.getChildAt(0);
        pull(pullable, 100, 400); // at the top: a refresh, held until it finishes
        assertTrue(content.getTranslationY() > 0);
        AppRun.idle(1000);
        // A second later the refresh is over: the content is back at rest and the list still holds
        // ten.
        assertEquals(0, content.getTranslationY(), 0);
        assertEquals(10, list.getChildCount());

        ((ScrollView) content).scrollTo(0, 100000);
        // At the bottom an upward pull appends the five older rows, ending with id 1, and holds
        // the content lifted until loading ends.
        pull(pullable, 400, 100);
        assertEquals(15, list.getChildCount());
        assertEquals(1, ((RecordUi) list.getChildAt(14)).getID());
        assertTrue(content.getTranslationY() < 0);
        AppRun.idle(1000);
        assertEquals(0, content.getTranslationY(), 0);
    }

    @Test
    public void aWorkoutJustRiddenShowsInItsCardAndCanBeDeleted() throws Exception {
        AppRun run = RideTest.linkedHome(1);
        RideTest.start(run);
        RideTest.ride(run, 2000, 60, 100);
        RideTest.stop(run);
        // Button1 on the completion page saves the workout, after which HomeFitDB.ID holds its
        // record id.
        run.find(R.id.motionComplete).findViewById(R.id.Button1).performClick();
        AppRun.idle(0);
        int id = HomeFitDB.ID;

        MainActivity_Record a = records();
        ViewGroup list = a.findViewById(R.id.LR);
        RecordUi row = (RecordUi) list.getChildAt(0);
        assertEquals(id, row.getID());
        row.performClick();
        Record_Detailed card = a.findViewById(R.id.recordDetailed1);
        assertTrue(card.isShown());
        // Formatted with two decimals, the same form the card shows.
        String avg = String.format("%.2f", 60 * 60 * COMMON.getCircumference()); // a steady 60 RPM
        assertEquals(avg + " kph", cardText(a, R.id.detailedUi4));

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(card.isShown());
        COMMON.setWeightUnit("LBS");
        row.performClick();
        // In LBS the kph is divided by 1.609 and shown with one decimal: 7.20 kph becomes 4.5 mph.
        assertEquals(String.format("%.1f mph", Float.valueOf(avg) / 1.609), cardText(a, R.id.detailedUi4));

        card.findViewById(R.id.btnDelete).performClick();
        AppRun.idle(0);
        // Delete asks first; only after yes is the row gone, the card closed and the list empty.
        yes();
        assertFalse(exists(id));
        assertFalse(card.isShown());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aMonthEndingEarlyInItsGridShowsTheNextMonthToTheLastCell() {
        new AppRun();
        ContentValues cv = new ContentValues(); // February 2026 starts on a Sunday: 14 cells follow it
        cv.put("ID", 1);
        cv.put("YEAR", "2026");
        cv.put("MONTH", "2");
        cv.put("DAY", "13");
        cv.put("DATE", "2026-02-13 10:00:00");
        cv.put("FINISH", true);
        HomeFitDB.getDB().insert("RECORD", null, cv);
        cv.put("ID", 2); // a workout that ran across New Year: its DATE holds the year before
        cv.put("MONTH", "1");
        cv.put("DAY", "1");
        cv.put("DATE", "2025-12-31 23:50:00");
        HomeFitDB.getDB().insert("RECORD", null, cv);
        MainActivity_Record a = records();
        // imageView2 switches from the list to the month grid, which opens on the current month.
        a.findViewById(R.id.imageView2).performClick();
        Calendar now = Calendar.getInstance();
        // The count is whole months since January 2026: years between times 12, plus the
        // zero-based month now.
        for (int m = (now.get(Calendar.YEAR) - 2026) * 12 + now.get(Calendar.MONTH); m > 0; m--) {
            a.findViewById(R.id.imageButton1).performClick(); // back to January 2026
        }
        // One press forward shows the month after January.
        a.findViewById(R.id.imageButton2).performClick();
        TableLayout table = a.findViewById(R.id.CTable);
        // Row 5 is the sixth week and cell 6 its last; it must show 14 in grey, a day of the
        // following month filling the grid.
        ViewGroup lastWeek = (ViewGroup) table.getChildAt(5);
        TextView lastCell = lastWeek.getChildAt(6).findViewById(R.id.textView1);
        assertEquals("14", lastCell.getText().toString());
        assertEquals(Color.GRAY, lastCell.getCurrentTextColor());
    }

    @Test
    public void speedsAreStoredAsPlainNumbersWhereACommaIsTheDecimalSeparator() {
        new AppRun();
        Locale locale = Locale.getDefault();
        // The German default would write a comma, but the stored speed must match Locale.US
        // formatting with a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            HomeFitDB.setNewID();
            HomeFitDB.WriteSportSQL();
        } finally {
            // Restored even if writing throws, so later tests keep their locale.
            Locale.setDefault(locale);
        }
        Cursor row = RideTest.record(HomeFitDB.ID);
        assertEquals(String.format(Locale.US, "%.2f", COMMON.getAvgRPM()), HomeFitDB.AsString(row, "AVG_SPEED"));
        row.close();
    }

    @Test
    public void aCalendarDayWithSeveralWorkoutsSteppedThroughDeletesTheOneShown() {
        new AppRun();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Three workouts today of 10, 20 and 30 minutes, ids 100 to 102.
        insert(100, today, "00:10:00");
        insert(101, today, "00:20:00");
        insert(102, today, "00:30:00");
        MainActivity_Record a = records();
        a.findViewById(R.id.imageView2).performClick();
        assertTrue(a.findViewById(R.id.LC).isShown());

        // Keeps the last cell with any record; only today has rows, so that is today's cell.
        DayUi day = null;
        TableLayout table = a.findViewById(R.id.CTable);
        for (int i = 0; i < table.getChildCount(); i++) {
            ViewGroup week = (ViewGroup) table.getChildAt(i);
            for (int j = 0; j < week.getChildCount(); j++) {
                DayUi d = (DayUi) week.getChildAt(j);
                if (d.getRecordCount() > 0) day = d;
            }
        }
        day.findViewById(R.id.textView1).performClick();
        Record_Detailed card = a.findViewById(R.id.recordDetailed1);
        assertTrue(card.isShown());
        // The card opens on the first of the day's three, counted 1/3.
        assertEquals("00:10:00", cardText(a, R.id.detailedUi1));
        assertEquals("1/3", ((TextView) card.findViewById(R.id.txtItem)).getText().toString());

        card.findViewById(R.id.btnDelete).performClick();
        AppRun.idle(0);
        yes();
        assertFalse(exists(100));
        assertTrue(exists(101) && exists(102));

        a.findViewById(R.id.imageView1).performClick(); // the list, then the month again
        a.findViewById(R.id.imageView2).performClick();
        // Reopened, the day holds two, and the card starts on the 20 minute one at 1/2.
        day.findViewById(R.id.textView1).performClick();
        assertEquals("00:20:00", cardText(a, R.id.detailedUi1));
        assertEquals("1/2", ((TextView) card.findViewById(R.id.txtItem)).getText().toString());
        card.findViewById(R.id.btnNext).performClick();
        assertEquals("00:30:00", cardText(a, R.id.detailedUi1));
        // Next on the last workout stays there, still 2/2.
        card.findViewById(R.id.btnNext).performClick();
        assertEquals("2/2", ((TextView) card.findViewById(R.id.txtItem)).getText().toString());
        card.findViewById(R.id.btnPrev).performClick();
        assertEquals("00:20:00", cardText(a, R.id.detailedUi1));

        // back closes the card, then the calendar, then asks before leaving
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(card.isShown());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(a.findViewById(R.id.LC).isShown());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AppRun.idle(0);
        assertEquals(a.getString(R.string.ReturnPage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        yes();
        // Confirming the leave alert finishes the activity.
        assertTrue(a.isFinishing());
    }
}
