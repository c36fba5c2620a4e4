/*
 * A bottom popup with female and male buttons, each given its own click listener object built with
 * this dialog. It uses a BottomAnimator for its popup animation. OnGenderSelectedListener, set by
 * the caller, reports a choice as an int.
 */
package com.jalralor.JalralorSmart.view;

import android.content.Context;
import android.widget.Button;

import com.lxj.xpopup.core.BottomPopupView;
import com.jalralor.JalralorSmart.R;

import j3.c_2;

import java.util.LinkedHashMap;

import util.BottomAnimator;

import handlers.ConfirmClickListener;

import callbacks.ViewClickListener;

public final class GenderDialog extends BottomPopupView {
    public OnGenderSelectedListener onclickListener;

    public static final int $stable = 0;

    public interface OnGenderSelectedListener {
        void onGenderSelected(int i10);
    }

    public GenderDialog(Context context) {
        super(context);
        new LinkedHashMap<>();
    }

    public final OnGenderSelectedListener getOnclickListener() {
        return this.onclickListener;
    }

    @Override
    public int getImplLayoutId() {
        return 2131492985;
    }

    @Override
    public c_2 getPopupAnimator() {
        // Returns a new animator instance on every call, so no animator state is shared between
        // shows.
        return new BottomAnimator();
    }

    @Override
    public void k() {
        ((Button) findViewById(R.id.btFemale)).setOnClickListener(new ViewClickListener(this, 12));
        ((Button) findViewById(R.id.btMale)).setOnClickListener(new ConfirmClickListener(this, 8));
    }

    public final void setOnclickListener(OnGenderSelectedListener onGenderSelectedListener) {
        this.onclickListener = onGenderSelectedListener;
    }
}
