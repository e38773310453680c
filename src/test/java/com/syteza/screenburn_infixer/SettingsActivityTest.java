package com.syteza.screenburn_infixer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syteza.screenburninfixer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
    }

    /**
     * Values are written before the screen opens, so that it reads them when it is created. The
     * method is stored as the text of its string resource.
     */
    static Activity openWith(int fixMethod, float stepDuration) throws ClassNotFoundException {
        stored().edit().putString("fixMethod", RuntimeEnvironment.getApplication().getString(fixMethod))
                .putFloat("stepDuration", stepDuration).apply();
        return Screens.open(R.id.settingsButton);
    }

    /**
     * The field and its label must always share one visibility.
     */
    static void assertDurationShown(Activity settings, int visibility) {
        assertEquals(visibility, settings.findViewById(R.id.stepDuration).getVisibility());
        assertEquals(visibility, settings.findViewById(R.id.stepDurationLabel).getVisibility());
    }

    /**
     * Running the main looper lets whatever the selection posted, such as the visibility change,
     * happen before the test checks it.
     */
    static void select(Activity settings, int position) {
        ((Spinner) settings.findViewById(R.id.fixMethod)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void save(Activity settings, String stepDuration) {
        ((EditText) settings.findViewById(R.id.stepDuration)).setText(stepDuration);
        settings.findViewById(R.id.save).performClick();
    }

    @Test
    public void opensWithTheStoredSettings() throws Exception {
        Activity settings = openWith(R.string.Black_and_White, 0.5f);
        assertEquals(1, ((Spinner) settings.findViewById(R.id.fixMethod)).getSelectedItemPosition());
        assertEquals("0.5", ((EditText) settings.findViewById(R.id.stepDuration)).getText().toString());
        assertDurationShown(settings, View.VISIBLE);
    }

    @Test
    public void durationIsHiddenWhileWhiteIsSelected() throws Exception {
        Activity settings = openWith(R.string.White, 2f);
        assertDurationShown(settings, View.GONE);
        select(settings, 0);
        assertDurationShown(settings, View.VISIBLE);
        select(settings, 2);
        assertDurationShown(settings, View.GONE);
    }

    @Test
    public void saveRefusesAMissingOrOutOfRangeDuration() throws Exception {
        // Opened with nothing stored, so stored() starts empty and any write by a refused save
        // would show.
        Activity settings = Screens.open(R.id.settingsButton);
        TextView error = settings.findViewById(R.id.cancelText);
        // Paired by index: "" and "." count as not filled in, 0.001 is too small and 2.5 too big.
        // Each must give its message in opaque red, store nothing and keep the screen open.
        String[] durations = {"", ".", "0.001", "2.5"};
        int[] errors = {R.string.stepDuration_not_filled_in, R.string.stepDuration_not_filled_in,
                R.string.stepDuration_too_small, R.string.stepDuration_too_big};
        for (int i = 0; i < durations.length; i++) {
            save(settings, durations[i]);
            assertEquals(settings.getString(errors[i]), error.getText().toString());
            assertEquals(0xFFFF0000, error.getCurrentTextColor());
            assertTrue(stored().getAll().isEmpty());
            assertFalse(settings.isFinishing());
        }
    }

    @Test
    public void saveStoresWhatTheFixScreenThenUses() throws Exception {
        Activity settings = Screens.open(R.id.settingsButton);
        // Position 1, Black and White, saved with 0.01 s, a duration save accepts.
        select(settings, 1);
        save(settings, "0.01");
        assertEquals(settings.getString(R.string.Black_and_White), stored().getString("fixMethod", null));
        // A delta of 0 requires the float to be stored exactly.
        assertEquals(0.01f, stored().getFloat("stepDuration", 0), 0);
        Screens.assertBackAtLauncher(settings);

        // The fix screen then cycles white and black from these stored values, showing that it
        // reads what save wrote.
        FixScreenBurnInTest.assertCycles(Screens.open(R.id.fixButton),
                FixScreenBurnInTest.WHITE, FixScreenBurnInTest.BLACK);
    }

    @Test
    public void resetStoresTheFirstMethodAndTwoSeconds() throws Exception {
        // Starts from non-default values, so both of reset's writes are seen to change something.
        Activity settings = openWith(R.string.White, 0.5f);
        settings.findViewById(R.id.resetButton).performClick();
        assertEquals(settings.getString(R.string.RGB_and_White), stored().getString("fixMethod", null));
        assertEquals(2f, stored().getFloat("stepDuration", 0), 0);
        Screens.assertBackAtLauncher(settings);
    }
}
