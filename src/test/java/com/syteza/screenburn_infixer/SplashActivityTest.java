/*
 * Checks that the manifest's launch intent starts SplashActivity and that each launcher button
 * opens its own screen.
 */
package com.syteza.screenburn_infixer;

import android.app.Activity;

import com.syteza.screenburninfixer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherOpensEachScreen() throws Exception {
        assertEquals(SplashActivity.class, Screens.launcher().getClass());
        // Buttons and screens pair by index. Each opened screen is finished before the next button
        // is tried.
        int[] buttons = {R.id.fixButton, R.id.showButton, R.id.settingsButton};
        Class<?>[] screens = {FixScreenBurnIn.class, ShowBurnIn.class, SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            Activity screen = Screens.open(buttons[i]);
            assertEquals(screens[i], screen.getClass());
            screen.finish();
        }
    }
}
