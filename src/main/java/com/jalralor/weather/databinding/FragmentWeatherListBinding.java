/*
 * Binds the weather-list fragment layout. inflate loads the layout and passes the root to bind,
 * which requires one RecyclerView child and pairs it with the FrameLayout root. A missing child
 * raises NullPointerException naming the resource.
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

public final class FragmentWeatherListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewWeatherDays;

  /**
   * Private, so instances come only from bind after the child lookup has succeeded.
   */
  private FragmentWeatherListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerViewWeatherDays) {
    this.rootView = rootView;
    this.recyclerViewWeatherDays = recyclerViewWeatherDays;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeatherListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here leaves attachment to the addView below, while parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_weather_list, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerViewWeatherDays;
      RecyclerView recyclerViewWeatherDays = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWeatherDays == null) {
        break missingId;
      }

      // The root must be a FrameLayout or the cast throws ClassCastException.
      return new FragmentWeatherListBinding((FrameLayout) rootView, recyclerViewWeatherDays);
    }
    // Reached only through break, with id holding R.id.recyclerViewWeatherDays, the single ID
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
