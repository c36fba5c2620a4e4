/*
 * Binds a RelativeLayout root with a cancel Button and a RecyclerView, starting from a view the
 * caller has already inflated. bind finds both children below the root and builds the binding, or
 * throws, naming the first child it could not find.
 */
package com.jalralor.common.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.common.R;

public final class FeedbackDeviceSelectedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btIconCancel;

  @NonNull
  public final RecyclerView recyclerViewFeedBackDevice;

  private FeedbackDeviceSelectedBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btIconCancel, @NonNull RecyclerView recyclerViewFeedBackDevice) {
    this.rootView = rootView;
    this.btIconCancel = btIconCancel;
    this.recyclerViewFeedBackDevice = recyclerViewFeedBackDevice;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackDeviceSelectedBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    // btIconCancel is searched first, so if both views are absent the error names btIconCancel.
    missingId: {
      id = R.id.btIconCancel;
      Button btIconCancel = ViewBindings.findChildViewById(rootView, id);
      if (btIconCancel == null) {
        break missingId;
      }

      id = R.id.recyclerViewFeedBackDevice;
      // The RecyclerView is returned as the layout left it, and no adapter or layout manager is
      // set here.
      RecyclerView recyclerViewFeedBackDevice = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFeedBackDevice == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, and other root types throw ClassCastException.
      return new FeedbackDeviceSelectedBinding((RelativeLayout) rootView, btIconCancel,
          recyclerViewFeedBackDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
