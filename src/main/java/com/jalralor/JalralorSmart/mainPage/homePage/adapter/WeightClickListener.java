/*
 * Click handler for the weight touch area that calls onWeightClick. It drops taps that come within
 * 300 ms of the last accepted one, using its own clickTimeRef.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter;

import android.view.View;

import kotlin.jvm.internal.Ref;

public final class WeightClickListener implements View.OnClickListener {


    public final HomeHeaderAdapter adapter;
    public final Ref.LongRef clickTimeRef;

    public WeightClickListener(Ref.LongRef clickTimeRef, HomeHeaderAdapter adapter) {
        super();
        this.clickTimeRef = clickTimeRef;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View it) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - clickTimeRef.element < 300) {
            return;
        }
        clickTimeRef.element = System.currentTimeMillis();
        HomeHeaderAdapter.OnHeaderActionListener listener = adapter.listener;
        // The listener is looked up on each tap, so one set after binding is used.
        if (listener != null) {
            listener.onWeightClick();
        }
    }

}
