/*
 * Shows one fixed layout: onCreate runs the superclass setup first, then sets the content view
 * from a resource id, and does nothing else.
 */
package com.jalralor.JalralorSmart;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;

public final class MainActivity extends AppCompatActivity {

    private final LinkedHashMap<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492934);
    }
}
