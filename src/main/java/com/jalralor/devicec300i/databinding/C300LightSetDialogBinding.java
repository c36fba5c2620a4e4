/*
 * Binds the eight views of a dialog layout with a RelativeLayout root, among them a ViewPager2, a
 * RadioGroup, two RadioButton fields, a CheckBox and a Button. bind resolves them in the order of
 * the constructor's parameters and builds the binding only once all eight are found. Otherwise it
 * throws an exception that names the first missing id. Callers keep the returned object and reach
 * the views through its public final fields.
 */
package com.jalralor.devicec300i.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalralor.devicec300i.R;

public final class C300LightSetDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btReset;

    @NonNull
    public final ViewPager2 fragmentContainerView;

    @NonNull
    public final LinearLayout llLightSetting;

    @NonNull
    public final RadioButton rbLightColors;

    @NonNull
    public final RadioButton rbLightMode;

    /**
     * Typed as a CheckBox, despite the rb prefix it shares with the two RadioButton fields. The
     * view with this id must be a CheckBox or a subclass of it, or the assignment in bind fails.
     */
    @NonNull
    public final CheckBox rbLightSwitch;

    @NonNull
    public final RadioGroup rgLightSetting;

    @NonNull
    public final TextView tvColorName;

    private C300LightSetDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btReset,
                                      @NonNull ViewPager2 fragmentContainerView,
                                      @NonNull LinearLayout llLightSetting,
                                      @NonNull RadioButton rbLightColors,
                                      @NonNull RadioButton rbLightMode,
                                      @NonNull CheckBox rbLightSwitch,
                                      @NonNull RadioGroup rgLightSetting,
                                      @NonNull TextView tvColorName) {
        this.rootView = rootView;
        this.btReset = btReset;
        this.fragmentContainerView = fragmentContainerView;
        this.llLightSetting = llLightSetting;
        this.rbLightColors = rbLightColors;
        this.rbLightMode = rbLightMode;
        this.rbLightSwitch = rbLightSwitch;
        this.rgLightSetting = rgLightSetting;
        this.tvColorName = tvColorName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static C300LightSetDialogBinding bind(@NonNull View rootView) {
        int id;
        // The eight lookups run from top to bottom, and a null result at any step jumps past the
        // constructor call with id set to that step's id. For instance, if btReset and
        // fragmentContainerView are present but llLightSetting is absent, the exception names
        // llLightSetting and the last five ids are never looked up.
        missingId: {
            id = R.id.btReset;
            Button btReset = ViewBindings.findChildViewById(rootView, id);
            if (btReset == null) {
                break missingId;
            }

            id = R.id.fragmentContainerView;
            // findChildViewById returns an unchecked generic type. A view with this id of another
            // class therefore fails with ClassCastException at this assignment instead of being
            // reported as missing.
            ViewPager2 fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainerView == null) {
                break missingId;
            }

            id = R.id.llLightSetting;
            LinearLayout llLightSetting = ViewBindings.findChildViewById(rootView, id);
            if (llLightSetting == null) {
                break missingId;
            }

            id = R.id.rbLightColors;
            RadioButton rbLightColors = ViewBindings.findChildViewById(rootView, id);
            if (rbLightColors == null) {
                break missingId;
            }

            id = R.id.rbLightMode;
            RadioButton rbLightMode = ViewBindings.findChildViewById(rootView, id);
            if (rbLightMode == null) {
                break missingId;
            }

            id = R.id.rbLightSwitch;
            CheckBox rbLightSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rbLightSwitch == null) {
                break missingId;
            }

            id = R.id.rgLightSetting;
            RadioGroup rgLightSetting = ViewBindings.findChildViewById(rootView, id);
            if (rgLightSetting == null) {
                break missingId;
            }

            id = R.id.tvColorName;
            TextView tvColorName = ViewBindings.findChildViewById(rootView, id);
            if (tvColorName == null) {
                break missingId;
            }

            return new C300LightSetDialogBinding((RelativeLayout) rootView, btReset, fragmentContainerView,
                    llLightSetting, rbLightColors, rbLightMode, rbLightSwitch, rgLightSetting, tvColorName);
        }
        // getResourceName gives the full package:type/entry name of the id, and the message
        // appends it after the fixed prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
