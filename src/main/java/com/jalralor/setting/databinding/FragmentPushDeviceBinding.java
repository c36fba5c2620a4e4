/*
 * Binds a layout whose RelativeLayout root doubles as pushInfo and holds a RecyclerView. inflate
 * inflates the layout and hands the view to bind. bind casts the root, looks up the RecyclerView
 * and throws, naming its id, if it is absent. The binding's root and pushInfo are the same object.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class FragmentPushDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout pushInfo;

  @NonNull
  public final RecyclerView recyclerViewPushInfo;

  private FragmentPushDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout pushInfo, @NonNull RecyclerView recyclerViewPushInfo) {
    this.rootView = rootView;
    this.pushInfo = pushInfo;
    this.recyclerViewPushInfo = recyclerViewPushInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent. Attaching happens only below and then needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_push_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself is the pushInfo view.
      RelativeLayout pushInfo = (RelativeLayout) rootView;

      // The only lookup that can fail, so any NullPointerException thrown here names
      // recyclerViewPushInfo.
      id = R.id.recyclerViewPushInfo;
      RecyclerView recyclerViewPushInfo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPushInfo == null) {
        break missingId;
      }

      return new FragmentPushDeviceBinding((RelativeLayout) rootView, pushInfo,
          recyclerViewPushInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
