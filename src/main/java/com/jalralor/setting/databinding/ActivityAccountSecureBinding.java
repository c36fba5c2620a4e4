/*
 * Binds the three required children of the activity_account_secure layout to typed fields under a
 * RelativeLayout root: a close image, a RecyclerView and a title Button. inflate builds the tree
 * and calls bind. bind finds each view by id in order, then either constructs the binding or
 * throws an error naming the first missing id.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class ActivityAccountSecureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RecyclerView recyclerViewSecure;

  /**
   * Typed as Button. The lookup result in bind is cast to Button, so a view of another class under
   * this id fails with ClassCastException.
   */
  @NonNull
  public final Button tvTitle;

  private ActivityAccountSecureBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCancel, @NonNull RecyclerView recyclerViewSecure,
      @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.recyclerViewSecure = recyclerViewSecure;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSecureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSecureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and added by hand below, so root is always the layout
    // itself. A null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_account_secure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSecureBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order ivCancel, recyclerViewSecure, tvTitle. If recyclerViewSecure is
    // missing, id is left at R.id.recyclerViewSecure and tvTitle is never looked up.
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.recyclerViewSecure;
      RecyclerView recyclerViewSecure = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSecure == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the root itself to be a RelativeLayout, matching getRoot's return type.
      return new ActivityAccountSecureBinding((RelativeLayout) rootView, ivCancel,
          recyclerViewSecure, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
