/*
 * Binds the layout R.layout.activity_gyroscope_crc into typed fields for its button, two image
 * views, three tip texts and title. Either inflate overload builds the tree and hands the root to
 * bind, which resolves each child by ID and throws NullPointerException naming the first absent
 * one. The field main is the exception: it is not looked up but taken from the root itself, so
 * main and getRoot() return the same object. Instances come only from bind, so every field is
 * non-null once built.
 */
package com.jalralor.devicec300i.databinding;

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

import com.jalralor.devicec300i.R;

public final class ActivityGyroscopeCrcBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btGyroscopeCrc;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivGyroscopeCrc;

  /**
   * Same object as rootView: bind fills it by casting the root rather than searching, because
   * findChildViewById looks only among the root's descendants and would never match the root
   * itself.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final TextView tvGyroscopeTips1;

  @NonNull
  public final TextView tvGyroscopeTips2;

  @NonNull
  public final TextView tvGyroscopeTips3;

  /**
   * Typed as Button, so the view under this ID must be a Button or subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final Button tvTitle;

  /**
   * Private, leaving bind as the only caller, so every instance holds views that were all found.
   */
  private ActivityGyroscopeCrcBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btGyroscopeCrc, @NonNull ImageView ivCancel, @NonNull ImageView ivGyroscopeCrc,
      @NonNull RelativeLayout main, @NonNull TextView tvGyroscopeTips1,
      @NonNull TextView tvGyroscopeTips2, @NonNull TextView tvGyroscopeTips3,
      @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.btGyroscopeCrc = btGyroscopeCrc;
    this.ivCancel = ivCancel;
    this.ivGyroscopeCrc = ivGyroscopeCrc;
    this.main = main;
    this.tvGyroscopeTips1 = tvGyroscopeTips1;
    this.tvGyroscopeTips2 = tvGyroscopeTips2;
    this.tvGyroscopeTips3 = tvGyroscopeTips3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGyroscopeCrcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGyroscopeCrcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind runs on the layout root itself; a true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_gyroscope_crc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGyroscopeCrcBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is updated before each lookup so that after a break it names the view that was missing;
      // the first missing view in this order is the one reported.
      id = R.id.btGyroscopeCrc;
      Button btGyroscopeCrc = ViewBindings.findChildViewById(rootView, id);
      if (btGyroscopeCrc == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivGyroscopeCrc;
      ImageView ivGyroscopeCrc = ViewBindings.findChildViewById(rootView, id);
      if (ivGyroscopeCrc == null) {
        break missingId;
      }

      // No null check or id update here: the cast cannot yield null, and a root that is not a
      // RelativeLayout fails with ClassCastException instead of the missing-view message.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.tvGyroscopeTips1;
      TextView tvGyroscopeTips1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGyroscopeTips1 == null) {
        break missingId;
      }

      id = R.id.tvGyroscopeTips2;
      TextView tvGyroscopeTips2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGyroscopeTips2 == null) {
        break missingId;
      }

      id = R.id.tvGyroscopeTips3;
      TextView tvGyroscopeTips3 = ViewBindings.findChildViewById(rootView, id);
      if (tvGyroscopeTips3 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityGyroscopeCrcBinding((RelativeLayout) rootView, btGyroscopeCrc, ivCancel,
          ivGyroscopeCrc, main, tvGyroscopeTips1, tvGyroscopeTips2, tvGyroscopeTips3, tvTitle);
    }
    // Builds the message from the resource name of the failed lookup, for example one ending in
    // id/tvGyroscopeTips2 when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
