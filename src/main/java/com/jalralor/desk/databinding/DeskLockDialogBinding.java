/*
 * Binds four child views of a RelativeLayout-rooted layout to public final fields: one image view
 * and three text views. bind looks them up by id under the given root in a fixed order and calls
 * the private constructor only once all four are found. Otherwise it throws a NullPointerException
 * that carries the resource name of the first missing id.
 */
package com.jalralor.desk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.desk.R;

public final class DeskLockDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDeskLock;

  @NonNull
  public final TextView tvAppUpdateTitle;

  @NonNull
  public final TextView tvLockDialogTips;

  @NonNull
  public final TextView tvLockText;

  /**
   * Reached only from bind, after each argument has been checked as non-null.
   */
  private DeskLockDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDeskLock,
      @NonNull TextView tvAppUpdateTitle, @NonNull TextView tvLockDialogTips,
      @NonNull TextView tvLockText) {
    this.rootView = rootView;
    this.ivDeskLock = ivDeskLock;
    this.tvAppUpdateTitle = tvAppUpdateTitle;
    this.tvLockDialogTips = tvLockDialogTips;
    this.tvLockText = tvLockText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeskLockDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    // A break here jumps past the return to the error code. At that point id still holds the id
    // whose lookup returned null, and the lookups after it are never tried.
    missingId: {
      id = R.id.ivDeskLock;
      ImageView ivDeskLock = ViewBindings.findChildViewById(rootView, id);
      if (ivDeskLock == null) {
        break missingId;
      }

      id = R.id.tvAppUpdateTitle;
      TextView tvAppUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tvLockDialogTips;
      TextView tvLockDialogTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLockDialogTips == null) {
        break missingId;
      }

      id = R.id.tvLockText;
      TextView tvLockText = ViewBindings.findChildViewById(rootView, id);
      if (tvLockText == null) {
        break missingId;
      }

      // The root is cast only at this point. If it is not a RelativeLayout, a ClassCastException
      // is thrown instead of the missing-view error.
      return new DeskLockDialogBinding((RelativeLayout) rootView, ivDeskLock, tvAppUpdateTitle,
          tvLockDialogTips, tvLockText);
    }
    // The int id is resolved to its package:id/name form through the root's Resources, so the
    // message names the view, for example tvLockText, rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
