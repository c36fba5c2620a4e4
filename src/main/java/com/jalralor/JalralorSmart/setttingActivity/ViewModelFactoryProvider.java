/*
 * A zero-argument producer that returns the bound activity's default ViewModelProvider factory
 * each time it is invoked; DeleteAccountActivity passes it to ViewModelLazy.
 */
package com.jalralor.JalralorSmart.setttingActivity;

import androidx.activity.ComponentActivity;

import functions.ProducerFunction;

import runtime.LambdaBase;

public final class ViewModelFactoryProvider extends LambdaBase implements ProducerFunction {
    public final ComponentActivity $this_viewModels;

    @Override
    public Object invoke() {
        return this.$this_viewModels.getDefaultViewModelProviderFactory();
    }

    public ViewModelFactoryProvider(ComponentActivity componentActivity) {
        // Arity 0 matches invoke() taking no arguments.
        super(0);
        this.$this_viewModels = componentActivity;
    }
}
