/*
 * Binds the activity_funcarion_edit layout to typed final fields. inflate builds the view tree and
 * passes its root to bind, which looks up RecyclerViewToolEdit, btTitle, tvEditCancel and
 * tvEditConfirm in that order. The first view that cannot be found ends the lookups with a
 * NullPointerException naming its resource id. Only when all four exist is an instance built,
 * holding them together with the RelativeLayout root.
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

public final class ActivityFuncarionEditBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final RecyclerView RecyclerViewToolEdit;
    public final Button btTitle;
    public final TextView tvEditCancel;
    public final TextView tvEditConfirm;

    private ActivityFuncarionEditBinding(RelativeLayout rootView, RecyclerView recyclerView, Button button, TextView textView, TextView textView2) {
        this.rootView = rootView;
        this.RecyclerViewToolEdit = recyclerView;
        this.btTitle = button;
        this.tvEditCancel = textView;
        this.tvEditConfirm = textView2;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * This is the parentless form: nothing is attached, and the root gets no layout parameters
     * from a parent.
     */
    public static ActivityFuncarionEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static ActivityFuncarionEditBinding inflate(LayoutInflater inflater, ViewGroup parent2, boolean attachToParent) {
        // false is passed so inflate returns the layout's own root rather than parent2. When
        // attachToParent is true, addView attaches it afterwards, which needs a non-null parent2.
        View root = inflater.inflate(R.layout.activity_funcarion_edit, parent2, false);
        if (attachToParent) {
            parent2.addView(root);
        }
        return bind(root);
    }

    public static ActivityFuncarionEditBinding bind(View rootView) {
        // Each lookup first stores its id, so on failure id names exactly the view that was
        // missing, for example tvEditCancel if the first two were found.
        int id = R.id.RecyclerViewToolEdit;
        RecyclerView RecyclerViewToolEdit2 = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (RecyclerViewToolEdit2 != null) {
            id = R.id.btTitle;
            Button btTitle2 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btTitle2 != null) {
                id = R.id.tvEditCancel;
                TextView tvEditCancel2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvEditCancel2 != null) {
                    id = R.id.tvEditConfirm;
                    TextView tvEditConfirm2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvEditConfirm2 != null) {
                        // This is reached only after all four lookups succeed. The root must be a
                        // RelativeLayout or the cast throws.
                        return new ActivityFuncarionEditBinding((RelativeLayout) rootView, RecyclerViewToolEdit2, btTitle2, tvEditCancel2, tvEditConfirm2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
