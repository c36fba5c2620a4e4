/*
 * Binds activity_medal_show, whose root is a ConstraintLayout, holding nine child views including
 * a RecyclerView and a ViewPager2. Callers either inflate the layout through one of the two
 * inflate methods or pass an existing tree to bind; both routes build the binding only after every
 * id has been found. A missing id aborts with an exception naming it, so no binding ever holds a
 * null field.
 */
package com.jalralor.medal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalralor.medal.R;

/**
 * Typed references to the views of activity_medal_show, looked up once in bind.
 */
public final class ActivityMedalShowBinding implements ViewBinding {
  /**
   * getRoot returns this typed as ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout conLayoutMedalWall;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivMedalWallEmpty;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final RecyclerView recyclerViewMedalShow;

  @NonNull
  public final TextView tvHistoryTitle;

  @NonNull
  public final TextView tvMedalWallCount;

  @NonNull
  public final TextView tvMyMedal;

  @NonNull
  public final ViewPager2 viewPagerMedalWall;

  /**
   * Reached only from bind; it stores references without checking them, leaving the null checks to
   * bind.
   */
  private ActivityMedalShowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout conLayoutMedalWall, @NonNull ImageView ivCancel,
      @NonNull ImageView ivMedalWallEmpty, @NonNull ImageView ivShare,
      @NonNull RecyclerView recyclerViewMedalShow, @NonNull TextView tvHistoryTitle,
      @NonNull TextView tvMedalWallCount, @NonNull TextView tvMyMedal,
      @NonNull ViewPager2 viewPagerMedalWall) {
    this.rootView = rootView;
    this.conLayoutMedalWall = conLayoutMedalWall;
    this.ivCancel = ivCancel;
    this.ivMedalWallEmpty = ivMedalWallEmpty;
    this.ivShare = ivShare;
    this.recyclerViewMedalShow = recyclerViewMedalShow;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvMedalWallCount = tvMedalWallCount;
    this.tvMyMedal = tvMyMedal;
    this.viewPagerMedalWall = viewPagerMedalWall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMedalShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, for callers that place the root in a container
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMedalShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams here; attaching waits for the addView
    // below so that bind is passed this layout's root.
    View root = inflater.inflate(R.layout.activity_medal_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMedalShowBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Nine lookups, conLayoutMedalWall first and viewPagerMedalWall last; a null result at any of
    // them jumps past the return to the error code.
    missingId: {
      id = R.id.conLayoutMedalWall;
      ConstraintLayout conLayoutMedalWall = ViewBindings.findChildViewById(rootView, id);
      if (conLayoutMedalWall == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivMedalWallEmpty;
      ImageView ivMedalWallEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivMedalWallEmpty == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.recyclerViewMedalShow;
      RecyclerView recyclerViewMedalShow = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMedalShow == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tvMedalWallCount;
      TextView tvMedalWallCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalWallCount == null) {
        break missingId;
      }

      id = R.id.tvMyMedal;
      TextView tvMyMedal = ViewBindings.findChildViewById(rootView, id);
      if (tvMyMedal == null) {
        break missingId;
      }

      id = R.id.viewPagerMedalWall;
      // The last check: if viewPagerMedalWall is the only absent view, eight lookups succeed
      // before this one breaks and the message names viewPagerMedalWall.
      ViewPager2 viewPagerMedalWall = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerMedalWall == null) {
        break missingId;
      }

      // The cast assumes the root element is a ConstraintLayout, the type getRoot promises.
      return new ActivityMedalShowBinding((ConstraintLayout) rootView, conLayoutMedalWall, ivCancel,
          ivMedalWallEmpty, ivShare, recyclerViewMedalShow, tvHistoryTitle, tvMedalWallCount,
          tvMyMedal, viewPagerMedalWall);
    }
    // getResourceName gives the package:type/entry form, so the message shows the id's resource
    // name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
