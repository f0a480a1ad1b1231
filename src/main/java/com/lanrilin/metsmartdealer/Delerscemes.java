/*
 * Opens a screen that only shows the activity_delerscemes layout, with no data loading or
 * listeners.
 */
package com.lanrilin.metsmartdealer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Delerscemes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delerscemes);


    }
}
