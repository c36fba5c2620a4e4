/*
 * Binds the weather activity layout. inflate loads the layout and hands the root to bind. bind
 * finds five required children by ID, takes the root itself as rlWeather, and builds one object
 * holding them all. The first missing child stops the lookup and raises NullPointerException
 * naming its resource.
 */
package com.jalralor.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.weather.R;

public final class ActivityWeatherBinding implements ViewBinding {
  @NonNull
  public final ImageView ivCancel;
  @NonNull
  public final RecyclerView recyclerViewWeather;
  /**
   * Holds the same object as rootView, because bind takes it from the root by cast rather than by
   * a child lookup.
   */
  @NonNull
  public final RelativeLayout rlWeather;
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutWeather;
  @NonNull
  public final TextView tvLocationName;
  @NonNull
  public final TextView tvWeatherUpdateTime;
  @NonNull
  private final RelativeLayout rootView;
  /**
   * Inflates with no parent and without attaching, so the caller must place the returned root in a
   * hierarchy.
   */
  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return ActivityWeatherBinding.inflate(inflater,null,false);
  }
  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup parent,boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent while attachment waits
    // for the explicit addView.
    View root = inflater.inflate(R.layout.activity_weather,parent,false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and a null parent then throws.
      parent.addView(root);
    }
    return ActivityWeatherBinding.bind(root);
  }
  @NonNull
  public static ActivityWeatherBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id naming the view that was not found.
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }
      id = R.id.recyclerViewWeather;
      RecyclerView recyclerViewWeather = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWeather == null) {
        break missingId;
      }
      // This step cannot break out of the block because no lookup happens; a root that is not a
      // RelativeLayout throws ClassCastException here instead.
      RelativeLayout rlWeather = ((RelativeLayout) rootView);
      id = R.id.swipeRefreshLayoutWeather;
      SwipeRefreshLayout swipeRefreshLayoutWeather = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutWeather == null) {
        break missingId;
      }
      id = R.id.tvLocationName;
      TextView tvLocationName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationName == null) {
        break missingId;
      }
      id = R.id.tvWeatherUpdateTime;
      TextView tvWeatherUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherUpdateTime == null) {
        break missingId;
      }
      return new ActivityWeatherBinding(((RelativeLayout) rootView), ivCancel, recyclerViewWeather,
          rlWeather, swipeRefreshLayoutWeather, tvLocationName, tvWeatherUpdateTime);
    }
    // For example, if recyclerViewWeather is missing, id still equals R.id.recyclerViewWeather and
    // the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  private ActivityWeatherBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull RecyclerView recyclerViewWeather, @NonNull RelativeLayout rlWeather,
      @NonNull SwipeRefreshLayout swipeRefreshLayoutWeather, @NonNull TextView tvLocationName,
      @NonNull TextView tvWeatherUpdateTime) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.recyclerViewWeather = recyclerViewWeather;
    this.rlWeather = rlWeather;
    this.swipeRefreshLayoutWeather = swipeRefreshLayoutWeather;
    this.tvLocationName = tvLocationName;
    this.tvWeatherUpdateTime = tvWeatherUpdateTime;
  }
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
