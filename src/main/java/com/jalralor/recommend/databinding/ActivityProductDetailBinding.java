/*
 * Binds the product-detail layout. inflate produces the view tree, and bind looks up each required
 * child by id and packs them, with the root, into final fields. A lookup that returns null stops
 * binding with a NullPointerException naming that id. A layout edit that drops or renames one of
 * these views therefore fails when the screen is first bound rather than later.
 */
package com.jalralor.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.recommend.R;

public final class ActivityProductDetailBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btToBuy;

    @NonNull
    public final ImageView ivDetail;

    @NonNull
    public final ImageView ivProductDetailCancel;

    /**
     * This is the root view itself, cast rather than looked up, so it is the same object that
     * getRoot returns.
     */
    @NonNull
    public final RelativeLayout rlProductDetail;

    @NonNull
    public final TextView tvDetailSub;

    @NonNull
    public final TextView tvDetailTitle;

    private ActivityProductDetailBinding(@NonNull RelativeLayout rootView, @NonNull Button btToBuy,
                                         @NonNull ImageView ivDetail, @NonNull ImageView ivProductDetailCancel,
                                         @NonNull RelativeLayout rlProductDetail, @NonNull TextView tvDetailSub,
                                         @NonNull TextView tvDetailTitle) {
        this.rootView = rootView;
        this.btToBuy = btToBuy;
        this.ivDetail = ivDetail;
        this.ivProductDetailCancel = ivProductDetailCancel;
        this.rlProductDetail = rlProductDetail;
        this.tvDetailSub = tvDetailSub;
        this.tvDetailTitle = tvDetailTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent from which to build the root's layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflates without attaching, so the call returns the layout's own root; attaching here
        // would return the parent instead. When attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProductDetailBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each failed lookup breaks out of this block with id still set to the view that was
        // missing, so the message after the block can name that view. Checks run in field order,
        // so when two views are missing, the earlier one is reported.
        missingId: {
            id = R.id.btToBuy;
            Button btToBuy = ViewBindings.findChildViewById(rootView, id);
            if (btToBuy == null) {
                break missingId;
            }

            id = R.id.ivDetail;
            ImageView ivDetail = ViewBindings.findChildViewById(rootView, id);
            if (ivDetail == null) {
                break missingId;
            }

            id = R.id.ivProductDetailCancel;
            ImageView ivProductDetailCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivProductDetailCancel == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails here with ClassCastException rather than
            // the missing-view exception.
            RelativeLayout rlProductDetail = (RelativeLayout) rootView;

            id = R.id.tvDetailSub;
            TextView tvDetailSub = ViewBindings.findChildViewById(rootView, id);
            if (tvDetailSub == null) {
                break missingId;
            }

            id = R.id.tvDetailTitle;
            TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDetailTitle == null) {
                break missingId;
            }

            return new ActivityProductDetailBinding((RelativeLayout) rootView, btToBuy, ivDetail,
                    ivProductDetailCancel, rlProductDetail, tvDetailSub, tvDetailTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
