/*
 * Binds the activity_device_guide layout. inflate builds the tree, bind finds four required
 * children by id, and the private constructor keeps them with the root. Callers read the children
 * from fields: a BlurView, a finish Button, a RecyclerView and a ViewPager2. The first child not
 * found ends bind with a NullPointerException naming its id.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalralor.equipment.R;

import eightbitlab.com.blurview.BlurView;

public final class ActivityDeviceGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final Button btGuideFinish;

  @NonNull
  public final RecyclerView recyclerViewGuideInd;

  @NonNull
  public final ViewPager2 viewPagerDeviceGuide;

  /**
   * The constructor is private, so instances exist only after bind has checked every reference.
   */
  private ActivityDeviceGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull BlurView blurView, @NonNull Button btGuideFinish,
      @NonNull RecyclerView recyclerViewGuideInd, @NonNull ViewPager2 viewPagerDeviceGuide) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btGuideFinish = btGuideFinish;
    this.recyclerViewGuideInd = recyclerViewGuideInd;
    this.viewPagerDeviceGuide = viewPagerDeviceGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so bind receives the layout root. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_device_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceGuideBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      // The lookups follow this order. If blurView is present but btGuideFinish is not, id stops
      // at R.id.btGuideFinish, and the two later ids are never searched.
      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btGuideFinish;
      Button btGuideFinish = ViewBindings.findChildViewById(rootView, id);
      if (btGuideFinish == null) {
        break missingId;
      }

      id = R.id.recyclerViewGuideInd;
      RecyclerView recyclerViewGuideInd = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGuideInd == null) {
        break missingId;
      }

      id = R.id.viewPagerDeviceGuide;
      // ViewPager2 comes from androidx, so the view with this id must be that class for the typed
      // field to hold it.
      ViewPager2 viewPagerDeviceGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerDeviceGuide == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityDeviceGuideBinding((RelativeLayout) rootView, blurView, btGuideFinish,
          recyclerViewGuideInd, viewPagerDeviceGuide);
    }
    // The message names the id of the first view that was not found, using its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
