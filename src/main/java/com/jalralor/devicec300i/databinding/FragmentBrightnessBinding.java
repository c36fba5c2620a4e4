/*
 * Binds the brightness fragment layout, a RelativeLayout holding a C300LightView and a TextView,
 * to typed fields. inflate builds the view tree from R.layout.fragment_brightness and hands it to
 * bind, which looks up both children in order and throws if either is absent.
 */
package com.jalralor.devicec300i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;
import com.jalralor.module_c300i.atmosphereLights.C300LightView;

public final class FragmentBrightnessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final C300LightView myLightView;

  @NonNull
  public final TextView tvBrightnessValue;

  private FragmentBrightnessBinding(@NonNull RelativeLayout rootView,
      @NonNull C300LightView myLightView, @NonNull TextView tvBrightnessValue) {
    this.rootView = rootView;
    this.myLightView = myLightView;
    this.tvBrightnessValue = tvBrightnessValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrightnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater give the root the parent's layout
    // parameters, and leaves attaching to the next step.
    View root = inflater.inflate(R.layout.fragment_brightness, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks myLightView first, then tvBrightnessValue; if both are absent, the message names
   * myLightView.
   */
  @NonNull
  public static FragmentBrightnessBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.myLightView;
      C300LightView myLightView = ViewBindings.findChildViewById(rootView, id);
      if (myLightView == null) {
        break missingId;
      }

      id = R.id.tvBrightnessValue;
      TextView tvBrightnessValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightnessValue == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout, matching the type
      // getRoot returns.
      return new FragmentBrightnessBinding((RelativeLayout) rootView, myLightView,
          tvBrightnessValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
