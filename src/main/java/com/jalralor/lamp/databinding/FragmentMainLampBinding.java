/*
 * Binds the fragment_main_lamp layout into final typed fields: an image filter view, background,
 * up, down and lamp images, a mode list, a switch row and two text labels. inflate turns the
 * layout into a view tree and hands it to bind, which resolves the nine children one by one in
 * declaration order. The first id not found below the root stops binding with a
 * NullPointerException naming that id, so every FragmentMainLampBinding carries all nine views.
 * getRoot returns the RelativeLayout root of that tree.
 */
package com.jalralor.lamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.lamp.R;

@SuppressWarnings("StaticFinalBuilder")
public final class FragmentMainLampBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as the ConstraintLayout ImageFilterView, so the layout must use that widget or the
     * cast in bind fails.
     */
    @NonNull
    public final ImageFilterView imageFilterView;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final ImageView ivDown;

    @NonNull
    public final ImageView ivLampPd;

    @NonNull
    public final ImageView ivUp;

    /**
     * llHomeLampMode and rlLampSwitch are layout containers; their own children are not exposed by
     * this binding.
     */
    @NonNull
    public final LinearLayout llHomeLampMode;

    @NonNull
    public final RelativeLayout rlLampSwitch;

    @NonNull
    public final TextView tvLampModeTitle;

    @NonNull
    public final TextView tvLampSwitch;

    /**
     * Private, so instances come only from bind, which has already checked that each argument was
     * found.
     */
    private FragmentMainLampBinding(@NonNull final RelativeLayout rootView,
            @NonNull final ImageFilterView imageFilterView, @NonNull final ImageView ivBg,
            @NonNull final ImageView ivDown, @NonNull final ImageView ivLampPd,
            @NonNull final ImageView ivUp, @NonNull final LinearLayout llHomeLampMode,
            @NonNull final RelativeLayout rlLampSwitch,
            @NonNull final TextView tvLampModeTitle,
            @NonNull final TextView tvLampSwitch) {
        this.rootView = rootView;
        this.imageFilterView = imageFilterView;
        this.ivBg = ivBg;
        this.ivDown = ivDown;
        this.ivLampPd = ivLampPd;
        this.ivUp = ivUp;
        this.llHomeLampMode = llHomeLampMode;
        this.rlLampSwitch = rlLampSwitch;
        this.tvLampModeTitle = tvLampModeTitle;
        this.tvLampSwitch = tvLampSwitch;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentMainLampBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflation never attaches the view. attachToParent is honored by the addView below, which
        // needs a non-null parent when true. Passing parent still lets the inflater build layout
        // parameters for the root.
        final View root = inflater.inflate(R.layout.fragment_main_lamp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainLampBinding bind(@NonNull final View rootView) {
        // Each lookup follows the same pattern. It finds the id among the root's descendants and
        // casts to the declared type. On null, it resolves the id to its resource name for the
        // message, for example a name ending in id/imageFilterView. A wrong widget type in the
        // layout surfaces as ClassCastException rather than this message.
        final int interimInt0 = R.id.imageFilterView;
        final ImageFilterView imageFilterView =
                (ImageFilterView) ViewBindings.findChildViewById(rootView, interimInt0);
        if (imageFilterView == null) {
            final String interimString0 =
                    rootView.getResources().getResourceName(interimInt0);
            throw new NullPointerException("Missing required view with ID: ".concat(interimString0));
        }

        final int interimInt1 = R.id.ivBg;
        final ImageView ivBg = (ImageView) ViewBindings.findChildViewById(rootView, interimInt1);
        if (ivBg == null) {
            final String interimString1 = rootView.getResources().getResourceName(interimInt1);
            throw new NullPointerException("Missing required view with ID: ".concat(interimString1));
        }

        final int interimInt2 = R.id.ivDown;
        final ImageView ivDown = (ImageView) ViewBindings.findChildViewById(rootView, interimInt2);
        if (ivDown == null) {
            final String interimString2 = rootView.getResources().getResourceName(interimInt2);
            throw new NullPointerException("Missing required view with ID: ".concat(interimString2));
        }

        final int interimInt3 = R.id.ivLampPd;
        final ImageView ivLampPd =
                (ImageView) ViewBindings.findChildViewById(rootView, interimInt3);
        if (ivLampPd == null) {
            final String interimString3 = rootView.getResources().getResourceName(interimInt3);
            throw new NullPointerException("Missing required view with ID: ".concat(interimString3));
        }

        final int interimInt4 = R.id.ivUp;
        final ImageView ivUp = (ImageView) ViewBindings.findChildViewById(rootView, interimInt4);
        if (ivUp == null) {
            final String interimString4 = rootView.getResources().getResourceName(interimInt4);
            throw new NullPointerException("Missing required view with ID: ".concat(interimString4));
        }

        final int interimInt5 = R.id.llHomeLampMode;
        final LinearLayout llHomeLampMode =
                (LinearLayout) ViewBindings.findChildViewById(rootView, interimInt5);
        if (llHomeLampMode == null) {
            final String interimString5 =
                    rootView.getResources().getResourceName(interimInt5);
            throw new NullPointerException("Missing required view with ID: ".concat(interimString5));
        }

        final int interimInt6 = R.id.rlLampSwitch;
        final RelativeLayout rlLampSwitch =
                (RelativeLayout) ViewBindings.findChildViewById(rootView, interimInt6);
        if (rlLampSwitch == null) {
            final String interimString6 =
                    rootView.getResources().getResourceName(interimInt6);
            throw new NullPointerException("Missing required view with ID: ".concat(interimString6));
        }

        final int interimInt7 = R.id.tvLampModeTitle;
        final TextView tvLampModeTitle =
                (TextView) ViewBindings.findChildViewById(rootView, interimInt7);
        if (tvLampModeTitle == null) {
            final String interimString7 =
                    rootView.getResources().getResourceName(interimInt7);
            throw new NullPointerException("Missing required view with ID: ".concat(interimString7));
        }

        // Held as interimTvLampSwitch1; it becomes the tvLampSwitch field when passed last to the
        // constructor.
        final int interimInt8 = R.id.tvLampSwitch;
        final TextView interimTvLampSwitch1 =
                (TextView) ViewBindings.findChildViewById(rootView, interimInt8);
        if (interimTvLampSwitch1 == null) {
            final String interimString8 =
                    rootView.getResources().getResourceName(interimInt8);
            throw new NullPointerException("Missing required view with ID: ".concat(interimString8));
        }

        // Arguments follow the constructor's order. Swapping two same-typed views, such as ivDown
        // and ivUp or the two TextViews, would still compile but bind the wrong widgets. The root
        // is cast only after every child is found, so a non-RelativeLayout root fails here.
        return new FragmentMainLampBinding((RelativeLayout) rootView, imageFilterView,
                ivBg, ivDown, ivLampPd,
                ivUp, llHomeLampMode, rlLampSwitch,
                tvLampModeTitle, interimTvLampSwitch1);
    }
}
