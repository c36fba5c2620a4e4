/*
 * Binds the six child views of a layout rooted in a RelativeLayout: two buttons, an image, two
 * text views and a Space. It offers only bind, so the caller supplies a view that is already
 * inflated. bind resolves every child by ID in a fixed order and throws naming the first one
 * absent. Otherwise it returns an instance with every field non-null.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class DialogDeviceFindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btAddDevice;

  @NonNull
  public final Button btNotAddDevice;

  @NonNull
  public final ImageView ivFindDevicePrd;

  @NonNull
  public final TextView tvAppUpdateTitle;

  @NonNull
  public final TextView tvFindDeviceName;

  /**
   * The Space is stored like the visible views, so its absence from the layout fails bind just as
   * a missing button would.
   */
  @NonNull
  public final Space viewSpace;

  private DialogDeviceFindBinding(@NonNull RelativeLayout rootView, @NonNull Button btAddDevice,
      @NonNull Button btNotAddDevice, @NonNull ImageView ivFindDevicePrd,
      @NonNull TextView tvAppUpdateTitle, @NonNull TextView tvFindDeviceName,
      @NonNull Space viewSpace) {
    this.rootView = rootView;
    this.btAddDevice = btAddDevice;
    this.btNotAddDevice = btNotAddDevice;
    this.ivFindDevicePrd = ivFindDevicePrd;
    this.tvAppUpdateTitle = tvAppUpdateTitle;
    this.tvFindDeviceName = tvFindDeviceName;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The checks run in this order: btAddDevice, btNotAddDevice, ivFindDevicePrd, tvAppUpdateTitle,
   * tvFindDeviceName, viewSpace. If both buttons are missing, only btAddDevice is reported,
   * because the first break ends the block.
   */
  @NonNull
  public static DialogDeviceFindBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btAddDevice;
      Button btAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (btAddDevice == null) {
        break missingId;
      }

      id = R.id.btNotAddDevice;
      Button btNotAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (btNotAddDevice == null) {
        break missingId;
      }

      id = R.id.ivFindDevicePrd;
      ImageView ivFindDevicePrd = ViewBindings.findChildViewById(rootView, id);
      if (ivFindDevicePrd == null) {
        break missingId;
      }

      id = R.id.tvAppUpdateTitle;
      TextView tvAppUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tvFindDeviceName;
      TextView tvFindDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvFindDeviceName == null) {
        break missingId;
      }

      id = R.id.viewSpace;
      Space viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all six lookups. A root of another
      // type throws ClassCastException instead of the missing-view error.
      return new DialogDeviceFindBinding((RelativeLayout) rootView, btAddDevice, btNotAddDevice,
          ivFindDevicePrd, tvAppUpdateTitle, tvFindDeviceName, viewSpace);
    }
    // The ID left in id by the break names the missing view in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
