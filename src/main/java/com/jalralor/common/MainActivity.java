/*
 * Activity that lets the base class handle creation and saved state, then shows the activity_main
 * layout as its content.
 */
package com.jalralor.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
