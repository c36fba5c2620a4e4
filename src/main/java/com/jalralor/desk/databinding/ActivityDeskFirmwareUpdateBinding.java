/*
 * Gives typed access to the firmware update layout. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up each required child by id and either builds an immutable binding
 * or throws with the resource name of the first child it could not find.
 */
package com.jalralor.desk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.desk.R;

public final class ActivityDeskFirmwareUpdateBinding implements ViewBinding {
  /**
   * Top view of the bound tree, returned by getRoot. bind casts the view it is given to
   * RelativeLayout, so a root of any other type fails with ClassCastException before any field is
   * set.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RelativeLayout rlManTitle;

  @NonNull
  public final Button tvHistoryTitle;

  private ActivityDeskFirmwareUpdateBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCancel, @NonNull RelativeLayout rlManTitle,
      @NonNull Button tvHistoryTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.rlManTitle = rlManTitle;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeskFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent-derived
    // layout params and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeskFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params from
    // it, while attaching is left to attachToParent. parent must therefore be non-null whenever
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_desk_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeskFirmwareUpdateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.rlManTitle;
      RelativeLayout rlManTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlManTitle == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      Button tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      return new ActivityDeskFirmwareUpdateBinding((RelativeLayout) rootView, ivCancel,
          rlManTitle, tvHistoryTitle);
    }
    // For example, if ivCancel is found but rlManTitle is not, id still holds R.id.rlManTitle
    // here. The message then carries that entry's name in getResourceName's package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
