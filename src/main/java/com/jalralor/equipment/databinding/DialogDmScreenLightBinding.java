/*
 * Binds a small dialog layout with a RelativeLayout root to a ScreenLightView, a title TextView
 * and a Space. bind checks them in that order and throws a NullPointerException naming the first
 * one that is missing; otherwise it wraps the three together with the root.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.ScreenLightView;
import com.jalralor.equipment.R;

public final class DialogDmScreenLightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScreenLightView myLightView;

  @NonNull
  public final TextView tvAppUpdateTitle;

  @NonNull
  public final Space viewSpace;

  private DialogDmScreenLightBinding(@NonNull RelativeLayout rootView,
      @NonNull ScreenLightView myLightView, @NonNull TextView tvAppUpdateTitle,
      @NonNull Space viewSpace) {
    this.rootView = rootView;
    this.myLightView = myLightView;
    this.tvAppUpdateTitle = tvAppUpdateTitle;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast only after the three lookups succeed, so a root of another type fails with
   * ClassCastException at construction, not with the missing-view message.
   */
  @NonNull
  public static DialogDmScreenLightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.myLightView;
      // The generic lookup returns whatever view has this ID, and the assignment casts it, so a
      // view of another class under R.id.myLightView throws ClassCastException instead of
      // following the null path.
      ScreenLightView myLightView = ViewBindings.findChildViewById(rootView, id);
      if (myLightView == null) {
        break missingId;
      }

      id = R.id.tvAppUpdateTitle;
      TextView tvAppUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdateTitle == null) {
        break missingId;
      }

      id = R.id.viewSpace;
      Space viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      return new DialogDmScreenLightBinding((RelativeLayout) rootView, myLightView,
          tvAppUpdateTitle, viewSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
