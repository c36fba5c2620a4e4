/*
 * Ties the activity_health_measure layout to twenty required child views under a ConstraintLayout
 * root. inflate builds the tree from the layout resource and passes its root to bind. bind looks
 * the children up one by one in a fixed order and stops at the first one that is absent, throwing
 * with that child's resource name. Only when all twenty are found does it cast the root and call
 * the private constructor. The result is a set of final, non-null references to one view tree.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

import org.libpag.PAGView;

/**
 * Instances exist only through bind, so a caller never sees a partly filled binding.
 */
public final class ActivityHealthMeasureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btStartMeasure;

  @NonNull
  public final FrameLayout healthMeasureAnimationContainer;

  @NonNull
  public final LinearLayout healthMeasureDataContainer;

  /**
   * The field's type is plain View, so a view of any widget type with this id satisfies it.
   */
  @NonNull
  public final View healthMeasureProgress;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivHealthMeasureStep;

  @NonNull
  public final LinearLayout llHmBfr;

  @NonNull
  public final FrameLayout llHmTop;

  @NonNull
  public final LinearLayout llHmWeight;

  /**
   * PAGView is from org.libpag; the layout's view with this id must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PAGView pagViewHealthMeasure;

  @NonNull
  public final RecyclerView recyclerViewHealthUserList;

  @NonNull
  public final TextView tvBfrValue;

  @NonNull
  public final TextView tvHealthMeasureTips;

  @NonNull
  public final TextView tvMeasureBfr;

  @NonNull
  public final TextView tvMeasureHr;

  /**
   * The field is typed Button, so the layout's view with this id must be a Button or a subclass.
   */
  @NonNull
  public final Button tvTitle;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvWeightLabel;

  @NonNull
  public final TextView tvWeightValue;

  @NonNull
  public final TextView tvbfr;

  /**
   * The parameter order matches the argument order in bind; inserting a view means changing both
   * together.
   */
  private ActivityHealthMeasureBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btStartMeasure, @NonNull FrameLayout healthMeasureAnimationContainer,
      @NonNull LinearLayout healthMeasureDataContainer, @NonNull View healthMeasureProgress,
      @NonNull ImageView ivCancel, @NonNull ImageView ivHealthMeasureStep,
      @NonNull LinearLayout llHmBfr, @NonNull FrameLayout llHmTop, @NonNull LinearLayout llHmWeight,
      @NonNull PAGView pagViewHealthMeasure, @NonNull RecyclerView recyclerViewHealthUserList,
      @NonNull TextView tvBfrValue, @NonNull TextView tvHealthMeasureTips,
      @NonNull TextView tvMeasureBfr, @NonNull TextView tvMeasureHr, @NonNull Button tvTitle,
      @NonNull TextView tvWeight, @NonNull TextView tvWeightLabel, @NonNull TextView tvWeightValue,
      @NonNull TextView tvbfr) {
    this.rootView = rootView;
    this.btStartMeasure = btStartMeasure;
    this.healthMeasureAnimationContainer = healthMeasureAnimationContainer;
    this.healthMeasureDataContainer = healthMeasureDataContainer;
    this.healthMeasureProgress = healthMeasureProgress;
    this.ivCancel = ivCancel;
    this.ivHealthMeasureStep = ivHealthMeasureStep;
    this.llHmBfr = llHmBfr;
    this.llHmTop = llHmTop;
    this.llHmWeight = llHmWeight;
    this.pagViewHealthMeasure = pagViewHealthMeasure;
    this.recyclerViewHealthUserList = recyclerViewHealthUserList;
    this.tvBfrValue = tvBfrValue;
    this.tvHealthMeasureTips = tvHealthMeasureTips;
    this.tvMeasureBfr = tvMeasureBfr;
    this.tvMeasureHr = tvMeasureHr;
    this.tvTitle = tvTitle;
    this.tvWeight = tvWeight;
    this.tvWeightLabel = tvWeightLabel;
    this.tvWeightValue = tvWeightValue;
    this.tvbfr = tvbfr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater builds layout params from it
    // and still returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_health_measure, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthMeasureBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btStartMeasure;
      // Each generic lookup is cast to the declared type on assignment, so a view with the right
      // id but the wrong class fails with ClassCastException, not with the missing-view message.
      Button btStartMeasure = ViewBindings.findChildViewById(rootView, id);
      if (btStartMeasure == null) {
        break missingId;
      }

      id = R.id.healthMeasureAnimationContainer;
      FrameLayout healthMeasureAnimationContainer = ViewBindings.findChildViewById(rootView, id);
      if (healthMeasureAnimationContainer == null) {
        break missingId;
      }

      id = R.id.healthMeasureDataContainer;
      LinearLayout healthMeasureDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (healthMeasureDataContainer == null) {
        break missingId;
      }

      id = R.id.healthMeasureProgress;
      // Declared as View, this lookup can fail only on absence, never on type.
      View healthMeasureProgress = ViewBindings.findChildViewById(rootView, id);
      if (healthMeasureProgress == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivHealthMeasureStep;
      ImageView ivHealthMeasureStep = ViewBindings.findChildViewById(rootView, id);
      if (ivHealthMeasureStep == null) {
        break missingId;
      }

      id = R.id.llHmBfr;
      LinearLayout llHmBfr = ViewBindings.findChildViewById(rootView, id);
      if (llHmBfr == null) {
        break missingId;
      }

      id = R.id.llHmTop;
      FrameLayout llHmTop = ViewBindings.findChildViewById(rootView, id);
      if (llHmTop == null) {
        break missingId;
      }

      id = R.id.llHmWeight;
      LinearLayout llHmWeight = ViewBindings.findChildViewById(rootView, id);
      if (llHmWeight == null) {
        break missingId;
      }

      id = R.id.pagViewHealthMeasure;
      // A missing PAGView is reported like any other view, by its id name.
      PAGView pagViewHealthMeasure = ViewBindings.findChildViewById(rootView, id);
      if (pagViewHealthMeasure == null) {
        break missingId;
      }

      id = R.id.recyclerViewHealthUserList;
      RecyclerView recyclerViewHealthUserList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHealthUserList == null) {
        break missingId;
      }

      id = R.id.tvBfrValue;
      TextView tvBfrValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBfrValue == null) {
        break missingId;
      }

      id = R.id.tvHealthMeasureTips;
      TextView tvHealthMeasureTips = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthMeasureTips == null) {
        break missingId;
      }

      id = R.id.tvMeasureBfr;
      TextView tvMeasureBfr = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureBfr == null) {
        break missingId;
      }

      id = R.id.tvMeasureHr;
      TextView tvMeasureHr = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureHr == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // This id must resolve to a Button, not a plain TextView.
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWeight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.tvWeightLabel;
      TextView tvWeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightLabel == null) {
        break missingId;
      }

      id = R.id.tvWeightValue;
      TextView tvWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightValue == null) {
        break missingId;
      }

      id = R.id.tvbfr;
      // This is the last of the twenty lookups. Reaching the return means every id was found.
      TextView tvbfr = ViewBindings.findChildViewById(rootView, id);
      if (tvbfr == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here. So with a wrong root type and tvbfr
      // missing, the missing-view message is thrown and no cast error occurs.
      return new ActivityHealthMeasureBinding((ConstraintLayout) rootView, btStartMeasure,
          healthMeasureAnimationContainer, healthMeasureDataContainer, healthMeasureProgress,
          ivCancel, ivHealthMeasureStep, llHmBfr, llHmTop, llHmWeight, pagViewHealthMeasure,
          recyclerViewHealthUserList, tvBfrValue, tvHealthMeasureTips, tvMeasureBfr, tvMeasureHr,
          tvTitle, tvWeight, tvWeightLabel, tvWeightValue, tvbfr);
    }
    // Example: the first twelve views are found and tvHealthMeasureTips is absent. id holds
    // R.id.tvHealthMeasureTips, and later views are never searched, so only that one name appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
