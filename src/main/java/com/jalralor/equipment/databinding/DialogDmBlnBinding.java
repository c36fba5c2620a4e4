/*
 * Binds a dialog layout with a RelativeLayout root to ten child views held in final, non-null
 * fields. bind finds each child by ID in a fixed order and throws a NullPointerException naming
 * the first ID that is absent. Only after all ten are found does it cast the root and build the
 * instance. getRoot returns the root that bind received. rlAnim here is a descendant found by ID
 * and is a separate object from the root.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class DialogDmBlnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBoxBlnNoonBreak;

  @NonNull
  public final CheckBox checkboxBln;

  @NonNull
  public final ImageView ivDevice;

  /**
   * Declared as Button, so the view under R.id.maskDmTop must be a Button or a subclass; any other
   * class fails at the typed assignment in bind with ClassCastException.
   */
  @NonNull
  public final Button maskDmTop;

  /**
   * Found by ID among the root's descendants, so it is never the same object as rootView, unlike
   * the field of the same name in DialogDmAirBinding.
   */
  @NonNull
  public final RelativeLayout rlAnim;

  @NonNull
  public final TextView tvAppUpdateTitle;

  @NonNull
  public final TextView tvBlnTitle;

  @NonNull
  public final TextView tvNoonBreak;

  @NonNull
  public final TextView tvNoonSub;

  @NonNull
  public final TextView tvSitTimeValue;

  /**
   * Private, so the only way to get an instance is through bind, which has already null-checked
   * every argument.
   */
  private DialogDmBlnBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkBoxBlnNoonBreak, @NonNull CheckBox checkboxBln,
      @NonNull ImageView ivDevice, @NonNull Button maskDmTop, @NonNull RelativeLayout rlAnim,
      @NonNull TextView tvAppUpdateTitle, @NonNull TextView tvBlnTitle,
      @NonNull TextView tvNoonBreak, @NonNull TextView tvNoonSub, @NonNull TextView tvSitTimeValue) {
    this.rootView = rootView;
    this.checkBoxBlnNoonBreak = checkBoxBlnNoonBreak;
    this.checkboxBln = checkboxBln;
    this.ivDevice = ivDevice;
    this.maskDmTop = maskDmTop;
    this.rlAnim = rlAnim;
    this.tvAppUpdateTitle = tvAppUpdateTitle;
    this.tvBlnTitle = tvBlnTitle;
    this.tvNoonBreak = tvNoonBreak;
    this.tvNoonSub = tvNoonSub;
    this.tvSitTimeValue = tvSitTimeValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Order matters only for error reporting: checkBoxBlnNoonBreak is checked first, so a layout
   * missing several of these views always reports the earliest one in this sequence.
   */
  @NonNull
  public static DialogDmBlnBinding bind(@NonNull View rootView) {
    // If the two check boxes and ivDevice are found but maskDmTop is not, id holds R.id.maskDmTop
    // at the break, and that ID's name appears in the exception.
    int id;
    missingId: {
      id = R.id.checkBoxBlnNoonBreak;
      CheckBox checkBoxBlnNoonBreak = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxBlnNoonBreak == null) {
        break missingId;
      }

      id = R.id.checkboxBln;
      CheckBox checkboxBln = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBln == null) {
        break missingId;
      }

      id = R.id.ivDevice;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.maskDmTop;
      Button maskDmTop = ViewBindings.findChildViewById(rootView, id);
      if (maskDmTop == null) {
        break missingId;
      }

      id = R.id.rlAnim;
      RelativeLayout rlAnim = ViewBindings.findChildViewById(rootView, id);
      if (rlAnim == null) {
        break missingId;
      }

      id = R.id.tvAppUpdateTitle;
      TextView tvAppUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tvBlnTitle;
      TextView tvBlnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBlnTitle == null) {
        break missingId;
      }

      id = R.id.tvNoonBreak;
      TextView tvNoonBreak = ViewBindings.findChildViewById(rootView, id);
      if (tvNoonBreak == null) {
        break missingId;
      }

      id = R.id.tvNoonSub;
      TextView tvNoonSub = ViewBindings.findChildViewById(rootView, id);
      if (tvNoonSub == null) {
        break missingId;
      }

      id = R.id.tvSitTimeValue;
      TextView tvSitTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSitTimeValue == null) {
        break missingId;
      }

      // The root cast happens only here, after all ten lookups, so a root of another type fails
      // with ClassCastException rather than with the missing-view message.
      return new DialogDmBlnBinding((RelativeLayout) rootView, checkBoxBlnNoonBreak, checkboxBln,
          ivDevice, maskDmTop, rlAnim, tvAppUpdateTitle, tvBlnTitle, tvNoonBreak, tvNoonSub,
          tvSitTimeValue);
    }
    // Reached only through a break, so id is always the ID whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
