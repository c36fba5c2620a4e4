/*
 * A positioned popup with a close image and a button whose text is the title field. The title must
 * be set before k() runs, because k() copies it onto the button only once.
 */
package com.jalralor.JalralorSmart.view;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.lxj.xpopup.core.PositionPopupView;
import com.jalralor.JalralorSmart.R;

import java.util.LinkedHashMap;

import handlers.CloseClickListener;

public final class HealthTipsDialog extends PositionPopupView {
    public static final int $stable = 0;

    public String title;

    public HealthTipsDialog(Context context) {
        super(context);
        new LinkedHashMap<>();
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public int getImplLayoutId() {
        return 2131492986;
    }

    @Override
    public void k() {
        ((ImageView) findViewById(2131296677)).setOnClickListener(new CloseClickListener(this, 11));
        ((Button) findViewById(R.id.btHealthTipsTitle)).setText(this.title);
    }

    /**
     * Changing the title after k() has run does not update the button text.
     */
    public final void setTitle(String str) {
        this.title = str;
    }
}
