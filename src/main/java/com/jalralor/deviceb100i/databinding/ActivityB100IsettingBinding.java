/*
 * Binds the activity_b100_isetting layout to three typed fields: an ImageView ivCancel, a
 * RecyclerView and a Button tvTitle. inflate builds the tree from that layout and passes its root
 * to bind. bind checks each ID in turn and either returns a binding whose fields are all non-null
 * or throws at the first view it cannot find.
 */
package com.jalralor.deviceb100i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.deviceb100i.R;

public final class ActivityB100IsettingBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final ImageView ivCancel;
    public final RecyclerView recyclerViewMoreSetting;
    public final Button tvTitle;

    private ActivityB100IsettingBinding(RelativeLayout rootView, ImageView ivCancel, RecyclerView recyclerViewMoreSetting, Button tvTitle) {
        this.rootView = rootView;
        this.ivCancel = ivCancel;
        this.recyclerViewMoreSetting = recyclerViewMoreSetting;
        this.tvTitle = tvTitle;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivityB100IsettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static ActivityB100IsettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached, so the returned view is the layout root rather than parent, then
        // adds it only when asked; a true flag with a null parent throws from addView.
        View root = inflater.inflate(R.layout.activity_b100_isetting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityB100IsettingBinding bind(View rootView) {
        int i = R.id.ivCancel;
        ImageView ivCancel = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (ivCancel != null) {
            i = R.id.recyclerViewMoreSetting;
            RecyclerView recyclerViewMoreSetting = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
            if (recyclerViewMoreSetting != null) {
                i = R.id.tvTitle;
                Button tvTitle = (Button) ViewBindings.findChildViewById(rootView, i);
                if (tvTitle != null) {
                    return new ActivityB100IsettingBinding((RelativeLayout) rootView, ivCancel, recyclerViewMoreSetting, tvTitle);
                }
            }
        }
        // i holds the ID of the first failed lookup; if recyclerViewMoreSetting is absent, i
        // equals R.id.recyclerViewMoreSetting and tvTitle is never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
