/*
 * Click handler for the whole header row that calls the adapter listener's onItemClick. It drops
 * taps that come within 300 ms of the last accepted one, using its own clickTimeRef.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter;

import android.view.View;

import kotlin.jvm.internal.Ref;

public final class ItemClickListener implements View.OnClickListener {


    public final HomeHeaderAdapter adapter;
    public final Ref.LongRef clickTimeRef;


    public ItemClickListener(Ref.LongRef clickTimeRef, HomeHeaderAdapter adapter) {
        super();
        this.clickTimeRef = clickTimeRef;
        this.adapter = adapter;
    }
    @Override
    public final void onClick(View it) {
        long currentTime = System.currentTimeMillis();
        // An empty ref holds 0, so the first tap passes.
        if (currentTime - clickTimeRef.element < 300) {
            return;
        }
        clickTimeRef.element = System.currentTimeMillis();
        HomeHeaderAdapter.OnHeaderActionListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemClick();
        }
    }
}
