/*
 * Binds the activity_main layout, a LinearLayout root with five Button children, to typed fields.
 * inflate builds the tree and passes the root to bind, which looks up the five buttons by id in
 * declaration order. The first absent button ends the search with a NullPointerException naming
 * it, so a returned binding always has all five buttons set.
 */
package com.jalralor.health_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btHealthActivity;

    @NonNull
    public final Button btHealthTrend;

    @NonNull
    public final Button btHistory;

    @NonNull
    public final Button btLogOut;

    @NonNull
    public final Button btOffLineData;

    /**
     * Reached only from bind, after all five lookups succeed.
     */
    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Button btHealthActivity,
                                @NonNull Button btHealthTrend, @NonNull Button btHistory, @NonNull Button btLogOut,
                                @NonNull Button btOffLineData) {
        this.rootView = rootView;
        this.btHealthActivity = btHealthActivity;
        this.btHealthTrend = btHealthTrend;
        this.btHistory = btHistory;
        this.btLogOut = btLogOut;
        this.btOffLineData = btOffLineData;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's layout_ attributes get no LayoutParams and the caller
        // attaches the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // attachToRoot stays false so inflate returns the root rather than the parent. Attaching
        // is done by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this block, skipping the return and falling through to
        // the exception with the last id tried.
        missingId:
        {
            id = R.id.btHealthActivity;
            Button btHealthActivity = ViewBindings.findChildViewById(rootView, id);
            if (btHealthActivity == null) {
                break missingId;
            }

            id = R.id.btHealthTrend;
            Button btHealthTrend = ViewBindings.findChildViewById(rootView, id);
            if (btHealthTrend == null) {
                break missingId;
            }

            id = R.id.btHistory;
            Button btHistory = ViewBindings.findChildViewById(rootView, id);
            if (btHistory == null) {
                break missingId;
            }

            id = R.id.btLogOut;
            Button btLogOut = ViewBindings.findChildViewById(rootView, id);
            if (btLogOut == null) {
                break missingId;
            }

            id = R.id.btOffLineData;
            Button btOffLineData = ViewBindings.findChildViewById(rootView, id);
            if (btOffLineData == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityMainBinding((LinearLayout) rootView, btHealthActivity, btHealthTrend, btHistory,
                    btLogOut, btOffLineData);
        }
        // For example, a missing btLogOut leaves id as R.id.btLogOut, and the message ends with
        // that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
