/*
 * Shows a full-screen view that stays awake while ColorCycler repaints its background from a
 * separate thread, using the saved settings. onCreate hides the system bars, builds the cycler
 * over the colorDisplay layout and starts its thread. A tap on that layout stops the cycler and
 * returns to SplashActivity, and onDestroy stops it as well.
 */
package com.syteza.screenburn_infixer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.syteza.screenburninfixer.R;

public class FixScreenBurnIn extends AppCompatActivity {

    private Integer[] rgbColors = {R.color.red, R.color.green, R.color.blue, R.color.white};
    private Integer[] blackWhiteColors = {R.color.black, R.color.white};
    RelativeLayout colorDisplay;
    SharedPreferences settings;
    ColorCycler cycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_screen_burn_in);
        colorDisplay = findViewById(R.id.colorDisplay);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Hide the status and navigation bars
        View decorView = getWindow().getDecorView();
        int uiOptions = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Fullscreen and hidden navigation are applied only from API 17 up; below that
            // uiOptions stays 0.
            uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        }
        // From API 19 the immersive-sticky bit is toggled on, since no earlier line sets it, so
        // swiped-in bars hide again by themselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);


        // This is the same "settings" file the settings screen writes.
        settings = getSharedPreferences("settings", Context.MODE_PRIVATE);

        cycler = new ColorCycler(colorDisplay, getApplicationContext(), settings);
        Thread cyclerThread = new Thread(cycler);


        colorDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the cycler stopped before leaving, so steps already queued see -1 and skip
                // painting.
                cycler.colorIndex = -1;
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                cycler.stop();
                startActivity(intent);
                finish();
            }
        });
        cyclerThread.start();
    }

    @Override
    protected void onDestroy() {
        // Leaving without a tap, by Back or by the system, stops the cycler too.
        cycler.stop();
        super.onDestroy();
    }

}
