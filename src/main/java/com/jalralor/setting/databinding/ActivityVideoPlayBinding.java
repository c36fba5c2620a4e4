/*
 * Binds the activity_video_play layout: a RelativeLayout root with an ExoPlayer PlayerView, two
 * ImageViews, a SeekBar and two TextViews. inflate builds the tree and hands the root to bind.
 * bind finds the six children by id in field order and either builds the binding or throws naming
 * the first absent id. This class connects none of these views to playback; it only holds them.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jalralor.setting.R;

public final class ActivityVideoPlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * PlayerView comes from the ExoPlayer UI library; the layout view with this id must be that
   * class or a subclass for bind's cast to pass.
   */
  @NonNull
  public final PlayerView feedBackPlayView;

  @NonNull
  public final ImageView ivVideoOff;

  @NonNull
  public final ImageView ivVideoPlay;

  /**
   * Typed SeekBar, so the user can drag it; this class sets neither its range nor its position.
   */
  @NonNull
  public final SeekBar progressBarVideo;

  @NonNull
  public final TextView tvMusicMax;

  @NonNull
  public final TextView tvMusicProgress;

  /**
   * Stores the seven references handed over by bind without further checks.
   */
  private ActivityVideoPlayBinding(@NonNull RelativeLayout rootView,
      @NonNull PlayerView feedBackPlayView, @NonNull ImageView ivVideoOff,
      @NonNull ImageView ivVideoPlay, @NonNull SeekBar progressBarVideo,
      @NonNull TextView tvMusicMax, @NonNull TextView tvMusicProgress) {
    this.rootView = rootView;
    this.feedBackPlayView = feedBackPlayView;
    this.ivVideoOff = ivVideoOff;
    this.ivVideoPlay = ivVideoPlay;
    this.progressBarVideo = progressBarVideo;
    this.tvMusicMax = tvMusicMax;
    this.tvMusicProgress = tvMusicProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent, if any, only shapes layout params until the addView below
    // attaches the root.
    View root = inflater.inflate(R.layout.activity_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id lives outside this labeled block so that, after a break, it still holds the id whose
    // lookup returned null.
    missingId: {
      id = R.id.feedBackPlayView;
      PlayerView feedBackPlayView = ViewBindings.findChildViewById(rootView, id);
      if (feedBackPlayView == null) {
        break missingId;
      }

      id = R.id.ivVideoOff;
      ImageView ivVideoOff = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoOff == null) {
        break missingId;
      }

      id = R.id.ivVideoPlay;
      ImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.progressBarVideo;
      SeekBar progressBarVideo = ViewBindings.findChildViewById(rootView, id);
      if (progressBarVideo == null) {
        break missingId;
      }

      id = R.id.tvMusicMax;
      TextView tvMusicMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicMax == null) {
        break missingId;
      }

      id = R.id.tvMusicProgress;
      TextView tvMusicProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicProgress == null) {
        break missingId;
      }

      // Runs once all six lookups succeed; the root cast throws ClassCastException for a
      // non-RelativeLayout root.
      return new ActivityVideoPlayBinding((RelativeLayout) rootView, feedBackPlayView, ivVideoOff,
          ivVideoPlay, progressBarVideo, tvMusicMax, tvMusicProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
