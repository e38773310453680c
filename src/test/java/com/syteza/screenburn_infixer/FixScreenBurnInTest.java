/*
 * Tests the fix screen under Robolectric. Each test stores a fix method and a 0.01 step duration
 * in the "settings" preferences, opens the screen through the launcher's fix button, and reads the
 * background colour of the colour display as the cycle paints it on the main looper. coloursShown
 * and awaitQueuedStep run the main looper's tasks, or sleep while it is empty, so that steps
 * posted over real time get painted and seen. Each test ends with a tap or a back press, then
 * checks that the screen finishes and asks for the launcher again.
 */
package com.syteza.screenburn_infixer;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.syteza.screenburninfixer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FixScreenBurnInTest {

    /**
     * Opaque ARGB colours, boxed so that they compare with equals against what colour returns and
     * fill the Integer varargs of assertCycles.
     */
    static final Integer RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF,
            BLACK = 0xFF000000;

    /**
     * Null means nothing is painted yet, so callers can tell it apart from a colour. A background
     * that is set is cast to ColorDrawable.
     */
    static Integer colour(View view) {
        return view.getBackground() == null ? null : ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Waits for the cycle to paint and returns the colours that it shows, from the one it shows
     * now. Steps the main looper one task at a time, so that no step is missed.
     */
    static List<Integer> coloursShown(View view, int count) throws InterruptedException {
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        List<Integer> colours = new ArrayList<>();
        // Only the 1 ms idle sleeps count towards the 5000 limit, so a cycle that stops painting
        // makes the loop return fewer colours than asked instead of hanging.
        for (int wait = 0; wait < 5000 && colours.size() < count; ) {
            Integer now = colour(view);
            // A colour is recorded only when it differs from the last one recorded, so reads of
            // RED, RED, GREEN give [RED, GREEN].
            if (now != null && (colours.isEmpty() || !now.equals(colours.get(colours.size() - 1)))) {
                colours.add(now);
            } else if (mainLooper.isIdle()) {
                Thread.sleep(1);
                wait++;
            } else {
                // Running a single task and then reading again means no paint is overwritten
                // before it is seen.
                mainLooper.runOneTask();
            }
        }
        return colours;
    }

    /** Runs what the main looper holds, then waits for the cycle to post its next step. */
    static void awaitQueuedStep() throws InterruptedException {
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        // Runs everything already queued, then sleeps until something new is posted, failing after
        // 5000 empty checks.
        mainLooper.idle();
        for (int wait = 0; mainLooper.isIdle(); wait++) {
            assertTrue("no step was posted to the main looper", wait < 5000);
            Thread.sleep(1);
        }
    }

    static Activity fixWith(String fixMethod) throws ClassNotFoundException {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putString("fixMethod", fixMethod).putFloat("stepDuration", 0.01f).apply();
        return Screens.open(R.id.fixButton);
    }

    /** The cycle may have stepped while the screen started, so it is checked from where it is. */
    static void assertCycles(Activity fix, Integer... cycle) throws InterruptedException {
        View display = fix.findViewById(R.id.colorDisplay);
        // One colour more than the cycle's length, so the last reading must wrap round to the
        // first.
        List<Integer> shown = coloursShown(display, cycle.length + 1);
        // Where the first colour shown sits in the expected cycle. For RED, GREEN, BLUE, WHITE
        // starting at BLUE, start is 2, and the expected readings are BLUE, WHITE, RED, GREEN,
        // BLUE. A colour outside the cycle gives -1 and an out-of-range index.
        int start = Arrays.asList(cycle).indexOf(shown.get(0));
        for (int step = 0; step <= cycle.length; step++) {
            assertEquals(cycle[(start + step) % cycle.length], shown.get(step));
        }
        display.performClick();
        Screens.assertBackAtLauncher(fix);
    }

    @Test
    public void rgbAndWhiteIsTheDefaultAndKeepsTheScreenOn() throws Exception {
        Activity fix = fixWith(null);
        assertTrue((fix.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertCycles(fix, RED, GREEN, BLUE, WHITE);
    }

    @Test
    public void blackAndWhiteAlternates() throws Exception {
        assertCycles(fixWith("Black and white"), WHITE, BLACK);
    }

    @Test
    public void whiteStaysWhite() throws Exception {
        Activity fix = fixWith("White");
        // Lets at least one step be posted and run, so the check sees White after a step and not
        // only as first painted.
        awaitQueuedStep();
        shadowOf(Looper.getMainLooper()).idle();
        View display = fix.findViewById(R.id.colorDisplay);
        assertEquals(WHITE, colour(display));
        display.performClick();
        Screens.assertBackAtLauncher(fix);
    }

    @Test
    public void tapStopsTheCycleAndQueuedStepsPaintNothing() throws Exception {
        Activity fix = fixWith(null);
        View display = fix.findViewById(R.id.colorDisplay);
        awaitQueuedStep();
        // The colour before the tap must survive the queued steps that run after it.
        Integer shown = colour(display);
        display.performClick();
        Screens.assertBackAtLauncher(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, colour(display));
    }

    @Test
    public void leavingWithBackStopsTheCycle() throws Exception {
        fixWith(null).onBackPressed();
        awaitQueuedStep();
        // Takes the screen through Android's later steps after the back press. The sleeps give the
        // cycle time to post, and an empty looper afterwards means nothing more was posted.
        Screens.started.pause().stop().destroy();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
        assertTrue("the cycle still posts steps", shadowOf(Looper.getMainLooper()).isIdle());
    }
}
