/*
 * Robolectric tests of the home page: swiping its scroller between three modes, toggling and
 * editing goals, and choosing a hill program, a drawn user hill and a heart-rate target that must
 * survive AppRun.restart. Each test starts from home(), which dismisses the link chooser with
 * Ccancel and lets the scroller settle. State is read through static COMMON fields, the files
 * MapMode.txt and UserMode.txt and PNGs under COMMON.getImagePath(). Before each restart a COMMON
 * value is set to something else, so reading the chosen value afterwards shows it came back from
 * storage.
 */
package com.calravik.homefit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Locale;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawableSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeModesTest {

    private static AppRun home() {
        AppRun run = new AppRun();
        run.click(R.id.Ccancel);
        AppRun.idle(1100); // the home scroller settles on the kept mode
        return run;
    }

    /**
     * Returns the resource id the goal button's drawable was made from, so on and off icons can be
     * told apart.
     */
    private static int icon(AppRun run, int goal) {
        ImageButton button = run.find(goal).findViewById(R.id.imbUi);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void homeSwipesBetweenModesSwitchesGoalsAndEditsAGoalInTheWheels() {
        AppRun run = home();
        View scroller = run.find(R.id.hSv);
        // Each drag from 300 to 0 moves one mode on; modes run 1 to 3 and a drag past 3 leaves it
        // there.
        AppRun.swipe(scroller, 300, 0);
        assertEquals(2, COMMON.getMode());
        AppRun.swipe(scroller, 300, 0);
        assertEquals(3, COMMON.getMode());
        AppRun.swipe(scroller, 300, 0); // no fourth panel
        assertEquals(3, COMMON.getMode());
        AppRun.swipe(scroller, 250, 220); // too short: stays
        assertEquals(3, COMMON.getMode());
        // A long drag the other way steps back from mode 3 to 2.
        AppRun.swipe(scroller, 0, 300);
        assertEquals(2, COMMON.getMode());

        // Each tap on the time goal's button flips HomeGoal[0] between 1 and 0 and swaps time_on
        // and time_off.
        run.find(R.id.uiTime).findViewById(R.id.imbUi).performClick();
        assertEquals(1, COMMON.HomeGoal[0]);
        assertEquals(R.drawable.time_on, icon(run, R.id.uiTime));
        run.find(R.id.uiTime).findViewById(R.id.imbUi).performClick();
        assertEquals(0, COMMON.HomeGoal[0]);
        assertEquals(R.drawable.time_off, icon(run, R.id.uiTime));

        View km = run.find(R.id.uiKm);
        // Tapping the km goal's text opens the volume1 wheels panel.
        km.findViewById(R.id.txtUi).performClick();
        View wheels = run.find(R.id.volume1);
        assertTrue(wheels.isShown());
        ((WheelView) wheels.findViewById(R.id.wheelView3)).setCurrentItem(0);
        ((WheelView) wheels.findViewById(R.id.wheelView4)).setCurrentItem(2);
        ((WheelView) wheels.findViewById(R.id.wheelView5)).setCurrentItem(5);
        // Wheels set to 0, 2 and 5 read as 25 once button2 confirms; the panel hides and both
        // COMMON.getTxtKm and the goal text agree.
        wheels.findViewById(R.id.button2).performClick();
        assertFalse(wheels.isShown());
        assertEquals("25", COMMON.getTxtKm());
        assertEquals("25 km", text(km, R.id.txtUi));
    }

    @Test
    public void aGoalKeptOnShowsItsOnIconAndTheFirstTapTurnsItOff() {
        AppRun run = home();
        // The goal is changed in COMMON directly, so only a redraw of home can show it.
        COMMON.HomeGoal[1] = 1;
        MainActivity.setMenu(); // home refreshed, as after the menu's activities
        assertEquals(R.drawable.km_on, icon(run, R.id.uiKm));
        run.find(R.id.uiKm).findViewById(R.id.imbUi).performClick();
        assertEquals(0, COMMON.HomeGoal[1]);
        assertEquals(R.drawable.km_off, icon(run, R.id.uiKm));
    }

    @Test
    public void theHillProgramChosenIsKeptAndShownAcrossARestart() throws Exception {
        AppRun run = home();
        // graph.png is read first so the program change can be shown to rewrite it.
        File graph = new File(COMMON.getImagePath(), "graph.png");
        byte[] before = Files.readAllBytes(graph.toPath());
        run.find(R.id.imgM).findViewById(R.id.myImg).performClick();
        assertTrue(run.shows(R.id.sportKind2));
        // After the wait, two drags move the choice on twice, leaving program 3 as asserted below.
        AppRun.idle(600);
        AppRun.swipe(run.find(R.id.hSkSv), 300, 0);
        AppRun.swipe(run.find(R.id.hSkSv), 300, 0);
        run.find(R.id.sportKind2).findViewById(R.id.button1).performClick();
        AppRun.idle(0);

        assertTrue(run.shows(R.id.homePage2));
        assertEquals(3, COMMON.getNowBitmap());
        // Only a 3 somewhere in MapMode.txt is checked, not its full content.
        assertTrue(new String(Files.readAllBytes(run.activity.getFileStreamPath("MapMode.txt").toPath())).contains("3"));
        assertFalse(java.util.Arrays.equals(before, Files.readAllBytes(graph.toPath())));
        ImageView panel = run.find(R.id.imgM).findViewById(R.id.myImg);
        assertEquals(R.drawable.k3, shadowOf(panel.getDrawable()).getCreatedFromResId());

        // NowBitmap is set back to 1 so that reading 3 after restart proves it was stored.
        COMMON.setNowBitmap(1);
        AppRun again = run.restart();
        assertEquals(3, COMMON.getNowBitmap());
        panel = again.find(R.id.imgM).findViewById(R.id.myImg);
        assertEquals(R.drawable.k3, shadowOf(panel.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theUserHillDrawnIsKeptAcrossARestart() throws Exception {
        AppRun run = home();
        AppRun.swipe(run.find(R.id.hSv), 300, 0);
        run.find(R.id.imgU).findViewById(R.id.myImg).performClick();
        assertTrue(run.shows(R.id.userKind));
        SurfaceView grid = run.find(R.id.userKind).findViewById(R.id.surfaceView1);
        // Fires the holder's surfaceCreated callbacks, so the grid can draw onto the bitmap-backed
        // canvas.
        DrawableSurface.created(grid);
        AppRun.idle(300); // the page change ends when UserKind has drawn
        File userPng = new File(COMMON.getImagePath(), "user.png");
        byte[] before = Files.readAllBytes(userPng.toPath());

        // row 4 (height 5) of a column in the middle of the grid
        float h = COMMON.getHightPixels() / 315.65f;
        // The y works out as (687 - 19.5 * 4 - 9) * h = 600 * h, with h the screen height over
        // 315.65; a height of 1263 px gives h of about 4.0 and a tap near y 2400.
        AppRun.tap(grid, grid.getWidth() / 2f, (687 - 19.5f * 4 - 9) * h);
        run.find(R.id.userKind).findViewById(R.id.button1).performClick();
        AppRun.idle(0);

        // The clone is kept to compare with the reloaded array; every column but the tapped one
        // must stay at height 1 and exactly one must hold 5.
        int[] kept = COMMON.UserMode.clone();
        int raised = 0;
        for (int height : kept) {
            if (height == 5) raised++;
            else assertEquals(1, height);
        }
        assertEquals(1, raised);
        assertTrue(run.shows(R.id.homePage2));
        assertFalse(java.util.Arrays.equals(before, Files.readAllBytes(userPng.toPath())));
        assertTrue(new String(Files.readAllBytes(run.activity.getFileStreamPath("UserMode.txt").toPath())).contains("5"));

        // UserMode is blanked to 20 zeros, so equality after restart shows it was read back from
        // storage.
        COMMON.UserMode = new int[20];
        run.restart();
        assertArrayEquals(kept, COMMON.UserMode);
    }

    @Test
    public void theHeartRateTargetSetIsKeptAcrossARestart() {
        AppRun run = home();
        AppRun.swipe(run.find(R.id.hSv), 300, 0);
        AppRun.swipe(run.find(R.id.hSv), 300, 0);
        run.find(R.id.imgC).findViewById(R.id.myImg).performClick();
        assertTrue(run.shows(R.id.rhythmKind));
        View page = run.find(R.id.rhythmKind);
        Locale.setDefault(Locale.GERMANY); // a comma for the decimal separator
        ((SeekBar) page.findViewById(R.id.seekBar1)).setProgress(250); // 65 %
        // Integer math: an age of 35 gives (220 - 35) * 65 / 100 = 12025 / 100 = 120.
        int bpm = (220 - COMMON.getYearOld()) * 65 / 100;
        assertEquals(String.valueOf(bpm), text(page, R.id.textView2));
        // The label must keep a dot even under the German default set above.
        assertEquals("BPM/65.0%", text(page, R.id.textView3));
        page.findViewById(R.id.button1).performClick();
        AppRun.idle(0);

        assertTrue(run.shows(R.id.homePage2));
        assertEquals(String.valueOf(bpm), COMMON.getRhythm_Txt());
        assertEquals(bpm, COMMON.getPreHeart());
        assertEquals(String.valueOf(bpm), text(run.find(R.id.imgC), R.id.LNum));
        assertEquals("BPM/65.0%", text(run.find(R.id.imgC), R.id.SNum));

        // Both values are overwritten before restart, so the 65% target must come back from
        // storage.
        COMMON.setRhythm_Txt("76");
        COMMON.setRhythmPercentage("  BPM/40%");
        run.restart();
        assertEquals(String.valueOf(bpm), COMMON.getRhythm_Txt());
        assertEquals("BPM/65.0%", COMMON.getRhythmPercentage());
    }
}
