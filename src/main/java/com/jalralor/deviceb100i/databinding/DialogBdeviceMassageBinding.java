/*
 * Binds ten children of a RelativeLayout-rooted tree to final fields. These are a check box, an
 * image view, three radio buttons, a radio group, a nested RelativeLayout and three text views.
 * bind looks up each id under the supplied root in field order and stops at the first one not
 * found. That stop throws a NullPointerException carrying the id's resource name. Only when all
 * ten resolve, and the root casts to RelativeLayout, does bind call the private constructor. As a
 * result, a returned binding has every field non-null.
 */
package com.jalralor.deviceb100i.databinding;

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

import com.jalralor.deviceb100i.R;

public final class DialogBdeviceMassageBinding implements ViewBinding {
  /**
   * The root view given to bind, returned by getRoot. A root that is not a RelativeLayout passes
   * every lookup but fails at the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkboxSysNotify;

  /**
   * Checked second, right after checkboxSysNotify. A tree lacking both this and the radio buttons
   * is reported as missing ivMassageControlMode.
   */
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

  /**
   * A nested container distinct from rootView. The view with this id must be a RelativeLayout or
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout rlMassageLevel;

  @NonNull
  public final TextView tvAppUpdateTitle;

  @NonNull
  public final TextView tvHotCompress;

  /**
   * Last in the lookup order. If only this view is absent, nine lookups run first and the error
   * then names tvMassageControlModeName.
   */
  @NonNull
  public final TextView tvMassageControlModeName;

  /**
   * Private, so instances come only from bind, after it has resolved all ten views.
   */
  private DialogBdeviceMassageBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkboxSysNotify, @NonNull ImageView ivMassageControlMode,
      @NonNull RadioButton rbMassageLevel1, @NonNull RadioButton rbMassageLevel2,
      @NonNull RadioButton rbMassageShoulderLevel0, @NonNull RadioGroup rgMassageLevel,
      @NonNull RelativeLayout rlMassageLevel, @NonNull TextView tvAppUpdateTitle,
      @NonNull TextView tvHotCompress, @NonNull TextView tvMassageControlModeName) {
    this.rootView = rootView;
    this.checkboxSysNotify = checkboxSysNotify;
    this.ivMassageControlMode = ivMassageControlMode;
    this.rbMassageLevel1 = rbMassageLevel1;
    this.rbMassageLevel2 = rbMassageLevel2;
    this.rbMassageShoulderLevel0 = rbMassageShoulderLevel0;
    this.rgMassageLevel = rgMassageLevel;
    this.rlMassageLevel = rlMassageLevel;
    this.tvAppUpdateTitle = tvAppUpdateTitle;
    this.tvHotCompress = tvHotCompress;
    this.tvMassageControlModeName = tvMassageControlModeName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Takes a tree that was inflated or included elsewhere. Lookups run in the same order as the
   * fields. With the tree holding every id except rlMassageLevel and tvAppUpdateTitle, the first
   * six succeed and the break leaves id as rlMassageLevel, so tvAppUpdateTitle is never looked up.
   */
  @NonNull
  public static DialogBdeviceMassageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.checkboxSysNotify;
      CheckBox checkboxSysNotify = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSysNotify == null) {
        break missingId;
      }

      id = R.id.ivMassageControlMode;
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
      RadioGroup rgMassageLevel = ViewBindings.findChildViewById(rootView, id);
      if (rgMassageLevel == null) {
        break missingId;
      }

      id = R.id.rlMassageLevel;
      RelativeLayout rlMassageLevel = ViewBindings.findChildViewById(rootView, id);
      if (rlMassageLevel == null) {
        break missingId;
      }

      id = R.id.tvAppUpdateTitle;
      TextView tvAppUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tvHotCompress;
      TextView tvHotCompress = ViewBindings.findChildViewById(rootView, id);
      if (tvHotCompress == null) {
        break missingId;
      }

      id = R.id.tvMassageControlModeName;
      TextView tvMassageControlModeName = ViewBindings.findChildViewById(rootView, id);
      if (tvMassageControlModeName == null) {
        break missingId;
      }

      // Reached only after all ten checks pass. The root cast is the last check and throws
      // ClassCastException instead of the missing-view error.
      return new DialogBdeviceMassageBinding((RelativeLayout) rootView, checkboxSysNotify,
          ivMassageControlMode, rbMassageLevel1, rbMassageLevel2, rbMassageShoulderLevel0,
          rgMassageLevel, rlMassageLevel, tvAppUpdateTitle, tvHotCompress, tvMassageControlModeName);
    }
    // Converts the failed id to its package:type/entry name, so the message ends in
    // id/rlMassageLevel in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
