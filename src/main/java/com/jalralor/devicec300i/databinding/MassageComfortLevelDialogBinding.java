/*
 * Binds a dialog laid out under a RelativeLayout with two RadioButtons, a RadioGroup and two
 * TextViews. Instances exist only through bind, which resolves the five views in order, returns
 * once all are found, and otherwise raises a NullPointerException with the resource name of the
 * first one absent.
 */
package com.jalralor.devicec300i.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class MassageComfortLevelDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton rbLevelFeMale;

  @NonNull
  public final RadioButton rbLevelMale;

  @NonNull
  public final RadioGroup rgMassageLevel;

  @NonNull
  public final TextView tvMassageLevelSub;

  @NonNull
  public final TextView tvMassageLevelTitle;

  /**
   * Stores references without checking them, relying on bind to have rejected nulls first.
   */
  private MassageComfortLevelDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton rbLevelFeMale, @NonNull RadioButton rbLevelMale,
      @NonNull RadioGroup rgMassageLevel, @NonNull TextView tvMassageLevelSub,
      @NonNull TextView tvMassageLevelTitle) {
    this.rootView = rootView;
    this.rbLevelFeMale = rbLevelFeMale;
    this.rbLevelMale = rbLevelMale;
    this.rgMassageLevel = rgMassageLevel;
    this.tvMassageLevelSub = tvMassageLevelSub;
    this.tvMassageLevelTitle = tvMassageLevelTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MassageComfortLevelDialogBinding bind(@NonNull View rootView) {
    // When several views are missing, only the first in lookup order is reported, because the
    // break exits on the first failure.
    int id;
    missingId: {
      id = R.id.rbLevelFeMale;
      RadioButton rbLevelFeMale = ViewBindings.findChildViewById(rootView, id);
      if (rbLevelFeMale == null) {
        break missingId;
      }

      id = R.id.rbLevelMale;
      RadioButton rbLevelMale = ViewBindings.findChildViewById(rootView, id);
      if (rbLevelMale == null) {
        break missingId;
      }

      id = R.id.rgMassageLevel;
      // Looked up after both buttons; the binding does not tie rbLevelFeMale or rbLevelMale to
      // this group.
      RadioGroup rgMassageLevel = ViewBindings.findChildViewById(rootView, id);
      if (rgMassageLevel == null) {
        break missingId;
      }

      id = R.id.tvMassageLevelSub;
      TextView tvMassageLevelSub = ViewBindings.findChildViewById(rootView, id);
      if (tvMassageLevelSub == null) {
        break missingId;
      }

      id = R.id.tvMassageLevelTitle;
      TextView tvMassageLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMassageLevelTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so its own id is never checked; only its type
      // matters, and a non-RelativeLayout throws ClassCastException.
      return new MassageComfortLevelDialogBinding((RelativeLayout) rootView, rbLevelFeMale,
          rbLevelMale, rgMassageLevel, tvMassageLevelSub, tvMassageLevelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
