/*
 * Gives typed access to the issues layout: a RelativeLayout root with a cancel image, a
 * LinearLayout, a RecyclerView, three error text views and a title button. The inflate overloads
 * create the tree and delegate to bind. bind resolves the seven children by id in field order and
 * throws with the first missing one's resource name. Only when all seven are present does it call
 * the private constructor, so every public field is non-null.
 */
package com.jalralor.desk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.desk.R;

public final class ActivityDeskIssusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final LinearLayout llIssus;

  /**
   * Only the reference is held; this class sets no adapter or layout manager, so the screen using
   * the binding must configure the list before it shows rows.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDeskErrorCode;

  @NonNull
  public final TextView tvDeskErrorDesc;

  @NonNull
  public final TextView tvDeskErrorSlove;

  @NonNull
  public final Button tvTitle;

  private ActivityDeskIssusBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull LinearLayout llIssus, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvDeskErrorCode, @NonNull TextView tvDeskErrorDesc,
      @NonNull TextView tvDeskErrorSlove, @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.llIssus = llIssus;
    this.recyclerView = recyclerView;
    this.tvDeskErrorCode = tvDeskErrorCode;
    this.tvDeskErrorDesc = tvDeskErrorDesc;
    this.tvDeskErrorSlove = tvDeskErrorSlove;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeskIssusBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, leaving the root detached with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeskIssusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only for layout params; attaching happens separately so that the
    // attachToParent flag alone controls it.
    View root = inflater.inflate(R.layout.activity_desk_issus, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeskIssusBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.llIssus;
      LinearLayout llIssus = ViewBindings.findChildViewById(rootView, id);
      if (llIssus == null) {
        break missingId;
      }

      // findChildViewById returns a generic view type that is cast to RecyclerView on assignment.
      // A view of another class under this id throws ClassCastException instead of breaking out.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvDeskErrorCode;
      TextView tvDeskErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (tvDeskErrorCode == null) {
        break missingId;
      }

      id = R.id.tvDeskErrorDesc;
      TextView tvDeskErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDeskErrorDesc == null) {
        break missingId;
      }

      id = R.id.tvDeskErrorSlove;
      TextView tvDeskErrorSlove = ViewBindings.findChildViewById(rootView, id);
      if (tvDeskErrorSlove == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so bind accepts only a tree whose top view is a
      // RelativeLayout. All seven children have been found by this point.
      return new ActivityDeskIssusBinding((RelativeLayout) rootView, ivCancel, llIssus, recyclerView,
          tvDeskErrorCode, tvDeskErrorDesc, tvDeskErrorSlove, tvTitle);
    }
    // For example, with llIssus absent, id was last set to R.id.llIssus before the break. The
    // exception message then ends with that entry's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
