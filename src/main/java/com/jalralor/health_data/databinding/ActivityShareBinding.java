/*
 * Binds the activity_share layout, a RelativeLayout root with nine child views, to typed public
 * fields. inflate creates the tree and passes its root to bind. bind finds frameLayout, four
 * ImageViews, shareNestedScrollView and three TextViews by id, in that order. It either returns a
 * binding with all nine set or throws a NullPointerException naming the first id not found.
 */
package com.jalralor.health_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

public final class ActivityShareBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView ivShareData;

    @NonNull
    public final ImageView ivShareLogo;

    @NonNull
    public final ImageView ivSharePrd;

    @NonNull
    public final ImageView ivShareSave;

    /**
     * Found by id like the other children rather than being the root, so it must sit below the
     * RelativeLayout.
     */
    @NonNull
    public final NestedScrollView shareNestedScrollView;

    @NonNull
    public final TextView tvDefalutName;

    @NonNull
    public final TextView tvShareSlogon;

    @NonNull
    public final TextView tvShareTitle;

    /**
     * Private; bind calls it only after all nine lookups return non-null views.
     */
    private ActivityShareBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout,
                                 @NonNull ImageView ivShareData, @NonNull ImageView ivShareLogo,
                                 @NonNull ImageView ivSharePrd, @NonNull ImageView ivShareSave,
                                 @NonNull NestedScrollView shareNestedScrollView, @NonNull TextView tvDefalutName,
                                 @NonNull TextView tvShareSlogon, @NonNull TextView tvShareTitle) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.ivShareData = ivShareData;
        this.ivShareLogo = ivShareLogo;
        this.ivSharePrd = ivSharePrd;
        this.ivShareSave = ivShareSave;
        this.shareNestedScrollView = shareNestedScrollView;
        this.tvDefalutName = tvDefalutName;
        this.tvShareSlogon = tvShareSlogon;
        this.tvShareTitle = tvShareTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the root detached and without parent-derived
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root LayoutParams of the parent's type
        // while inflate still returns the root. addView below attaches it when attachToParent is
        // true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShareBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a break it names the missing view.
        int id;
        // Labeled block: a failed lookup breaks to the throw after it, skipping the return.
        missingId:
        {
            id = R.id.frameLayout;
            // Cast on assignment: a view of another type under R.id.frameLayout throws
            // ClassCastException rather than breaking out.
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.ivShareData;
            ImageView ivShareData = ViewBindings.findChildViewById(rootView, id);
            if (ivShareData == null) {
                break missingId;
            }

            id = R.id.ivShareLogo;
            ImageView ivShareLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivShareLogo == null) {
                break missingId;
            }

            id = R.id.ivSharePrd;
            ImageView ivSharePrd = ViewBindings.findChildViewById(rootView, id);
            if (ivSharePrd == null) {
                break missingId;
            }

            id = R.id.ivShareSave;
            ImageView ivShareSave = ViewBindings.findChildViewById(rootView, id);
            if (ivShareSave == null) {
                break missingId;
            }

            id = R.id.shareNestedScrollView;
            NestedScrollView shareNestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (shareNestedScrollView == null) {
                break missingId;
            }

            id = R.id.tvDefalutName;
            TextView tvDefalutName = ViewBindings.findChildViewById(rootView, id);
            if (tvDefalutName == null) {
                break missingId;
            }

            id = R.id.tvShareSlogon;
            TextView tvShareSlogon = ViewBindings.findChildViewById(rootView, id);
            if (tvShareSlogon == null) {
                break missingId;
            }

            id = R.id.tvShareTitle;
            TextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvShareTitle == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast to succeed.
            return new ActivityShareBinding((RelativeLayout) rootView, frameLayout, ivShareData, ivShareLogo,
                    ivSharePrd, ivShareSave, shareNestedScrollView, tvDefalutName, tvShareSlogon, tvShareTitle);
        }
        // Example: if only ivShareSave is absent, the lookups for frameLayout through ivSharePrd
        // succeed. The break leaves id as R.id.ivShareSave, and its full resource name ends the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
