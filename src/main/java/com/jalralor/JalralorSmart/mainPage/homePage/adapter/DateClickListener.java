/*
 * Forwards a tap to the adapter listener's onMemberClick, passing the holder's ivHomeMember view.
 * Taps within 300 ms of the last accepted tap are dropped. HomeHeaderAdapter creates the
 * click-time and holder refs on each bind, so this view keeps its own debounce window.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter;

import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Ref;

public final class DateClickListener implements View.OnClickListener {

    public final HomeHeaderAdapter adapter;
    public final Ref.ObjectRef<HomeHeaderAdapter.HomeHeaderViewHolder> holderRef;
    public final Ref.LongRef clickTimeRef;

    public DateClickListener(Ref.LongRef clickTimeRef, HomeHeaderAdapter adapter, Ref.ObjectRef<HomeHeaderAdapter.HomeHeaderViewHolder> holderRef) {
        super();
        this.clickTimeRef = clickTimeRef;
        this.adapter = adapter;
        this.holderRef = holderRef;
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
            // The holder is read through the ref at click time, not at construction.
            ImageView ivHomeMember = holderRef.element.ivHomeMember;
            listener.onMemberClick(ivHomeMember);
        }
    }
}
