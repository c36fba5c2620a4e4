/*
 * Binds R.layout.activity_goal_setting to typed fields; its RelativeLayout root contains a
 * FrameLayout, a RadioGroup and two RadioButtons. inflate loads the layout and calls bind, which
 * resolves the four children by id in order. bind throws NullPointerException naming the first one
 * missing; otherwise the private constructor stores them with the root.
 */
package com.jalralor.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.account.R;

public final class ActivityGoalSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RadioButton rbGoalBodyFat;

  @NonNull
  public final RadioButton rbGoalWeight;

  /**
   * Found separately from rbGoalBodyFat and rbGoalWeight; bind looks each one up by its own id and
   * does not check where in the tree any of them sits.
   */
  @NonNull
  public final RadioGroup rgGoal;

  private ActivityGoalSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container, @NonNull RadioButton rbGoalBodyFat,
      @NonNull RadioButton rbGoalWeight, @NonNull RadioGroup rgGoal) {
    this.rootView = rootView;
    this.container = container;
    this.rbGoalBodyFat = rbGoalBodyFat;
    this.rbGoalWeight = rbGoalWeight;
    this.rgGoal = rgGoal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoalSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind receives the layout root; attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_goal_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoalSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it identifies the absent view.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.rbGoalBodyFat;
      RadioButton rbGoalBodyFat = ViewBindings.findChildViewById(rootView, id);
      if (rbGoalBodyFat == null) {
        break missingId;
      }

      id = R.id.rbGoalWeight;
      RadioButton rbGoalWeight = ViewBindings.findChildViewById(rootView, id);
      if (rbGoalWeight == null) {
        break missingId;
      }

      id = R.id.rgGoal;
      RadioGroup rgGoal = ViewBindings.findChildViewById(rootView, id);
      if (rgGoal == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout.
      return new ActivityGoalSettingBinding((RelativeLayout) rootView, container, rbGoalBodyFat,
          rbGoalWeight, rgGoal);
    }
    // For example, a layout without rgGoal leaves id at R.id.rgGoal, and the message ends with a
    // name of the form package:id/rgGoal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
