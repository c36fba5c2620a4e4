/*
 * Holds typed references to the views of one dialog layout whose root is a RelativeLayout: two
 * buttons with their RelativeLayout containers, an image, a LinearLayout, a title text and a
 * Space. The constructor is private, so the static bind method is the only way to get an instance.
 * It searches under a given root for each child by resource ID and either returns a binding with
 * every field set or throws. Callers then reach the views through the public final fields and the
 * root through getRoot.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class DialogDmShoudlerBinding implements ViewBinding {
    public final Button btDeviceWaistBack;
    public final Button btDeviceWaistFront;
    public final ImageView ivFindDevicePrd;
    public final LinearLayout rgMassageLevel;
    public final RelativeLayout rlDeviceWaistBack;
    public final RelativeLayout rlDeviceWaistFront;
    /**
     * Private and reachable only through getRoot; it is the same View that was passed to bind,
     * cast to RelativeLayout.
     */
    private final RelativeLayout rootView;
    public final TextView tvAppUpdateTitle;
    public final Space viewSpace;

    /**
     * Stores the references without checking them; bind only calls this after every lookup has
     * come back non-null.
     */
    private DialogDmShoudlerBinding(RelativeLayout rootView, Button btDeviceWaistBack, Button btDeviceWaistFront, ImageView ivFindDevicePrd, LinearLayout rgMassageLevel, RelativeLayout rlDeviceWaistBack, RelativeLayout rlDeviceWaistFront, TextView tvAppUpdateTitle, Space viewSpace) {
        this.rootView = rootView;
        this.btDeviceWaistBack = btDeviceWaistBack;
        this.btDeviceWaistFront = btDeviceWaistFront;
        this.ivFindDevicePrd = ivFindDevicePrd;
        this.rgMassageLevel = rgMassageLevel;
        this.rlDeviceWaistBack = rlDeviceWaistBack;
        this.rlDeviceWaistFront = rlDeviceWaistFront;
        this.tvAppUpdateTitle = tvAppUpdateTitle;
        this.viewSpace = viewSpace;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static DialogDmShoudlerBinding bind(View rootView) {
        // id is reassigned before each lookup. When a lookup yields null and control falls out of
        // the nested ifs, id still holds the ID that was missing, and the later views are never
        // looked up.
        int id = R.id.btDeviceWaistBack;
        Button btDeviceWaistBack = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btDeviceWaistBack != null) {
            id = R.id.btDeviceWaistFront;
            Button btDeviceWaistFront = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btDeviceWaistFront != null) {
                id = R.id.ivFindDevicePrd;
                ImageView ivFindDevicePrd = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivFindDevicePrd != null) {
                    id = R.id.rgMassageLevel;
                    LinearLayout rgMassageLevel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (rgMassageLevel != null) {
                        id = R.id.rlDeviceWaistBack;
                        RelativeLayout rlDeviceWaistBack = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (rlDeviceWaistBack != null) {
                            id = R.id.rlDeviceWaistFront;
                            RelativeLayout rlDeviceWaistFront = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (rlDeviceWaistFront != null) {
                                id = R.id.tvAppUpdateTitle;
                                TextView tvAppUpdateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvAppUpdateTitle != null) {
                                    id = R.id.viewSpace;
                                    Space viewSpace = (Space) ViewBindings.findChildViewById(rootView, id);
                                    if (viewSpace != null) {
                                        // The cast throws ClassCastException if the layout root is
                                        // not a RelativeLayout, even after all eight children were
                                        // found.
                                        return new DialogDmShoudlerBinding((RelativeLayout) rootView, btDeviceWaistBack, btDeviceWaistFront, ivFindDevicePrd, rgMassageLevel, rlDeviceWaistBack, rlDeviceWaistFront, tvAppUpdateTitle, viewSpace);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if btDeviceWaistFront is absent, the first lookup succeeds and the second
        // fails, so id holds R.id.btDeviceWaistFront here. getResourceName turns it into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
