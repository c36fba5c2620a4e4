/*
 * Binds a confirm Button, an ImageView and a title TextView inside a layout whose root is a
 * RelativeLayout. bind finds the three by id in that order and returns a binding only when all of
 * them exist. getRoot then hands back the root view.
 */
package com.jalralor.devicec300i.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class C300LowbatteryDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final ImageView ivLowBattery;

    @NonNull
    public final TextView tvTitle;

    private C300LowbatteryDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConfirm,
                                        @NonNull ImageView ivLowBattery, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.ivLowBattery = ivLowBattery;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static C300LowbatteryDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btnConfirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.ivLowBattery;
            ImageView ivLowBattery = ViewBindings.findChildViewById(rootView, id);
            if (ivLowBattery == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast is checked only here, after all three lookups succeed. A root of
            // another type therefore fails with ClassCastException instead of the missing-view
            // message.
            return new C300LowbatteryDialogBinding((RelativeLayout) rootView, btnConfirm, ivLowBattery,
                    tvTitle);
        }
        // This point is reached only through a break, so id names the first of btnConfirm,
        // ivLowBattery and tvTitle that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
