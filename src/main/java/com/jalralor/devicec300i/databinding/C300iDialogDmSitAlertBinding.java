/*
 * Binds fifteen child views of a dialog layout with a RelativeLayout root: a CheckBox, a Button,
 * five RadioButton fields, two RadioGroup fields, a nested RelativeLayout and five TextView
 * fields. bind looks them up in the order of the constructor's parameters and stops at the first
 * id it cannot find. A returned binding therefore has every field set. The fields are public and
 * final, and the root is reached only through getRoot.
 */
package com.jalralor.devicec300i.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class C300iDialogDmSitAlertBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as CheckBox, so a view with this id of any other class fails in bind with
     * ClassCastException, not with the missing-view message.
     */
    @NonNull
    public final CheckBox checkboxSitTime;

    /**
     * Typed as Button, so the view with id maskDmTop must be a Button or a subclass of it, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final Button maskDmTop;

    @NonNull
    public final RadioButton rbSitMode0;

    @NonNull
    public final RadioButton rbSitMode2;

    @NonNull
    public final RadioButton rbSitTime0;

    @NonNull
    public final RadioButton rbSitTime1;

    @NonNull
    public final RadioButton rbSitTime2;

    @NonNull
    public final RadioGroup rgSitMode;

    @NonNull
    public final RadioGroup rgSitTime;

    /**
     * A RelativeLayout found below the root by its own id. It is a separate view from rootView,
     * which is the bind argument itself.
     */
    @NonNull
    public final RelativeLayout rlAnim;

    @NonNull
    public final TextView tvAlertTitle;

    @NonNull
    public final TextView tvAppUpdateTitle;

    @NonNull
    public final TextView tvDiySitTime;

    @NonNull
    public final TextView tvSitMode;

    @NonNull
    public final TextView tvSitTimeValue;

    /**
     * Private, so instances come only from bind, which ensures every argument is non-null before
     * this point.
     */
    private C300iDialogDmSitAlertBinding(@NonNull RelativeLayout rootView,
                                         @NonNull CheckBox checkboxSitTime,
                                         @NonNull Button maskDmTop,
                                         @NonNull RadioButton rbSitMode0,
                                         @NonNull RadioButton rbSitMode2,
                                         @NonNull RadioButton rbSitTime0,
                                         @NonNull RadioButton rbSitTime1,
                                         @NonNull RadioButton rbSitTime2,
                                         @NonNull RadioGroup rgSitMode,
                                         @NonNull RadioGroup rgSitTime,
                                         @NonNull RelativeLayout rlAnim,
                                         @NonNull TextView tvAlertTitle,
                                         @NonNull TextView tvAppUpdateTitle,
                                         @NonNull TextView tvDiySitTime,
                                         @NonNull TextView tvSitMode,
                                         @NonNull TextView tvSitTimeValue) {
        this.rootView = rootView;
        this.checkboxSitTime = checkboxSitTime;
        this.maskDmTop = maskDmTop;
        this.rbSitMode0 = rbSitMode0;
        this.rbSitMode2 = rbSitMode2;
        this.rbSitTime0 = rbSitTime0;
        this.rbSitTime1 = rbSitTime1;
        this.rbSitTime2 = rbSitTime2;
        this.rgSitMode = rgSitMode;
        this.rgSitTime = rgSitTime;
        this.rlAnim = rlAnim;
        this.tvAlertTitle = tvAlertTitle;
        this.tvAppUpdateTitle = tvAppUpdateTitle;
        this.tvDiySitTime = tvDiySitTime;
        this.tvSitMode = tvSitMode;
        this.tvSitTimeValue = tvSitTimeValue;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same object that bind received as rootView, cast to RelativeLayout.
        return rootView;
    }

    @NonNull
    public static C300iDialogDmSitAlertBinding bind(@NonNull View rootView) {
        int id;
        // Fifteen lookups follow in alphabetical id order, each guarded the same way: a null
        // result breaks out at once with id holding that view's id. For example, with rbSitTime1
        // missing, the lookups from checkboxSitTime through rbSitTime0 succeed, the remaining nine
        // are never looked up, and the exception names rbSitTime1.
        missingId: {
            id = R.id.checkboxSitTime;
            CheckBox checkboxSitTime = ViewBindings.findChildViewById(rootView, id);
            if (checkboxSitTime == null) {
                break missingId;
            }

            id = R.id.maskDmTop;
            Button maskDmTop = ViewBindings.findChildViewById(rootView, id);
            if (maskDmTop == null) {
                break missingId;
            }

            id = R.id.rbSitMode0;
            RadioButton rbSitMode0 = ViewBindings.findChildViewById(rootView, id);
            if (rbSitMode0 == null) {
                break missingId;
            }

            id = R.id.rbSitMode2;
            RadioButton rbSitMode2 = ViewBindings.findChildViewById(rootView, id);
            if (rbSitMode2 == null) {
                break missingId;
            }

            id = R.id.rbSitTime0;
            RadioButton rbSitTime0 = ViewBindings.findChildViewById(rootView, id);
            if (rbSitTime0 == null) {
                break missingId;
            }

            id = R.id.rbSitTime1;
            RadioButton rbSitTime1 = ViewBindings.findChildViewById(rootView, id);
            if (rbSitTime1 == null) {
                break missingId;
            }

            id = R.id.rbSitTime2;
            RadioButton rbSitTime2 = ViewBindings.findChildViewById(rootView, id);
            if (rbSitTime2 == null) {
                break missingId;
            }

            id = R.id.rgSitMode;
            RadioGroup rgSitMode = ViewBindings.findChildViewById(rootView, id);
            if (rgSitMode == null) {
                break missingId;
            }

            id = R.id.rgSitTime;
            RadioGroup rgSitTime = ViewBindings.findChildViewById(rootView, id);
            if (rgSitTime == null) {
                break missingId;
            }

            id = R.id.rlAnim;
            RelativeLayout rlAnim = ViewBindings.findChildViewById(rootView, id);
            if (rlAnim == null) {
                break missingId;
            }

            id = R.id.tvAlertTitle;
            TextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAlertTitle == null) {
                break missingId;
            }

            id = R.id.tvAppUpdateTitle;
            TextView tvAppUpdateTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAppUpdateTitle == null) {
                break missingId;
            }

            id = R.id.tvDiySitTime;
            TextView tvDiySitTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDiySitTime == null) {
                break missingId;
            }

            id = R.id.tvSitMode;
            TextView tvSitMode = ViewBindings.findChildViewById(rootView, id);
            if (tvSitMode == null) {
                break missingId;
            }

            id = R.id.tvSitTimeValue;
            TextView tvSitTimeValue = ViewBindings.findChildViewById(rootView, id);
            if (tvSitTimeValue == null) {
                break missingId;
            }

            // Reached only after all fifteen lookups return non-null. The arguments must stay in
            // the constructor's parameter order, because several share a type: a swap among the
            // TextView or RadioButton arguments would still compile.
            return new C300iDialogDmSitAlertBinding((RelativeLayout) rootView, checkboxSitTime,
                    maskDmTop, rbSitMode0, rbSitMode2, rbSitTime0, rbSitTime1, rbSitTime2, rgSitMode,
                    rgSitTime, rlAnim, tvAlertTitle, tvAppUpdateTitle, tvDiySitTime, tvSitMode,
                    tvSitTimeValue);
        }
        // Reached only through a break, so id is always assigned here. getResourceName turns it
        // into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
