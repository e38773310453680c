package com.syteza.screenburn_infixer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the screens as Android does: the launcher from the manifest's launch intent, every other
 * screen from the intent that the screen before it started.
 */
class Screens {

    /** The screen started last, to take it on through Android's later steps. */
    static ActivityController<? extends Activity> started;

    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        started = Robolectric.buildActivity(screen, intent).setup();
        return started.get();
    }

    static Activity launcher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Taps a launcher button and starts the screen that it asks for. */
    static Activity open(int buttonId) throws ClassNotFoundException {
        Activity launcher = launcher();
        launcher.findViewById(buttonId).performClick();
        assertTrue(launcher.isFinishing());
        return start(shadowOf(launcher).getNextStartedActivity());
    }

    static void assertBackAtLauncher(Activity screen) {
        assertTrue(screen.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
