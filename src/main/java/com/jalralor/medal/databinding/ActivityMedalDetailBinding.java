/*
 * Wraps the activity_medal_detail layout. inflate builds the view tree and hands its root to bind.
 * bind looks up each required child by id and, only if all are found, packs them into a holder
 * whose fields are all final. Callers then reach the views through these fields instead of
 * repeating lookups. bind fails with a NullPointerException naming the first id it could not find,
 * so the layout must keep these ids and view types.
 */
package com.jalralor.medal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.jalralor.medal.R;
import com.youth.banner.Banner;

public final class ActivityMedalDetailBinding implements ViewBinding {
  /**
   * Holds the same object as constraintLayoutMedalDetail, because bind casts the one root view for
   * both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btWearMedal;

  @NonNull
  public final ConstraintLayout constraintLayoutMedalDetail;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final Banner medalBanner;

  @NonNull
  public final ViewPager medalViewPager;

  @NonNull
  public final Button tvHistoryTitle;

  @NonNull
  public final TextView tvMedalCodeTitle;

  @NonNull
  public final TextView tvMedalMainTitle;

  @NonNull
  public final TextView tvMedalNotFinish;

  @NonNull
  public final TextView tvMedalRank;

  @NonNull
  public final TextView tvMedalSubTitle;

  @NonNull
  public final TextView tvMedalTime;

  @NonNull
  public final View viewMedalTimeLeft;

  @NonNull
  public final View viewMedalTimeRight;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the fields it sets
   * is null.
   */
  private ActivityMedalDetailBinding(@NonNull ConstraintLayout rootView, @NonNull Button btWearMedal,
      @NonNull ConstraintLayout constraintLayoutMedalDetail, @NonNull ImageView ivCancel,
      @NonNull ImageView ivShare, @NonNull Banner medalBanner, @NonNull ViewPager medalViewPager,
      @NonNull Button tvHistoryTitle, @NonNull TextView tvMedalCodeTitle,
      @NonNull TextView tvMedalMainTitle, @NonNull TextView tvMedalNotFinish,
      @NonNull TextView tvMedalRank, @NonNull TextView tvMedalSubTitle,
      @NonNull TextView tvMedalTime, @NonNull View viewMedalTimeLeft,
      @NonNull View viewMedalTimeRight) {
    this.rootView = rootView;
    this.btWearMedal = btWearMedal;
    this.constraintLayoutMedalDetail = constraintLayoutMedalDetail;
    this.ivCancel = ivCancel;
    this.ivShare = ivShare;
    this.medalBanner = medalBanner;
    this.medalViewPager = medalViewPager;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvMedalCodeTitle = tvMedalCodeTitle;
    this.tvMedalMainTitle = tvMedalMainTitle;
    this.tvMedalNotFinish = tvMedalNotFinish;
    this.tvMedalRank = tvMedalRank;
    this.tvMedalSubTitle = tvMedalSubTitle;
    this.tvMedalTime = tvMedalTime;
    this.viewMedalTimeLeft = viewMedalTimeLeft;
    this.viewMedalTimeRight = viewMedalTimeRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMedalDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the inflater returns the layout root rather than parent,
   * then adds it by hand when asked. Passing true with a null parent throws a NullPointerException
   * at addView.
   */
  @NonNull
  public static ActivityMedalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_medal_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in field order and stops at the first one missing. For example, if ivShare is
   * absent, btWearMedal and ivCancel were already found, but id holds the ivShare value when the
   * block is left.
   */
  @NonNull
  public static ActivityMedalDetailBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so that, after a break, it holds the id of the view that was
    // not found.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the exception
    // below.
    missingId: {
      id = R.id.btWearMedal;
      // findChildViewById casts its result to the declared type. A view with this id that is not a
      // Button fails here with a ClassCastException rather than reaching the missing-id path.
      Button btWearMedal = ViewBindings.findChildViewById(rootView, id);
      if (btWearMedal == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root of another type fails with a
      // ClassCastException, not the missing-id message.
      ConstraintLayout constraintLayoutMedalDetail = (ConstraintLayout) rootView;

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.medalBanner;
      Banner medalBanner = ViewBindings.findChildViewById(rootView, id);
      if (medalBanner == null) {
        break missingId;
      }

      id = R.id.medalViewPager;
      ViewPager medalViewPager = ViewBindings.findChildViewById(rootView, id);
      if (medalViewPager == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      Button tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tvMedalCodeTitle;
      TextView tvMedalCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalCodeTitle == null) {
        break missingId;
      }

      id = R.id.tvMedalMainTitle;
      TextView tvMedalMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalMainTitle == null) {
        break missingId;
      }

      id = R.id.tvMedalNotFinish;
      TextView tvMedalNotFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalNotFinish == null) {
        break missingId;
      }

      id = R.id.tvMedalRank;
      TextView tvMedalRank = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalRank == null) {
        break missingId;
      }

      id = R.id.tvMedalSubTitle;
      TextView tvMedalSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalSubTitle == null) {
        break missingId;
      }

      id = R.id.tvMedalTime;
      TextView tvMedalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalTime == null) {
        break missingId;
      }

      id = R.id.viewMedalTimeLeft;
      View viewMedalTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewMedalTimeLeft == null) {
        break missingId;
      }

      id = R.id.viewMedalTimeRight;
      View viewMedalTimeRight = ViewBindings.findChildViewById(rootView, id);
      if (viewMedalTimeRight == null) {
        break missingId;
      }

      return new ActivityMedalDetailBinding((ConstraintLayout) rootView, btWearMedal,
          constraintLayoutMedalDetail, ivCancel, ivShare, medalBanner, medalViewPager, tvHistoryTitle,
          tvMedalCodeTitle, tvMedalMainTitle, tvMedalNotFinish, tvMedalRank, tvMedalSubTitle,
          tvMedalTime, viewMedalTimeLeft, viewMedalTimeRight);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
