/*
 * Binds the five id'd views of the activity_records_img_preview layout, among them a ViewPager and
 * a position TextView, to final fields on one object with a RelativeLayout root. inflate builds
 * the tree and hands it to bind, which finds each view by id in declaration order. The object is
 * constructed only if all five exist; otherwise bind throws a NullPointerException naming the
 * first absent id.
 */
package com.jalralor.module_healthrecords.databinding;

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
import androidx.viewpager.widget.ViewPager;

import com.jalralor.module_healthrecords.R;

public final class ActivityRecordsImgPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivPreSave;

  /**
   * Typed as Button, so the element with this id must be a Button or a subclass, or the lookup
   * fails on assignment with a ClassCastException.
   */
  @NonNull
  public final Button tvMusicTitle;

  @NonNull
  public final TextView tvPicPosition;

  /**
   * Only the pager view is bound; its adapter and any page listener are left to the caller.
   */
  @NonNull
  public final ViewPager viewPagerRecordPreview;

  private ActivityRecordsImgPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCancel, @NonNull ImageView ivPreSave, @NonNull Button tvMusicTitle,
      @NonNull TextView tvPicPosition, @NonNull ViewPager viewPagerRecordPreview) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivPreSave = ivPreSave;
    this.tvMusicTitle = tvMusicTitle;
    this.tvPicPosition = tvPicPosition;
    this.viewPagerRecordPreview = viewPagerRecordPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordsImgPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so parent only supplies layout parameters; attachToParent true needs a
   * non-null parent, since parent.addView is called directly.
   */
  @NonNull
  public static ActivityRecordsImgPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_records_img_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRecordsImgPreviewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // Each lookup assigns id first, so a break carries the id that was not found. ivCancel is
    // checked first, so if it and ivPreSave are both absent only ivCancel is reported.
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivPreSave;
      ImageView ivPreSave = ViewBindings.findChildViewById(rootView, id);
      if (ivPreSave == null) {
        break missingId;
      }

      id = R.id.tvMusicTitle;
      Button tvMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicTitle == null) {
        break missingId;
      }

      id = R.id.tvPicPosition;
      TextView tvPicPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPicPosition == null) {
        break missingId;
      }

      id = R.id.viewPagerRecordPreview;
      ViewPager viewPagerRecordPreview = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerRecordPreview == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all five lookups succeed, so a wrong root type
      // shows as ClassCastException, not as a missing id.
      return new ActivityRecordsImgPreviewBinding((RelativeLayout) rootView, ivCancel, ivPreSave,
          tvMusicTitle, tvPicPosition, viewPagerRecordPreview);
    }
    // Converts the failing int id to its readable resource name for the message; an id unknown to
    // these resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
