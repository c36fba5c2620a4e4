/*
 * Binds the activity_warranty_add layout, giving typed access to the btAddWarranty Button, a
 * cancel image, two RecyclerViews and a title Button under a RelativeLayout root. inflate creates
 * the tree and passes the root to bind. bind looks up the five children by id and hands them to
 * the private constructor, or throws with the name of the first id it cannot find. All fields are
 * final and set once.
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

public final class ActivityWarrantyAddBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btAddWarranty;

  @NonNull
  public final ImageView ivCancel;

  /**
   * Both lists are plain RecyclerView fields; bind only locates them, and this class sets no
   * adapter or layout manager on either.
   */
  @NonNull
  public final RecyclerView recyclerViewAddImage;

  @NonNull
  public final RecyclerView recyclerViewWarrantyAdd;

  @NonNull
  public final Button tvTitle;

  /**
   * Private, so instances come only from bind and therefore only with all five child views
   * present.
   */
  private ActivityWarrantyAddBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btAddWarranty, @NonNull ImageView ivCancel,
      @NonNull RecyclerView recyclerViewAddImage, @NonNull RecyclerView recyclerViewWarrantyAdd,
      @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.btAddWarranty = btAddWarranty;
    this.ivCancel = ivCancel;
    this.recyclerViewAddImage = recyclerViewAddImage;
    this.recyclerViewWarrantyAdd = recyclerViewWarrantyAdd;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarrantyAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWarrantyAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true; the explicit addView below
    // attaches instead, and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_warranty_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWarrantyAddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is btAddWarranty, ivCancel, recyclerViewAddImage, recyclerViewWarrantyAdd,
    // tvTitle; the first null ends the search and fixes which id is reported.
    missingId: {
      id = R.id.btAddWarranty;
      Button btAddWarranty = ViewBindings.findChildViewById(rootView, id);
      if (btAddWarranty == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.recyclerViewAddImage;
      RecyclerView recyclerViewAddImage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAddImage == null) {
        break missingId;
      }

      id = R.id.recyclerViewWarrantyAdd;
      RecyclerView recyclerViewWarrantyAdd = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWarrantyAdd == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached with all five views found; casting rootView throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityWarrantyAddBinding((RelativeLayout) rootView, btAddWarranty, ivCancel,
          recyclerViewAddImage, recyclerViewWarrantyAdd, tvTitle);
    }
    // For example, a layout lacking recyclerViewAddImage yields a message ending in
    // id/recyclerViewAddImage, thrown as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
