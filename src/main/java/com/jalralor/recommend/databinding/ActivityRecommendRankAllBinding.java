/*
 * Binds the full ranking list layout, a RelativeLayout root with three image views, two text views
 * and one recycler view. bind resolves these six children by id, takes the root itself as
 * rlProductAll, and stops with a NullPointerException naming the first missing id. inflate creates
 * the tree unattached and optionally adds it to a parent before binding.
 */
package com.jalralor.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.recommend.R;

public final class ActivityRecommendRankAllBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivProductListCancel;

    @NonNull
    public final ImageView ivProductTrophy;

    /**
     * ivRecommendBest, recyclerViewBest and tvRecommendSaleTitle share names with fields of the
     * recommend screen binding. Each binding searches only under its own root, so the shared ids
     * do not clash.
     */
    @NonNull
    public final ImageView ivRecommendBest;

    @NonNull
    public final RecyclerView recyclerViewBest;

    /**
     * This is the root view itself, the same instance getRoot returns.
     */
    @NonNull
    public final RelativeLayout rlProductAll;

    @NonNull
    public final TextView tvProductAllTitle;

    @NonNull
    public final TextView tvRecommendSaleTitle;

    private ActivityRecommendRankAllBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivProductListCancel,
                                            @NonNull ImageView ivProductTrophy, @NonNull ImageView ivRecommendBest,
                                            @NonNull RecyclerView recyclerViewBest, @NonNull RelativeLayout rlProductAll,
                                            @NonNull TextView tvProductAllTitle,
                                            @NonNull TextView tvRecommendSaleTitle) {
        this.rootView = rootView;
        this.ivProductListCancel = ivProductListCancel;
        this.ivProductTrophy = ivProductTrophy;
        this.ivRecommendBest = ivRecommendBest;
        this.recyclerViewBest = recyclerViewBest;
        this.rlProductAll = rlProductAll;
        this.tvProductAllTitle = tvProductAllTitle;
        this.tvRecommendSaleTitle = tvRecommendSaleTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityRecommendRankAllBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with a null parent and no attach, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRecommendRankAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // attachToParent is applied by hand after inflation, so this returns the inflated root,
        // not the parent; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_recommend_rank_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRecommendRankAllBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run in field order and set id first, so a break leaves id at the failing view.
        // For example, if only tvRecommendSaleTitle is missing, five lookups and the root cast
        // succeed before the sixth lookup breaks out, and the message names that id.
        missingId: {
            id = R.id.ivProductListCancel;
            ImageView ivProductListCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivProductListCancel == null) {
                break missingId;
            }

            id = R.id.ivProductTrophy;
            ImageView ivProductTrophy = ViewBindings.findChildViewById(rootView, id);
            if (ivProductTrophy == null) {
                break missingId;
            }

            id = R.id.ivRecommendBest;
            ImageView ivRecommendBest = ViewBindings.findChildViewById(rootView, id);
            if (ivRecommendBest == null) {
                break missingId;
            }

            id = R.id.recyclerViewBest;
            RecyclerView recyclerViewBest = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewBest == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException here, after the first
            // four lookups have passed.
            RelativeLayout rlProductAll = (RelativeLayout) rootView;

            id = R.id.tvProductAllTitle;
            TextView tvProductAllTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvProductAllTitle == null) {
                break missingId;
            }

            id = R.id.tvRecommendSaleTitle;
            TextView tvRecommendSaleTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRecommendSaleTitle == null) {
                break missingId;
            }

            return new ActivityRecommendRankAllBinding((RelativeLayout) rootView, ivProductListCancel,
                    ivProductTrophy, ivRecommendBest, recyclerViewBest, rlProductAll, tvProductAllTitle,
                    tvRecommendSaleTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
