/*
 * Binds a tips dialog layout whose RelativeLayout root holds a Button and a TextView for the
 * content. bind finds the button first, then the text, and builds the binding only when both are
 * present. If either is absent, the first absent view's resource name is reported in a thrown
 * NullPointerException.
 */
package com.jalralor.setting.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class WarrantyTipsDiaogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btToBuy;

  @NonNull
  public final TextView tvWarrantyTipsContent;

  private WarrantyTipsDiaogBinding(@NonNull RelativeLayout rootView, @NonNull Button btToBuy,
      @NonNull TextView tvWarrantyTipsContent) {
    this.rootView = rootView;
    this.btToBuy = btToBuy;
    this.tvWarrantyTipsContent = tvWarrantyTipsContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarrantyTipsDiaogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, used in the error message when a view is missing.
    int id;
    // Breaking out here skips the constructor, leaving id set to the view that was not found.
    missingId: {
      id = R.id.btToBuy;
      Button btToBuy = ViewBindings.findChildViewById(rootView, id);
      if (btToBuy == null) {
        break missingId;
      }

      id = R.id.tvWarrantyTipsContent;
      TextView tvWarrantyTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyTipsContent == null) {
        break missingId;
      }

      // The root is cast directly, so the view passed to bind must be this layout's
      // RelativeLayout.
      return new WarrantyTipsDiaogBinding((RelativeLayout) rootView, btToBuy,
          tvWarrantyTipsContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
