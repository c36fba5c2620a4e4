/*
 * Binds the goal_fragment layout to typed fields. inflate builds the view tree and passes it to
 * bind, which finds each of the fourteen required child views by id in a fixed order. bind returns
 * a binding only when every view is found; otherwise it throws and names the first missing id.
 * Callers reach the top view through getRoot and the children through the public final fields.
 */
package com.jalralor.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.GoalTipsView;
import com.jalralor.JalralorSmart.view.MyTopWeightView;
import com.jalralor.JalralorSmart.view.MyWeightView;
import com.jalralor.account.R;

public final class GoalFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GoalTipsView goalTipsView;

  @NonNull
  public final ImageView ivGoalBg;

  @NonNull
  public final MyWeightView myGoalView;

  @NonNull
  public final MyTopWeightView myTopWeightView;

  @NonNull
  public final TextView tvCurrentLabel;

  @NonNull
  public final TextView tvCurrentValue;

  @NonNull
  public final TextView tvDifLabel;

  @NonNull
  public final TextView tvDifValue;

  @NonNull
  public final TextView tvGoal;

  @NonNull
  public final TextView tvGoalCurrent;

  @NonNull
  public final TextView tvGoalLabel;

  @NonNull
  public final TextView tvGoalTarget;

  @NonNull
  public final TextView tvGoalTips;

  @NonNull
  public final TextView tvGoalValue;

  /**
   * Private, so instances come only from bind, either directly or through inflate, and every field
   * is a view that was actually found.
   */
  private GoalFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull GoalTipsView goalTipsView,
      @NonNull ImageView ivGoalBg, @NonNull MyWeightView myGoalView,
      @NonNull MyTopWeightView myTopWeightView, @NonNull TextView tvCurrentLabel,
      @NonNull TextView tvCurrentValue, @NonNull TextView tvDifLabel, @NonNull TextView tvDifValue,
      @NonNull TextView tvGoal, @NonNull TextView tvGoalCurrent, @NonNull TextView tvGoalLabel,
      @NonNull TextView tvGoalTarget, @NonNull TextView tvGoalTips, @NonNull TextView tvGoalValue) {
    this.rootView = rootView;
    this.goalTipsView = goalTipsView;
    this.ivGoalBg = ivGoalBg;
    this.myGoalView = myGoalView;
    this.myTopWeightView = myTopWeightView;
    this.tvCurrentLabel = tvCurrentLabel;
    this.tvCurrentValue = tvCurrentValue;
    this.tvDifLabel = tvDifLabel;
    this.tvDifValue = tvDifValue;
    this.tvGoal = tvGoal;
    this.tvGoalCurrent = tvGoalCurrent;
    this.tvGoalLabel = tvGoalLabel;
    this.tvGoalTarget = tvGoalTarget;
    this.tvGoalTips = tvGoalTips;
    this.tvGoalValue = tvGoalValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates goal_fragment and binds it. When attachToParent is true, parent must be non-null
   * because addView is called on it.
   */
  @NonNull
  public static GoalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view itself, so attachment happens once,
    // explicitly, below, and before bind runs.
    View root = inflater.inflate(R.layout.goal_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, this call throws after the view may already have been added
    // to parent.
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated view tree. Every listed child is required, and none
   * may be absent.
   */
  @NonNull
  public static GoalFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the exception.
    // Completing all fourteen lookups returns from inside the block.
    missingId: {
      id = R.id.goalTipsView;
      GoalTipsView goalTipsView = ViewBindings.findChildViewById(rootView, id);
      if (goalTipsView == null) {
        break missingId;
      }

      id = R.id.ivGoalBg;
      ImageView ivGoalBg = ViewBindings.findChildViewById(rootView, id);
      if (ivGoalBg == null) {
        break missingId;
      }

      id = R.id.myGoalView;
      MyWeightView myGoalView = ViewBindings.findChildViewById(rootView, id);
      if (myGoalView == null) {
        break missingId;
      }

      id = R.id.myTopWeightView;
      MyTopWeightView myTopWeightView = ViewBindings.findChildViewById(rootView, id);
      if (myTopWeightView == null) {
        break missingId;
      }

      id = R.id.tvCurrentLabel;
      TextView tvCurrentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLabel == null) {
        break missingId;
      }

      id = R.id.tvCurrentValue;
      TextView tvCurrentValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentValue == null) {
        break missingId;
      }

      id = R.id.tvDifLabel;
      TextView tvDifLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDifLabel == null) {
        break missingId;
      }

      id = R.id.tvDifValue;
      TextView tvDifValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDifValue == null) {
        break missingId;
      }

      id = R.id.tvGoal;
      TextView tvGoal = ViewBindings.findChildViewById(rootView, id);
      if (tvGoal == null) {
        break missingId;
      }

      id = R.id.tvGoalCurrent;
      TextView tvGoalCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvGoalCurrent == null) {
        break missingId;
      }

      id = R.id.tvGoalLabel;
      TextView tvGoalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGoalLabel == null) {
        break missingId;
      }

      id = R.id.tvGoalTarget;
      TextView tvGoalTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvGoalTarget == null) {
        break missingId;
      }

      id = R.id.tvGoalTips;
      TextView tvGoalTips = ViewBindings.findChildViewById(rootView, id);
      if (tvGoalTips == null) {
        break missingId;
      }

      id = R.id.tvGoalValue;
      TextView tvGoalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGoalValue == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other view type throws
      // ClassCastException here even though every child was found.
      return new GoalFragmentBinding((ConstraintLayout) rootView, goalTipsView, ivGoalBg, myGoalView,
          myTopWeightView, tvCurrentLabel, tvCurrentValue, tvDifLabel, tvDifValue, tvGoal,
          tvGoalCurrent, tvGoalLabel, tvGoalTarget, tvGoalTips, tvGoalValue);
    }
    // Example: if the first six lookups succeed and tvDifLabel is absent, id still equals
    // R.id.tvDifLabel, so its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
