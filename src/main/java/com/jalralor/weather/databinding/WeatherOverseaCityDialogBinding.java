/*
 * Binds the oversea-city dialog layout from a view that is already inflated, since this class
 * offers no inflate method. bind looks up nine required children in a fixed order. It stops at the
 * first missing one and throws NullPointerException with its resource name. Otherwise it builds
 * one object holding the RelativeLayout root and every child.
 */
package com.jalralor.weather.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lxj.xpopup.widget.LoadingView;
import com.jalralor.weather.R;

public final class WeatherOverseaCityDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;
  /**
   * Typed as TextView, so a view with this ID of another type makes bind throw ClassCastException.
   */
  @NonNull
  public final TextView btnConfirm;
  @NonNull
  public final EditText editQuery;
  @NonNull
  public final ImageView ivLoc;
  @NonNull
  public final LoadingView loadingView;
  @NonNull
  public final RecyclerView recyclerViewQuery;
  /**
   * A child RelativeLayout found by its own ID, separate from rootView.
   */
  @NonNull
  public final RelativeLayout rlCity;
  @NonNull
  public final TextView tvCurLoc;
  @NonNull
  public final TextView tvCurName;
  @NonNull
  public final TextView tvWeatherCityTitle;
  /**
   * Private, so instances come only from bind once every lookup has passed.
   */
  private WeatherOverseaCityDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnConfirm, @NonNull EditText editQuery, @NonNull ImageView ivLoc,
      @NonNull LoadingView loadingView, @NonNull RecyclerView recyclerViewQuery,
      @NonNull RelativeLayout rlCity, @NonNull TextView tvCurLoc, @NonNull TextView tvCurName,
      @NonNull TextView tvWeatherCityTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.editQuery = editQuery;
    this.ivLoc = ivLoc;
    this.loadingView = loadingView;
    this.recyclerViewQuery = recyclerViewQuery;
    this.rlCity = rlCity;
    this.tvCurLoc = tvCurLoc;
    this.tvCurName = tvCurName;
    this.tvWeatherCityTitle = tvWeatherCityTitle;
  }
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static WeatherOverseaCityDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id naming the view that was not
    // found.
    missingId: {
      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }
      // The field editQuery is found under R.id.edit_query.
      id = R.id.edit_query;
      EditText editQuery = ViewBindings.findChildViewById(rootView, id);
      if (editQuery == null) {
        break missingId;
      }
      id = R.id.ivLoc;
      ImageView ivLoc = ViewBindings.findChildViewById(rootView, id);
      if (ivLoc == null) {
        break missingId;
      }
      id = R.id.loadingView;
      // A view with this ID of another type throws ClassCastException here rather than reaching
      // the break.
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      id = R.id.recyclerViewQuery;
      RecyclerView recyclerViewQuery = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewQuery == null) {
        break missingId;
      }
      id = R.id.rlCity;
      RelativeLayout rlCity = ViewBindings.findChildViewById(rootView, id);
      if (rlCity == null) {
        break missingId;
      }
      id = R.id.tvCurLoc;
      TextView tvCurLoc = ViewBindings.findChildViewById(rootView, id);
      if (tvCurLoc == null) {
        break missingId;
      }
      id = R.id.tvCurName;
      TextView tvCurName = ViewBindings.findChildViewById(rootView, id);
      if (tvCurName == null) {
        break missingId;
      }
      id = R.id.tvWeatherCityTitle;
      TextView tvWeatherCityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherCityTitle == null) {
        break missingId;
      }
      // Casts the root to RelativeLayout, so bind accepts only a tree rooted in that type.
      return new WeatherOverseaCityDialogBinding((RelativeLayout) rootView, btnConfirm, editQuery,
          ivLoc, loadingView, recyclerViewQuery, rlCity, tvCurLoc, tvCurName, tvWeatherCityTitle);
    }
    // For example, if ivLoc is absent, the first two lookups pass, id equals R.id.ivLoc here, and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
