/*
 * Holds typed references to the views of the activity_favorite layout under a RelativeLayout root.
 * The inflate overloads create the view tree and pass it to bind. bind finds each required child
 * by id and hands them all to the private constructor, so an instance exists only when every view
 * was found.
 */
package com.jalralor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jalralor.common.databinding.ItemNetworkErrorBinding;
import com.jalralor.music.R;

public final class ActivityFavoriteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  /**
   * Binding of an included layout; its inner views are reached through this object, not as fields
   * of this class.
   */
  @NonNull
  public final ItemNetworkErrorBinding layOutFavError;

  @NonNull
  public final TabLayout tabLayoutFavorite;

  @NonNull
  public final Button tvMusicTitle;

  @NonNull
  public final ViewPager2 vpFavorite;

  private ActivityFavoriteBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull ItemNetworkErrorBinding layOutFavError, @NonNull TabLayout tabLayoutFavorite,
      @NonNull Button tvMusicTitle, @NonNull ViewPager2 vpFavorite) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.layOutFavError = layOutFavError;
    this.tabLayoutFavorite = tabLayoutFavorite;
    this.tvMusicTitle = tvMusicTitle;
    this.vpFavorite = vpFavorite;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false and attaching is done by addView below, so a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field order, so only the first missing view is reported. For example, with
   * ivCancel present and layOutFavError absent, id holds R.id.layOutFavError at the break, and the
   * message ends with that resource's full name in the form package:id/layOutFavError.
   */
  @NonNull
  public static ActivityFavoriteBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.layOutFavError;
      View layOutFavError = ViewBindings.findChildViewById(rootView, id);
      if (layOutFavError == null) {
        break missingId;
      }
      // The included root is wrapped at once, so the constructor receives a binding rather than
      // the raw View.
      ItemNetworkErrorBinding binding_layOutFavError = ItemNetworkErrorBinding.bind(layOutFavError);

      id = R.id.tabLayoutFavorite;
      TabLayout tabLayoutFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutFavorite == null) {
        break missingId;
      }

      id = R.id.tvMusicTitle;
      Button tvMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicTitle == null) {
        break missingId;
      }

      id = R.id.vpFavorite;
      ViewPager2 vpFavorite = ViewBindings.findChildViewById(rootView, id);
      if (vpFavorite == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityFavoriteBinding((RelativeLayout) rootView, ivCancel, binding_layOutFavError,
          tabLayoutFavorite, tvMusicTitle, vpFavorite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
