/*
 * Binds an area-code dialog layout, a RelativeLayout root with one RecyclerView. Only bind is
 * offered, so the caller must inflate the layout itself and pass the root in. bind throws a
 * NullPointerException naming recyclerViewAreaCode if that child is missing, and
 * ClassCastException if the root is not a RelativeLayout.
 */
package com.jalralor.account.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.account.R;

public final class AreaCodeDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewAreaCode;

  private AreaCodeDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewAreaCode) {
    this.rootView = rootView;
    this.recyclerViewAreaCode = recyclerViewAreaCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AreaCodeDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerViewAreaCode;
      RecyclerView recyclerViewAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAreaCode == null) {
        break missingId;
      }

      return new AreaCodeDialogBinding((RelativeLayout) rootView, recyclerViewAreaCode);
    }
    // id can only hold R.id.recyclerViewAreaCode here, so the message always ends with that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
