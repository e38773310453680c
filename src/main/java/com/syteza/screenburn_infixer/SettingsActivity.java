/*
 * Lets the user pick a fix method from a spinner and a step duration in seconds. Both are stored
 * in the private "settings" preferences that the burn-in screen reads. onCreate loads the saved
 * values into the widgets, hides the duration field and its label while White is chosen, and wires
 * a reset button. The Save item in the action bar checks the duration against a 0.01 to 2 second
 * range and shows any error in errorText. saveSettings writes both values and returns to
 * SplashActivity.
 */
package com.syteza.screenburn_infixer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syteza.screenburninfixer.R;

public class SettingsActivity extends AppCompatActivity {

    Spinner fixMethodSpinner;
    EditText stepDurationInput;
    TextView errorText;
    SharedPreferences settings;
    TextView stepDurationLabel;
    Button resetButton;

    public void saveSettings() {
        settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("fixMethod", fixMethodSpinner.getSelectedItem().toString());
        // Float.valueOf throws NumberFormatException on text that is not a number. The Save path
        // parses and checks the text first, and reset sets "2" before calling here.
        editor.putFloat("stepDuration", Float.valueOf(stepDurationInput.getText().toString()));
        editor.apply();
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        this.setTitle(getResources().getString(R.string.settings));

        settings = getSharedPreferences("settings", Context.MODE_PRIVATE);

        // The 2-second default matches the one ColorCycler falls back to.
        final Float defaultStepDuration = 2.0f;
        final Float stepDuration = settings.getFloat("stepDuration", defaultStepDuration);
        final String defaultFixMethod = "RGB_and_white";
        final String fixMethod = settings.getString("fixMethod", defaultFixMethod);

        fixMethodSpinner = findViewById(R.id.fixMethod);
        stepDurationInput = findViewById(R.id.stepDuration);
        errorText = findViewById(R.id.cancelText);
        stepDurationLabel = findViewById(R.id.stepDurationLabel);
        resetButton = findViewById(R.id.resetButton);

        // Compares each spinner item with the stored method. With no match the index stays 0, the
        // first item; if several items match, the last one wins.
        int len = fixMethodSpinner.getAdapter().getCount();
        int defaultIndex = 0;
        for (int i = 0; i < len; i++) {
            if (fixMethodSpinner.getAdapter().getItem(i).equals(fixMethod)) {
                defaultIndex = i;
            }
        }
        fixMethodSpinner.setSelection(defaultIndex);
        // Float.toString shows a whole number with a decimal part, so a stored 2 appears as "2.0".
        stepDurationInput.setText(stepDuration.toString());

        fixMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The White method paints one fixed color, so the step duration does not apply,
                // and its field and label are hidden.
                int visibility = fixMethodSpinner.getItemAtPosition(pos).toString().equals(getResources().getString(R.string.White))
                        ? View.GONE :
                        View.VISIBLE;
                stepDurationInput.setVisibility(visibility);
                stepDurationLabel.setVisibility(visibility);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Applies the same rule once now for the selection set above, without waiting for the
        // listener to report it.
        stepDurationInput.setVisibility(
                fixMethodSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.White))
                        ? View.GONE :
                        View.VISIBLE);
        stepDurationLabel.setVisibility(fixMethodSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.White))
                ? View.GONE :
                View.VISIBLE);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to the first spinner item and a 2-second step, then saves at once
                // without the range check; 2 lies inside that range anyway.
                fixMethodSpinner.setSelection(0);
                stepDurationInput.setText("2");
                saveSettings();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.save:
                // Null when the field holds no number, such as an empty field or a lone ".". That
                // case is caught first, so the comparisons below never unbox null.
                Float enteredDuration;
                try {
                    enteredDuration = Float.parseFloat(stepDurationInput.getText().toString());
                } catch (NumberFormatException e) {
                    enteredDuration = null;
                }
                if (enteredDuration == null) {
                    errorText.setText(getResources().getString(R.string.stepDuration_not_filled_in));
                    errorText.setTextColor(getResources().getColor(R.color.red));
                } else if (0.01f > enteredDuration) {
                    errorText.setText(getResources().getString(R.string.stepDuration_too_small));
                    errorText.setTextColor(getResources().getColor(R.color.red));
                } else if (2f < enteredDuration) {
                    errorText.setText(getResources().getString(R.string.stepDuration_too_big));
                    errorText.setTextColor(getResources().getColor(R.color.red));
                } else {
                    saveSettings();
                }
            // The save case falls through to here, which only breaks, so both paths reach the
            // super call.
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
