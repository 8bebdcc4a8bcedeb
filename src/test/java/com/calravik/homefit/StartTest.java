package com.calravik.homefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartCopiesTheDatabaseWritesSettingsAndImagesThenShowsTheChooser() {
        AppRun run = new AppRun();

        assertTrue(new File(COMMON.getdatabase(), "HOMEFIT.DB").exists());
        for (String f : new String[] {"Lang.txt", "Pixels.txt", "DefaultGraphicsMode.txt", "UserMode.txt"}) {
            assertTrue(f, run.activity.getFileStreamPath(f).exists());
        }
        for (String f : new String[] {"graph.png", "user.png", "rhythm.png", "K1.png", "K9.png", "r1.png", "r5.png"}) {
            assertTrue(f, new File(COMMON.getImagePath(), f).length() > 0);
        }
        assertEquals("User", COMMON.getUserName());
        Cursor setup = HomeFitDB.getDB().rawQuery("select Sport from UserSetup", null);
        assertEquals(0, setup.getColumnIndex("Sport"));
        setup.close();
        assertTrue(run.shows(R.id.linkChoose));
        assertTrue(run.shows(R.id.Choose_l));
    }

    @Test
    public void whatAFailedWriteOrAnOlderVersionLeftIsReadOnTheNextStart() throws Exception {
        AppRun run = new AppRun();
        new FileOutputStream(run.activity.getFileStreamPath("Lang.txt")).close();
        new FileOutputStream(run.activity.getFileStreamPath("Init.txt")).close();
        ContentValues cv = new ContentValues();
        cv.put("ID", 1);
        cv.put("DATE", "2014/5/1st 10:20:30");
        cv.put("FINISH", true);
        HomeFitDB.getDB().insert("RECORD", null, cv);

        run = run.restart();
        assertTrue(run.shows(R.id.linkChoose));
        assertTrue(run.activity.getFileStreamPath("Lang.txt").length() > 0);
        Cursor row = RideTest.record(1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(format.parse("2014-05-01 10:20:30"), format.parse(HomeFitDB.AsString(row, "DATE")));
        row.close();
    }

    @Test
    public void anOlderDatabaseWithoutTotalsGetsThemAndStartsItsRecordsAnew() {
        AppRun run = new AppRun();
        ContentValues cv = new ContentValues();
        cv.put("ID", 1);
        HomeFitDB.getDB().insert("RECORD", null, cv);
        HomeFitDB.getDB().execSQL("DROP TABLE TOTAL_RECORD");
        HomeFitDB.getDB().close(); // the next start opens the file anew

        run.restart();
        Cursor total = HomeFitDB.getDB().rawQuery("select * from TOTAL_RECORD where ISORT = 1", null);
        assertEquals(1, total.getCount());
        total.close();
        Cursor records = HomeFitDB.getDB().rawQuery("select * from RECORD", null);
        assertEquals(0, records.getCount());
        records.close();
    }
}
