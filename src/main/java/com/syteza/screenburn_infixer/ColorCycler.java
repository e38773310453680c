/*
 * Drives the burn-in fix by repainting one view's background on a timer. A background thread runs
 * cycle(), which every stepDelay milliseconds posts one step runnable to a main-thread handler.
 * The runnable is picked by comparing the stored fix method with the RGB_and_White,
 * Black_and_White and White string resources. The loop and the steps share colorIndex: each color
 * step advances it through its list and wraps, and stop() sets it to -1. That ends the loop after
 * its current sleep and makes any step still queued do nothing.
 */
package com.syteza.screenburn_infixer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.syteza.screenburninfixer.R;

import java.util.ArrayList;

public class ColorCycler implements Runnable {
    private View view;
    private Context context;
    /**
     * Bound to the main looper, so the posted steps touch the view on the UI thread and not on the
     * cycling thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Float stepDelay;
    private ArrayList<Integer> rgbColors = new ArrayList<Integer>();
    private ArrayList<Integer> blackWhiteColors = new ArrayList<Integer>();
    private String fixMethod;
    /**
     * Position in the active color list, shared by the loop and every step; -1 means stopped. It
     * is package-visible, so the activity sets it directly as well.
     */
    int colorIndex = 0;

    ColorCycler(View view, Context context, SharedPreferences settings) {
        this.view = view;
        this.context = context;
        if (settings.getAll() == null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("fixMethod", this.context.getResources().getString(R.string.RGB_and_White));
            editor.apply();
        }
        // Stored in seconds with a default of 2, then scaled to milliseconds for Thread.sleep, so
        // 0.5 becomes 500.
        this.stepDelay = settings.getFloat("stepDuration", 2f);
        this.stepDelay *= 1000;
        this.fixMethod = settings.getString("fixMethod", this.context.getResources().getString(R.string.RGB_and_White));
        // Order matters: the RGB step walks these four by index, and the White step reads index 3,
        // the white entry.
        this.rgbColors.add(R.color.red);
        this.rgbColors.add(R.color.green);
        this.rgbColors.add(R.color.blue);
        this.rgbColors.add(R.color.white);
        this.blackWhiteColors.add(R.color.white);
        this.blackWhiteColors.add(R.color.black);
    }

    private void cycle() throws InterruptedException {
        while (colorIndex != -1) {
            if (fixMethod.equals(this.context.getResources().getString(R.string.RGB_and_White))) {
                handler.post(rgbStep);
            } else if (fixMethod.equals(this.context.getResources().getString(R.string.Black_and_White))) {
                handler.post(blackWhiteStep);
            } else if (fixMethod.equals(this.context.getResources().getString(R.string.White))) {
                handler.post(whiteStep);
            }
            // Sleeps on the cycling thread, not the UI thread. A fix method that matches none of
            // the three strings posts nothing but keeps looping.
            Thread.sleep(stepDelay.longValue());
        }
    }

    private Runnable rgbStep = new Runnable() {
        @Override
        public void run() {
            if (colorIndex != -1) {
                view.setBackgroundResource(rgbColors.get(colorIndex));
                colorIndex += 1;
                // Wraps after the fourth entry, giving red, green, blue, white, red and so on.
                if (colorIndex == 4) {
                    colorIndex = 0;
                }
            }
        }
    };

    private Runnable blackWhiteStep = new Runnable() {
        @Override
        public void run() {
            if (colorIndex != -1) {
                view.setBackgroundResource(blackWhiteColors.get(colorIndex));
                colorIndex += 1;
                // Two entries, so the index alternates 0, 1, 0, painting white then black.
                if (colorIndex == 2) {
                    colorIndex = 0;
                }
            }
        }
    };

    private Runnable whiteStep = new Runnable() {
        @Override
        public void run() {
            if (colorIndex != -1) {
                // Repaints white on every step and leaves colorIndex unchanged.
                view.setBackgroundResource(rgbColors.get(3));
            }
        }
    };

    public void stop() {
        colorIndex = -1;
    }


    @Override
    public void run() {
        try {
            cycle();
        } catch (InterruptedException e) {
            this.stop();
        }
    }
}
