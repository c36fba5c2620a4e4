/*
 * Wraps the member-list layout, a ConstraintLayout holding a cancel image, two RecyclerViews and a
 * title button, as a ViewBinding. Callers either inflate the layout through one of the two inflate
 * overloads or hand an already inflated view to bind. Both paths end in bind, which looks up every
 * child by id and builds the binding only when all four are found. The object then keeps final
 * references to those views and returns the root through getRoot.
 */
package com.jalralor.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.account.R;

public final class ActivityMemberListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RecyclerView recyclerViewMemberList;

  @NonNull
  public final RecyclerView recyclerViewMemberSelect;

  @NonNull
  public final Button tvHistoryTitle;

  private ActivityMemberListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCancel,
      @NonNull RecyclerView recyclerViewMemberList,
      @NonNull RecyclerView recyclerViewMemberSelect, @NonNull Button tvHistoryTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.recyclerViewMemberList = recyclerViewMemberList;
    this.recyclerViewMemberSelect = recyclerViewMemberSelect;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so parent, when given, only supplies
    // layout parameters. Attaching happens just below through addView, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_member_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberListBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when a lookup returns null and control breaks out of
    // the labelled block, id still names the missing view. Lookups run in field order, so only the
    // first absent view is reported.
    int id;
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.recyclerViewMemberList;
      RecyclerView recyclerViewMemberList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMemberList == null) {
        break missingId;
      }

      id = R.id.recyclerViewMemberSelect;
      RecyclerView recyclerViewMemberSelect = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMemberSelect == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      Button tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      return new ActivityMemberListBinding((ConstraintLayout) rootView, ivCancel,
          recyclerViewMemberList, recyclerViewMemberSelect, tvHistoryTitle);
    }
    // getResourceName expands the id to its full package:type/name form. For example, a missing
    // tvHistoryTitle gives a message ending in id/tvHistoryTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
