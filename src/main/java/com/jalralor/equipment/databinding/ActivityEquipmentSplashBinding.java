/*
 * Wraps the activity_equipment_splash layout, whose binding needs no child views. inflate builds
 * the tree and bind only checks the root for null and casts it to ConstraintLayout.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalralor.equipment.R;

public final class ActivityEquipmentSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityEquipmentSplashBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEquipmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEquipmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_equipment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEquipmentSplashBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only guard. A null root fails with the message
    // "rootView" rather than at a later dereference.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new ActivityEquipmentSplashBinding((ConstraintLayout) rootView);
  }
}
