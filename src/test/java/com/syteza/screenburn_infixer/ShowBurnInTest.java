/*
 * Tests the burn-in screen. Its description is rendered HTML that mentions burn-in. The first tap
 * on the view clears the text and keeps the screen open, and the second tap finishes it and asks
 * for the launcher again.
 */
package com.syteza.screenburn_infixer;

import android.app.Activity;
import android.widget.TextView;

import com.syteza.screenburninfixer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShowBurnInTest {

    @Test
    public void firstTapClearsTheDescriptionSecondReturns() throws Exception {
        Activity show = Screens.open(R.id.showButton);
        TextView description = show.findViewById(R.id.burnin_desc);
        String shown = description.getText().toString();
        assertTrue(shown.contains("burn-in"));
        // No "<" in the shown text means the markup was turned into styled text, not shown raw.
        assertFalse("the HTML is rendered", shown.contains("<"));

        show.findViewById(R.id.burnin_view).performClick();
        assertEquals("", description.getText().toString());
        assertFalse(show.isFinishing());

        show.findViewById(R.id.burnin_view).performClick();
        Screens.assertBackAtLauncher(show);
    }
}
