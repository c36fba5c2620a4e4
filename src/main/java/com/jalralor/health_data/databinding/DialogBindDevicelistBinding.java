/*
 * Binds a dialog layout whose LinearLayout root holds a single RecyclerView. bind looks that
 * RecyclerView up by id under the given root and hands both to the private constructor; if it is
 * absent, bind throws instead of returning a binding.
 */
package com.jalralor.health_data.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

public final class DialogBindDevicelistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewBindDeviceList;

  private DialogBindDevicelistBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewBindDeviceList) {
    this.rootView = rootView;
    this.recyclerViewBindDeviceList = recyclerViewBindDeviceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBindDevicelistBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.recyclerViewBindDeviceList;
      RecyclerView recyclerViewBindDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBindDeviceList == null) {
        break missingId;
      }

      return new DialogBindDevicelistBinding((LinearLayout) rootView, recyclerViewBindDeviceList);
    }
    // getResourceName turns the numeric id into its full resource name, so the
    // NullPointerException message shows a readable id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
