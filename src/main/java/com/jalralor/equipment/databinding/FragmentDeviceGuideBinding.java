/*
 * Binds the fragment_device_guide layout to one image view and two text views. inflate produces
 * the tree and then bind resolves each child by ID before constructing the binding. A missing ID
 * stops construction with a NullPointerException naming the resource.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class FragmentDeviceGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as an ImageView; if the view with this ID has an unrelated class, the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ImageView lottieViewHealthMeasure;

  @NonNull
  public final TextView tvDeviceGuideSubTitle;

  @NonNull
  public final TextView tvDeviceGuideTitle;

  private FragmentDeviceGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView lottieViewHealthMeasure, @NonNull TextView tvDeviceGuideSubTitle,
      @NonNull TextView tvDeviceGuideTitle) {
    this.rootView = rootView;
    this.lottieViewHealthMeasure = lottieViewHealthMeasure;
    this.tvDeviceGuideSubTitle = tvDeviceGuideSubTitle;
    this.tvDeviceGuideTitle = tvDeviceGuideTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the parent's layout params apply; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_device_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceGuideBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run title-image first, then subtitle, then title; when several IDs are missing, only
    // the first in that order is reported.
    missingId: {
      id = R.id.lottieViewHealthMeasure;
      ImageView lottieViewHealthMeasure = ViewBindings.findChildViewById(rootView, id);
      if (lottieViewHealthMeasure == null) {
        break missingId;
      }

      id = R.id.tvDeviceGuideSubTitle;
      TextView tvDeviceGuideSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceGuideSubTitle == null) {
        break missingId;
      }

      id = R.id.tvDeviceGuideTitle;
      TextView tvDeviceGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceGuideTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching getRoot's return type.
      return new FragmentDeviceGuideBinding((LinearLayout) rootView, lottieViewHealthMeasure,
          tvDeviceGuideSubTitle, tvDeviceGuideTitle);
    }
    // Converts the failed ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
