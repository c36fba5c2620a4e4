/*
 * A zero-argument producer that gives ViewModelLazy the bound activity's ViewModelStore, the store
 * that holds the view models created for that activity.
 */
package com.jalralor.JalralorSmart.setttingActivity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import functions.ProducerFunction;

import runtime.KotlinIntrinsics;
import runtime.LambdaBase;

public final class ViewModelStoreProvider extends LambdaBase implements ProducerFunction {
    public final ComponentActivity $this_viewModels;

    @Override
    public Object invoke() {
        ViewModelStore viewModelStore = this.$this_viewModels.getViewModelStore();
        // Fails fast with the name viewModelStore if the activity returns null, instead of handing
        // null on to ViewModelLazy.
        KotlinIntrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
        return viewModelStore;
    }

    public ViewModelStoreProvider(ComponentActivity componentActivity) {
        super(0);
        this.$this_viewModels = componentActivity;
    }
}
