/*
 * Binds a dialog layout whose RelativeLayout root holds a RecyclerView and a TextView, giving
 * typed fields in place of repeated view lookups. bind looks each child up by id in turn and
 * builds the binding only when both exist. Otherwise it throws a NullPointerException naming the
 * first absent id. getRoot returns the root for use as a content view.
 */
package com.jalralor.setting.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class WannantyDeviceDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewWarrantyDevice;

  @NonNull
  public final TextView tvMusicListTitle;

  private WannantyDeviceDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewWarrantyDevice, @NonNull TextView tvMusicListTitle) {
    this.rootView = rootView;
    this.recyclerViewWarrantyDevice = recyclerViewWarrantyDevice;
    this.tvMusicListTitle = tvMusicListTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WannantyDeviceDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, used in the error message when a view is missing.
    int id;
    // Any failed lookup breaks out of this block to the shared throw below, so later lookups are
    // skipped and id still names the absent view.
    missingId: {
      id = R.id.recyclerViewWarrantyDevice;
      RecyclerView recyclerViewWarrantyDevice = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWarrantyDevice == null) {
        break missingId;
      }

      id = R.id.tvMusicListTitle;
      TextView tvMusicListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicListTitle == null) {
        break missingId;
      }

      // The cast requires the given view to be the RelativeLayout root itself.
      return new WannantyDeviceDialogBinding((RelativeLayout) rootView, recyclerViewWarrantyDevice,
          tvMusicListTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
