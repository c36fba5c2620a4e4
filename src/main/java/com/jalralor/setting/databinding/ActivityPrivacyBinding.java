/*
 * Binds activity_privacy to typed fields for its close icon, privacy list, prompt text and title.
 * Both inflate overloads end in bind, which looks up the four views in a fixed order and stops at
 * the first missing one. The id of that view is then turned into its resource name for the
 * exception message.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

/**
 * Typed references to the views of activity_privacy, looked up once in bind.
 */
public final class ActivityPrivacyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RecyclerView recyclerViewPrivacy;

  @NonNull
  public final TextView tvPrivacyPromot;

  @NonNull
  public final TextView tvTitle;

  private ActivityPrivacyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull RecyclerView recyclerViewPrivacy, @NonNull TextView tvPrivacyPromot,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.recyclerViewPrivacy = recyclerViewPrivacy;
    this.tvPrivacyPromot = tvPrivacyPromot;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout's own root, which bind then casts. Passing
    // true would make it return the parent.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.ivCancel;
      // Views are looked up below rootView. A null result sends control to the error path with id
      // still set to this view.
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.recyclerViewPrivacy;
      // id is updated before each lookup so the error path reports the view that failed, not an
      // earlier one.
      RecyclerView recyclerViewPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPrivacy == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPromot;
      TextView tvPrivacyPromot = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPromot == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityPrivacyBinding((RelativeLayout) rootView, ivCancel, recyclerViewPrivacy,
          tvPrivacyPromot, tvTitle);
    }
    // getResourceName returns package:id/name, naming the missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
