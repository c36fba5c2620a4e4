/*
 * Supplies the host activity's default ViewModel factory when the fragment's lazy view model is
 * first read. requireActivity throws IllegalStateException if the fragment is not attached at that
 * moment.
 */
package com.jalralor.JalralorSmart.history.healthHistory;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import q8.Function0;

import r8.Lambda;

public final class DefaultFactoryGetter extends Lambda implements Function0 {
    public final Fragment fragment;

    public DefaultFactoryGetter(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        ComponentActivity requireActivity = this.fragment.requireActivity();
        return requireActivity.getDefaultViewModelProviderFactory();
    }
}
