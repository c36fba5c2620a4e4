/*
 * Shows the activity_main layout and, on a first launch, places a new MainLampFragment into the
 * container view.
 */
package com.jalralor.lamp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalralor.lamp.ui.mainlamp.MainLampFragment;

public final class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On restore, the fragment manager re-creates the earlier fragment itself. commitNow
        // applies this transaction synchronously.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MainLampFragment.Companion.newInstance())
                    .commitNow();
        }
    }
}
