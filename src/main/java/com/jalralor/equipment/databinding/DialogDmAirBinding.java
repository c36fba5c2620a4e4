/*
 * Collects eleven views of a dialog layout into final fields, and one of them, rlAnim, is the
 * RelativeLayout root itself rather than a child. bind resolves ten children by ID in a fixed
 * order and takes rlAnim straight from the root between the fifth and sixth lookups. It throws a
 * NullPointerException naming the first ID it cannot find. Because rlAnim and the root are the
 * same object, getRoot() and rlAnim can be used interchangeably.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class DialogDmAirBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAirTurn;

  @NonNull
  public final RadioButton rbMassageLevel1;

  @NonNull
  public final RadioButton rbMassageLevel2;

  @NonNull
  public final RadioButton rbMassageShoulderLevel0;

  @NonNull
  public final RadioGroup rgMassageLevel;

  /**
   * Same object as rootView in every instance bind creates, so changes made through this field,
   * such as to its children or layout parameters, also show through getRoot().
   */
  @NonNull
  public final RelativeLayout rlAnim;

  @NonNull
  public final TextView tvAppUpdateTitle;

  @NonNull
  public final TextView tvMassageTimeTitle;

  @NonNull
  public final TextView tvsHOUDLerMassageTime;

  /**
   * Typed as plain View, so bind accepts any view class under R.id.viewAir, and callers get only
   * View methods unless they cast.
   */
  @NonNull
  public final View viewAir;

  @NonNull
  public final Space viewSpace;

  private DialogDmAirBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAirTurn,
      @NonNull RadioButton rbMassageLevel1, @NonNull RadioButton rbMassageLevel2,
      @NonNull RadioButton rbMassageShoulderLevel0, @NonNull RadioGroup rgMassageLevel,
      @NonNull RelativeLayout rlAnim, @NonNull TextView tvAppUpdateTitle,
      @NonNull TextView tvMassageTimeTitle, @NonNull TextView tvsHOUDLerMassageTime,
      @NonNull View viewAir, @NonNull Space viewSpace) {
    this.rootView = rootView;
    this.ivAirTurn = ivAirTurn;
    this.rbMassageLevel1 = rbMassageLevel1;
    this.rbMassageLevel2 = rbMassageLevel2;
    this.rbMassageShoulderLevel0 = rbMassageShoulderLevel0;
    this.rgMassageLevel = rgMassageLevel;
    this.rlAnim = rlAnim;
    this.tvAppUpdateTitle = tvAppUpdateTitle;
    this.tvMassageTimeTitle = tvMassageTimeTitle;
    this.tvsHOUDLerMassageTime = tvsHOUDLerMassageTime;
    this.viewAir = viewAir;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * findChildViewById only searches descendants and never matches rootView itself, which is why
   * rlAnim is taken from the root directly instead of being looked up by ID.
   */
  @NonNull
  public static DialogDmAirBinding bind(@NonNull View rootView) {
    // If tvMassageTimeTitle is absent, id still holds R.id.tvMassageTimeTitle when the break runs,
    // and the exception message ends with that resource's full name.
    int id;
    missingId: {
      id = R.id.ivAirTurn;
      ImageView ivAirTurn = ViewBindings.findChildViewById(rootView, id);
      if (ivAirTurn == null) {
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
      RadioGroup rgMassageLevel = ViewBindings.findChildViewById(rootView, id);
      if (rgMassageLevel == null) {
        break missingId;
      }

      // The root layout itself serves as rlAnim
      RelativeLayout rlAnim = (RelativeLayout) rootView;

      // The root-to-rlAnim cast just above runs once the first five lookups succeed, so a root
      // that is not a RelativeLayout fails there with ClassCastException before the remaining five
      // IDs are checked.
      id = R.id.tvAppUpdateTitle;
      TextView tvAppUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tvMassageTimeTitle;
      TextView tvMassageTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMassageTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvsHOUDLerMassageTime;
      TextView tvsHOUDLerMassageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvsHOUDLerMassageTime == null) {
        break missingId;
      }

      id = R.id.viewAir;
      View viewAir = ViewBindings.findChildViewById(rootView, id);
      if (viewAir == null) {
        break missingId;
      }

      id = R.id.viewSpace;
      Space viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // rootView goes in twice, once as the root and once as rlAnim, and both are cast to the same
      // RelativeLayout.
      return new DialogDmAirBinding((RelativeLayout) rootView, ivAirTurn, rbMassageLevel1,
          rbMassageLevel2, rbMassageShoulderLevel0, rgMassageLevel, rlAnim, tvAppUpdateTitle,
          tvMassageTimeTitle, tvsHOUDLerMassageTime, viewAir, viewSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
