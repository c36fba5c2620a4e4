/*
 * Binds the included layout that FragmentModeSettingBinding exposes as layoutModeMassage: a
 * RelativeLayout root with a CheckBox, an ImageView, three RadioButtons, a RadioGroup and two
 * TextViews. The parent calls bind with the included view, so all eight ids are resolved only
 * inside that subtree. bind walks them in field order, leaving a labeled block on the first null
 * and throwing a NullPointerException with that id's resource name; otherwise it casts the root
 * and returns a binding with every field set.
 */
package com.jalralor.devicec300i.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class MassageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkboxMassage;

  @NonNull
  public final ImageView ivMassageControlMode;

  @NonNull
  public final RadioButton rbMassageLevel1;

  @NonNull
  public final RadioButton rbMassageLevel2;

  @NonNull
  public final RadioButton rbMassageShoulderLevel0;

  @NonNull
  public final RadioGroup rgMassageLevel;

  @NonNull
  public final TextView tvMassageControlModeName;

  @NonNull
  public final TextView tvMassageLevel;

  /**
   * Takes the root plus eight views in the order bind resolves them; a new view needs a parameter,
   * an assignment and a matching lookup in bind.
   */
  private MassageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkboxMassage, @NonNull ImageView ivMassageControlMode,
      @NonNull RadioButton rbMassageLevel1, @NonNull RadioButton rbMassageLevel2,
      @NonNull RadioButton rbMassageShoulderLevel0, @NonNull RadioGroup rgMassageLevel,
      @NonNull TextView tvMassageControlModeName, @NonNull TextView tvMassageLevel) {
    this.rootView = rootView;
    this.checkboxMassage = checkboxMassage;
    this.ivMassageControlMode = ivMassageControlMode;
    this.rbMassageLevel1 = rbMassageLevel1;
    this.rbMassageLevel2 = rbMassageLevel2;
    this.rbMassageShoulderLevel0 = rbMassageShoulderLevel0;
    this.rgMassageLevel = rgMassageLevel;
    this.tvMassageControlModeName = tvMassageControlModeName;
    this.tvMassageLevel = tvMassageLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MassageLayoutBinding bind(@NonNull View rootView) {
    // Example: with checkboxMassage and ivMassageControlMode present but rbMassageLevel1 absent,
    // id ends as rbMassageLevel1's value and only that name appears in the message.
    int id;
    missingId: {
      id = R.id.checkboxMassage;
      CheckBox checkboxMassage = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMassage == null) {
        break missingId;
      }

      id = R.id.ivMassageControlMode;
      // The lookup takes ImageView from the variable type, so a view with this id of an unrelated
      // class throws ClassCastException before the null check runs.
      ImageView ivMassageControlMode = ViewBindings.findChildViewById(rootView, id);
      if (ivMassageControlMode == null) {
        break missingId;
      }

      id = R.id.rbMassageLevel1;
      RadioButton rbMassageLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (rbMassageLevel1 == null) {
        break missingId;
      }

      id = R.id.rbMassageLevel2;
      RadioButton rbMassageLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (rbMassageLevel2 == null) {
        break missingId;
      }

      id = R.id.rbMassageShoulderLevel0;
      RadioButton rbMassageShoulderLevel0 = ViewBindings.findChildViewById(rootView, id);
      if (rbMassageShoulderLevel0 == null) {
        break missingId;
      }

      id = R.id.rgMassageLevel;
      // rbMassageLevel1, rbMassageLevel2 and rbMassageShoulderLevel0 were each resolved from the
      // root, not through this group.
      RadioGroup rgMassageLevel = ViewBindings.findChildViewById(rootView, id);
      if (rgMassageLevel == null) {
        break missingId;
      }

      id = R.id.tvMassageControlModeName;
      TextView tvMassageControlModeName = ViewBindings.findChildViewById(rootView, id);
      if (tvMassageControlModeName == null) {
        break missingId;
      }

      id = R.id.tvMassageLevel;
      TextView tvMassageLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvMassageLevel == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views.
      return new MassageLayoutBinding((RelativeLayout) rootView, checkboxMassage,
          ivMassageControlMode, rbMassageLevel1, rbMassageLevel2, rbMassageShoulderLevel0,
          rgMassageLevel, tvMassageControlModeName, tvMassageLevel);
    }
    // Runs only after a break; id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
