/*
 * Binds the activity_massage layout to typed fields. inflate builds the view tree from that layout
 * and always ends in bind, and a caller that already has the inflated tree can call bind directly.
 * bind fetches twenty-seven child views by id, takes the root itself as rlMassage, and passes them
 * all to the private constructor. Every field is final and set once, so a binding object always
 * refers to one inflated tree, and rlMassage is the same object that getRoot returns. Lookup stops
 * at the first id with no matching view and throws a NullPointerException that names that id.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalralor.equipment.R;

/**
 * Implements ViewBinding so code that handles any binding can reach the root through getRoot. The
 * view fields are public and final, so callers read them directly and cannot replace them after
 * construction.
 */
public final class ActivityMassageBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout, exposed only through getRoot; bind passes the same
   * object here and into rlMassage.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCancel;

  @NonNull
  public final ImageView ivMassageBottom;

  @NonNull
  public final ImageView ivMassageControlMode;

  @NonNull
  public final LottieAnimationView lottieAnimationViewMassage1;

  @NonNull
  public final LottieAnimationView lottieAnimationViewMassage2;

  @NonNull
  public final LottieAnimationView lottieAnimationViewMassageShoulder;

  @NonNull
  public final RadioButton rbMassageLevel1;

  @NonNull
  public final RadioButton rbMassageLevel2;

  @NonNull
  public final RadioButton rbMassageShoulder;

  @NonNull
  public final RadioButton rbMassageShoulderLevel0;

  @NonNull
  public final RadioButton rbMassageWrist;

  @NonNull
  public final RadioButton rbMassageWristLevel0;

  @NonNull
  public final RadioButton rbMassageWristLevel1;

  @NonNull
  public final RadioButton rbMassageWristLevel2;

  @NonNull
  public final RadioGroup rgMassageLevel;

  @NonNull
  public final RadioGroup rgMassageType;

  @NonNull
  public final RadioGroup rgMassageWristLevel;

  /**
   * Not looked up by id: bind fills it by casting the root view, so it always refers to the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout rlMassage;

  @NonNull
  public final RelativeLayout rlMassageLevel;

  @NonNull
  public final TextView tvMassageControlModeName;

  @NonNull
  public final TextView tvMassagePromt;

  @NonNull
  public final TextView tvMassageTimeTitle;

  @NonNull
  public final TextView tvMassageWaistTimeTitle;

  /**
   * Declared as Button, so the view with this id must be a Button or a subclass; any other class
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final Button tvTitle;

  @NonNull
  public final TextView tvWaistMassageTime;

  @NonNull
  public final TextView tvsHOUDLerMassageTime;

  /**
   * Declared as plain View, so a view of any class with this id satisfies bind.
   */
  @NonNull
  public final View viewClickTime;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Private, so instances come only from bind. It stores each argument unchecked and relies on
   * bind having rejected every null before the call.
   */
  private ActivityMassageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCancel, @NonNull ImageView ivMassageBottom,
      @NonNull ImageView ivMassageControlMode,
      @NonNull LottieAnimationView lottieAnimationViewMassage1,
      @NonNull LottieAnimationView lottieAnimationViewMassage2,
      @NonNull LottieAnimationView lottieAnimationViewMassageShoulder,
      @NonNull RadioButton rbMassageLevel1, @NonNull RadioButton rbMassageLevel2,
      @NonNull RadioButton rbMassageShoulder, @NonNull RadioButton rbMassageShoulderLevel0,
      @NonNull RadioButton rbMassageWrist, @NonNull RadioButton rbMassageWristLevel0,
      @NonNull RadioButton rbMassageWristLevel1, @NonNull RadioButton rbMassageWristLevel2,
      @NonNull RadioGroup rgMassageLevel, @NonNull RadioGroup rgMassageType,
      @NonNull RadioGroup rgMassageWristLevel, @NonNull ConstraintLayout rlMassage,
      @NonNull RelativeLayout rlMassageLevel, @NonNull TextView tvMassageControlModeName,
      @NonNull TextView tvMassagePromt, @NonNull TextView tvMassageTimeTitle,
      @NonNull TextView tvMassageWaistTimeTitle, @NonNull Button tvTitle,
      @NonNull TextView tvWaistMassageTime, @NonNull TextView tvsHOUDLerMassageTime,
      @NonNull View viewClickTime, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivMassageBottom = ivMassageBottom;
    this.ivMassageControlMode = ivMassageControlMode;
    this.lottieAnimationViewMassage1 = lottieAnimationViewMassage1;
    this.lottieAnimationViewMassage2 = lottieAnimationViewMassage2;
    this.lottieAnimationViewMassageShoulder = lottieAnimationViewMassageShoulder;
    this.rbMassageLevel1 = rbMassageLevel1;
    this.rbMassageLevel2 = rbMassageLevel2;
    this.rbMassageShoulder = rbMassageShoulder;
    this.rbMassageShoulderLevel0 = rbMassageShoulderLevel0;
    this.rbMassageWrist = rbMassageWrist;
    this.rbMassageWristLevel0 = rbMassageWristLevel0;
    this.rbMassageWristLevel1 = rbMassageWristLevel1;
    this.rbMassageWristLevel2 = rbMassageWristLevel2;
    this.rgMassageLevel = rgMassageLevel;
    this.rgMassageType = rgMassageType;
    this.rgMassageWristLevel = rgMassageWristLevel;
    this.rlMassage = rlMassage;
    this.rlMassageLevel = rlMassageLevel;
    this.tvMassageControlModeName = tvMassageControlModeName;
    this.tvMassagePromt = tvMassagePromt;
    this.tvMassageTimeTitle = tvMassageTimeTitle;
    this.tvMassageWaistTimeTitle = tvMassageWaistTimeTitle;
    this.tvTitle = tvTitle;
    this.tvWaistMassageTime = tvWaistMassageTime;
    this.tvsHOUDLerMassageTime = tvsHOUDLerMassageTime;
    this.viewClickTime = viewClickTime;
    this.viewFlipper = viewFlipper;
  }

  /**
   * Returns the ConstraintLayout that bind received, the same object as rlMassage.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and stays unattached; the
   * caller must place getRoot() in a window or view itself.
   */
  @NonNull
  public static ActivityMassageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMassageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself rather than the parent, and a
    // non-null parent then only supplies layout params. When attachToParent is true the root is
    // added by hand on the next line, so parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_massage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown after the root
    // has already joined the parent.
    return bind(root);
  }

  /**
   * rootView must be the root of a tree inflated from activity_massage and must itself be a
   * ConstraintLayout. Otherwise the cast reached after the first seventeen lookups succeed throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityMassageBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. It is read only after a break leaves the labelled
    // block, and at that point it names the missing view.
    int id;
    // A labelled block used as a forward jump: each failed lookup breaks out to the throw below,
    // and only the path on which every lookup succeeds returns from inside it.
    missingId: {
      id = R.id.ivCancel;
      // Searches inside rootView for this id. The result is cast to the declared local type, so a
      // view of another class that carries the same id throws ClassCastException here instead of
      // yielding null.
      AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivMassageBottom;
      ImageView ivMassageBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivMassageBottom == null) {
        break missingId;
      }

      // Example: with ivCancel and ivMassageBottom present but this view absent, id is still
      // R.id.ivMassageControlMode when the break runs. The message therefore names
      // ivMassageControlMode, and no later id is tried.
      id = R.id.ivMassageControlMode;
      ImageView ivMassageControlMode = ViewBindings.findChildViewById(rootView, id);
      if (ivMassageControlMode == null) {
        break missingId;
      }

      id = R.id.lottieAnimationViewMassage1;
      LottieAnimationView lottieAnimationViewMassage1 = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationViewMassage1 == null) {
        break missingId;
      }

      id = R.id.lottieAnimationViewMassage2;
      LottieAnimationView lottieAnimationViewMassage2 = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationViewMassage2 == null) {
        break missingId;
      }

      id = R.id.lottieAnimationViewMassageShoulder;
      LottieAnimationView lottieAnimationViewMassageShoulder = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationViewMassageShoulder == null) {
        break missingId;
      }

      id = R.id.rbMassageLevel1;
      RadioButton rbMassageLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (rbMassageLevel1 == null) {
        break missingId;
      }

      id = R.id.rbMassageLevel2;
      RadioButton rbMassageLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (rbMassageLevel2 == null) {
        break missingId;
      }

      id = R.id.rbMassageShoulder;
      RadioButton rbMassageShoulder = ViewBindings.findChildViewById(rootView, id);
      if (rbMassageShoulder == null) {
        break missingId;
      }

      id = R.id.rbMassageShoulderLevel0;
      RadioButton rbMassageShoulderLevel0 = ViewBindings.findChildViewById(rootView, id);
      if (rbMassageShoulderLevel0 == null) {
        break missingId;
      }

      id = R.id.rbMassageWrist;
      RadioButton rbMassageWrist = ViewBindings.findChildViewById(rootView, id);
      if (rbMassageWrist == null) {
        break missingId;
      }

      id = R.id.rbMassageWristLevel0;
      RadioButton rbMassageWristLevel0 = ViewBindings.findChildViewById(rootView, id);
      if (rbMassageWristLevel0 == null) {
        break missingId;
      }

      id = R.id.rbMassageWristLevel1;
      RadioButton rbMassageWristLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (rbMassageWristLevel1 == null) {
        break missingId;
      }

      id = R.id.rbMassageWristLevel2;
      RadioButton rbMassageWristLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (rbMassageWristLevel2 == null) {
        break missingId;
      }

      id = R.id.rgMassageLevel;
      RadioGroup rgMassageLevel = ViewBindings.findChildViewById(rootView, id);
      if (rgMassageLevel == null) {
        break missingId;
      }

      id = R.id.rgMassageType;
      RadioGroup rgMassageType = ViewBindings.findChildViewById(rootView, id);
      if (rgMassageType == null) {
        break missingId;
      }

      id = R.id.rgMassageWristLevel;
      RadioGroup rgMassageWristLevel = ViewBindings.findChildViewById(rootView, id);
      if (rgMassageWristLevel == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and id is not changed. It still holds
      // R.id.rgMassageWristLevel, which does no harm because the next step reassigns id before any
      // further break.
      ConstraintLayout rlMassage = (ConstraintLayout) rootView;

      id = R.id.rlMassageLevel;
      RelativeLayout rlMassageLevel = ViewBindings.findChildViewById(rootView, id);
      if (rlMassageLevel == null) {
        break missingId;
      }

      id = R.id.tvMassageControlModeName;
      TextView tvMassageControlModeName = ViewBindings.findChildViewById(rootView, id);
      if (tvMassageControlModeName == null) {
        break missingId;
      }

      id = R.id.tvMassagePromt;
      TextView tvMassagePromt = ViewBindings.findChildViewById(rootView, id);
      if (tvMassagePromt == null) {
        break missingId;
      }

      id = R.id.tvMassageTimeTitle;
      TextView tvMassageTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMassageTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvMassageWaistTimeTitle;
      TextView tvMassageWaistTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMassageWaistTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWaistMassageTime;
      TextView tvWaistMassageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWaistMassageTime == null) {
        break missingId;
      }

      id = R.id.tvsHOUDLerMassageTime;
      TextView tvsHOUDLerMassageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvsHOUDLerMassageTime == null) {
        break missingId;
      }

      id = R.id.viewClickTime;
      View viewClickTime = ViewBindings.findChildViewById(rootView, id);
      if (viewClickTime == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups succeeded. The root is cast again for the first
      // argument, so rootView and rlMassage receive the same object.
      return new ActivityMassageBinding((ConstraintLayout) rootView, ivCancel, ivMassageBottom,
          ivMassageControlMode, lottieAnimationViewMassage1, lottieAnimationViewMassage2,
          lottieAnimationViewMassageShoulder, rbMassageLevel1, rbMassageLevel2, rbMassageShoulder,
          rbMassageShoulderLevel0, rbMassageWrist, rbMassageWristLevel0, rbMassageWristLevel1,
          rbMassageWristLevel2, rgMassageLevel, rgMassageType, rgMassageWristLevel, rlMassage,
          rlMassageLevel, tvMassageControlModeName, tvMassagePromt, tvMassageTimeTitle,
          tvMassageWaistTimeTitle, tvTitle, tvWaistMassageTime, tvsHOUDLerMassageTime, viewClickTime,
          viewFlipper);
    }
    // Turns the id into its resource name, e.g. "com.jalralor.equipment:id/viewFlipper", so the
    // message points at the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries only the first missing name, because lookup stopped there. Views listed
    // later are never checked, so several may be missing at once.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
