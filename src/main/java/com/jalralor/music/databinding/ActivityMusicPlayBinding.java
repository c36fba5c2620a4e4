/*
 * Holds typed references for the activity_music_play layout: 23 views looked up by id, plus the
 * RelativeLayout root, which is exposed twice, as rootView and rlMusic. inflate builds the tree,
 * and bind resolves each view in field order, passing the full set to the private constructor. A
 * missing view stops the lookup and throws with that view's resource name. Two different BlurView
 * classes appear, one imported from the blurview library and one from com.jalralor.music.
 */
package com.jalralor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.music.R;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

public final class ActivityMusicPlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The imported blurview library class, which is not the same type as musicBlurView's.
   */
  @NonNull
  public final BlurView blurView;

  @NonNull
  public final Button btPlayDevice;

  @NonNull
  public final ImageView ivBlurBg;

  @NonNull
  public final ImageView ivBlurBg2;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivFullScreenBg;

  @NonNull
  public final ImageView ivMusicPause;

  @NonNull
  public final ImageView ivMusicPic;

  @NonNull
  public final ImageView ivMusicPlay;

  @NonNull
  public final ImageView ivMusicSetting;

  /**
   * Typed as CheckBox, so callers can read and set a checked state on it, unlike the ImageView
   * controls around it.
   */
  @NonNull
  public final CheckBox ivMusicStar;

  @NonNull
  public final ImageView ivMusicStop;

  @NonNull
  public final RelativeLayout mBlurRl;

  /**
   * Written fully qualified because the simple name BlurView already refers to the imported
   * library class in this file.
   */
  @NonNull
  public final com.jalralor.music.BlurView musicBlurView;

  /**
   * A SeekBar, so besides showing progress it can also accept drags from the user.
   */
  @NonNull
  public final SeekBar progressBarMusic;

  /**
   * Same object as rootView; bind takes it by casting the root instead of searching for it.
   */
  @NonNull
  public final RelativeLayout rlMusic;

  /**
   * A BlurTarget from the blurview library, resolved by its id like the other views.
   */
  @NonNull
  public final BlurTarget target;

  @NonNull
  public final TextView tvChangeDevice;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final TextView tvMusicProgress;

  @NonNull
  public final TextView tvMusicSub;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewChangeDevice;

  @NonNull
  public final RelativeLayout viewMusicPlayBg;

  /**
   * The parameter order must match the argument order in bind's return statement. Most parameters
   * share types, so a swap would still compile but wire the wrong view.
   */
  private ActivityMusicPlayBinding(@NonNull RelativeLayout rootView, @NonNull BlurView blurView,
      @NonNull Button btPlayDevice, @NonNull ImageView ivBlurBg, @NonNull ImageView ivBlurBg2,
      @NonNull ImageView ivCancel, @NonNull ImageView ivFullScreen,
      @NonNull ImageView ivFullScreenBg, @NonNull ImageView ivMusicPause,
      @NonNull ImageView ivMusicPic, @NonNull ImageView ivMusicPlay,
      @NonNull ImageView ivMusicSetting, @NonNull CheckBox ivMusicStar,
      @NonNull ImageView ivMusicStop, @NonNull RelativeLayout mBlurRl,
      @NonNull com.jalralor.music.BlurView musicBlurView, @NonNull SeekBar progressBarMusic,
      @NonNull RelativeLayout rlMusic, @NonNull BlurTarget target,
      @NonNull TextView tvChangeDevice, @NonNull TextView tvMusicName,
      @NonNull TextView tvMusicProgress, @NonNull TextView tvMusicSub,
      @NonNull View viewChangeDevice, @NonNull RelativeLayout viewMusicPlayBg) {
    // The fields are final and assigned only here, so a binding's references never change after
    // bind returns.
    this.rootView = rootView;
    this.blurView = blurView;
    this.btPlayDevice = btPlayDevice;
    this.ivBlurBg = ivBlurBg;
    this.ivBlurBg2 = ivBlurBg2;
    this.ivCancel = ivCancel;
    this.ivFullScreen = ivFullScreen;
    this.ivFullScreenBg = ivFullScreenBg;
    this.ivMusicPause = ivMusicPause;
    this.ivMusicPic = ivMusicPic;
    this.ivMusicPlay = ivMusicPlay;
    this.ivMusicSetting = ivMusicSetting;
    this.ivMusicStar = ivMusicStar;
    this.ivMusicStop = ivMusicStop;
    this.mBlurRl = mBlurRl;
    this.musicBlurView = musicBlurView;
    this.progressBarMusic = progressBarMusic;
    this.rlMusic = rlMusic;
    this.target = target;
    this.tvChangeDevice = tvChangeDevice;
    this.tvMusicName = tvMusicName;
    this.tvMusicProgress = tvMusicProgress;
    this.tvMusicSub = tvMusicSub;
    this.viewChangeDevice = viewChangeDevice;
    this.viewMusicPlayBg = viewMusicPlayBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout attributes are not turned into LayoutParams, and nothing
   * is attached.
   */
  @NonNull
  public static ActivityMusicPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMusicPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, a given parent only shapes the layout parameters. addView
    // then attaches the root if asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_music_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order, so when several views are absent only the first is named. For
   * example, a layout lacking both ivMusicPic and tvMusicSub breaks at ivMusicPic, with id equal
   * to R.id.ivMusicPic.
   */
  @NonNull
  public static ActivityMusicPlayBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.blurView;
      // The return type is inferred from the local's declared type. If the view under this id is
      // some other class, the assignment throws ClassCastException rather than taking the
      // missing-view exit.
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btPlayDevice;
      Button btPlayDevice = ViewBindings.findChildViewById(rootView, id);
      if (btPlayDevice == null) {
        break missingId;
      }

      id = R.id.ivBlurBg;
      ImageView ivBlurBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBlurBg == null) {
        break missingId;
      }

      id = R.id.ivBlurBg2;
      ImageView ivBlurBg2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBlurBg2 == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivFullScreen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.ivFullScreenBg;
      ImageView ivFullScreenBg = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreenBg == null) {
        break missingId;
      }

      id = R.id.ivMusicPause;
      ImageView ivMusicPause = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicPause == null) {
        break missingId;
      }

      id = R.id.ivMusicPic;
      ImageView ivMusicPic = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicPic == null) {
        break missingId;
      }

      id = R.id.ivMusicPlay;
      ImageView ivMusicPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicPlay == null) {
        break missingId;
      }

      id = R.id.ivMusicSetting;
      ImageView ivMusicSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicSetting == null) {
        break missingId;
      }

      id = R.id.ivMusicStar;
      CheckBox ivMusicStar = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicStar == null) {
        break missingId;
      }

      id = R.id.ivMusicStop;
      ImageView ivMusicStop = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicStop == null) {
        break missingId;
      }

      id = R.id.mBlurRl;
      RelativeLayout mBlurRl = ViewBindings.findChildViewById(rootView, id);
      if (mBlurRl == null) {
        break missingId;
      }

      id = R.id.musicBlurView;
      // Uses the com.jalralor.music type; the imported BlurView looked up earlier is a different
      // class with its own id.
      com.jalralor.music.BlurView musicBlurView = ViewBindings.findChildViewById(rootView, id);
      if (musicBlurView == null) {
        break missingId;
      }

      id = R.id.progressBarMusic;
      SeekBar progressBarMusic = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMusic == null) {
        break missingId;
      }

      // rlMusic is the root view itself, taken by cast instead of a child lookup, so it never
      // triggers the missing-view exit.
      RelativeLayout rlMusic = (RelativeLayout) rootView;

      id = R.id.target;
      BlurTarget target = ViewBindings.findChildViewById(rootView, id);
      if (target == null) {
        break missingId;
      }

      id = R.id.tvChangeDevice;
      TextView tvChangeDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeDevice == null) {
        break missingId;
      }

      id = R.id.tvMusicName;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tvMusicProgress;
      TextView tvMusicProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicProgress == null) {
        break missingId;
      }

      id = R.id.tvMusicSub;
      TextView tvMusicSub = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicSub == null) {
        break missingId;
      }

      id = R.id.viewChangeDevice;
      View viewChangeDevice = ViewBindings.findChildViewById(rootView, id);
      if (viewChangeDevice == null) {
        break missingId;
      }

      id = R.id.viewMusicPlayBg;
      RelativeLayout viewMusicPlayBg = ViewBindings.findChildViewById(rootView, id);
      if (viewMusicPlayBg == null) {
        break missingId;
      }

      // rootView is cast once more for the root and is also passed as rlMusic, so both fields
      // point to one object.
      return new ActivityMusicPlayBinding((RelativeLayout) rootView, blurView, btPlayDevice,
          ivBlurBg, ivBlurBg2, ivCancel, ivFullScreen, ivFullScreenBg, ivMusicPause, ivMusicPic,
          ivMusicPlay, ivMusicSetting, ivMusicStar, ivMusicStop, mBlurRl, musicBlurView,
          progressBarMusic, rlMusic, target, tvChangeDevice, tvMusicName, tvMusicProgress,
          tvMusicSub, viewChangeDevice, viewMusicPlayBg);
    }
    // Reached only through a break. getResourceName turns the saved int into the resource's full
    // name for the message, and the exception is unchecked, so callers need not declare it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
