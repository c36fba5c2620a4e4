/*
 * Wraps the activity_dm layout so callers reach its views through typed, final fields instead of
 * repeated id lookups. Either inflate overload turns the layout resource into a view tree and
 * hands it to bind. bind finds each required child by its R.id, checks that it is present, and
 * passes the whole set to the private constructor in one call. A binding object exists only once
 * every lookup has succeeded; the first id not found aborts with a NullPointerException naming
 * that resource. The root is held as a RelativeLayout, exposed through getRoot, and also stored as
 * the rlDm field.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.DmMassageProgressView;
import com.jalralor.JalralorSmart.view.ServiceFloatView;
import com.jalralor.equipment.R;

import eightbitlab.com.blurview.BlurView;

/**
 * Implementing ViewBinding lets code typed against that interface reach the inflated tree through
 * getRoot without knowing this class or its fields.
 */
public final class ActivityDmBinding implements ViewBinding {
  /**
   * Top of the view tree. The same object is also published as rlDm, because bind casts the root
   * for that field rather than searching for an id. It is private and read through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field named exactly like its type. Inside bind, the local of that name obscures the class in
   * expression positions, so code there that means the class must use a type position or the fully
   * qualified name.
   */
  @NonNull
  public final NestedScrollView NestedScrollView;

  @NonNull
  public final BlurView blurView;

  /**
   * Declared as a TextView. The assignment in bind casts the found view to this type, so the
   * layout element at this id must be a TextView or a subclass.
   */
  @NonNull
  public final TextView btToMassage;

  /**
   * Custom view type. bind's lookup succeeds only if the element at this id is an instance of it;
   * otherwise the implicit cast throws ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final DmMassageProgressView dmMassageProgressView;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivBatteryCharge;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivConnectStates;

  @NonNull
  public final ImageView ivDmAir;

  @NonNull
  public final ImageView ivDmAlert;

  @NonNull
  public final ImageView ivDmBattery;

  @NonNull
  public final ImageView ivDmHealth;

  @NonNull
  public final ImageView ivDmNextMassage;

  @NonNull
  public final ImageView ivDmVoiceCtrl;

  @NonNull
  public final ImageView ivDmWrist;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final ImageView ivPrd;

  @NonNull
  public final ImageView ivToMassage;

  @NonNull
  public final ImageView ivToMore;

  @NonNull
  public final LinearLayout llDmAc;

  /**
   * Held as a RelativeLayout, so the element at this id must be a RelativeLayout or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final RelativeLayout llDmBottom;

  @NonNull
  public final LinearLayout llDmOp1;

  @NonNull
  public final LinearLayout llDmOp2;

  @NonNull
  public final LinearLayout llDmSit;

  /**
   * The binding only hands over the reference. The owner must still set an adapter and a layout
   * manager before this list shows any items.
   */
  @NonNull
  public final RecyclerView recyclerViewMassageMode;

  @NonNull
  public final RelativeLayout rlDMAudio;

  @NonNull
  public final RelativeLayout rlDMVoice;

  @NonNull
  public final RelativeLayout rlDeviceManPrd;

  /**
   * Not looked up by id. bind stores the root cast to RelativeLayout here, so rlDm and getRoot()
   * are the same object, and a change made through one is seen through the other.
   */
  @NonNull
  public final RelativeLayout rlDm;

  @NonNull
  public final RelativeLayout rlDmAir;

  /**
   * Held as a ConstraintLayout, so the view at this id must be one, or a subclass, for the cast in
   * bind to pass.
   */
  @NonNull
  public final ConstraintLayout rlDmChild;

  @NonNull
  public final RelativeLayout rlDmHealth;

  @NonNull
  public final RelativeLayout rlDmMassage;

  @NonNull
  public final RelativeLayout rlDmShoulder;

  @NonNull
  public final RelativeLayout rlDmSitAlert;

  @NonNull
  public final RelativeLayout rlManTitle;

  @NonNull
  public final RelativeLayout rlWifiDmTips;

  /**
   * Custom view. As with every other field, the binding creates nothing here and only keeps the
   * reference found in the inflated tree.
   */
  @NonNull
  public final ServiceFloatView serviceFloatView;

  @NonNull
  public final TextView tvAirTitle;

  @NonNull
  public final TextView tvAudioTitle;

  @NonNull
  public final TextView tvBatteryValue;

  @NonNull
  public final TextView tvDisconnect;

  @NonNull
  public final TextView tvDmAcValue0;

  @NonNull
  public final TextView tvDmAcValue1;

  @NonNull
  public final TextView tvDmAcValue3;

  @NonNull
  public final TextView tvDmAirEnable;

  @NonNull
  public final TextView tvDmAlert;

  @NonNull
  public final TextView tvDmAlertEnable;

  @NonNull
  public final TextView tvDmMassageTime;

  @NonNull
  public final TextView tvDmVoice;

  @NonNull
  public final TextView tvDmWrist;

  @NonNull
  public final TextView tvHealthTitle;

  /**
   * Typed as Button, although the neighbouring tv fields are TextView. Because Button extends
   * TextView, TextView calls such as setText still apply without a cast.
   */
  @NonNull
  public final Button tvHistoryTitle;

  @NonNull
  public final TextView tvMassage;

  @NonNull
  public final TextView tvMassageTime;

  @NonNull
  public final TextView tvMassageTitle;

  @NonNull
  public final TextView tvOffSitTitle;

  @NonNull
  public final TextView tvSitTitle;

  @NonNull
  public final TextView tvWifiDiscTips;

  /**
   * Plain View, so bind accepts any view class at this id. Only base View methods are available
   * here without a cast.
   */
  @NonNull
  public final View viewMaskDmOp1;

  @NonNull
  public final View viewMaskDmOpMassage;

  /**
   * Private, so an instance can only be obtained through bind, which has already checked every
   * argument for null. The constructor itself does no checks and simply stores each reference in
   * its final field.
   */
  private ActivityDmBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView NestedScrollView, @NonNull BlurView blurView,
      @NonNull TextView btToMassage, @NonNull DmMassageProgressView dmMassageProgressView,
      @NonNull ImageView ivAudio, @NonNull ImageView ivBatteryCharge, @NonNull ImageView ivCancel,
      @NonNull ImageView ivConnectStates, @NonNull ImageView ivDmAir, @NonNull ImageView ivDmAlert,
      @NonNull ImageView ivDmBattery, @NonNull ImageView ivDmHealth,
      @NonNull ImageView ivDmNextMassage, @NonNull ImageView ivDmVoiceCtrl,
      @NonNull ImageView ivDmWrist, @NonNull ImageView ivMask, @NonNull ImageView ivPrd,
      @NonNull ImageView ivToMassage, @NonNull ImageView ivToMore, @NonNull LinearLayout llDmAc,
      @NonNull RelativeLayout llDmBottom, @NonNull LinearLayout llDmOp1,
      @NonNull LinearLayout llDmOp2, @NonNull LinearLayout llDmSit,
      @NonNull RecyclerView recyclerViewMassageMode, @NonNull RelativeLayout rlDMAudio,
      @NonNull RelativeLayout rlDMVoice, @NonNull RelativeLayout rlDeviceManPrd,
      @NonNull RelativeLayout rlDm, @NonNull RelativeLayout rlDmAir,
      @NonNull ConstraintLayout rlDmChild, @NonNull RelativeLayout rlDmHealth,
      @NonNull RelativeLayout rlDmMassage, @NonNull RelativeLayout rlDmShoulder,
      @NonNull RelativeLayout rlDmSitAlert, @NonNull RelativeLayout rlManTitle,
      @NonNull RelativeLayout rlWifiDmTips, @NonNull ServiceFloatView serviceFloatView,
      @NonNull TextView tvAirTitle, @NonNull TextView tvAudioTitle,
      @NonNull TextView tvBatteryValue, @NonNull TextView tvDisconnect,
      @NonNull TextView tvDmAcValue0, @NonNull TextView tvDmAcValue1,
      @NonNull TextView tvDmAcValue3, @NonNull TextView tvDmAirEnable,
      @NonNull TextView tvDmAlert, @NonNull TextView tvDmAlertEnable,
      @NonNull TextView tvDmMassageTime, @NonNull TextView tvDmVoice, @NonNull TextView tvDmWrist,
      @NonNull TextView tvHealthTitle, @NonNull Button tvHistoryTitle, @NonNull TextView tvMassage,
      @NonNull TextView tvMassageTime, @NonNull TextView tvMassageTitle,
      @NonNull TextView tvOffSitTitle, @NonNull TextView tvSitTitle,
      @NonNull TextView tvWifiDiscTips, @NonNull View viewMaskDmOp1,
      @NonNull View viewMaskDmOpMassage) {
    // Assignments follow the parameter order. The call in bind must pass arguments in exactly this
    // order, because many neighbouring parameters share a type, such as the run of ImageViews, and
    // a swap would compile without complaint.
    this.rootView = rootView;
    this.NestedScrollView = NestedScrollView;
    this.blurView = blurView;
    this.btToMassage = btToMassage;
    this.dmMassageProgressView = dmMassageProgressView;
    this.ivAudio = ivAudio;
    this.ivBatteryCharge = ivBatteryCharge;
    this.ivCancel = ivCancel;
    this.ivConnectStates = ivConnectStates;
    this.ivDmAir = ivDmAir;
    this.ivDmAlert = ivDmAlert;
    this.ivDmBattery = ivDmBattery;
    this.ivDmHealth = ivDmHealth;
    this.ivDmNextMassage = ivDmNextMassage;
    this.ivDmVoiceCtrl = ivDmVoiceCtrl;
    this.ivDmWrist = ivDmWrist;
    this.ivMask = ivMask;
    this.ivPrd = ivPrd;
    this.ivToMassage = ivToMassage;
    this.ivToMore = ivToMore;
    this.llDmAc = llDmAc;
    this.llDmBottom = llDmBottom;
    this.llDmOp1 = llDmOp1;
    this.llDmOp2 = llDmOp2;
    this.llDmSit = llDmSit;
    this.recyclerViewMassageMode = recyclerViewMassageMode;
    this.rlDMAudio = rlDMAudio;
    this.rlDMVoice = rlDMVoice;
    this.rlDeviceManPrd = rlDeviceManPrd;
    // rlDm receives the root a second time, so the binding holds the root under both rootView and
    // rlDm.
    this.rlDm = rlDm;
    this.rlDmAir = rlDmAir;
    this.rlDmChild = rlDmChild;
    this.rlDmHealth = rlDmHealth;
    this.rlDmMassage = rlDmMassage;
    this.rlDmShoulder = rlDmShoulder;
    this.rlDmSitAlert = rlDmSitAlert;
    this.rlManTitle = rlManTitle;
    this.rlWifiDmTips = rlWifiDmTips;
    this.serviceFloatView = serviceFloatView;
    this.tvAirTitle = tvAirTitle;
    this.tvAudioTitle = tvAudioTitle;
    this.tvBatteryValue = tvBatteryValue;
    this.tvDisconnect = tvDisconnect;
    this.tvDmAcValue0 = tvDmAcValue0;
    this.tvDmAcValue1 = tvDmAcValue1;
    this.tvDmAcValue3 = tvDmAcValue3;
    this.tvDmAirEnable = tvDmAirEnable;
    this.tvDmAlert = tvDmAlert;
    this.tvDmAlertEnable = tvDmAlertEnable;
    this.tvDmMassageTime = tvDmMassageTime;
    this.tvDmVoice = tvDmVoice;
    this.tvDmWrist = tvDmWrist;
    this.tvHealthTitle = tvHealthTitle;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvMassage = tvMassage;
    this.tvMassageTime = tvMassageTime;
    this.tvMassageTitle = tvMassageTitle;
    this.tvOffSitTitle = tvOffSitTitle;
    this.tvSitTitle = tvSitTitle;
    this.tvWifiDiscTips = tvWifiDiscTips;
    this.viewMaskDmOp1 = viewMaskDmOp1;
    this.viewMaskDmOpMassage = viewMaskDmOpMassage;
  }

  /**
   * Narrows the interface's View return type to RelativeLayout, so callers get the concrete layout
   * type without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so LayoutInflater builds no layout params for the root from its
   * layout_ attributes, and the result is not attached anywhere. The caller attaches it, for
   * example with setContentView.
   */
  @NonNull
  public static ActivityDmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing attachToParent as false also keeps the null parent from being dereferenced in the
    // overload below.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true, the addView call below
   * dereferences it.
   */
  @NonNull
  public static ActivityDmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so it returns the layout's own root rather than parent.
    // A non-null parent still lets LayoutInflater build layout params for that root from its
    // layout_ attributes.
    View root = inflater.inflate(R.layout.activity_dm, parent, false);
    // Attaching here, rather than through the inflater, keeps root pointing at the inflated
    // layout, which bind needs as its starting view.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind performs the lookups. If a required id is absent, it throws after the view has already
    // been added to parent when attachToParent was true.
    return bind(root);
  }

  /**
   * Works on any view tree that already holds this layout, such as one inflated elsewhere.
   * rootView must be a RelativeLayout, since it is cast twice below, and every listed id must
   * exist beneath it with a compatible class.
   */
  @NonNull
  public static ActivityDmBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block with its id.
    int id;
    // Labelled block used as a forward jump. Any break skips straight to the exception code after
    // the block, while the success path leaves through the return inside it, so the code after the
    // block runs only on failure.
    missingId: {
      // id is set before each lookup so that, when a lookup fails, it still holds the id that was
      // being searched for.
      id = R.id.NestedScrollView;
      // ViewBindings.findChildViewById searches the descendants of rootView. Its generic result is
      // cast to the declared local type at the assignment.
      NestedScrollView NestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (NestedScrollView == null) {
        break missingId;
      }

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btToMassage;
      TextView btToMassage = ViewBindings.findChildViewById(rootView, id);
      if (btToMassage == null) {
        break missingId;
      }

      // A view of another class at this id throws ClassCastException here, which is not caught by
      // the labelled block.
      id = R.id.dmMassageProgressView;
      DmMassageProgressView dmMassageProgressView = ViewBindings.findChildViewById(rootView, id);
      if (dmMassageProgressView == null) {
        break missingId;
      }

      id = R.id.ivAudio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.ivBatteryCharge;
      ImageView ivBatteryCharge = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryCharge == null) {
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

      id = R.id.ivDmAir;
      ImageView ivDmAir = ViewBindings.findChildViewById(rootView, id);
      if (ivDmAir == null) {
        break missingId;
      }

      id = R.id.ivDmAlert;
      ImageView ivDmAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivDmAlert == null) {
        break missingId;
      }

      id = R.id.ivDmBattery;
      ImageView ivDmBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivDmBattery == null) {
        break missingId;
      }

      id = R.id.ivDmHealth;
      ImageView ivDmHealth = ViewBindings.findChildViewById(rootView, id);
      if (ivDmHealth == null) {
        break missingId;
      }

      id = R.id.ivDmNextMassage;
      ImageView ivDmNextMassage = ViewBindings.findChildViewById(rootView, id);
      if (ivDmNextMassage == null) {
        break missingId;
      }

      id = R.id.ivDmVoiceCtrl;
      ImageView ivDmVoiceCtrl = ViewBindings.findChildViewById(rootView, id);
      if (ivDmVoiceCtrl == null) {
        break missingId;
      }

      id = R.id.ivDmWrist;
      ImageView ivDmWrist = ViewBindings.findChildViewById(rootView, id);
      if (ivDmWrist == null) {
        break missingId;
      }

      id = R.id.ivMask;
      ImageView ivMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.ivPrd;
      ImageView ivPrd = ViewBindings.findChildViewById(rootView, id);
      if (ivPrd == null) {
        break missingId;
      }

      id = R.id.ivToMassage;
      ImageView ivToMassage = ViewBindings.findChildViewById(rootView, id);
      if (ivToMassage == null) {
        break missingId;
      }

      id = R.id.ivToMore;
      ImageView ivToMore = ViewBindings.findChildViewById(rootView, id);
      if (ivToMore == null) {
        break missingId;
      }

      id = R.id.llDmAc;
      LinearLayout llDmAc = ViewBindings.findChildViewById(rootView, id);
      if (llDmAc == null) {
        break missingId;
      }

      id = R.id.llDmBottom;
      RelativeLayout llDmBottom = ViewBindings.findChildViewById(rootView, id);
      if (llDmBottom == null) {
        break missingId;
      }

      id = R.id.llDmOp1;
      LinearLayout llDmOp1 = ViewBindings.findChildViewById(rootView, id);
      if (llDmOp1 == null) {
        break missingId;
      }

      id = R.id.llDmOp2;
      LinearLayout llDmOp2 = ViewBindings.findChildViewById(rootView, id);
      if (llDmOp2 == null) {
        break missingId;
      }

      id = R.id.llDmSit;
      LinearLayout llDmSit = ViewBindings.findChildViewById(rootView, id);
      if (llDmSit == null) {
        break missingId;
      }

      // Found like any other child; no adapter or layout manager is attached during binding.
      id = R.id.recyclerViewMassageMode;
      RecyclerView recyclerViewMassageMode = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMassageMode == null) {
        break missingId;
      }

      id = R.id.rlDMAudio;
      RelativeLayout rlDMAudio = ViewBindings.findChildViewById(rootView, id);
      if (rlDMAudio == null) {
        break missingId;
      }

      id = R.id.rlDMVoice;
      RelativeLayout rlDMVoice = ViewBindings.findChildViewById(rootView, id);
      if (rlDMVoice == null) {
        break missingId;
      }

      id = R.id.rlDeviceManPrd;
      RelativeLayout rlDeviceManPrd = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceManPrd == null) {
        break missingId;
      }

      // No lookup and no id assignment here: rlDm is the root itself. id still holds
      // rlDeviceManPrd's id, which does no harm, because the next step overwrites it before any
      // later failure can be reported.
      RelativeLayout rlDm = (RelativeLayout) rootView;

      id = R.id.rlDmAir;
      RelativeLayout rlDmAir = ViewBindings.findChildViewById(rootView, id);
      if (rlDmAir == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout at this id, even though the other rl fields are
      // RelativeLayouts.
      id = R.id.rlDmChild;
      ConstraintLayout rlDmChild = ViewBindings.findChildViewById(rootView, id);
      if (rlDmChild == null) {
        break missingId;
      }

      id = R.id.rlDmHealth;
      RelativeLayout rlDmHealth = ViewBindings.findChildViewById(rootView, id);
      if (rlDmHealth == null) {
        break missingId;
      }

      id = R.id.rlDmMassage;
      RelativeLayout rlDmMassage = ViewBindings.findChildViewById(rootView, id);
      if (rlDmMassage == null) {
        break missingId;
      }

      id = R.id.rlDmShoulder;
      RelativeLayout rlDmShoulder = ViewBindings.findChildViewById(rootView, id);
      if (rlDmShoulder == null) {
        break missingId;
      }

      id = R.id.rlDmSitAlert;
      RelativeLayout rlDmSitAlert = ViewBindings.findChildViewById(rootView, id);
      if (rlDmSitAlert == null) {
        break missingId;
      }

      id = R.id.rlManTitle;
      RelativeLayout rlManTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlManTitle == null) {
        break missingId;
      }

      id = R.id.rlWifiDmTips;
      RelativeLayout rlWifiDmTips = ViewBindings.findChildViewById(rootView, id);
      if (rlWifiDmTips == null) {
        break missingId;
      }

      // Custom view. Its class must match the layout element exactly or by subclass, or the
      // assignment fails with a cast error.
      id = R.id.serviceFloatView;
      ServiceFloatView serviceFloatView = ViewBindings.findChildViewById(rootView, id);
      if (serviceFloatView == null) {
        break missingId;
      }

      id = R.id.tvAirTitle;
      TextView tvAirTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAirTitle == null) {
        break missingId;
      }

      id = R.id.tvAudioTitle;
      TextView tvAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTitle == null) {
        break missingId;
      }

      id = R.id.tvBatteryValue;
      TextView tvBatteryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryValue == null) {
        break missingId;
      }

      id = R.id.tvDisconnect;
      TextView tvDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnect == null) {
        break missingId;
      }

      id = R.id.tvDmAcValue0;
      TextView tvDmAcValue0 = ViewBindings.findChildViewById(rootView, id);
      if (tvDmAcValue0 == null) {
        break missingId;
      }

      id = R.id.tvDmAcValue1;
      TextView tvDmAcValue1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDmAcValue1 == null) {
        break missingId;
      }

      id = R.id.tvDmAcValue3;
      TextView tvDmAcValue3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDmAcValue3 == null) {
        break missingId;
      }

      id = R.id.tvDmAirEnable;
      TextView tvDmAirEnable = ViewBindings.findChildViewById(rootView, id);
      if (tvDmAirEnable == null) {
        break missingId;
      }

      id = R.id.tvDmAlert;
      TextView tvDmAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvDmAlert == null) {
        break missingId;
      }

      id = R.id.tvDmAlertEnable;
      TextView tvDmAlertEnable = ViewBindings.findChildViewById(rootView, id);
      if (tvDmAlertEnable == null) {
        break missingId;
      }

      id = R.id.tvDmMassageTime;
      TextView tvDmMassageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDmMassageTime == null) {
        break missingId;
      }

      id = R.id.tvDmVoice;
      TextView tvDmVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvDmVoice == null) {
        break missingId;
      }

      id = R.id.tvDmWrist;
      TextView tvDmWrist = ViewBindings.findChildViewById(rootView, id);
      if (tvDmWrist == null) {
        break missingId;
      }

      id = R.id.tvHealthTitle;
      TextView tvHealthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthTitle == null) {
        break missingId;
      }

      // The cast requires a Button, or a subclass, at this id. A plain TextView in the layout
      // would fail with ClassCastException, not with the missing-view exception below.
      id = R.id.tvHistoryTitle;
      Button tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tvMassage;
      TextView tvMassage = ViewBindings.findChildViewById(rootView, id);
      if (tvMassage == null) {
        break missingId;
      }

      id = R.id.tvMassageTime;
      TextView tvMassageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMassageTime == null) {
        break missingId;
      }

      id = R.id.tvMassageTitle;
      TextView tvMassageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMassageTitle == null) {
        break missingId;
      }

      id = R.id.tvOffSitTitle;
      TextView tvOffSitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOffSitTitle == null) {
        break missingId;
      }

      id = R.id.tvSitTitle;
      TextView tvSitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSitTitle == null) {
        break missingId;
      }

      id = R.id.tvWifiDiscTips;
      TextView tvWifiDiscTips = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiDiscTips == null) {
        break missingId;
      }

      // Any View class is accepted at this id, so this lookup fails only when the id is absent.
      id = R.id.viewMaskDmOp1;
      View viewMaskDmOp1 = ViewBindings.findChildViewById(rootView, id);
      if (viewMaskDmOp1 == null) {
        break missingId;
      }

      // Final lookup. Lookups run in field order, so if both tvSitTitle and this view were
      // missing, the message would name tvSitTitle, because its lookup comes first and breaks out
      // before this one runs.
      id = R.id.viewMaskDmOpMassage;
      View viewMaskDmOpMassage = ViewBindings.findChildViewById(rootView, id);
      if (viewMaskDmOpMassage == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The root is cast to RelativeLayout again, and
      // rlDm passes that same object a second time.
      return new ActivityDmBinding((RelativeLayout) rootView, NestedScrollView, blurView, btToMassage,
          dmMassageProgressView, ivAudio, ivBatteryCharge, ivCancel, ivConnectStates, ivDmAir,
          ivDmAlert, ivDmBattery, ivDmHealth, ivDmNextMassage, ivDmVoiceCtrl, ivDmWrist, ivMask,
          ivPrd, ivToMassage, ivToMore, llDmAc, llDmBottom, llDmOp1, llDmOp2, llDmSit,
          recyclerViewMassageMode, rlDMAudio, rlDMVoice, rlDeviceManPrd, rlDm, rlDmAir, rlDmChild,
          rlDmHealth, rlDmMassage, rlDmShoulder, rlDmSitAlert, rlManTitle, rlWifiDmTips,
          serviceFloatView, tvAirTitle, tvAudioTitle, tvBatteryValue, tvDisconnect, tvDmAcValue0,
          tvDmAcValue1, tvDmAcValue3, tvDmAirEnable, tvDmAlert, tvDmAlertEnable, tvDmMassageTime,
          tvDmVoice, tvDmWrist, tvHealthTitle, tvHistoryTitle, tvMassage, tvMassageTime,
          tvMassageTitle, tvOffSitTitle, tvSitTitle, tvWifiDiscTips, viewMaskDmOp1,
          viewMaskDmOpMassage);
    }
    // id holds the lookup that failed. getResourceName turns it into the full package:type/entry
    // form; for example, a missing tvMassage gives a name ending in id/tvMassage.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it. The failure surfaces at the
    // inflate or bind call with the offending id in its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
