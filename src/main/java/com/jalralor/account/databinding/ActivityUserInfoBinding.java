/*
 * Binds the user-info layout, rooted at a RelativeLayout, to a FrameLayout, a cancel image and a
 * title Button. Both inflate overloads pass the inflated root to bind, which looks the three
 * children up in that order and builds the binding only when all exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.jalralor.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.account.R;

public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutUserInfo;

  @NonNull
  public final ImageView ivCancel;

  /**
   * Typed as Button, so the layout's view with id tvTitle must be a Button or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button tvTitle;

  private ActivityUserInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameLayoutUserInfo, @NonNull ImageView ivCancel,
      @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.frameLayoutUserInfo = frameLayoutUserInfo;
    this.ivCancel = ivCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so parent only provides layout parameters. The root is added
    // to parent just below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup and read after the labelled block, so a break leaves it
    // naming the absent view. For example, without frameLayoutUserInfo the message ends in
    // id/frameLayoutUserInfo and the later two lookups never run.
    int id;
    missingId: {
      id = R.id.frameLayoutUserInfo;
      FrameLayout frameLayoutUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutUserInfo == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityUserInfoBinding((RelativeLayout) rootView, frameLayoutUserInfo, ivCancel,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
