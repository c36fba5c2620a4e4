/*
 * A centered popup whose width is capped at 246 dp; its one wired view is an image given a click
 * listener object built with this dialog.
 */
package com.jalralor.JalralorSmart.view;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.core.CenterPopupView;

import java.util.LinkedHashMap;

import util.FileWriter;

import handlers.ActionClickListener;

public final class MeasureFailTipsDialog extends CenterPopupView {
    public String title;

    public static final int $stable = 0;

    public MeasureFailTipsDialog(Context context) {
        super(context);
        new LinkedHashMap<>();
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public int getImplLayoutId() {
        return 2131492988;
    }

    @Override
    public int getMaxWidth() {
        // Converts dp to pixels for the current display, so the cap keeps the same physical size
        // across screen densities.
        return FileWriter.dpToPx(getContext(), 246.0f);
    }

    @Override
    public void k() {
        ((ImageView) findViewById(2131296677)).setOnClickListener(new ActionClickListener(this, 11));
    }

    public final void setTitle(String str) {
        this.title = str;
    }
}
