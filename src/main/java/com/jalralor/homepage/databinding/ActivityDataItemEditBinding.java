/*
 * Binds the activity_data_item_edit layout to typed final fields. inflate builds the view tree and
 * hands its root to bind, which looks up a RecyclerView, a Button and two TextViews by id and
 * stores them with the root. bind checks the views in a fixed order and stops at the first missing
 * one, throwing a NullPointerException that names that view's resource id. A caller therefore gets
 * either a fully filled binding or an exception.
 */
package com.jalralor.homepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.homepage.R;

public final class ActivityDataItemEditBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final RecyclerView RecyclerViewDataEdit;
    public final Button btTitle;
    public final TextView tvEditCancel;
    public final TextView tvEditConfirm;

    private ActivityDataItemEditBinding(RelativeLayout rootView, RecyclerView recyclerView, Button button, TextView textView, TextView textView2) {
        this.rootView = rootView;
        this.RecyclerViewDataEdit = recyclerView;
        this.btTitle = button;
        this.tvEditCancel = textView;
        this.tvEditConfirm = textView2;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root takes no layout parameters from a
     * parent.
     */
    public static ActivityDataItemEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static ActivityDataItemEditBinding inflate(LayoutInflater inflater, ViewGroup parent2, boolean attachToParent) {
        // Inflation always passes false for attaching so that the root View itself comes back and
        // can go to bind. When attaching is asked for, addView does it afterwards, and a null
        // parent2 then throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_data_item_edit, parent2, false);
        if (attachToParent) {
            parent2.addView(root);
        }
        return bind(root);
    }

    public static ActivityDataItemEditBinding bind(View rootView) {
        // id is updated before each lookup, so when a view is missing it still holds that view's
        // id for the exception message.
        int id = R.id.RecyclerViewDataEdit;
        RecyclerView RecyclerViewDataEdit2 = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (RecyclerViewDataEdit2 != null) {
            id = R.id.btTitle;
            Button btTitle2 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btTitle2 != null) {
                id = R.id.tvEditCancel;
                TextView tvEditCancel2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvEditCancel2 != null) {
                    id = R.id.tvEditConfirm;
                    TextView tvEditConfirm2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvEditConfirm2 != null) {
                        // The root must itself be a RelativeLayout; any other View type fails this
                        // cast with a ClassCastException.
                        return new ActivityDataItemEditBinding((RelativeLayout) rootView, RecyclerViewDataEdit2, btTitle2, tvEditCancel2, tvEditConfirm2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
