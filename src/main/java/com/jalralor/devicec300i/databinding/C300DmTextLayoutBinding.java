/*
 * Holds typed references to the views of an inflated layout whose root is a RelativeLayout: a
 * title text, a content text, an image, and the root itself again as rlRoot. The static bind looks
 * each child up by id in a fixed order and, once all are found, passes them to the private
 * constructor. Callers then read the public final fields and use getRoot wherever the whole layout
 * is needed.
 */
package com.jalralor.devicec300i.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class C300DmTextLayoutBinding implements ViewBinding {
    /**
     * Kept private so the root is reached only through getRoot; rlRoot refers to the same object.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView btContent;

    @NonNull
    public final ImageView ivDmText;

    @NonNull
    public final RelativeLayout rlRoot;

    @NonNull
    public final TextView tvTitle;

    private C300DmTextLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView btContent,
                                    @NonNull ImageView ivDmText, @NonNull RelativeLayout rlRoot,
                                    @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btContent = btContent;
        this.ivDmText = ivDmText;
        this.rlRoot = rlRoot;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static C300DmTextLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btContent;
            TextView btContent = ViewBindings.findChildViewById(rootView, id);
            if (btContent == null) {
                break missingId;
            }

            id = R.id.ivDmText;
            ImageView ivDmText = ViewBindings.findChildViewById(rootView, id);
            if (ivDmText == null) {
                break missingId;
            }

            // The root comes from rootView itself, not from an id lookup. The cast throws
            // ClassCastException if the root is some other view type.
            RelativeLayout rlRoot = (RelativeLayout) rootView;

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new C300DmTextLayoutBinding((RelativeLayout) rootView, btContent, ivDmText, rlRoot,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
