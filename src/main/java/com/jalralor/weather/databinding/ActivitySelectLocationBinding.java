/*
 * Binds the select-location layout to typed view fields. Either inflate overload loads the layout
 * and hands its root to bind. bind finds five required children by ID and wraps them with the root
 * in an object whose fields never change. A missing child ends the lookup at once and raises
 * NullPointerException naming that resource.
 */
package com.jalralor.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jalralor.weather.R;

public final class ActivitySelectLocationBinding implements ViewBinding {
  @NonNull
  public final ImageView ivCancel;
  @NonNull
  public final TabLayout tabLayoutLocation;
  @NonNull
  public final TextView tvLocName;
  @NonNull
  public final Button tvMusicTitle;
  @NonNull
  public final ViewPager2 vpLocation;
  @NonNull
  private final RelativeLayout rootView;
  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must add it to a hierarchy.
   */
  @NonNull
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return ActivitySelectLocationBinding.inflate(inflater,null,false);
  }
  @NonNull
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup parent,boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent while leaving
    // attachment to the addView below.
    View root = inflater.inflate(R.layout.activity_select_location,parent,false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return ActivitySelectLocationBinding.bind(root);
  }
  @NonNull
  public static ActivitySelectLocationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found.
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }
      id = R.id.tabLayoutLocation;
      TabLayout tabLayoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutLocation == null) {
        break missingId;
      }
      id = R.id.tvLocName;
      TextView tvLocName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocName == null) {
        break missingId;
      }
      id = R.id.tvMusicTitle;
      // Bound as a Button, so a view with this ID of another type fails here with
      // ClassCastException.
      Button tvMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicTitle == null) {
        break missingId;
      }
      id = R.id.vpLocation;
      ViewPager2 vpLocation = ViewBindings.findChildViewById(rootView, id);
      if (vpLocation == null) {
        break missingId;
      }
      // Casts the root to RelativeLayout, so a root of any other type raises ClassCastException.
      return new ActivitySelectLocationBinding(((RelativeLayout) rootView), ivCancel,
          tabLayoutLocation, tvLocName, tvMusicTitle, vpLocation);
    }
    // For example, if tvLocName is absent, id still equals R.id.tvLocName here and the message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  private ActivitySelectLocationBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull TabLayout tabLayoutLocation, @NonNull TextView tvLocName,
      @NonNull Button tvMusicTitle, @NonNull ViewPager2 vpLocation) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.tabLayoutLocation = tabLayoutLocation;
    this.tvLocName = tvLocName;
    this.tvMusicTitle = tvMusicTitle;
    this.vpLocation = vpLocation;
  }
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
