/*
 * Binds the verification-code layout: a ConstraintLayout root that also serves as container, plus
 * a FrameLayout, two FragmentContainerViews, a cancel image, a title Button and a text view.
 * inflate builds the tree from R.layout.activity_verifycode and hands it to bind, and a view
 * inflated elsewhere can go to bind directly. bind looks up six children in a fixed order and
 * throws a NullPointerException naming the first one that is absent, so a returned binding never
 * holds null fields.
 */
package com.jalralor.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.account.R;

public final class ActivityVerifycodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * container is filled from the root by cast, not found by id, so it is the same ConstraintLayout
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * frameLayoutThird and thirdAuthOverSeas are both FragmentContainerViews. The binding only keeps
   * references to them and does not manage their fragments.
   */
  @NonNull
  public final FragmentContainerView frameLayoutThird;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final FragmentContainerView thirdAuthOverSeas;

  @NonNull
  public final Button tvHistoryTitle;

  @NonNull
  public final TextView tvToPsdLogin;

  private ActivityVerifycodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout frameLayout,
      @NonNull FragmentContainerView frameLayoutThird, @NonNull ImageView ivCancel,
      @NonNull FragmentContainerView thirdAuthOverSeas, @NonNull Button tvHistoryTitle,
      @NonNull TextView tvToPsdLogin) {
    this.rootView = rootView;
    this.container = container;
    this.frameLayout = frameLayout;
    this.frameLayoutThird = frameLayoutThird;
    this.ivCancel = ivCancel;
    this.thirdAuthOverSeas = thirdAuthOverSeas;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvToPsdLogin = tvToPsdLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifycodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifycodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, so bind always gets the layout's root. Adding to parent
    // happens explicitly, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_verifycode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifycodeBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that a null result, which breaks out of the block, leaves
    // the missing view's id behind. For example, if frameLayoutThird is absent, id holds
    // R.id.frameLayoutThird and the lookups for ivCancel onward are skipped.
    int id;
    missingId: {
      // Cast before any lookup: a root that is not a ConstraintLayout throws ClassCastException
      // here instead of the missing-id NullPointerException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.frameLayoutThird;
      FragmentContainerView frameLayoutThird = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutThird == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.thirdAuthOverSeas;
      FragmentContainerView thirdAuthOverSeas = ViewBindings.findChildViewById(rootView, id);
      if (thirdAuthOverSeas == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      Button tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tvToPsdLogin;
      TextView tvToPsdLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvToPsdLogin == null) {
        break missingId;
      }

      return new ActivityVerifycodeBinding((ConstraintLayout) rootView, container, frameLayout,
          frameLayoutThird, ivCancel, thirdAuthOverSeas, tvHistoryTitle, tvToPsdLogin);
    }
    // getResourceName turns the stored id into a package:type/name string, which is appended to
    // the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
