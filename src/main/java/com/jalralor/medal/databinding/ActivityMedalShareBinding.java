/*
 * Binds activity_medal_share: fifteen child views, among them a ConstraintLayout, a
 * NestedScrollView and two RecyclerViews, are found by id and stored with the RelativeLayout root
 * in final public fields. inflate creates the tree and hands it to bind; bind also accepts a tree
 * inflated elsewhere if it contains all fifteen ids. Construction either yields a binding with
 * every field non-null or throws, naming the first id not found.
 */
package com.jalralor.medal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.medal.R;

/**
 * Typed references to the views of activity_medal_share, looked up once in bind.
 */
public final class ActivityMedalShareBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, whose return type narrows View to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and set once in the constructor, so a binding keeps pointing at the
   * views it was built with.
   */
  @NonNull
  public final ConstraintLayout clMedalShare;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivDownloadScanCode;

  @NonNull
  public final ImageView ivMedalMutilBg;

  @NonNull
  public final ImageView ivMedalShareIcon;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerViewMedalShare;

  @NonNull
  public final RecyclerView recyclerViewMedalShareTop;

  @NonNull
  public final TextView tvDownLoadApp;

  @NonNull
  public final TextView tvHistoryTitle;

  @NonNull
  public final TextView tvMedalCount;

  @NonNull
  public final TextView tvMedalShareTime;

  @NonNull
  public final TextView tvMedalUser;

  @NonNull
  public final TextView tvShareSologn;

  @NonNull
  public final TextView tvShareTitle;

  /**
   * Parameters follow field order; recyclerViewMedalShare and recyclerViewMedalShareTop share a
   * type, so the compiler cannot catch them being swapped in the call from bind.
   */
  private ActivityMedalShareBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clMedalShare, @NonNull ImageView ivCancel,
      @NonNull ImageView ivDownloadScanCode, @NonNull ImageView ivMedalMutilBg,
      @NonNull ImageView ivMedalShareIcon, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView recyclerViewMedalShare, @NonNull RecyclerView recyclerViewMedalShareTop,
      @NonNull TextView tvDownLoadApp, @NonNull TextView tvHistoryTitle,
      @NonNull TextView tvMedalCount, @NonNull TextView tvMedalShareTime,
      @NonNull TextView tvMedalUser, @NonNull TextView tvShareSologn,
      @NonNull TextView tvShareTitle) {
    this.rootView = rootView;
    this.clMedalShare = clMedalShare;
    this.ivCancel = ivCancel;
    this.ivDownloadScanCode = ivDownloadScanCode;
    this.ivMedalMutilBg = ivMedalMutilBg;
    this.ivMedalShareIcon = ivMedalShareIcon;
    this.nestedScrollView = nestedScrollView;
    this.recyclerViewMedalShare = recyclerViewMedalShare;
    this.recyclerViewMedalShareTop = recyclerViewMedalShareTop;
    this.tvDownLoadApp = tvDownLoadApp;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvMedalCount = tvMedalCount;
    this.tvMedalShareTime = tvMedalShareTime;
    this.tvMedalUser = tvMedalUser;
    this.tvShareSologn = tvShareSologn;
    this.tvShareTitle = tvShareTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMedalShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree whose root has no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMedalShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; with true, inflate would return
    // the parent and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_medal_share, parent, false);
    // Attaching by hand after inflation keeps the LayoutParams the parent produced during inflate.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMedalShareBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Fifteen lookups run in a fixed order, clMedalShare first and tvShareTitle last; only if all
    // succeed does control reach the return inside the block.
    missingId: {
      // Assigning id before each search is what lets the code after the block report the right
      // name.
      id = R.id.clMedalShare;
      // findChildViewById returns null for an id absent from the tree, which the test below turns
      // into a break.
      ConstraintLayout clMedalShare = ViewBindings.findChildViewById(rootView, id);
      if (clMedalShare == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivDownloadScanCode;
      ImageView ivDownloadScanCode = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadScanCode == null) {
        break missingId;
      }

      id = R.id.ivMedalMutilBg;
      ImageView ivMedalMutilBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMedalMutilBg == null) {
        break missingId;
      }

      id = R.id.ivMedalShareIcon;
      ImageView ivMedalShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMedalShareIcon == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recyclerViewMedalShare;
      RecyclerView recyclerViewMedalShare = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMedalShare == null) {
        break missingId;
      }

      id = R.id.recyclerViewMedalShareTop;
      RecyclerView recyclerViewMedalShareTop = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMedalShareTop == null) {
        break missingId;
      }

      id = R.id.tvDownLoadApp;
      TextView tvDownLoadApp = ViewBindings.findChildViewById(rootView, id);
      if (tvDownLoadApp == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tvMedalCount;
      TextView tvMedalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalCount == null) {
        break missingId;
      }

      id = R.id.tvMedalShareTime;
      TextView tvMedalShareTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalShareTime == null) {
        break missingId;
      }

      id = R.id.tvMedalUser;
      TextView tvMedalUser = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalUser == null) {
        break missingId;
      }

      id = R.id.tvShareSologn;
      TextView tvShareSologn = ViewBindings.findChildViewById(rootView, id);
      if (tvShareSologn == null) {
        break missingId;
      }

      id = R.id.tvShareTitle;
      TextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTitle == null) {
        break missingId;
      }

      // The root is cast without a check; a top element other than RelativeLayout ends in
      // ClassCastException after all lookups have passed.
      return new ActivityMedalShareBinding((RelativeLayout) rootView, clMedalShare, ivCancel,
          ivDownloadScanCode, ivMedalMutilBg, ivMedalShareIcon, nestedScrollView,
          recyclerViewMedalShare, recyclerViewMedalShareTop, tvDownLoadApp, tvHistoryTitle,
          tvMedalCount, tvMedalShareTime, tvMedalUser, tvShareSologn, tvShareTitle);
    }
    // Example: if only tvMedalUser is missing, twelve lookups succeed, the thirteenth breaks, and
    // getResourceName turns its id into a name ending in id/tvMedalUser.
    String missingId = rootView.getResources().getResourceName(id);
    // Later ids are never checked, so a layout missing several views reports only the earliest in
    // lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
