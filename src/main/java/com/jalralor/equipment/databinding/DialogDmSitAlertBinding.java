/*
 * Binds the views of a dialog layout with a RelativeLayout root: two checkboxes, a Button, two
 * RadioGroups with three RadioButtons each, an animation container and eight text views. Only the
 * static bind method builds an instance, because the constructor is private. It looks up
 * twenty-one children under the given root in a fixed order and keeps the ID of the current lookup
 * in one local. The first lookup that returns null stops the chain, and that ID's resource name is
 * reported in a NullPointerException. When every lookup succeeds, callers get the views through
 * the public final fields and the root through getRoot.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class DialogDmSitAlertBinding implements ViewBinding {
    public final CheckBox checkBoxSitNoonBreak;
    public final CheckBox checkboxSitTime;
    public final Button maskDmTop;
    /**
     * The three mode buttons and three time buttons are found by ID on their own. bind does not
     * check that they sit inside rgSitMode or rgSitTime, only that each ID exists somewhere under
     * the root.
     */
    public final RadioButton rbSitMode0;
    public final RadioButton rbSitMode1;
    public final RadioButton rbSitMode2;
    public final RadioButton rbSitTime0;
    public final RadioButton rbSitTime1;
    public final RadioButton rbSitTime2;
    /**
     * Both groups are plain references. No check listener or initial selection is set here, so
     * whoever uses the binding decides how a checked button maps to a setting.
     */
    public final RadioGroup rgSitMode;
    public final RadioGroup rgSitTime;
    public final RelativeLayout rlAnim;
    /**
     * The root passed to bind, cast to RelativeLayout and returned unchanged by getRoot.
     */
    private final RelativeLayout rootView;
    public final TextView tvAlertTitle;
    public final TextView tvAppUpdateTitle;
    public final TextView tvDiySitTime;
    public final TextView tvNoonSub;
    public final TextView tvNoonTitle;
    public final TextView tvSedentaryTime;
    public final TextView tvSedentaryTimeTitle;
    public final TextView tvSitMode;
    public final TextView tvSitTimeValue;

    /**
     * Assigns each argument to the field of the same name with no checks; bind reaches this call
     * only with twenty-one non-null views.
     */
    private DialogDmSitAlertBinding(RelativeLayout rootView, CheckBox checkBoxSitNoonBreak, CheckBox checkboxSitTime, Button maskDmTop, RadioButton rbSitMode0, RadioButton rbSitMode1, RadioButton rbSitMode2, RadioButton rbSitTime0, RadioButton rbSitTime1, RadioButton rbSitTime2, RadioGroup rgSitMode, RadioGroup rgSitTime, RelativeLayout rlAnim, TextView tvAlertTitle, TextView tvAppUpdateTitle, TextView tvDiySitTime, TextView tvNoonSub, TextView tvNoonTitle, TextView tvSedentaryTime, TextView tvSedentaryTimeTitle, TextView tvSitMode, TextView tvSitTimeValue) {
        this.rootView = rootView;
        this.checkBoxSitNoonBreak = checkBoxSitNoonBreak;
        this.checkboxSitTime = checkboxSitTime;
        this.maskDmTop = maskDmTop;
        this.rbSitMode0 = rbSitMode0;
        this.rbSitMode1 = rbSitMode1;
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
        this.tvNoonSub = tvNoonSub;
        this.tvNoonTitle = tvNoonTitle;
        this.tvSedentaryTime = tvSedentaryTime;
        this.tvSedentaryTimeTitle = tvSedentaryTimeTitle;
        this.tvSitMode = tvSitMode;
        this.tvSitTimeValue = tvSitTimeValue;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * The views are looked up in the same order as the constructor parameters, and each lookup
     * sits inside the success branch of the one before it. Any change to the layout's IDs or view
     * types has to be matched here, or binding fails at runtime.
     */
    public static DialogDmSitAlertBinding bind(View rootView) {
        // id always holds the ID of the lookup in progress, so after the nest is left early it
        // names the first child that was not found.
        int id = R.id.checkBoxSitNoonBreak;
        CheckBox checkBoxSitNoonBreak = (CheckBox) ViewBindings.findChildViewById(rootView, id);
        if (checkBoxSitNoonBreak != null) {
            id = R.id.checkboxSitTime;
            CheckBox checkboxSitTime = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkboxSitTime != null) {
                id = R.id.maskDmTop;
                // Each result is cast to the declared type. A view of an unrelated class under
                // this ID throws ClassCastException here rather than the NullPointerException
                // below.
                Button maskDmTop = (Button) ViewBindings.findChildViewById(rootView, id);
                if (maskDmTop != null) {
                    id = R.id.rbSitMode0;
                    RadioButton rbSitMode0 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
                    if (rbSitMode0 != null) {
                        id = R.id.rbSitMode1;
                        RadioButton rbSitMode1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
                        if (rbSitMode1 != null) {
                            id = R.id.rbSitMode2;
                            RadioButton rbSitMode2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
                            if (rbSitMode2 != null) {
                                // Example: if rbSitTime0 is missing from the layout, the six
                                // lookups before it succeed. Control then leaves the nest with id
                                // equal to R.id.rbSitTime0, and rbSitTime1 onward are never
                                // searched.
                                id = R.id.rbSitTime0;
                                RadioButton rbSitTime0 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
                                if (rbSitTime0 != null) {
                                    id = R.id.rbSitTime1;
                                    RadioButton rbSitTime1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
                                    if (rbSitTime1 != null) {
                                        id = R.id.rbSitTime2;
                                        RadioButton rbSitTime2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
                                        if (rbSitTime2 != null) {
                                            id = R.id.rgSitMode;
                                            RadioGroup rgSitMode = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
                                            if (rgSitMode != null) {
                                                id = R.id.rgSitTime;
                                                RadioGroup rgSitTime = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
                                                if (rgSitTime != null) {
                                                    id = R.id.rlAnim;
                                                    RelativeLayout rlAnim = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (rlAnim != null) {
                                                        id = R.id.tvAlertTitle;
                                                        TextView tvAlertTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvAlertTitle != null) {
                                                            id = R.id.tvAppUpdateTitle;
                                                            TextView tvAppUpdateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvAppUpdateTitle != null) {
                                                                id = R.id.tvDiySitTime;
                                                                TextView tvDiySitTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (tvDiySitTime != null) {
                                                                    id = R.id.tvNoonSub;
                                                                    TextView tvNoonSub = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvNoonSub != null) {
                                                                        id = R.id.tvNoonTitle;
                                                                        TextView tvNoonTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvNoonTitle != null) {
                                                                            id = R.id.tvSedentaryTime;
                                                                            TextView tvSedentaryTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvSedentaryTime != null) {
                                                                                id = R.id.tvSedentaryTimeTitle;
                                                                                TextView tvSedentaryTimeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvSedentaryTimeTitle != null) {
                                                                                    id = R.id.tvSitMode;
                                                                                    TextView tvSitMode = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvSitMode != null) {
                                                                                        id = R.id.tvSitTimeValue;
                                                                                        TextView tvSitTimeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvSitTimeValue != null) {
                                                                                            // Reached only when all twenty-one lookups
                                                                                            // succeeded. The cast of rootView still fails with
                                                                                            // ClassCastException if the inflated root is not a
                                                                                            // RelativeLayout.
                                                                                            return new DialogDmSitAlertBinding((RelativeLayout) rootView, checkBoxSitNoonBreak, checkboxSitTime, maskDmTop, rbSitMode0, rbSitMode1, rbSitMode2, rbSitTime0, rbSitTime1, rbSitTime2, rgSitMode, rgSitTime, rlAnim, tvAlertTitle, tvAppUpdateTitle, tvDiySitTime, tvNoonSub, tvNoonTitle, tvSedentaryTime, tvSedentaryTimeTitle, tvSitMode, tvSitTimeValue);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the leftover id into its package:type/name string. The
        // exception text is the fixed prefix followed by that name, for example the name of
        // tvSitTimeValue when only the last lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
