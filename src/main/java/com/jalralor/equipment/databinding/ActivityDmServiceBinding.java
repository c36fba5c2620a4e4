/*
 * Ties the activity_dm_service layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up each required child by id, in a fixed
 * order, and passes them all to the private constructor. The root must be a RelativeLayout, and
 * rlDMService refers to that same root rather than to a child. Every field is final, so an
 * instance stays tied to the one view tree it was built from.
 */
package com.jalralor.equipment.databinding;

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

import com.jalralor.equipment.R;

/**
 * Instances come only from bind, so every public field is non-null once a caller holds one.
 */
public final class ActivityDmServiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivServiceScanCode;

  @NonNull
  public final RecyclerView recyclerViewDmService;

  @NonNull
  public final RelativeLayout rlDMService;

  @NonNull
  public final Button tvMedalTitle;

  @NonNull
  public final TextView tvServicePromt;

  @NonNull
  public final TextView tvServiceTitle;

  /**
   * The constructor is private, so bind's lookups are the only way in; it stores the references
   * and does nothing to the views.
   */
  private ActivityDmServiceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull ImageView ivServiceScanCode, @NonNull RecyclerView recyclerViewDmService,
      @NonNull RelativeLayout rlDMService, @NonNull Button tvMedalTitle,
      @NonNull TextView tvServicePromt, @NonNull TextView tvServiceTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivServiceScanCode = ivServiceScanCode;
    this.recyclerViewDmService = recyclerViewDmService;
    this.rlDMService = rlDMService;
    this.tvMedalTitle = tvMedalTitle;
    this.tvServicePromt = tvServicePromt;
    this.tvServiceTitle = tvServiceTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDmServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDmServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build layout params from
    // it and still return the layout's own root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_dm_service, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDmServiceBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.ivCancel;
      // findChildViewById searches below rootView and returns null, rather than throwing, when no
      // view has the id.
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivServiceScanCode;
      ImageView ivServiceScanCode = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceScanCode == null) {
        break missingId;
      }

      id = R.id.recyclerViewDmService;
      RecyclerView recyclerViewDmService = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDmService == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is the field. The cast sits after three lookups,
      // so with a non-RelativeLayout root and ivCancel missing, the missing-view error wins; with
      // only tvMedalTitle missing, this cast throws ClassCastException first.
      RelativeLayout rlDMService = (RelativeLayout) rootView;

      id = R.id.tvMedalTitle;
      // The generic result is cast to Button on assignment, so a view with this id of an unrelated
      // type throws ClassCastException here.
      Button tvMedalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalTitle == null) {
        break missingId;
      }

      id = R.id.tvServicePromt;
      TextView tvServicePromt = ViewBindings.findChildViewById(rootView, id);
      if (tvServicePromt == null) {
        break missingId;
      }

      id = R.id.tvServiceTitle;
      TextView tvServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceTitle == null) {
        break missingId;
      }

      return new ActivityDmServiceBinding((RelativeLayout) rootView, ivCancel, ivServiceScanCode,
          recyclerViewDmService, rlDMService, tvMedalTitle, tvServicePromt, tvServiceTitle);
    }
    // Example: ivCancel is found and ivServiceScanCode is absent. id still holds
    // R.id.ivServiceScanCode, so the message names that entry in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
