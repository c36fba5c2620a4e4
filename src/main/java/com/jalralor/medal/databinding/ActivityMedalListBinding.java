/*
 * Wraps the activity_medal_list layout in the same way. inflate produces the root, and bind
 * resolves every child view by id before building an object of final fields. A missing id stops
 * bind with a NullPointerException naming that id. The root is cast to RelativeLayout and stored
 * twice, as rootView and as rlMedalRoot, so both fields always refer to one object.
 */
package com.jalralor.medal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jalralor.medal.R;

public final class ActivityMedalListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btMedalTotal;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivMedalTop;

  @NonNull
  public final ImageView ivMedalWear;

  @NonNull
  public final ImageView ivMedalbg;

  @NonNull
  public final ImageView ivWearMedalCode;

  @NonNull
  public final RelativeLayout rlManTitle;

  /**
   * Same object as rootView. bind casts the root once for each field.
   */
  @NonNull
  public final RelativeLayout rlMedalRoot;

  @NonNull
  public final TabLayout tabLayoutMedal;

  @NonNull
  public final TextView tvMedalSubTitle;

  @NonNull
  public final Button tvMedalTitle;

  @NonNull
  public final TextView tvMyMedal;

  @NonNull
  public final TextView tvToWearMedal;

  @NonNull
  public final ViewPager2 vpMedal;

  /**
   * Called only from bind, after all thirteen id lookups have returned non-null views.
   */
  private ActivityMedalListBinding(@NonNull RelativeLayout rootView, @NonNull TextView btMedalTotal,
      @NonNull ImageView ivCancel, @NonNull ImageView ivMedalTop, @NonNull ImageView ivMedalWear,
      @NonNull ImageView ivMedalbg, @NonNull ImageView ivWearMedalCode,
      @NonNull RelativeLayout rlManTitle, @NonNull RelativeLayout rlMedalRoot,
      @NonNull TabLayout tabLayoutMedal, @NonNull TextView tvMedalSubTitle,
      @NonNull Button tvMedalTitle, @NonNull TextView tvMyMedal,
      @NonNull TextView tvToWearMedal, @NonNull ViewPager2 vpMedal) {
    this.rootView = rootView;
    this.btMedalTotal = btMedalTotal;
    this.ivCancel = ivCancel;
    this.ivMedalTop = ivMedalTop;
    this.ivMedalWear = ivMedalWear;
    this.ivMedalbg = ivMedalbg;
    this.ivWearMedalCode = ivWearMedalCode;
    this.rlManTitle = rlManTitle;
    this.rlMedalRoot = rlMedalRoot;
    this.tabLayoutMedal = tabLayoutMedal;
    this.tvMedalSubTitle = tvMedalSubTitle;
    this.tvMedalTitle = tvMedalTitle;
    this.tvMyMedal = tvMyMedal;
    this.tvToWearMedal = tvToWearMedal;
    this.vpMedal = vpMedal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMedalListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false so the returned view is the layout's own root. The manual
   * addView then attaches it when requested, and it needs a non-null parent in that case.
   */
  @NonNull
  public static ActivityMedalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_medal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order of the fields. The first missing id ends the block, and any later
   * views are never searched for.
   */
  @NonNull
  public static ActivityMedalListBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so it names the failed view once the block is left
    // early.
    int id;
    missingId: {
      id = R.id.btMedalTotal;
      TextView btMedalTotal = ViewBindings.findChildViewById(rootView, id);
      if (btMedalTotal == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivMedalTop;
      ImageView ivMedalTop = ViewBindings.findChildViewById(rootView, id);
      if (ivMedalTop == null) {
        break missingId;
      }

      id = R.id.ivMedalWear;
      ImageView ivMedalWear = ViewBindings.findChildViewById(rootView, id);
      if (ivMedalWear == null) {
        break missingId;
      }

      id = R.id.ivMedalbg;
      ImageView ivMedalbg = ViewBindings.findChildViewById(rootView, id);
      if (ivMedalbg == null) {
        break missingId;
      }

      id = R.id.ivWearMedalCode;
      ImageView ivWearMedalCode = ViewBindings.findChildViewById(rootView, id);
      if (ivWearMedalCode == null) {
        break missingId;
      }

      id = R.id.rlManTitle;
      RelativeLayout rlManTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlManTitle == null) {
        break missingId;
      }

      // Sits between rlManTitle and tabLayoutMedal to keep the field order. It needs no null check
      // because rootView is itself the non-null argument.
      RelativeLayout rlMedalRoot = (RelativeLayout) rootView;

      id = R.id.tabLayoutMedal;
      TabLayout tabLayoutMedal = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutMedal == null) {
        break missingId;
      }

      id = R.id.tvMedalSubTitle;
      TextView tvMedalSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalSubTitle == null) {
        break missingId;
      }

      id = R.id.tvMedalTitle;
      // Declared as Button. If the layout's view with this id is some other type, the cast inside
      // findChildViewById fails with a ClassCastException.
      Button tvMedalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalTitle == null) {
        break missingId;
      }

      id = R.id.tvMyMedal;
      TextView tvMyMedal = ViewBindings.findChildViewById(rootView, id);
      if (tvMyMedal == null) {
        break missingId;
      }

      id = R.id.tvToWearMedal;
      TextView tvToWearMedal = ViewBindings.findChildViewById(rootView, id);
      if (tvToWearMedal == null) {
        break missingId;
      }

      id = R.id.vpMedal;
      ViewPager2 vpMedal = ViewBindings.findChildViewById(rootView, id);
      if (vpMedal == null) {
        break missingId;
      }

      // Reached only when all lookups above succeed. rootView is cast again here for the root
      // field.
      return new ActivityMedalListBinding((RelativeLayout) rootView, btMedalTotal, ivCancel,
          ivMedalTop, ivMedalWear, ivMedalbg, ivWearMedalCode, rlManTitle, rlMedalRoot,
          tabLayoutMedal, tvMedalSubTitle, tvMedalTitle, tvMyMedal, tvToWearMedal, vpMedal);
    }
    // The id left from the failed step is turned into its resource name, so the message reads like
    // "Missing required view with ID: package:id/vpMedal".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
