/*
 * Holds typed references to the views of a scene section whose root is a LinearLayout: a countdown
 * container with its HomeSceneCountdownView and text, a RecyclerView, and a title TextView. bind
 * is the only way to get an instance. It resolves the five children by id and passes them, with
 * the root cast to LinearLayout, to the private constructor.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.deviceManager.HomeSceneCountdownView;
import com.jalralor.equipment.R;

public final class HomeSceneSectionBinding implements ViewBinding {
    private final LinearLayout rootView;

    /** 返回的 view {@code layoutSceneCountdown}. */
    public final LinearLayout layoutSceneCountdown;

    /** 返回的 view {@code recyclerViewHomeEdit}. */
    public final RecyclerView recyclerViewHomeEdit;

    /** 返回的 view {@code sceneCountdownProgress}. */
    public final HomeSceneCountdownView sceneCountdownProgress;

    /** 返回的 view {@code tvSceneCountdown}. */
    public final TextView tvSceneCountdown;

    /** 返回的 view {@code tvSceneTitle}. */
    public final TextView tvSceneTitle;

    /**
     * Private so that every instance comes through bind with all five views already checked for
     * null.
     */
    private HomeSceneSectionBinding(LinearLayout rootView, LinearLayout layoutSceneCountdown,
            RecyclerView recyclerViewHomeEdit, HomeSceneCountdownView sceneCountdownProgress,
            TextView tvSceneCountdown, TextView tvSceneTitle) {
        this.rootView = rootView;
        this.layoutSceneCountdown = layoutSceneCountdown;
        this.recyclerViewHomeEdit = recyclerViewHomeEdit;
        this.sceneCountdownProgress = sceneCountdownProgress;
        this.tvSceneCountdown = tvSceneCountdown;
        this.tvSceneTitle = tvSceneTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Resolves the five ids in field order, and the first one absent from rootView's subtree ends
     * the search and is reported by resource name in a NullPointerException. For example, a layout
     * missing both tvSceneCountdown and tvSceneTitle reports only tvSceneCountdown. rootView has
     * to be a LinearLayout, since it is cast for the root field.
     */
    @NonNull
    public static HomeSceneSectionBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Breaking out leaves id set to the lookup that failed, which the code after the block
        // turns into the error message.
        missingId: {
            id = R.id.layoutSceneCountdown;
            LinearLayout layoutSceneCountdown = ViewBindings.findChildViewById(rootView, id);
            if (layoutSceneCountdown == null) {
                break missingId;
            }

            id = R.id.recyclerViewHomeEdit;
            RecyclerView recyclerViewHomeEdit = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewHomeEdit == null) {
                break missingId;
            }

            id = R.id.sceneCountdownProgress;
            HomeSceneCountdownView sceneCountdownProgress = ViewBindings.findChildViewById(rootView, id);
            if (sceneCountdownProgress == null) {
                break missingId;
            }

            id = R.id.tvSceneCountdown;
            TextView tvSceneCountdown = ViewBindings.findChildViewById(rootView, id);
            if (tvSceneCountdown == null) {
                break missingId;
            }

            id = R.id.tvSceneTitle;
            TextView tvSceneTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSceneTitle == null) {
                break missingId;
            }

            // Only reached once all five lookups have returned non-null views.
            return new HomeSceneSectionBinding((LinearLayout) rootView, layoutSceneCountdown,
                    recyclerViewHomeEdit, sceneCountdownProgress, tvSceneCountdown, tvSceneTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
