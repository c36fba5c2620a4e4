/*
 * Binds a LinearLayout root with three Buttons, starting from a view that is already inflated, and
 * exposes them as public final fields. bind is the only factory, and it succeeds only when all
 * three ids resolve below the root.
 */
package com.jalralor.common.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.common.R;

public final class DialogUserIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btIconCamera;

  @NonNull
  public final Button btIconCancel;

  @NonNull
  public final Button btIconPhone;

  private DialogUserIconBinding(@NonNull LinearLayout rootView, @NonNull Button btIconCamera,
      @NonNull Button btIconCancel, @NonNull Button btIconPhone) {
    this.rootView = rootView;
    this.btIconCamera = btIconCamera;
    this.btIconCancel = btIconCancel;
    this.btIconPhone = btIconPhone;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserIconBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    // The buttons are checked in the order camera, cancel, phone, and the first null view ends the
    // search.
    missingId: {
      id = R.id.btIconCamera;
      Button btIconCamera = ViewBindings.findChildViewById(rootView, id);
      if (btIconCamera == null) {
        break missingId;
      }

      id = R.id.btIconCancel;
      Button btIconCancel = ViewBindings.findChildViewById(rootView, id);
      if (btIconCancel == null) {
        break missingId;
      }

      id = R.id.btIconPhone;
      Button btIconPhone = ViewBindings.findChildViewById(rootView, id);
      if (btIconPhone == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException.
      return new DialogUserIconBinding((LinearLayout) rootView, btIconCamera, btIconCancel,
          btIconPhone);
    }
    // The message carries the resource name of the button that was missing, for example
    // btIconPhone when only that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
