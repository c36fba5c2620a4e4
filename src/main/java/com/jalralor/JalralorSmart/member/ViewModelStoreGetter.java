/*
 * Wraps a ComponentActivity as a no-argument producer whose invoke returns that activity's
 * ViewModelStore. ViewModelLazy calls it on first access, after the activity is attached, and the
 * not-null check rejects a missing store.
 */
package com.jalralor.JalralorSmart.member;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import functions.ProducerFunction;

import runtime.KotlinIntrinsics;
import runtime.LambdaBase;

public final class ViewModelStoreGetter extends LambdaBase implements ProducerFunction {

    public final ComponentActivity activity;

    @Override
    public Object invoke() {

        ViewModelStore viewModelStore = this.activity.getViewModelStore();
        KotlinIntrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
        return viewModelStore;
    }

    public ViewModelStoreGetter(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
