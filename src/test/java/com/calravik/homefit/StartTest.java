package com.calravik.homefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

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
        assertTrue(run.shows(R.id.linkChoose));
        assertTrue(run.shows(R.id.Choose_l));
    }
}
