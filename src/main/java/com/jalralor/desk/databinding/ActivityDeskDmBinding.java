/*
 * Gives typed, non-null access to 37 views of the activity_desk_dm layout, so callers need no
 * repeated lookups. Both inflate overloads inflate that layout and hand its root to bind. bind
 * finds 36 child views by ID in a fixed order, takes the root itself as rlDm, and passes all of
 * them to the private constructor. If any lookup returns null, bind stops there and throws a
 * NullPointerException carrying that ID's resource name, so a binding only exists with every field
 * set. Fields are final and assigned once, so a binding keeps pointing at the tree it was built
 * from.
 */
package com.jalralor.desk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.desk.R;

/**
 * Implements ViewBinding so code that handles bindings generically can reach the inflated root
 * through getRoot without knowing this layout's views.
 */
public final class ActivityDeskDmBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind passes the same object as rlDm, so both
   * names refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btHeightMask;

  @NonNull
  public final CheckBox checkboxVChip;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivConnectStates;

  @NonNull
  public final ImageView ivDeskLanuage;

  @NonNull
  public final ImageView ivDeskLock;

  @NonNull
  public final ImageView ivDeskTop;

  @NonNull
  public final ImageView ivDmAlert;

  @NonNull
  public final ImageView ivDmDeskMore;

  @NonNull
  public final ImageView ivDmModeCustom;

  @NonNull
  public final ImageView ivDmModeSit;

  @NonNull
  public final ImageView ivDmModeStand;

  @NonNull
  public final ImageView ivDmVoiceCtrl;

  @NonNull
  public final ImageView ivHeightDecline;

  @NonNull
  public final ImageView ivHeightRise;

  @NonNull
  public final LinearLayout llDeskDmMode;

  @NonNull
  public final LinearLayout llDmOp2;

  /**
   * Declared as RelativeLayout, and bind requests that type for this ID, so the layout must use a
   * RelativeLayout or a subclass here.
   */
  @NonNull
  public final RelativeLayout llHeightOp;

  @NonNull
  public final RelativeLayout rlChangeMode;

  @NonNull
  public final RelativeLayout rlDMClock;

  /**
   * Not looked up by ID: bind stores the root itself in this field, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlDm;

  @NonNull
  public final RelativeLayout rlLanuage;

  @NonNull
  public final RelativeLayout rlManTitle;

  @NonNull
  public final RelativeLayout rlVChip;

  @NonNull
  public final TextView tvChangMode;

  @NonNull
  public final TextView tvCurrentHeightTitle;

  @NonNull
  public final TextView tvDeskClock;

  @NonNull
  public final TextView tvDeskClockTitle;

  @NonNull
  public final TextView tvDeskLanuage;

  @NonNull
  public final TextView tvDeskLanuageSub;

  @NonNull
  public final TextView tvDeskLockSub;

  @NonNull
  public final TextView tvDeskLockTitle;

  @NonNull
  public final TextView tvDeskModeName;

  @NonNull
  public final TextView tvDisconnect;

  @NonNull
  public final TextView tvDmHeight;

  /**
   * Declared as Button, so the view under this ID must be a Button or a subclass, or bind fails
   * with a cast error.
   */
  @NonNull
  public final Button tvHistoryTitle;

  /**
   * Typed as plain View, so only View members are reachable without a cast, and any view class
   * under this ID satisfies bind.
   */
  @NonNull
  public final View viewBottomBg;

  /**
   * Private, so every instance comes from bind after each argument was checked non-null; it only
   * stores references and neither creates nor inflates anything.
   */
  private ActivityDeskDmBinding(@NonNull RelativeLayout rootView, @NonNull Button btHeightMask,
      @NonNull CheckBox checkboxVChip, @NonNull ImageView ivCancel,
      @NonNull ImageView ivConnectStates, @NonNull ImageView ivDeskLanuage,
      @NonNull ImageView ivDeskLock, @NonNull ImageView ivDeskTop, @NonNull ImageView ivDmAlert,
      @NonNull ImageView ivDmDeskMore, @NonNull ImageView ivDmModeCustom,
      @NonNull ImageView ivDmModeSit, @NonNull ImageView ivDmModeStand,
      @NonNull ImageView ivDmVoiceCtrl, @NonNull ImageView ivHeightDecline,
      @NonNull ImageView ivHeightRise, @NonNull LinearLayout llDeskDmMode,
      @NonNull LinearLayout llDmOp2, @NonNull RelativeLayout llHeightOp,
      @NonNull RelativeLayout rlChangeMode, @NonNull RelativeLayout rlDMClock,
      @NonNull RelativeLayout rlDm, @NonNull RelativeLayout rlLanuage,
      @NonNull RelativeLayout rlManTitle, @NonNull RelativeLayout rlVChip,
      @NonNull TextView tvChangMode, @NonNull TextView tvCurrentHeightTitle,
      @NonNull TextView tvDeskClock, @NonNull TextView tvDeskClockTitle,
      @NonNull TextView tvDeskLanuage, @NonNull TextView tvDeskLanuageSub,
      @NonNull TextView tvDeskLockSub, @NonNull TextView tvDeskLockTitle,
      @NonNull TextView tvDeskModeName, @NonNull TextView tvDisconnect, @NonNull TextView tvDmHeight,
      @NonNull Button tvHistoryTitle, @NonNull View viewBottomBg) {
    this.rootView = rootView;
    this.btHeightMask = btHeightMask;
    this.checkboxVChip = checkboxVChip;
    this.ivCancel = ivCancel;
    this.ivConnectStates = ivConnectStates;
    this.ivDeskLanuage = ivDeskLanuage;
    this.ivDeskLock = ivDeskLock;
    this.ivDeskTop = ivDeskTop;
    this.ivDmAlert = ivDmAlert;
    this.ivDmDeskMore = ivDmDeskMore;
    this.ivDmModeCustom = ivDmModeCustom;
    this.ivDmModeSit = ivDmModeSit;
    this.ivDmModeStand = ivDmModeStand;
    this.ivDmVoiceCtrl = ivDmVoiceCtrl;
    this.ivHeightDecline = ivHeightDecline;
    this.ivHeightRise = ivHeightRise;
    this.llDeskDmMode = llDeskDmMode;
    this.llDmOp2 = llDmOp2;
    this.llHeightOp = llHeightOp;
    this.rlChangeMode = rlChangeMode;
    this.rlDMClock = rlDMClock;
    this.rlDm = rlDm;
    this.rlLanuage = rlLanuage;
    this.rlManTitle = rlManTitle;
    this.rlVChip = rlVChip;
    this.tvChangMode = tvChangMode;
    this.tvCurrentHeightTitle = tvCurrentHeightTitle;
    this.tvDeskClock = tvDeskClock;
    this.tvDeskClockTitle = tvDeskClockTitle;
    this.tvDeskLanuage = tvDeskLanuage;
    this.tvDeskLanuageSub = tvDeskLanuageSub;
    this.tvDeskLockSub = tvDeskLockSub;
    this.tvDeskLockTitle = tvDeskLockTitle;
    this.tvDeskModeName = tvDeskModeName;
    this.tvDisconnect = tvDisconnect;
    this.tvDmHeight = tvDmHeight;
    this.tvHistoryTitle = tvHistoryTitle;
    this.viewBottomBg = viewBottomBg;
  }

  /**
   * Returns the stored root, so repeated calls yield the same RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes get no container to resolve against
   * and the caller must attach the root itself.
   */
  @NonNull
  public static ActivityDeskDmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot always false and attaches by hand only when asked; passing parent
   * still lets the inflater build the root's layout params from it. parent must be non-null when
   * attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static ActivityDeskDmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_desk_dm, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so the root is already in parent when bind runs, even if
      // bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding from a view tree that is already inflated; rootView must be the layout's
   * RelativeLayout root, and every required ID must resolve among its descendants, or this throws
   * instead of returning.
   */
  @NonNull
  public static ActivityDeskDmBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    // Each step assigns id before its lookup, so when a break leaves the block, id still holds the
    // ID whose view was missing.
    missingId: {
      id = R.id.btHeightMask;
      // findChildViewById is generic, so the declared local type acts as an unchecked cast: a view
      // of another class under this ID throws ClassCastException here, not the missing-view
      // exception.
      Button btHeightMask = ViewBindings.findChildViewById(rootView, id);
      if (btHeightMask == null) {
        break missingId;
      }

      id = R.id.checkboxVChip;
      CheckBox checkboxVChip = ViewBindings.findChildViewById(rootView, id);
      if (checkboxVChip == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivConnectStates;
      ImageView ivConnectStates = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectStates == null) {
        break missingId;
      }

      id = R.id.ivDeskLanuage;
      ImageView ivDeskLanuage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeskLanuage == null) {
        break missingId;
      }

      id = R.id.ivDeskLock;
      ImageView ivDeskLock = ViewBindings.findChildViewById(rootView, id);
      if (ivDeskLock == null) {
        break missingId;
      }

      id = R.id.ivDeskTop;
      ImageView ivDeskTop = ViewBindings.findChildViewById(rootView, id);
      if (ivDeskTop == null) {
        break missingId;
      }

      id = R.id.ivDmAlert;
      ImageView ivDmAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivDmAlert == null) {
        break missingId;
      }

      id = R.id.ivDmDeskMore;
      ImageView ivDmDeskMore = ViewBindings.findChildViewById(rootView, id);
      if (ivDmDeskMore == null) {
        break missingId;
      }

      id = R.id.ivDmModeCustom;
      ImageView ivDmModeCustom = ViewBindings.findChildViewById(rootView, id);
      if (ivDmModeCustom == null) {
        break missingId;
      }

      id = R.id.ivDmModeSit;
      ImageView ivDmModeSit = ViewBindings.findChildViewById(rootView, id);
      if (ivDmModeSit == null) {
        break missingId;
      }

      id = R.id.ivDmModeStand;
      ImageView ivDmModeStand = ViewBindings.findChildViewById(rootView, id);
      if (ivDmModeStand == null) {
        break missingId;
      }

      id = R.id.ivDmVoiceCtrl;
      ImageView ivDmVoiceCtrl = ViewBindings.findChildViewById(rootView, id);
      if (ivDmVoiceCtrl == null) {
        break missingId;
      }

      id = R.id.ivHeightDecline;
      ImageView ivHeightDecline = ViewBindings.findChildViewById(rootView, id);
      if (ivHeightDecline == null) {
        break missingId;
      }

      id = R.id.ivHeightRise;
      ImageView ivHeightRise = ViewBindings.findChildViewById(rootView, id);
      if (ivHeightRise == null) {
        break missingId;
      }

      id = R.id.llDeskDmMode;
      LinearLayout llDeskDmMode = ViewBindings.findChildViewById(rootView, id);
      if (llDeskDmMode == null) {
        break missingId;
      }

      id = R.id.llDmOp2;
      LinearLayout llDmOp2 = ViewBindings.findChildViewById(rootView, id);
      if (llDmOp2 == null) {
        break missingId;
      }

      id = R.id.llHeightOp;
      RelativeLayout llHeightOp = ViewBindings.findChildViewById(rootView, id);
      if (llHeightOp == null) {
        break missingId;
      }

      id = R.id.rlChangeMode;
      RelativeLayout rlChangeMode = ViewBindings.findChildViewById(rootView, id);
      if (rlChangeMode == null) {
        break missingId;
      }

      id = R.id.rlDMClock;
      RelativeLayout rlDMClock = ViewBindings.findChildViewById(rootView, id);
      if (rlDMClock == null) {
        break missingId;
      }

      // The root is cast here, between lookups, not at the start, so a root that is not a
      // RelativeLayout throws ClassCastException only after the twenty earlier lookups succeed.
      RelativeLayout rlDm = (RelativeLayout) rootView;

      id = R.id.rlLanuage;
      RelativeLayout rlLanuage = ViewBindings.findChildViewById(rootView, id);
      if (rlLanuage == null) {
        break missingId;
      }

      id = R.id.rlManTitle;
      RelativeLayout rlManTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlManTitle == null) {
        break missingId;
      }

      id = R.id.rlVChip;
      RelativeLayout rlVChip = ViewBindings.findChildViewById(rootView, id);
      if (rlVChip == null) {
        break missingId;
      }

      id = R.id.tvChangMode;
      TextView tvChangMode = ViewBindings.findChildViewById(rootView, id);
      if (tvChangMode == null) {
        break missingId;
      }

      id = R.id.tvCurrentHeightTitle;
      TextView tvCurrentHeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentHeightTitle == null) {
        break missingId;
      }

      id = R.id.tvDeskClock;
      TextView tvDeskClock = ViewBindings.findChildViewById(rootView, id);
      if (tvDeskClock == null) {
        break missingId;
      }

      id = R.id.tvDeskClockTitle;
      TextView tvDeskClockTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeskClockTitle == null) {
        break missingId;
      }

      id = R.id.tvDeskLanuage;
      TextView tvDeskLanuage = ViewBindings.findChildViewById(rootView, id);
      if (tvDeskLanuage == null) {
        break missingId;
      }

      id = R.id.tvDeskLanuageSub;
      TextView tvDeskLanuageSub = ViewBindings.findChildViewById(rootView, id);
      if (tvDeskLanuageSub == null) {
        break missingId;
      }

      id = R.id.tvDeskLockSub;
      TextView tvDeskLockSub = ViewBindings.findChildViewById(rootView, id);
      if (tvDeskLockSub == null) {
        break missingId;
      }

      id = R.id.tvDeskLockTitle;
      TextView tvDeskLockTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeskLockTitle == null) {
        break missingId;
      }

      id = R.id.tvDeskModeName;
      TextView tvDeskModeName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeskModeName == null) {
        break missingId;
      }

      id = R.id.tvDisconnect;
      TextView tvDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnect == null) {
        break missingId;
      }

      id = R.id.tvDmHeight;
      TextView tvDmHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvDmHeight == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      Button tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.viewBottomBg;
      View viewBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomBg == null) {
        break missingId;
      }

      // Arguments reach the constructor by position, and many share a type such as ImageView or
      // TextView, so swapping two of them still compiles but stores views in the wrong fields;
      // keep this order in step with the constructor's parameters.
      return new ActivityDeskDmBinding((RelativeLayout) rootView, btHeightMask, checkboxVChip,
          ivCancel, ivConnectStates, ivDeskLanuage, ivDeskLock, ivDeskTop, ivDmAlert,
          ivDmDeskMore, ivDmModeCustom, ivDmModeSit, ivDmModeStand, ivDmVoiceCtrl,
          ivHeightDecline, ivHeightRise, llDeskDmMode, llDmOp2, llHeightOp, rlChangeMode,
          rlDMClock, rlDm, rlLanuage, rlManTitle, rlVChip, tvChangMode, tvCurrentHeightTitle,
          tvDeskClock, tvDeskClockTitle, tvDeskLanuage, tvDeskLanuageSub, tvDeskLockSub,
          tvDeskLockTitle, tvDeskModeName, tvDisconnect, tvDmHeight, tvHistoryTitle, viewBottomBg);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name and throws Resources.NotFoundException if these resources do not
    // know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the layout lacks ivCancel, the btHeightMask and checkboxVChip lookups succeed,
    // id is then set to R.id.ivCancel, the third lookup returns null, and the message ends with
    // the resource name of ivCancel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
