/*
 * Supplies the host activity's ViewModelStore when first read, so the fragment's lazy view model
 * lives at activity scope and is shared by that activity's fragments. It throws if the fragment is
 * detached at that moment.
 */
package com.jalralor.JalralorSmart.history.healthHistory;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import q8.Function0;

import r8.Lambda;

public final class ViewModelStoreGetter extends Lambda implements Function0 {
    public final Fragment fragment;

    public ViewModelStoreGetter(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        ComponentActivity requireActivity = this.fragment.requireActivity();
        ViewModelStore viewModelStore = requireActivity.getViewModelStore();
        return viewModelStore;
    }
}
