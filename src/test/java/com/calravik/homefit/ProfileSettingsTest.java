/*
 * Robolectric tests of the profile activity UserFile and the setup activity MainActivity_Setup,
 * each built with Robolectric after an AppRun has set the app up. Wheel choices for birthday,
 * weight and sex are saved to the ZUSER row with ISORT 1 and shown again after AppRun.restart,
 * with weight shown in the unit then chosen. Future birthdays and days a month lacks are refused
 * with alerts, and a picked file that is no picture leaves the user picture as it was. Setup tests
 * cover the KG/LBS choice seen on home and the help and statement pages that back closes before a
 * leave prompt.
 */
package com.calravik.homefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.example.ble_run.ui.UnitUi;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    private static <T extends Activity> T open(Class<T> activity) {
        // setup() takes the activity through create, start and resume; the idle then runs whatever
        // those steps posted.
        T a = Robolectric.buildActivity(activity).setup().get();
        AppRun.idle(0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Turns the profile's wheels to these items, then enter. */
    private static void wheels(Activity a, int... idAndItem) {
        // Arguments come in pairs, a wheel id then its item, so an odd count throws on the last
        // index.
        for (int i = 0; i < idAndItem.length; i += 2) {
            ((WheelView) a.findViewById(idAndItem[i])).setCurrentItem(idAndItem[i + 1]);
        }
        // button2 in the volume1 panel is the one enter for date, weight and sex.
        a.findViewById(R.id.volume1).findViewById(R.id.button2).performClick();
        AppRun.idle(0);
    }

    private static void back(Activity a) {
        // Calls onKeyDown directly, so only the activity's own back handling runs.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle(0);
    }

    @Test
    public void profileEditsAreKeptInZuserAndShownAgainAfterARestart() {
        AppRun run = new AppRun();
        UserFile profile = open(UserFile.class);
        // Opening the profile must leave user picture.png in the image folder.
        assertTrue(new File(COMMON.getImagePath(), "user picture.png").exists());
        View wheelsPanel = profile.findViewById(R.id.volume1);
        ((EditText) profile.findViewById(R.id.eName)).setText("Ann");

        // The item equals the age reached this year, the same number getYearOld must then give.
        int yearItem = Calendar.getInstance().get(Calendar.YEAR) - 1985; // years run newest first
        profile.findViewById(R.id.myL_bir).performClick();
        // Month item 2 and day item 14 are zero-based, giving March 15.
        wheels(profile, R.id.wheelView1, yearItem, R.id.wheelView2, 2, R.id.wheelView3, 14);
        assertFalse(wheelsPanel.isShown());
        assertEquals("1985/3/15", text(profile, R.id.tBir));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1985, COMMON.getYearOld());

        profile.findViewById(R.id.myL_weight).performClick(); // wheels start on 070.0
        // The asserted 82.5 shows each item moves its digit from 070.0 that far: 0+0, 7+1, 0+2,
        // 0+5.
        wheels(profile, R.id.wheelView4, 0, R.id.wheelView5, 1, R.id.wheelView6, 2, R.id.wheelView7, 5);
        assertEquals("82.5  kg.", text(profile, R.id.tWeight));

        profile.findViewById(R.id.myL_sex).performClick();
        wheels(profile, R.id.wheelView8, 1);
        assertEquals(profile.getString(R.string.Wamon), text(profile, R.id.tSex));

        // button1 saves and finishes, and home must be showing behind it.
        profile.findViewById(R.id.button1).performClick();
        AppRun.idle(0);
        assertTrue(profile.isFinishing());
        assertTrue(run.shows(R.id.homePage2));
        Cursor user = HomeFitDB.getDB().rawQuery("select * from ZUSER where ISORT = 1", null);
        user.moveToFirst();
        assertEquals("Ann", HomeFitDB.AsString(user, "NAME"));
        assertEquals("1985/3/15", HomeFitDB.AsString(user, "BIRTH"));
        assertEquals(82.5f, Float.parseFloat(HomeFitDB.AsString(user, "WETGHT")), 0.001);
        assertEquals(profile.getString(R.string.Wamon), HomeFitDB.AsString(user, "SEX"));
        user.close();

        // The name is blanked and LBS chosen after restart, so the reopened profile must reload
        // the name from ZUSER and convert the stored kilograms.
        COMMON.setUserName("");
        run.restart();
        COMMON.setWeightUnit("LBS");
        profile = open(UserFile.class);
        assertEquals("Ann", ((EditText) profile.findViewById(R.id.eName)).getText().toString());
        assertEquals("1985/3/15", text(profile, R.id.tBir));
        // 82.5 kg * 2.205 = 181.9125, shown as 181.9 lbs.
        assertEquals(String.format("%.1f  lbs.", 82.5 * 2.205), text(profile, R.id.tWeight));
        assertEquals(profile.getString(R.string.Wamon), text(profile, R.id.tSex));

        profile.findViewById(R.id.myL_weight).performClick(); // from 082.5, pounds in: 150.0 lbs
        // Digit by digit modulo 10 from 082.5: 0+1, 8+7, 2+8, 5+5 give 1, 5, 0, 0, read as 150.0.
        wheels(profile, R.id.wheelView4, 1, R.id.wheelView5, 7, R.id.wheelView6, 8, R.id.wheelView7, 5);
        assertEquals("150.0  lbs.", text(profile, R.id.tWeight));
        // Pounds entered are kept in kilograms: 150 / 2.205 is about 68.03.
        assertEquals(150 / 2.205f, COMMON.getWeight(), 0.01);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedFileThatIsNoPictureLeavesThePictureAsItWas() {
        new AppRun();
        UserFile profile = open(UserFile.class);
        File picture = new File(COMMON.getImagePath(), "user picture.png");
        // Only the file length is compared, and a refused pick must leave it unchanged.
        long kept = picture.length();
        Uri notes = Uri.parse("content://files/notes.txt");
        // The resolver serves a few plain text bytes for the uri, which do not decode as an image.
        shadowOf(profile.getContentResolver()).registerInputStream(notes, new ByteArrayInputStream("notes".getBytes()));
        // Request code 1 with RESULT_OK stands in for the picker returning the text file.
        profile.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(notes));
        assertEquals(kept, picture.length());
    }

    @Test
    public void aBirthdayInTheFutureOrOnADayTheMonthLacksIsRefused() {
        new AppRun();
        UserFile profile = open(UserFile.class);
        View wheelsPanel = profile.findViewById(R.id.volume1);
        // The stored birthday is kept to show that neither refused choice changes it.
        String kept = COMMON.getUserBirday();

        profile.findViewById(R.id.myL_bir).performClick();
        wheels(profile, R.id.wheelView1, 0, R.id.wheelView2, 11, R.id.wheelView3, 30); // 31 Dec this year
        // On the last day of the year, 31 December is today and not in the future, so the first
        // refusal is only checked on other days.
        boolean todayIsNewYearsEve = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                == Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR);
        if (!todayIsNewYearsEve) {
            assertEquals(profile.getString(R.string.BirthErrorInfo1),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertTrue(wheelsPanel.isShown());
            // The alert's positive button dismisses it before the next try.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }

        wheels(profile, R.id.wheelView1, 10, R.id.wheelView2, 3, R.id.wheelView3, 30); // 31 April
        assertEquals(profile.getString(R.string.BirthErrorInfo2),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(wheelsPanel.isShown());
        assertEquals(kept, COMMON.getUserBirday());
    }

    @Test
    public void theUnitChosenIsKeptAcrossARestartAndShownOnHome() {
        AppRun run = new AppRun();
        MainActivity_Setup setup = open(MainActivity_Setup.class);
        // KG comes first in unitL and starts checked; tapping the second choice checks LBS and
        // unchecks KG.
        ViewGroup units = setup.findViewById(R.id.unitL);
        assertTrue(((UnitUi) units.getChildAt(0)).isChecked());
        units.getChildAt(1).performClick();
        assertTrue(((UnitUi) units.getChildAt(1)).isChecked());
        assertFalse(((UnitUi) units.getChildAt(0)).isChecked());
        assertEquals("LBS", COMMON.getWeightUnit());

        setup.findViewById(R.id.button1).performClick();
        AppRun.idle(0);
        assertTrue(setup.isFinishing());
        // Once setup closes, home's km goal text is shown in miles.
        assertEquals("15 mile", ((TextView) run.find(R.id.uiKm).findViewById(R.id.txtUi)).getText().toString());

        // KG is set after saving, so reading LBS after restart proves the choice was stored.
        COMMON.setWeightUnit("KG");
        AppRun again = run.restart();
        assertEquals("LBS", COMMON.getWeightUnit());
        assertEquals("15 mile", ((TextView) again.find(R.id.uiKm).findViewById(R.id.txtUi)).getText().toString());
    }

    @Test
    public void helpPagesStopAtTheirEndsAndBackClosesPagesBeforeAskingToLeave() {
        new AppRun();
        MainActivity_Setup setup = open(MainActivity_Setup.class);
        setup.findViewById(R.id.textView3).performClick();
        View help = setup.findViewById(R.id.setupHelp1);
        AppRun.idle(100); // laid out
        assertTrue(help.isShown());
        HorizontalScrollView pages = help.findViewById(R.id.horizontalScrollView1);
        // Six pages, each one screen wide: next stops at 5 * COMMON.getWidth() even after seven
        // taps, and prev on the first page stays at 0.
        assertEquals(6, ((ViewGroup) help.findViewById(R.id.helpL)).getChildCount());
        int page = COMMON.getWidth();
        help.findViewById(R.id.button2).performClick(); // prev on the first page
        assertEquals(0, pages.getScrollX());
        for (int i = 0; i < 7; i++) help.findViewById(R.id.button3).performClick();
        assertEquals(5 * page, pages.getScrollX());
        help.findViewById(R.id.button2).performClick();
        assertEquals(4 * page, pages.getScrollX());

        back(setup);
        assertFalse(help.isShown());
        setup.findViewById(R.id.textView3).performClick(); // shown again from the first page
        for (int i = 0; i < 7; i++) help.findViewById(R.id.button3).performClick();
        assertEquals(5 * page, pages.getScrollX());
        back(setup);
        setup.findViewById(R.id.textView4).performClick();
        assertTrue(setup.findViewById(R.id.statement1).isShown());
        back(setup);
        assertFalse(setup.findViewById(R.id.statement1).isShown());
        // With every page closed, back raises the ReturnPage alert while the activity keeps
        // running.
        back(setup);
        assertEquals(setup.getString(R.string.ReturnPage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(setup.isFinishing());
    }
}
