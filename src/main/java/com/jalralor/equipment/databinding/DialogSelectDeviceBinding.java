/*
 * Binds a dialog layout whose RelativeLayout root holds a RecyclerView. bind looks up that one
 * child by ID and either wraps both views or throws.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class DialogSelectDeviceBinding implements ViewBinding {
    public final RecyclerView recyclerViewDevice;
    private final RelativeLayout rootView;

    private DialogSelectDeviceBinding(RelativeLayout rootView, RecyclerView recyclerViewDevice) {
        this.rootView = rootView;
        this.recyclerViewDevice = recyclerViewDevice;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static DialogSelectDeviceBinding bind(View rootView) {
        int id = R.id.recyclerViewDevice;
        RecyclerView recyclerViewDevice = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerViewDevice != null) {
            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new DialogSelectDeviceBinding((RelativeLayout) rootView, recyclerViewDevice);
        }
        // Reached only when recyclerViewDevice was not found under the root, so the message always
        // names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
