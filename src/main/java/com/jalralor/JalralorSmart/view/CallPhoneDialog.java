/*
 * A bottom popup that shows a phone number with a call button and a cancel button. Callers set
 * phoneNumber and the OnPhoneCallListener on the dialog, and k() reads phoneNumber once while
 * attaching listener objects built with this dialog. Views are found through a per-dialog id
 * cache.
 */
package com.jalralor.JalralorSmart.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.jalralor.JalralorSmart.R;

import java.util.LinkedHashMap;
import java.util.Map;

import handlers.ActionClickListener;

import actions.CancelClickListener;

public final class CallPhoneDialog extends BottomPopupView {
    public OnPhoneCallListener onclickListener;

    public String phoneNumber;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public static final int $stable = 0;

    /**
     * Callback that carries the number to call as a String.
     */
    public interface OnPhoneCallListener {
        void onPhoneCall(String phoneNumber);
    }

    public CallPhoneDialog(Context context) {
        super(context);
    }

    public final OnPhoneCallListener getOnclickListener() {
        return this.onclickListener;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    @Override
    public int getImplLayoutId() {
        return 2131492980;
    }

    @Override
    public void k() {
        ((Button) findCachedView(R.id.btCallPhoneCancel)).setOnClickListener(new CancelClickListener(this, 10));
        // The number is read once here, so setPhoneNumber must be called before k() for it to
        // appear. A null number leaves the text view with whatever the layout gives it.
        String phoneNumber = this.phoneNumber;
        if (phoneNumber != null) {
            ((TextView) findCachedView(R.id.tvCallPhoneNumber)).setText(phoneNumber);
        }
        ((Button) findCachedView(R.id.btCallPhone)).setOnClickListener(new ActionClickListener(this, 9));
    }

    public final void setOnclickListener(OnPhoneCallListener onPhoneCallListener) {
        this.onclickListener = onPhoneCallListener;
    }

    public final void setPhoneNumber(String str) {
        this.phoneNumber = str;
    }

    /**
     * Caches each found view by id. A null lookup is returned but not stored, so it is tried again
     * on the next call.
     */
    public View findCachedView(int i10) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i10));
        if (view == null) {
            View findViewById = findViewById(i10);
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(i10), findViewById);
            view = findViewById;
        }
        return view;
    }
}
