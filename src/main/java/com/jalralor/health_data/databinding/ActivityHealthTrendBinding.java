/*
 * Binds the activity_health_trend layout to typed fields. inflate produces the view tree and hands
 * its root to bind, which looks up fifteen descendants by id in a fixed order and constructs the
 * binding only when all are present. The first missing id ends the search and is reported by
 * resource name in a NullPointerException. The root is exposed twice, through getRoot and through
 * the public field root, both from the same object.
 */
package com.jalralor.health_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.jalralor.health_data.R;

public final class ActivityHealthTrendBinding implements ViewBinding {
  /**
   * Same object as the public field root; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivHealthDateLeft;

  @NonNull
  public final ImageView ivHealthDateRight;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivTrendCancel;

  @NonNull
  public final ImageView ivTrendHistory;

  @NonNull
  public final RadioButton rbHealthFat;

  @NonNull
  public final RadioButton rbHealthMuscal;

  @NonNull
  public final RadioButton rbHealthWeight;

  @NonNull
  public final RadioGroup rgHealthDataType;

  @NonNull
  public final RelativeLayout rlHealth;

  /**
   * Filled by casting the root rather than by an id lookup, so it is always the same object as
   * rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TabLayout tableLayoutHealth;

  @NonNull
  public final TextView tvHealthDate;

  @NonNull
  public final Button tvTitle;

  /**
   * Declared as plain View, so whatever widget carries this id is accepted without a narrower type
   * check.
   */
  @NonNull
  public final View viewLimit;

  private ActivityHealthTrendBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView ivHealthDateLeft,
      @NonNull ImageView ivHealthDateRight, @NonNull ImageView ivShare,
      @NonNull ImageView ivTrendCancel, @NonNull ImageView ivTrendHistory,
      @NonNull RadioButton rbHealthFat, @NonNull RadioButton rbHealthMuscal,
      @NonNull RadioButton rbHealthWeight, @NonNull RadioGroup rgHealthDataType,
      @NonNull RelativeLayout rlHealth, @NonNull RelativeLayout root,
      @NonNull TabLayout tableLayoutHealth, @NonNull TextView tvHealthDate, @NonNull Button tvTitle,
      @NonNull View viewLimit) {
    this.rootView = rootView;
    this.container = container;
    this.ivHealthDateLeft = ivHealthDateLeft;
    this.ivHealthDateRight = ivHealthDateRight;
    this.ivShare = ivShare;
    this.ivTrendCancel = ivTrendCancel;
    this.ivTrendHistory = ivTrendHistory;
    this.rbHealthFat = rbHealthFat;
    this.rbHealthMuscal = rbHealthMuscal;
    this.rbHealthWeight = rbHealthWeight;
    this.rgHealthDataType = rgHealthDataType;
    this.rlHealth = rlHealth;
    this.root = root;
    this.tableLayoutHealth = tableLayoutHealth;
    this.tvHealthDate = tvHealthDate;
    this.tvTitle = tvTitle;
    this.viewLimit = viewLimit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthTrendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached; the caller
    // has to place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root for bind, while a
    // non-null parent still supplies layout params. A null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_health_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthTrendBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      // Each lookup scans only the root's descendants in child order and returns the first match.
      // A view with this id but an incompatible class throws ClassCastException on the assignment
      // instead of being reported missing.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ivHealthDateLeft;
      ImageView ivHealthDateLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivHealthDateLeft == null) {
        break missingId;
      }

      id = R.id.ivHealthDateRight;
      ImageView ivHealthDateRight = ViewBindings.findChildViewById(rootView, id);
      if (ivHealthDateRight == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivTrendCancel;
      ImageView ivTrendCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivTrendCancel == null) {
        break missingId;
      }

      id = R.id.ivTrendHistory;
      ImageView ivTrendHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivTrendHistory == null) {
        break missingId;
      }

      id = R.id.rbHealthFat;
      RadioButton rbHealthFat = ViewBindings.findChildViewById(rootView, id);
      if (rbHealthFat == null) {
        break missingId;
      }

      id = R.id.rbHealthMuscal;
      RadioButton rbHealthMuscal = ViewBindings.findChildViewById(rootView, id);
      if (rbHealthMuscal == null) {
        break missingId;
      }

      id = R.id.rbHealthWeight;
      RadioButton rbHealthWeight = ViewBindings.findChildViewById(rootView, id);
      if (rbHealthWeight == null) {
        break missingId;
      }

      id = R.id.rgHealthDataType;
      RadioGroup rgHealthDataType = ViewBindings.findChildViewById(rootView, id);
      if (rgHealthDataType == null) {
        break missingId;
      }

      id = R.id.rlHealth;
      RelativeLayout rlHealth = ViewBindings.findChildViewById(rootView, id);
      if (rlHealth == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which skips the root itself, so it is cast
      // directly. A root that is not a RelativeLayout throws ClassCastException here, before the
      // remaining five ids are checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tableLayoutHealth;
      TabLayout tableLayoutHealth = ViewBindings.findChildViewById(rootView, id);
      if (tableLayoutHealth == null) {
        break missingId;
      }

      id = R.id.tvHealthDate;
      TextView tvHealthDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLimit;
      View viewLimit = ViewBindings.findChildViewById(rootView, id);
      if (viewLimit == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. This second cast of the root cannot fail,
      // because the one for root already passed.
      return new ActivityHealthTrendBinding((RelativeLayout) rootView, container, ivHealthDateLeft,
          ivHealthDateRight, ivShare, ivTrendCancel, ivTrendHistory, rbHealthFat, rbHealthMuscal,
          rbHealthWeight, rgHealthDataType, rlHealth, root, tableLayoutHealth, tvHealthDate, tvTitle,
          viewLimit);
    }
    // For example, a layout without rbHealthMuscal passes the first seven checks and breaks at the
    // eighth. The message then carries rbHealthMuscal's full resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
