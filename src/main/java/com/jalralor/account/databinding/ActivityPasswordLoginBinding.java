/*
 * Binds the password login layout: the root ConstraintLayout, a FrameLayout, a cancel image and a
 * title text view. Callers reach bind directly or through an inflate overload. bind uses the root
 * itself as the container field, then finds the other three children by id. If one is absent, it
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.jalralor.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.account.R;

public final class ActivityPasswordLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * container refers to the root view, not a child, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final TextView tvPsdloginTitle;

  private ActivityPasswordLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout frameLayout,
      @NonNull ImageView ivCancel, @NonNull TextView tvPsdloginTitle) {
    this.rootView = rootView;
    this.container = container;
    this.frameLayout = frameLayout;
    this.ivCancel = ivCancel;
    this.tvPsdloginTitle = tvPsdloginTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps bind receiving the layout's own root. Adding to
    // parent is done separately, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_password_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordLoginBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so after a break it names exactly the view that was not
    // found. For example, a missing ivCancel produces a message ending in id/ivCancel.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root of another type throws ClassCastException and
      // never reaches the missing-id message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.tvPsdloginTitle;
      TextView tvPsdloginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPsdloginTitle == null) {
        break missingId;
      }

      return new ActivityPasswordLoginBinding((ConstraintLayout) rootView, container, frameLayout,
          ivCancel, tvPsdloginTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
