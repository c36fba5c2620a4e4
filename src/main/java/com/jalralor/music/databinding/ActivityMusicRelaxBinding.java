/*
 * Holds typed references to the nine views of the activity_music_relax layout, whose root is a
 * ConstraintLayout. inflate creates the tree, and bind resolves each view by id in field order
 * before the private constructor stores them. The first view not found ends the lookup with an
 * exception naming its resource.
 */
package com.jalralor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.music.R;

public final class ActivityMusicRelaxBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout, so getRoot returns that type here and bind's final cast expects it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNowPlayingCover;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final FrameLayout nowPlayingCoverContainer;

  @NonNull
  public final ConstraintLayout playerBar;

  /**
   * Only the reference is held; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerViewSections;

  @NonNull
  public final TextView tvNowPlayingCategory;

  @NonNull
  public final TextView tvNowPlayingTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The argument order in bind's return statement must follow this parameter list. Several
   * TextView and ImageView parameters sit side by side, so a swap would compile silently.
   */
  private ActivityMusicRelaxBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivNowPlayingCover, @NonNull ImageView ivPlayPause,
      @NonNull FrameLayout nowPlayingCoverContainer, @NonNull ConstraintLayout playerBar,
      @NonNull RecyclerView recyclerViewSections, @NonNull TextView tvNowPlayingCategory,
      @NonNull TextView tvNowPlayingTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivNowPlayingCover = ivNowPlayingCover;
    this.ivPlayPause = ivPlayPause;
    this.nowPlayingCoverContainer = nowPlayingCoverContainer;
    this.playerBar = playerBar;
    this.recyclerViewSections = recyclerViewSections;
    this.tvNowPlayingCategory = tvNowPlayingCategory;
    this.tvNowPlayingTitle = tvNowPlayingTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container layout parameters are applied and nothing is
   * attached.
   */
  @NonNull
  public static ActivityMusicRelaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMusicRelaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. When attachToParent is true, the root is added below with addView,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_music_relax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in field order, from ivBack to tvTitle. For example, if playerBar and
   * tvTitle are both absent, the chain breaks at playerBar and the exception names that resource.
   */
  @NonNull
  public static ActivityMusicRelaxBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.ivBack;
      // The type is inferred from the local. A view of another class under this id throws
      // ClassCastException at assignment instead of taking the missing-view exit.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivNowPlayingCover;
      ImageView ivNowPlayingCover = ViewBindings.findChildViewById(rootView, id);
      if (ivNowPlayingCover == null) {
        break missingId;
      }

      id = R.id.ivPlayPause;
      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.nowPlayingCoverContainer;
      FrameLayout nowPlayingCoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingCoverContainer == null) {
        break missingId;
      }

      id = R.id.playerBar;
      ConstraintLayout playerBar = ViewBindings.findChildViewById(rootView, id);
      if (playerBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewSections;
      RecyclerView recyclerViewSections = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSections == null) {
        break missingId;
      }

      id = R.id.tvNowPlayingCategory;
      TextView tvNowPlayingCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvNowPlayingCategory == null) {
        break missingId;
      }

      id = R.id.tvNowPlayingTitle;
      TextView tvNowPlayingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNowPlayingTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to ConstraintLayout assumes the layout's root element is one; a different root
      // type throws here.
      return new ActivityMusicRelaxBinding((ConstraintLayout) rootView, ivBack, ivNowPlayingCover,
          ivPlayPause, nowPlayingCoverContainer, playerBar, recyclerViewSections,
          tvNowPlayingCategory, tvNowPlayingTitle, tvTitle);
    }
    // id still holds the constant set just before the failed lookup, and getResourceName turns it
    // into text for the unchecked exception's message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
