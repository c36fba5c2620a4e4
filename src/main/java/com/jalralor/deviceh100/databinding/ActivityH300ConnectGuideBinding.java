package com.jalralor.deviceh100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.deviceh100.R;

/**
 * A view binding class for the 'activity_h300_connect_guide' layout file.
 * <p>
 * This class provides direct references to views from the inflated layout,
 * offering compile-time checked, null-safe code instead of using {@code findViewById}.
 */
public final class ActivityH300ConnectGuideBinding implements ViewBinding {
  /**
   * The root view of the inflated 'activity_h300_connect_guide' layout.
   * This field holds a reference to the top-level layout element.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A direct reference to the view with ID 'btC300GuideNext' in the inflated layout.
   */
  @NonNull
  public final Button btC300GuideNext;

  /**
   * A direct reference to the view with ID 'ivBindGuide' in the inflated layout.
   */
  @NonNull
  public final ImageView ivBindGuide;

  /**
   * A direct reference to the view with ID 'ivBindGuideBseries' in the inflated layout.
   */
  @NonNull
  public final ImageFilterView ivBindGuideBseries;

  /**
   * A direct reference to the view with ID 'ivCancel' in the inflated layout.
   */
  @NonNull
  public final ImageView ivCancel;

  /**
   * A direct reference to the view with ID 'tvC300GuideCheck' in the inflated layout.
   */
  @NonNull
  public final TextView tvC300GuideCheck;

  /**
   * A direct reference to the view with ID 'tvC300iGuideTitle' in the inflated layout.
   */
  @NonNull
  public final TextView tvC300iGuideTitle;

  /**
   * A direct reference to the view with ID 'tvH300GuideCheck' in the inflated layout.
   */
  @NonNull
  public final TextView tvH300GuideCheck;

  /**
   * A direct reference to the view with ID 'tvTitle' in the inflated layout.
   */
  @NonNull
  public final Button tvTitle;

  /**
   * Private; bind is the only caller, and it passes a non-null view for every parameter.
   */
  private ActivityH300ConnectGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btC300GuideNext, @NonNull ImageView ivBindGuide,
      @NonNull ImageFilterView ivBindGuideBseries, @NonNull ImageView ivCancel,
      @NonNull TextView tvC300GuideCheck, @NonNull TextView tvC300iGuideTitle,
      @NonNull TextView tvH300GuideCheck, @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.btC300GuideNext = btC300GuideNext;
    this.ivBindGuide = ivBindGuide;
    this.ivBindGuideBseries = ivBindGuideBseries;
    this.ivCancel = ivCancel;
    this.tvC300GuideCheck = tvC300GuideCheck;
    this.tvC300iGuideTitle = tvC300iGuideTitle;
    this.tvH300GuideCheck = tvH300GuideCheck;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of ActivityH300ConnectGuideBinding from the 'activity_h300_connect_guide' layout.
   *
   * @param inflater the {@link LayoutInflater} to use for inflating the layout.
   * @return A new instance of {@link ActivityH300ConnectGuideBinding}.
   */
  @NonNull
  public static ActivityH300ConnectGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the layout's root element are not applied, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of ActivityH300ConnectGuideBinding from the 'activity_h300_connect_guide' layout.
   *
   * @param inflater the {@link LayoutInflater} to use for inflating the layout.
   * @param root the root {@link ViewGroup} to attach the inflated view, if attachToRoot is {@code true}.
   * @param attachToRoot {@code true} to attach the inflated view to the provided root ViewGroup,
   *                     {@code false} to just return the inflated view.
   * @return A new instance of {@link ActivityH300ConnectGuideBinding}.
   */
  @NonNull
  public static ActivityH300ConnectGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is never passed to the inflater; root is still given so the root element's
    // layout_ attributes become parameters that fit that parent.
    View rootView = inflater.inflate(R.layout.activity_h300_connect_guide, root, false);
    if (attachToRoot) {
      // A true attachToRoot with a null root throws NullPointerException here. The view is added
      // before bind runs, so a failed bind leaves it attached to root.
      root.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Binds the provided root view to a new instance of ActivityH300ConnectGuideBinding.
   *
   * @param rootView The root view of the 'activity_h300_connect_guide' layout.
   * @return A new instance of {@link ActivityH300ConnectGuideBinding}.
   */
  @NonNull
  public static ActivityH300ConnectGuideBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Checks run in field order and stop at the first missing view; only that id is reported.
    missingId: {
      id = R.id.btC300GuideNext;
      Button btC300GuideNext = ViewBindings.findChildViewById(rootView, id);
      if (btC300GuideNext == null) {
        break missingId;
      }

      id = R.id.ivBindGuide;
      ImageView ivBindGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivBindGuide == null) {
        break missingId;
      }

      id = R.id.ivBindGuideBseries;
      // ImageFilterView is a constraintlayout class; a view of another type with this id throws
      // ClassCastException at this assignment.
      ImageFilterView ivBindGuideBseries = ViewBindings.findChildViewById(rootView, id);
      if (ivBindGuideBseries == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.tvC300GuideCheck;
      TextView tvC300GuideCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvC300GuideCheck == null) {
        break missingId;
      }

      id = R.id.tvC300iGuideTitle;
      TextView tvC300iGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvC300iGuideTitle == null) {
        break missingId;
      }

      id = R.id.tvH300GuideCheck;
      TextView tvH300GuideCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvH300GuideCheck == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // The view under this id must be a Button; any other class throws ClassCastException here
      // rather than the missing-view error.
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws, after every child was already
      // found.
      return new ActivityH300ConnectGuideBinding((ConstraintLayout) rootView, btC300GuideNext,
          ivBindGuide, ivBindGuideBseries, ivCancel, tvC300GuideCheck, tvC300iGuideTitle,
          tvH300GuideCheck, tvTitle);
    }
    // Reached only through a break, so id names the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
