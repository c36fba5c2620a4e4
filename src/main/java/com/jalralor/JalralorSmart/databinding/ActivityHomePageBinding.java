/*
 * Holds typed references to the views with ids in the activity_home_page layout so callers can
 * reach them without repeated lookups. Either inflate method builds the layout and hands its root
 * to bind. bind looks up each child by id and passes them all to the private constructor; it can
 * also be called directly on a view inflated elsewhere. The root is a RelativeLayout that also
 * serves as rlHome. The layout holds a blur view and its blur target, a bottom bar with home,
 * device and setting tabs, and a music control strip with picture, animated pause icon, progress
 * bar, title and subtitle.
 */
package com.jalralor.JalralorSmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalralor.JalralorSmart.R;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

public final class ActivityHomePageBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; bind receives it as a plain View and
   * casts it to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout FrameLayoutHome;

  @NonNull
  public final BlurView bottomNavigationBlur;

  @NonNull
  public final FrameLayout frameLayoutKuiklyDialog;

  @NonNull
  public final ConstraintLayout homeMusicControlRl;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageFilterView ivHomeMusicPic;

  @NonNull
  public final ImageView ivHomeMusicPicBg;

  @NonNull
  public final LottieAnimationView ivMusicPause;

  @NonNull
  public final ImageView ivSettinf;

  @NonNull
  public final FrameLayout llBottom;

  @NonNull
  public final RelativeLayout llDevice;

  @NonNull
  public final RelativeLayout llHome;

  @NonNull
  public final RelativeLayout llSetting;

  @NonNull
  public final ProgressBar progressBarHomeMusic;

  @NonNull
  public final RelativeLayout rlHome;

  @NonNull
  public final BlurTarget target;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvHomeMusicSub;

  @NonNull
  public final TextView tvHomeMusicTitle;

  @NonNull
  public final TextView tvSetting;

  /**
   * Private, so instances come only from bind, which passes an argument only after its lookup
   * returned a view, making every field non-null.
   */
  private ActivityHomePageBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout FrameLayoutHome, @NonNull BlurView bottomNavigationBlur,
      @NonNull FrameLayout frameLayoutKuiklyDialog, @NonNull ConstraintLayout homeMusicControlRl,
      @NonNull ImageView ivDevice, @NonNull ImageView ivHome,
      @NonNull ImageFilterView ivHomeMusicPic, @NonNull ImageView ivHomeMusicPicBg,
      @NonNull LottieAnimationView ivMusicPause, @NonNull ImageView ivSettinf,
      @NonNull FrameLayout llBottom, @NonNull RelativeLayout llDevice,
      @NonNull RelativeLayout llHome, @NonNull RelativeLayout llSetting,
      @NonNull ProgressBar progressBarHomeMusic, @NonNull RelativeLayout rlHome,
      @NonNull BlurTarget target, @NonNull TextView tvDevice, @NonNull TextView tvHome,
      @NonNull TextView tvHomeMusicSub, @NonNull TextView tvHomeMusicTitle,
      @NonNull TextView tvSetting) {
    this.rootView = rootView;
    this.FrameLayoutHome = FrameLayoutHome;
    this.bottomNavigationBlur = bottomNavigationBlur;
    this.frameLayoutKuiklyDialog = frameLayoutKuiklyDialog;
    this.homeMusicControlRl = homeMusicControlRl;
    this.ivDevice = ivDevice;
    this.ivHome = ivHome;
    this.ivHomeMusicPic = ivHomeMusicPic;
    this.ivHomeMusicPicBg = ivHomeMusicPicBg;
    this.ivMusicPause = ivMusicPause;
    this.ivSettinf = ivSettinf;
    this.llBottom = llBottom;
    this.llDevice = llDevice;
    this.llHome = llHome;
    this.llSetting = llSetting;
    this.progressBarHomeMusic = progressBarHomeMusic;
    this.rlHome = rlHome;
    this.target = target;
    this.tvDevice = tvDevice;
    this.tvHome = tvHome;
    this.tvHomeMusicSub = tvHomeMusicSub;
    this.tvHomeMusicTitle = tvHomeMusicTitle;
    this.tvSetting = tvSetting;
  }

  /**
   * Returns the same RelativeLayout that rlHome holds, since bind passes the root for both.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must set it as content or add it somewhere itself.
   */
  @NonNull
  public static ActivityHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because the inflated root is added to
   * it with addView.
   */
  @NonNull
  public static ActivityHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params for that parent
    // while still returning the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only inside root, so attaching it first does not change which views it finds.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout; each id is searched for under rootView.
   */
  @NonNull
  public static ActivityHomePageBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and reports its resource name.
    int id;
    // The checks run in field order, so only the first absent view is reported: if ivDevice is
    // missing, id still holds R.id.ivDevice when the break fires, the later views are never looked
    // up, and the message names ivDevice.
    missingId: {
      id = R.id.FrameLayoutHome;
      FrameLayout FrameLayoutHome = ViewBindings.findChildViewById(rootView, id);
      if (FrameLayoutHome == null) {
        break missingId;
      }

      id = R.id.bottomNavigationBlur;
      BlurView bottomNavigationBlur = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationBlur == null) {
        break missingId;
      }

      id = R.id.frameLayout_kuikly_dialog;
      FrameLayout frameLayoutKuiklyDialog = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutKuiklyDialog == null) {
        break missingId;
      }

      id = R.id.homeMusicControlRl;
      ConstraintLayout homeMusicControlRl = ViewBindings.findChildViewById(rootView, id);
      if (homeMusicControlRl == null) {
        break missingId;
      }

      id = R.id.ivDevice;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.ivHome;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ivHomeMusicPic;
      ImageFilterView ivHomeMusicPic = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeMusicPic == null) {
        break missingId;
      }

      id = R.id.ivHomeMusicPicBg;
      ImageView ivHomeMusicPicBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeMusicPicBg == null) {
        break missingId;
      }

      id = R.id.ivMusicPause;
      LottieAnimationView ivMusicPause = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicPause == null) {
        break missingId;
      }

      id = R.id.ivSettinf;
      ImageView ivSettinf = ViewBindings.findChildViewById(rootView, id);
      if (ivSettinf == null) {
        break missingId;
      }

      id = R.id.llBottom;
      FrameLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.llDevice;
      RelativeLayout llDevice = ViewBindings.findChildViewById(rootView, id);
      if (llDevice == null) {
        break missingId;
      }

      id = R.id.llHome;
      RelativeLayout llHome = ViewBindings.findChildViewById(rootView, id);
      if (llHome == null) {
        break missingId;
      }

      id = R.id.llSetting;
      RelativeLayout llSetting = ViewBindings.findChildViewById(rootView, id);
      if (llSetting == null) {
        break missingId;
      }

      id = R.id.progressBarHomeMusic;
      ProgressBar progressBarHomeMusic = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHomeMusic == null) {
        break missingId;
      }

      // rlHome is the root itself, so it needs no lookup and cannot be missing; the cast throws
      // ClassCastException if the layout's top view is not a RelativeLayout.
      RelativeLayout rlHome = (RelativeLayout) rootView;

      id = R.id.target;
      BlurTarget target = ViewBindings.findChildViewById(rootView, id);
      if (target == null) {
        break missingId;
      }

      id = R.id.tvDevice;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tvHome;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tvHomeMusicSub;
      TextView tvHomeMusicSub = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMusicSub == null) {
        break missingId;
      }

      id = R.id.tvHomeMusicTitle;
      TextView tvHomeMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMusicTitle == null) {
        break missingId;
      }

      id = R.id.tvSetting;
      TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so each constructor argument is
      // non-null.
      return new ActivityHomePageBinding((RelativeLayout) rootView, FrameLayoutHome,
          bottomNavigationBlur, frameLayoutKuiklyDialog, homeMusicControlRl, ivDevice, ivHome,
          ivHomeMusicPic, ivHomeMusicPicBg, ivMusicPause, ivSettinf, llBottom, llDevice, llHome,
          llSetting, progressBarHomeMusic, rlHome, target, tvDevice, tvHome, tvHomeMusicSub,
          tvHomeMusicTitle, tvSetting);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error shows a
    // readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
