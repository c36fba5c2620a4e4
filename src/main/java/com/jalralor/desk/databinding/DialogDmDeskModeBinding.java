/*
 * Binds an image view, a RecyclerView and a text view found under a RelativeLayout root to public
 * final fields. bind checks the three ids in order and builds the object only when all are
 * present. Otherwise it reports the first absent id by name in a NullPointerException, and getRoot
 * hands back the root.
 */
package com.jalralor.desk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.desk.R;

public final class DialogDmDeskModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDeskModeSet;

  /**
   * Declared as RecyclerView, so the view found under this id must be one; otherwise the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RecyclerView recyclerViewDeskMode;

  @NonNull
  public final TextView tvAppUpdateTitle;

  private DialogDmDeskModeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDeskModeSet, @NonNull RecyclerView recyclerViewDeskMode,
      @NonNull TextView tvAppUpdateTitle) {
    this.rootView = rootView;
    this.ivDeskModeSet = ivDeskModeSet;
    this.recyclerViewDeskMode = recyclerViewDeskMode;
    this.tvAppUpdateTitle = tvAppUpdateTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDmDeskModeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    // The first null lookup breaks out with id pointing at it, and the later lookups are not
    // attempted. For example, a missing recyclerViewDeskMode is reported even if tvAppUpdateTitle
    // is also missing.
    missingId: {
      id = R.id.ivDeskModeSet;
      ImageView ivDeskModeSet = ViewBindings.findChildViewById(rootView, id);
      if (ivDeskModeSet == null) {
        break missingId;
      }

      id = R.id.recyclerViewDeskMode;
      RecyclerView recyclerViewDeskMode = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDeskMode == null) {
        break missingId;
      }

      id = R.id.tvAppUpdateTitle;
      TextView tvAppUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdateTitle == null) {
        break missingId;
      }

      return new DialogDmDeskModeBinding((RelativeLayout) rootView, ivDeskModeSet,
          recyclerViewDeskMode, tvAppUpdateTitle);
    }
    // getResourceName resolves the id through the root's Resources, so the message names the view
    // rather than giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
