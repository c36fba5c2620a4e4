/*
 * Wraps the inflated assemble-chair layout and gives typed access to its RelativeLayout root and
 * five child views. Both inflate overloads end in bind, and bind can also be handed an already
 * inflated view. bind looks up each child by id and builds the instance only when all of them are
 * found; otherwise it throws, naming the first missing id.
 */
package com.jalralor.devicec300i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class ActivityAssembleChairBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btConfirmAssemble;

    @NonNull
    public final Button btTitle;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final RecyclerView recyclerViewAssembleChair;

    @NonNull
    public final TextView tvAssembleTips;

    private ActivityAssembleChairBinding(@NonNull RelativeLayout rootView, @NonNull Button btConfirmAssemble,
            @NonNull Button btTitle, @NonNull ImageView ivCancel, @NonNull RecyclerView recyclerViewAssembleChair,
            @NonNull TextView tvAssembleTips) {
        this.rootView = rootView;
        this.btConfirmAssemble = btConfirmAssemble;
        this.btTitle = btTitle;
        this.ivCancel = ivCancel;
        this.recyclerViewAssembleChair = recyclerViewAssembleChair;
        this.tvAssembleTips = tvAssembleTips;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAssembleChairBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, which leaves the caller to place the returned
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAssembleChairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is forced to false so the inflater can use parent for layout params without
        // adding the view; the view is added below only on request, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_assemble_chair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAssembleChairBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing.
        int id;
        // Breaking out of this labelled block skips the return and falls through to the throw,
        // with id still set to the failed lookup. The lookups run in a fixed order, so only the
        // first missing view is reported.
        missingId: {
            id = R.id.btConfirmAssemble;
            Button btConfirmAssemble = ViewBindings.findChildViewById(rootView, id);
            if (btConfirmAssemble == null) {
                break missingId;
            }

            id = R.id.btTitle;
            Button btTitle = ViewBindings.findChildViewById(rootView, id);
            if (btTitle == null) {
                break missingId;
            }

            id = R.id.ivCancel;
            ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.recyclerViewAssembleChair;
            RecyclerView recyclerViewAssembleChair = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewAssembleChair == null) {
                break missingId;
            }

            id = R.id.tvAssembleTips;
            TextView tvAssembleTips = ViewBindings.findChildViewById(rootView, id);
            if (tvAssembleTips == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout; any other root type throws
            // ClassCastException here.
            return new ActivityAssembleChairBinding((RelativeLayout) rootView, btConfirmAssemble, btTitle, ivCancel,
                    recyclerViewAssembleChair, tvAssembleTips);
        }
        // getResourceName turns the numeric id into its resource name, so the message names the
        // view instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
