/*
 * Gives typed access to the mode list layout: add and delete buttons, a cancel image, a
 * RecyclerView of modes, a title bar, an edit-confirm text and a title button under a
 * RelativeLayout root. Both inflate overloads end in bind, which checks the seven children by id
 * in field order. bind throws with the first missing id's name, or else hands all of them to the
 * private constructor, so the public fields are never null.
 */
package com.jalralor.desk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.desk.R;

public final class ActivityDeskModeListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btAddMode;

  @NonNull
  public final Button btDeleteMode;

  @NonNull
  public final ImageView ivCancel;

  /**
   * Only the view is stored; no adapter or layout manager is attached here, so the owning screen
   * must set them before items appear.
   */
  @NonNull
  public final RecyclerView recyclerViewDeskMode;

  @NonNull
  public final RelativeLayout rlManTitle;

  @NonNull
  public final TextView tvEditConfirm;

  @NonNull
  public final Button tvHistoryTitle;

  private ActivityDeskModeListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btAddMode, @NonNull Button btDeleteMode, @NonNull ImageView ivCancel,
      @NonNull RecyclerView recyclerViewDeskMode, @NonNull RelativeLayout rlManTitle,
      @NonNull TextView tvEditConfirm, @NonNull Button tvHistoryTitle) {
    this.rootView = rootView;
    this.btAddMode = btAddMode;
    this.btDeleteMode = btDeleteMode;
    this.ivCancel = ivCancel;
    this.recyclerViewDeskMode = recyclerViewDeskMode;
    this.rlManTitle = rlManTitle;
    this.tvEditConfirm = tvEditConfirm;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeskModeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that passes no parent and no attaching; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeskModeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, lets the inflater build matching layout params for the root, while
    // attaching is done by hand just below. A null parent with attachToParent set throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_desk_mode_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeskModeListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in this fixed order, and it determines the error: if btDeleteMode and
      // tvHistoryTitle are both absent, only btDeleteMode is named.
      id = R.id.btAddMode;
      Button btAddMode = ViewBindings.findChildViewById(rootView, id);
      if (btAddMode == null) {
        break missingId;
      }

      id = R.id.btDeleteMode;
      Button btDeleteMode = ViewBindings.findChildViewById(rootView, id);
      if (btDeleteMode == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.recyclerViewDeskMode;
      RecyclerView recyclerViewDeskMode = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDeskMode == null) {
        break missingId;
      }

      id = R.id.rlManTitle;
      RelativeLayout rlManTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlManTitle == null) {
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

      // Unchecked cast of the root: a tree whose top view is not a RelativeLayout throws
      // ClassCastException here, after all seven children were found.
      return new ActivityDeskModeListBinding((RelativeLayout) rootView, btAddMode, btDeleteMode,
          ivCancel, recyclerViewDeskMode, rlManTitle, tvEditConfirm, tvHistoryTitle);
    }
    // For example, when recyclerViewDeskMode is the first absent view, id holds its constant here.
    // The thrown message then includes that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
