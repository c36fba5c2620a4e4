/*
 * Binds six children of a RelativeLayout-rooted tree to final fields: a check box, three radio
 * buttons, a radio group and a text view. Only bind is offered, so the caller passes a view tree
 * that was already inflated or included. bind checks each id in field order and builds the
 * instance only when all six are found. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.jalralor.deviceb100i.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.deviceb100i.R;

public final class B100iHotLayoutBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to RelativeLayout after all six lookups succeed. It is returned
   * unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkboxSysNotify;

  @NonNull
  public final RadioButton rbMassageLevel1;

  @NonNull
  public final RadioButton rbMassageLevel2;

  @NonNull
  public final RadioButton rbMassageShoulderLevel0;

  @NonNull
  public final RadioGroup rgMassageLevel;

  @NonNull
  public final TextView tvHotCompress;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private B100iHotLayoutBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkboxSysNotify,
      @NonNull RadioButton rbMassageLevel1, @NonNull RadioButton rbMassageLevel2,
      @NonNull RadioButton rbMassageShoulderLevel0, @NonNull RadioGroup rgMassageLevel,
      @NonNull TextView tvHotCompress) {
    this.rootView = rootView;
    this.checkboxSysNotify = checkboxSysNotify;
    this.rbMassageLevel1 = rbMassageLevel1;
    this.rbMassageLevel2 = rbMassageLevel2;
    this.rbMassageShoulderLevel0 = rbMassageShoulderLevel0;
    this.rgMassageLevel = rgMassageLevel;
    this.tvHotCompress = tvHotCompress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Each radio button and rgMassageLevel are looked up separately under rootView, so each needs
   * its own id in the tree. bind does not check that the buttons sit inside the group. If only
   * tvHotCompress is absent, five lookups succeed and the exception names tvHotCompress.
   */
  @NonNull
  public static B100iHotLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.checkboxSysNotify;
      CheckBox checkboxSysNotify = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSysNotify == null) {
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

      id = R.id.tvHotCompress;
      TextView tvHotCompress = ViewBindings.findChildViewById(rootView, id);
      if (tvHotCompress == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after the lookups, so a root of another type that holds all
      // six ids still fails, with ClassCastException instead of the missing-view error.
      return new B100iHotLayoutBinding((RelativeLayout) rootView, checkboxSysNotify, rbMassageLevel1,
          rbMassageLevel2, rbMassageShoulderLevel0, rgMassageLevel, tvHotCompress);
    }
    // id is the last value assigned before the break, so the message names exactly the lookup that
    // returned null, as a package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
