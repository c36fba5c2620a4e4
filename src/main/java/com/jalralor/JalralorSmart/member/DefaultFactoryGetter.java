/*
 * Wraps a ComponentActivity as a no-argument producer whose invoke returns that activity's default
 * ViewModelProvider factory, read at call time, so ViewModelLazy can use it.
 */
package com.jalralor.JalralorSmart.member;

import androidx.activity.ComponentActivity;

import functions.ProducerFunction;

import runtime.LambdaBase;

public final class DefaultFactoryGetter extends LambdaBase implements ProducerFunction {
    public final ComponentActivity activity;

    @Override
    public Object invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }

    public DefaultFactoryGetter(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }}
