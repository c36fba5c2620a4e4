/*
 * Binds a RelativeLayout root that holds an ImageView, starting from a view that is already
 * inflated. bind has no labeled block: it checks its single child directly and reuses the root for
 * both rootView and rlNetError.
 */
package com.jalralor.common.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.common.R;

public final class ItemNetworkErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivHistoryEmpty;

  @NonNull
  public final RelativeLayout rlNetError;

  private ItemNetworkErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivHistoryEmpty, @NonNull RelativeLayout rlNetError) {
    this.rootView = rootView;
    this.ivHistoryEmpty = ivHistoryEmpty;
    this.rlNetError = rlNetError;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNetworkErrorBinding bind(@NonNull View rootView) {
    // The one lookup throws at once on null, with the id's resource name in the message.
    int id = R.id.ivHistoryEmpty;
    ImageView ivHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
    if (ivHistoryEmpty == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root layout doubles as the error container.
    RelativeLayout rlNetError = (RelativeLayout) rootView;
    // The same object is passed twice, so rootView and rlNetError are one view, and changes made
    // through either field affect both.
    return new ItemNetworkErrorBinding(rlNetError, ivHistoryEmpty, rlNetError);
  }
}
