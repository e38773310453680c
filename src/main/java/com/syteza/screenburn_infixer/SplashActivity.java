package com.syteza.screenburn_infixer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.syteza.screenburninfixer.R;

/**
 * Launcher: offers the three screens. Each button opens its screen and finishes the launcher,
 * which the screens start again when they go back.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        openOnClick(R.id.fixButton, FixScreenBurnIn.class);
        openOnClick(R.id.showButton, ShowBurnIn.class);
        openOnClick(R.id.settingsButton, SettingsActivity.class);
    }

    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), screen);
                startActivity(intent);
                finish();
            }
        });
    }
}
