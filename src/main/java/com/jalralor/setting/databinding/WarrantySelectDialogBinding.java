/*
 * Binds a dialog layout whose RelativeLayout root holds a Button, a RecyclerView and a TextView
 * title. bind resolves the three children by id in that fixed order and returns a binding only
 * when all are found. The first absent one stops the search, and its resource name goes into a
 * NullPointerException. Callers then read the public fields directly and pass getRoot to the
 * dialog.
 */
package com.jalralor.setting.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class WarrantySelectDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btSave;

  @NonNull
  public final RecyclerView recyclerViewWarrantyDialog;

  @NonNull
  public final TextView tvTitle;

  private WarrantySelectDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btSave,
      @NonNull RecyclerView recyclerViewWarrantyDialog, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.recyclerViewWarrantyDialog = recyclerViewWarrantyDialog;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarrantySelectDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, used in the error message when a view is missing.
    int id;
    // Checks run btSave, then the list, then the title; if btSave and the list exist but tvTitle
    // does not, id is R.id.tvTitle when the block is left.
    missingId: {
      id = R.id.btSave;
      Button btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.recyclerViewWarrantyDialog;
      RecyclerView recyclerViewWarrantyDialog = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWarrantyDialog == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new WarrantySelectDialogBinding((RelativeLayout) rootView, btSave,
          recyclerViewWarrantyDialog, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
