/*
 * Binds a RelativeLayout dialog layout with a Button and a cancel ImageView, exposing both as
 * public final fields. bind finds each child by id under the root in a fixed order and builds the
 * binding through the private constructor, or throws naming the id it could not find.
 */
package com.jalralor.health_data.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

public final class DialogAcEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btToBindDevice;

  @NonNull
  public final ImageView ivCancel;

  private DialogAcEmptyBinding(@NonNull RelativeLayout rootView, @NonNull Button btToBindDevice,
      @NonNull ImageView ivCancel) {
    this.rootView = rootView;
    this.btToBindDevice = btToBindDevice;
    this.ivCancel = ivCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAcEmptyBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btToBindDevice;
      Button btToBindDevice = ViewBindings.findChildViewById(rootView, id);
      if (btToBindDevice == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      // This is reached only when both lookups succeeded, so neither field is null; the cast fails
      // with ClassCastException if the root is not a RelativeLayout.
      return new DialogAcEmptyBinding((RelativeLayout) rootView, btToBindDevice, ivCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
