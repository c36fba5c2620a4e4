/*
 * Binds a dialog layout with a RelativeLayout root and two TextViews, a title and a tips text.
 * bind looks up both TextViews by id under the root and builds the binding through the private
 * constructor, or throws a NullPointerException naming whichever id it could not find.
 */
package com.jalralor.health_data.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

public final class DialogOfflineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btAcTitle;

  @NonNull
  public final TextView btVsTips;

  private DialogOfflineBinding(@NonNull RelativeLayout rootView, @NonNull TextView btAcTitle,
      @NonNull TextView btVsTips) {
    this.rootView = rootView;
    this.btAcTitle = btAcTitle;
    this.btVsTips = btVsTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOfflineBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btAcTitle;
      TextView btAcTitle = ViewBindings.findChildViewById(rootView, id);
      if (btAcTitle == null) {
        break missingId;
      }

      // id is reassigned before this lookup, so a failure here reports btVsTips even though
      // btAcTitle was found just above.
      id = R.id.btVsTips;
      TextView btVsTips = ViewBindings.findChildViewById(rootView, id);
      if (btVsTips == null) {
        break missingId;
      }

      return new DialogOfflineBinding((RelativeLayout) rootView, btAcTitle, btVsTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
