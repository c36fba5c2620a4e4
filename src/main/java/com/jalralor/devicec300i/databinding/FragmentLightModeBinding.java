/*
 * Binds the light mode fragment layout, a RelativeLayout whose single required child is a
 * RecyclerView, to a typed field. inflate builds R.layout.fragment_light_mode and calls bind,
 * which throws if the RecyclerView is absent.
 */
package com.jalralor.devicec300i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class FragmentLightModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewLightMode;

  private FragmentLightModeBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewLightMode) {
    this.rootView = rootView;
    this.recyclerViewLightMode = recyclerViewLightMode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLightModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root gets the parent's layout parameters;
    // attaching is left to the step below.
    View root = inflater.inflate(R.layout.fragment_light_mode, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With one child the labeled block has two exits: the break leads to the exception, and falling
   * through leads to the constructor.
   */
  @NonNull
  public static FragmentLightModeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.recyclerViewLightMode;
      RecyclerView recyclerViewLightMode = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLightMode == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout, matching getRoot's
      // return type.
      return new FragmentLightModeBinding((RelativeLayout) rootView, recyclerViewLightMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
