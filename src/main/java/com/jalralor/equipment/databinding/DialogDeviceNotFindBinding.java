/*
 * Wraps a dialog layout whose root is a RelativeLayout and exposes its retry button, scroll
 * container, two text views and two Space views as final fields. An instance can only come from
 * the static bind method, which looks up each child by ID in a fixed order and passes the views to
 * the private constructor. If any lookup fails, bind throws instead of returning a partial object,
 * so every public field is non-null once an instance exists. getRoot returns the same view that
 * bind received.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class DialogDeviceNotFindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btNotFindRetry;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView tvAppUpdateTitle;

  @NonNull
  public final TextView tvUpdateContent;

  @NonNull
  public final Space viewSpace;

  @NonNull
  public final Space viewSpace1;

  private DialogDeviceNotFindBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btNotFindRetry, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView tvAppUpdateTitle, @NonNull TextView tvUpdateContent,
      @NonNull Space viewSpace, @NonNull Space viewSpace1) {
    this.rootView = rootView;
    this.btNotFindRetry = btNotFindRetry;
    this.nestedScrollView = nestedScrollView;
    this.tvAppUpdateTitle = tvAppUpdateTitle;
    this.tvUpdateContent = tvUpdateContent;
    this.viewSpace = viewSpace;
    this.viewSpace1 = viewSpace1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The cast to RelativeLayout happens only after all six lookups succeed, so a root of another
   * type gets through the search and then fails with ClassCastException at construction.
   */
  @NonNull
  public static DialogDeviceNotFindBinding bind(@NonNull View rootView) {
    // id is set before each lookup and read only after a break, so it names exactly the view that
    // was missing; if btNotFindRetry exists but nestedScrollView does not, the message ends with
    // nestedScrollView's resource name.
    int id;
    missingId: {
      id = R.id.btNotFindRetry;
      Button btNotFindRetry = ViewBindings.findChildViewById(rootView, id);
      if (btNotFindRetry == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.tvAppUpdateTitle;
      TextView tvAppUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tvUpdateContent;
      TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      id = R.id.viewSpace;
      Space viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      id = R.id.viewSpace1;
      Space viewSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace1 == null) {
        break missingId;
      }

      return new DialogDeviceNotFindBinding((RelativeLayout) rootView, btNotFindRetry,
          nestedScrollView, tvAppUpdateTitle, tvUpdateContent, viewSpace, viewSpace1);
    }
    // getResourceName returns the full package:id/name form, so the message needs no further
    // formatting.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
