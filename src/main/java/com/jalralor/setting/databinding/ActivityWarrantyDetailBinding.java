/*
 * Binds the warranty detail layout, a RelativeLayout root with two image views, a RecyclerView, a
 * Button and five text views, into final fields so callers reach each view without lookups. Both
 * inflate methods lead into bind, which finds every child by id in a fixed order. bind either
 * builds the binding or throws, naming the first id it could not find. The fields never change
 * after construction, so one instance stays tied to one inflated view tree.
 */
package com.jalralor.setting.databinding;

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

import com.jalralor.setting.R;

public final class ActivityWarrantyDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the given view to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivWarrantyDetailBg;

  @NonNull
  public final RecyclerView recyclerViewDetail;

  @NonNull
  public final TextView tvElectronicExpire;

  @NonNull
  public final TextView tvExpireTitle;

  @NonNull
  public final TextView tvMechanicalExpire;

  /**
   * bind casts the view found under tvTitle to Button, so the layout must use a Button or a
   * subclass for this id.
   */
  @NonNull
  public final Button tvTitle;

  @NonNull
  public final TextView tvToFeedBack;

  @NonNull
  public final TextView tvWarrantyInfo;

  private ActivityWarrantyDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCancel, @NonNull ImageView ivWarrantyDetailBg,
      @NonNull RecyclerView recyclerViewDetail, @NonNull TextView tvElectronicExpire,
      @NonNull TextView tvExpireTitle, @NonNull TextView tvMechanicalExpire,
      @NonNull Button tvTitle, @NonNull TextView tvToFeedBack, @NonNull TextView tvWarrantyInfo) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivWarrantyDetailBg = ivWarrantyDetailBg;
    this.recyclerViewDetail = recyclerViewDetail;
    this.tvElectronicExpire = tvElectronicExpire;
    this.tvExpireTitle = tvExpireTitle;
    this.tvMechanicalExpire = tvMechanicalExpire;
    this.tvTitle = tvTitle;
    this.tvToFeedBack = tvToFeedBack;
    this.tvWarrantyInfo = tvWarrantyInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarrantyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWarrantyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the inflated root comes back rather
    // than the parent; the parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_warranty_detail, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWarrantyDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break out of this block leaves id on the first
    // view not found. For example, if ivCancel is found but ivWarrantyDetailBg is not, id is
    // R.id.ivWarrantyDetailBg and no later lookups run.
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivWarrantyDetailBg;
      ImageView ivWarrantyDetailBg = ViewBindings.findChildViewById(rootView, id);
      if (ivWarrantyDetailBg == null) {
        break missingId;
      }

      id = R.id.recyclerViewDetail;
      RecyclerView recyclerViewDetail = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDetail == null) {
        break missingId;
      }

      id = R.id.tvElectronicExpire;
      TextView tvElectronicExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvElectronicExpire == null) {
        break missingId;
      }

      id = R.id.tvExpireTitle;
      TextView tvExpireTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireTitle == null) {
        break missingId;
      }

      id = R.id.tvMechanicalExpire;
      TextView tvMechanicalExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvMechanicalExpire == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvToFeedBack;
      TextView tvToFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (tvToFeedBack == null) {
        break missingId;
      }

      id = R.id.tvWarrantyInfo;
      TextView tvWarrantyInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyInfo == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the cast throws ClassCastException
      // if the given view is not a RelativeLayout.
      return new ActivityWarrantyDetailBinding((RelativeLayout) rootView, ivCancel,
          ivWarrantyDetailBg, recyclerViewDetail, tvElectronicExpire, tvExpireTitle,
          tvMechanicalExpire, tvTitle, tvToFeedBack, tvWarrantyInfo);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view, for example ending in id/tvWarrantyInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
