/*
 * Binds dialog_medal_finish: eight child views, one Button, two ImageViews and five TextViews, are
 * looked up by id and kept with the RelativeLayout root. inflate creates the tree, optionally adds
 * it to a parent, and then calls bind; bind either returns a binding with all eight fields set or
 * throws for the first id it cannot find.
 */
package com.jalralor.medal.databinding;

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

import com.jalralor.medal.R;

/**
 * Typed references to the views of dialog_medal_finish, looked up once in bind.
 */
public final class DialogMedalFinishBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as RelativeLayout to match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btMedalFinish;

  @NonNull
  public final ImageView ivMedalFinish;

  @NonNull
  public final ImageView ivMedalFinishBg;

  @NonNull
  public final TextView tvMedalFinishDis;

  @NonNull
  public final TextView tvMedalFinishName;

  @NonNull
  public final TextView tvMedalFinishSub;

  @NonNull
  public final TextView tvMedalFinishTitle;

  @NonNull
  public final TextView tvMedalFinishType;

  /**
   * Takes the views bind found, in field order; nothing here checks for null.
   */
  private DialogMedalFinishBinding(@NonNull RelativeLayout rootView, @NonNull Button btMedalFinish,
      @NonNull ImageView ivMedalFinish, @NonNull ImageView ivMedalFinishBg,
      @NonNull TextView tvMedalFinishDis, @NonNull TextView tvMedalFinishName,
      @NonNull TextView tvMedalFinishSub, @NonNull TextView tvMedalFinishTitle,
      @NonNull TextView tvMedalFinishType) {
    this.rootView = rootView;
    this.btMedalFinish = btMedalFinish;
    this.ivMedalFinish = ivMedalFinish;
    this.ivMedalFinishBg = ivMedalFinishBg;
    this.tvMedalFinishDis = tvMedalFinishDis;
    this.tvMedalFinishName = tvMedalFinishName;
    this.tvMedalFinishSub = tvMedalFinishSub;
    this.tvMedalFinishTitle = tvMedalFinishTitle;
    this.tvMedalFinishType = tvMedalFinishType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMedalFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root is left detached and without
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMedalFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of the caller's flag, so inflate returns the layout root
    // that bind needs.
    View root = inflater.inflate(R.layout.dialog_medal_finish, parent, false);
    if (attachToParent) {
      // With attachToParent true, the root becomes the parent's last child before the views are
      // looked up.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMedalFinishBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Eight lookups run from btMedalFinish to tvMedalFinishType; leaving the block by break, not
    // by return, means one failed.
    missingId: {
      id = R.id.btMedalFinish;
      // The generic lookup takes Button from the assignment; a view with this id of another type
      // fails with ClassCastException rather than null.
      Button btMedalFinish = ViewBindings.findChildViewById(rootView, id);
      if (btMedalFinish == null) {
        break missingId;
      }

      id = R.id.ivMedalFinish;
      ImageView ivMedalFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivMedalFinish == null) {
        break missingId;
      }

      id = R.id.ivMedalFinishBg;
      ImageView ivMedalFinishBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMedalFinishBg == null) {
        break missingId;
      }

      id = R.id.tvMedalFinishDis;
      TextView tvMedalFinishDis = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalFinishDis == null) {
        break missingId;
      }

      id = R.id.tvMedalFinishName;
      TextView tvMedalFinishName = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalFinishName == null) {
        break missingId;
      }

      id = R.id.tvMedalFinishSub;
      TextView tvMedalFinishSub = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalFinishSub == null) {
        break missingId;
      }

      id = R.id.tvMedalFinishTitle;
      TextView tvMedalFinishTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalFinishTitle == null) {
        break missingId;
      }

      id = R.id.tvMedalFinishType;
      TextView tvMedalFinishType = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalFinishType == null) {
        break missingId;
      }

      // Reached only with all eight views present; the root cast assumes a RelativeLayout top
      // element.
      return new DialogMedalFinishBinding((RelativeLayout) rootView, btMedalFinish, ivMedalFinish,
          ivMedalFinishBg, tvMedalFinishDis, tvMedalFinishName, tvMedalFinishSub,
          tvMedalFinishTitle, tvMedalFinishType);
    }
    // For example, without tvMedalFinishSub the first five lookups pass, the sixth breaks, and
    // this name ends in id/tvMedalFinishSub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
