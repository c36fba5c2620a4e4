/*
 * Binds the location fragment layout. inflate loads the layout and passes the root to bind, which
 * requires one RecyclerView child and pairs it with the FrameLayout root. A missing child raises
 * NullPointerException naming the resource.
 */
package com.jalralor.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.weather.R;

public final class FragmentLocationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final RecyclerView recyclerViewLocation;
  /**
   * Offers only the three-argument form; with attachToParent true, parent must be non-null.
   */
  @NonNull
  public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here leaves attachment to the addView below, while parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return FragmentLocationBinding.bind(root);
  }
  @NonNull
  public static FragmentLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerViewLocation;
      RecyclerView recyclerViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLocation == null) {
        break missingId;
      }
      // The root must be a FrameLayout or the cast throws ClassCastException.
      return new FragmentLocationBinding((FrameLayout) rootView, recyclerViewLocation);
    }
    // Reached only through break, with id holding R.id.recyclerViewLocation, the single ID
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  private FragmentLocationBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerViewLocation) {
    this.rootView = rootView;
    this.recyclerViewLocation = recyclerViewLocation;
  }
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
