/*
 * Shows a full-screen layout with the system bars hidden and a description built from the HTML in
 * the burnin_desc string. The first tap clears the description text, and the next tap opens
 * SplashActivity and finishes this screen. descriptionShown records which of the two taps has
 * come.
 */
package com.syteza.screenburn_infixer;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syteza.screenburninfixer.R;

public class ShowBurnIn extends Activity {

    TextView description;
    RelativeLayout burnInView;
    /**
     * True until the first tap empties the description; it decides whether a tap clears the text
     * or leaves the screen.
     */
    boolean descriptionShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_burn_in);

        // Hide the status and navigation bars
        View decorView = getWindow().getDecorView();
        int uiOptions = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Same flags as the fix screen: fullscreen and hidden navigation from API 17, with
            // immersive sticky added from API 19.
            uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        description = findViewById(R.id.burnin_desc);
        // Html.fromHtml turns the markup in the string into styled text.
        description.setText(Html.fromHtml(getString(R.string.burnin_desc)));

        burnInView = findViewById(R.id.burnin_view);
        burnInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (descriptionShown)
                {
                    // Empties the text rather than hiding the view, and the flag switch sends the
                    // next tap to the else branch.
                    description.setText("");
                    descriptionShown = false;
                } else {
                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
