/*
 * Click handler for the header avatar that calls onMemberClick with the holder's ivHomeMember.
 * Taps within 300 ms of the last accepted one are dropped, timed by a ref that each bind creates
 * anew.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter;

import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Ref;

public final class MemberClickListener implements View.OnClickListener {

    public final HomeHeaderAdapter adapter;
    public final Ref.LongRef clickTimeRef;
    public final Ref.ObjectRef<HomeHeaderAdapter.HomeHeaderViewHolder> holderRef;

    public MemberClickListener(Ref.LongRef clickTimeRef, HomeHeaderAdapter adapter, Ref.ObjectRef<HomeHeaderAdapter.HomeHeaderViewHolder> holderRef) {
        this.clickTimeRef = clickTimeRef;
        this.adapter = adapter;
        this.holderRef = holderRef;
    }

    @Override
    public final void onClick(View it) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - clickTimeRef.element < 300) {
            return;
        }
        clickTimeRef.element = System.currentTimeMillis();
        HomeHeaderAdapter.OnHeaderActionListener listener = adapter.listener;
        // The listener is read from the adapter on each tap, so a listener set after binding still
        // takes effect.
        if (listener != null) {
            ImageView ivHomeMember = holderRef.element.ivHomeMember;
            listener.onMemberClick(ivHomeMember);
        }
    }

}
