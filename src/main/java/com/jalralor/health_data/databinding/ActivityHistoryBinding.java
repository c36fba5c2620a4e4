/*
 * Holds typed references to nine child views of the activity_history layout and to its
 * RelativeLayout root. Both inflate methods build the view tree and pass its root to bind. bind
 * looks up each child by id in a fixed order and gives up at the first one that is absent. bind
 * builds an instance only when all nine are found, so every public field is non-null for the
 * binding's whole life.
 */
package com.jalralor.health_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

public final class ActivityHistoryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This field shares its type's simple name, so inside this class a bare SwipeRefreshLayout
     * before a dot means the field, and static members of the widget class need the full package
     * name.
     */
    @NonNull
    public final SwipeRefreshLayout SwipeRefreshLayout;

    @NonNull
    public final TextView btHistoryAll;

    @NonNull
    public final Button btHistoryCancel;

    @NonNull
    public final Button btHistoryDelete;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final LinearLayout llHistoryEdit;

    @NonNull
    public final RecyclerView recyclerViewHistory;

    @NonNull
    public final TextView tvEditConfirm;

    /**
     * Typed as Button: bind casts its lookup result to Button, so the view under this id must be a
     * Button or a subclass, or a ClassCastException is thrown.
     */
    @NonNull
    public final Button tvHistoryTitle;

    /**
     * Private, so instances come only from bind once every view has been found.
     */
    private ActivityHistoryBinding(@NonNull RelativeLayout rootView,
                                   @NonNull SwipeRefreshLayout SwipeRefreshLayout, @NonNull TextView btHistoryAll,
                                   @NonNull Button btHistoryCancel, @NonNull Button btHistoryDelete,
                                   @NonNull ImageView ivCancel, @NonNull LinearLayout llHistoryEdit,
                                   @NonNull RecyclerView recyclerViewHistory, @NonNull TextView tvEditConfirm,
                                   @NonNull Button tvHistoryTitle) {
        this.rootView = rootView;
        this.SwipeRefreshLayout = SwipeRefreshLayout;
        this.btHistoryAll = btHistoryAll;
        this.btHistoryCancel = btHistoryCancel;
        this.btHistoryDelete = btHistoryDelete;
        this.ivCancel = ivCancel;
        this.llHistoryEdit = llHistoryEdit;
        this.recyclerViewHistory = recyclerViewHistory;
        this.tvEditConfirm = tvEditConfirm;
        this.tvHistoryTitle = tvHistoryTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets LayoutParams of the parent's type. attachToRoot is
        // false and addView follows instead, so inflate returns the layout root rather than the
        // parent and bind receives the right view.
        View root = inflater.inflate(R.layout.activity_history, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHistoryBinding bind(@NonNull View rootView) {
        // After a break, id still holds the id whose lookup failed, which the error path reports.
        int id;
        missingId:
        {
            id = R.id.SwipeRefreshLayout;
            // Returns null when no descendant of rootView has this id; the generic result is cast
            // to the declared type on assignment.
            SwipeRefreshLayout SwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (SwipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.btHistoryAll;
            TextView btHistoryAll = ViewBindings.findChildViewById(rootView, id);
            if (btHistoryAll == null) {
                break missingId;
            }

            id = R.id.btHistoryCancel;
            Button btHistoryCancel = ViewBindings.findChildViewById(rootView, id);
            if (btHistoryCancel == null) {
                break missingId;
            }

            id = R.id.btHistoryDelete;
            Button btHistoryDelete = ViewBindings.findChildViewById(rootView, id);
            if (btHistoryDelete == null) {
                break missingId;
            }

            id = R.id.ivCancel;
            ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.llHistoryEdit;
            LinearLayout llHistoryEdit = ViewBindings.findChildViewById(rootView, id);
            if (llHistoryEdit == null) {
                break missingId;
            }

            id = R.id.recyclerViewHistory;
            RecyclerView recyclerViewHistory = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewHistory == null) {
                break missingId;
            }

            id = R.id.tvEditConfirm;
            TextView tvEditConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvEditConfirm == null) {
                break missingId;
            }

            id = R.id.tvHistoryTitle;
            Button tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryTitle == null) {
                break missingId;
            }

            // Requires the layout root to be a RelativeLayout; any other root type throws
            // ClassCastException.
            return new ActivityHistoryBinding((RelativeLayout) rootView, SwipeRefreshLayout, btHistoryAll,
                    btHistoryCancel, btHistoryDelete, ivCancel, llHistoryEdit, recyclerViewHistory, tvEditConfirm,
                    tvHistoryTitle);
        }
        // Reached only by break. Example: with btHistoryAll absent, id is R.id.btHistoryAll, and
        // getResourceName gives its full name in package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
