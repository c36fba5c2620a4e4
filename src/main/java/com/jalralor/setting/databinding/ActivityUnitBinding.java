/*
 * Binds the activity_unit layout: a root RelativeLayout holding a cancel image, three Buttons, two
 * RadioGroups and four RadioButtons. The inflate overloads create the tree and pass its root to
 * bind. bind looks up the ten child views by id in field order, throws on the first missing one,
 * and otherwise builds the binding through the private constructor. The fields are final, so the
 * binding keeps the views found at bind time.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class ActivityUnitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  /**
   * The groups and the four radio buttons are separate fields, each looked up independently by id;
   * whether the buttons sit inside these groups depends on the layout, not on this class.
   */
  @NonNull
  public final RadioGroup radioGroupTemp;

  @NonNull
  public final RadioGroup radioGroupUnit;

  @NonNull
  public final RadioButton radioTempC;

  @NonNull
  public final RadioButton radioTempF;

  @NonNull
  public final RadioButton radioUnitEnglish;

  @NonNull
  public final RadioButton radioUnitNormal;

  /**
   * All three title fields are typed Button, so each view with these ids must be a Button for bind
   * to pass its casts.
   */
  @NonNull
  public final Button tvModeSelectTitle;

  @NonNull
  public final Button tvTempTitle;

  @NonNull
  public final Button tvTitle;

  /**
   * Called only from bind, after every view has been found non-null.
   */
  private ActivityUnitBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull RadioGroup radioGroupTemp, @NonNull RadioGroup radioGroupUnit,
      @NonNull RadioButton radioTempC, @NonNull RadioButton radioTempF,
      @NonNull RadioButton radioUnitEnglish, @NonNull RadioButton radioUnitNormal,
      @NonNull Button tvModeSelectTitle, @NonNull Button tvTempTitle, @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.radioGroupTemp = radioGroupTemp;
    this.radioGroupUnit = radioGroupUnit;
    this.radioTempC = radioTempC;
    this.radioTempF = radioTempF;
    this.radioUnitEnglish = radioUnitEnglish;
    this.radioUnitNormal = radioUnitNormal;
    this.tvModeSelectTitle = tvModeSelectTitle;
    this.tvTempTitle = tvTempTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given for layout params only; attaching is left to addView so it happens only on
    // request.
    View root = inflater.inflate(R.layout.activity_unit, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; callers with none use the one-argument overload, which passes
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step below stores the next id before searching, so a break leaves id pointing at the
    // missing view; radioGroupTemp, for one, is reported only if ivCancel was found first.
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.radioGroupTemp;
      RadioGroup radioGroupTemp = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupTemp == null) {
        break missingId;
      }

      id = R.id.radioGroupUnit;
      RadioGroup radioGroupUnit = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupUnit == null) {
        break missingId;
      }

      id = R.id.radioTempC;
      RadioButton radioTempC = ViewBindings.findChildViewById(rootView, id);
      if (radioTempC == null) {
        break missingId;
      }

      id = R.id.radioTempF;
      RadioButton radioTempF = ViewBindings.findChildViewById(rootView, id);
      if (radioTempF == null) {
        break missingId;
      }

      id = R.id.radioUnitEnglish;
      RadioButton radioUnitEnglish = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitEnglish == null) {
        break missingId;
      }

      id = R.id.radioUnitNormal;
      RadioButton radioUnitNormal = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitNormal == null) {
        break missingId;
      }

      id = R.id.tvModeSelectTitle;
      Button tvModeSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvModeSelectTitle == null) {
        break missingId;
      }

      id = R.id.tvTempTitle;
      Button tvTempTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTempTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only if all ten lookups returned views; casting rootView fails with
      // ClassCastException when the layout root is not a RelativeLayout.
      return new ActivityUnitBinding((RelativeLayout) rootView, ivCancel, radioGroupTemp,
          radioGroupUnit, radioTempC, radioTempF, radioUnitEnglish, radioUnitNormal,
          tvModeSelectTitle, tvTempTitle, tvTitle);
    }
    // Builds a readable message from the failing id, such as one ending in id/radioTempF when only
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
