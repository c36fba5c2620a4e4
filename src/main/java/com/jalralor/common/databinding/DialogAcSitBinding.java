/*
 * Binds a RelativeLayout root with two TextViews, starting from a view that is already inflated.
 * Only bind is offered, so the caller inflates the layout first, and bind throws unless both
 * children are found below the root.
 */
package com.jalralor.common.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.common.R;

public final class DialogAcSitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btAcTitle;

  @NonNull
  public final TextView btVsTips;

  private DialogAcSitBinding(@NonNull RelativeLayout rootView, @NonNull TextView btAcTitle,
      @NonNull TextView btVsTips) {
    this.rootView = rootView;
    this.btAcTitle = btAcTitle;
    this.btVsTips = btVsTips;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAcSitBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    // The lookups run btAcTitle first, then btVsTips, and the first one that returns null decides
    // which id the exception names.
    missingId: {
      id = R.id.btAcTitle;
      TextView btAcTitle = ViewBindings.findChildViewById(rootView, id);
      if (btAcTitle == null) {
        break missingId;
      }

      id = R.id.btVsTips;
      TextView btVsTips = ViewBindings.findChildViewById(rootView, id);
      if (btVsTips == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new DialogAcSitBinding((RelativeLayout) rootView, btAcTitle, btVsTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the full resource name from getResourceName, not the numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
