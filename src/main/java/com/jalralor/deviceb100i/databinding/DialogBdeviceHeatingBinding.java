/*
 * Binds seven children of a RelativeLayout-rooted tree: a check box, three radio buttons, a radio
 * group and two text views. It uses the same ids as B100iHotLayoutBinding plus tvAppUpdateTitle.
 * As there is no inflate method, the caller supplies an already built tree to bind. bind checks
 * the ids in field order and constructs the instance only when all seven resolve. Otherwise it
 * throws a NullPointerException naming the first id that did not resolve.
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

public final class DialogBdeviceHeatingBinding implements ViewBinding {
  /**
   * The tree's root, returned by getRoot. It is cast to RelativeLayout in bind only after every
   * child has been found.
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

  /**
   * Checked between rgMassageLevel and tvHotCompress. A tree that holds only the six
   * B100iHotLayoutBinding ids therefore fails here, and the error names tvAppUpdateTitle.
   */
  @NonNull
  public final TextView tvAppUpdateTitle;

  @NonNull
  public final TextView tvHotCompress;

  /**
   * Private, so bind is the only way to create an instance, and only once every argument is known
   * to be non-null.
   */
  private DialogBdeviceHeatingBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkboxSysNotify, @NonNull RadioButton rbMassageLevel1,
      @NonNull RadioButton rbMassageLevel2, @NonNull RadioButton rbMassageShoulderLevel0,
      @NonNull RadioGroup rgMassageLevel, @NonNull TextView tvAppUpdateTitle,
      @NonNull TextView tvHotCompress) {
    this.rootView = rootView;
    this.checkboxSysNotify = checkboxSysNotify;
    this.rbMassageLevel1 = rbMassageLevel1;
    this.rbMassageLevel2 = rbMassageLevel2;
    this.rbMassageShoulderLevel0 = rbMassageShoulderLevel0;
    this.rgMassageLevel = rgMassageLevel;
    this.tvAppUpdateTitle = tvAppUpdateTitle;
    this.tvHotCompress = tvHotCompress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The search covers views under rootView, and each lookup's result is assigned to a variable of
   * the field's type. A view with a matching id but a different widget class fails with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static DialogBdeviceHeatingBinding bind(@NonNull View rootView) {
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

      // Runs only when all seven lookups return views. The root cast here is the final check.
      return new DialogBdeviceHeatingBinding((RelativeLayout) rootView, checkboxSysNotify,
          rbMassageLevel1, rbMassageLevel2, rbMassageShoulderLevel0, rgMassageLevel,
          tvAppUpdateTitle, tvHotCompress);
    }
    // id holds the failed lookup's value, because each assignment comes just before its check.
    // getResourceName renders it as a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
