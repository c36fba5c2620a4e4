/*
 * Binds the views of the activity_c300_imanager layout to typed final fields, so callers reach
 * each child without their own id lookups. The inflate methods build the view tree from that
 * layout and pass its root to bind. bind finds every required child by id, wraps each included
 * sub-layout in its own binding object and hands all of them to the private constructor. getRoot
 * returns the outer RelativeLayout, which rlDm also holds. If any id is not found, binding stops
 * with a NullPointerException that names the resource.
 */
package com.jalralor.devicec300i.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.DmMassageProgressView;
import com.jalralor.JalralorSmart.view.ServiceFloatView;
import com.jalralor.devicec300i.R;

import eightbitlab.com.blurview.BlurView;

/**
 * Holds references only. Every field is final and set once by the private constructor, which only
 * bind calls, so an instance never has a null view.
 */
public final class ActivityC300ImanagerBinding implements ViewBinding {
  /**
   * The same object as rlDm: bind casts the root into both slots, so either name reaches the
   * outermost RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field shares its type's simple name. Where a simple name could mean a variable or a type,
   * Java picks the variable, so static members of the NestedScrollView class must be reached by
   * their full name in this class.
   */
  @NonNull
  public final NestedScrollView NestedScrollView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final DmMassageProgressView dmMassageProgressView;

  @NonNull
  public final ImageView ivBatteryCharge;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivConnectStates;

  @NonNull
  public final ImageView ivDmBattery;

  @NonNull
  public final ImageView ivDmChangeMode;

  @NonNull
  public final ImageView ivDmToggle;

  @NonNull
  public final ImageView ivModePause;

  @NonNull
  public final ImageView ivPrd;

  @NonNull
  public final ImageView ivToMore;

  /**
   * A nested binding, not a raw view. Its root is the included view with id layoutFeedBack.
   * layoutReminder uses the same binding class, so the same child names inside the two are told
   * apart only by which of these two fields is used.
   */
  @NonNull
  public final C300DmTextLayoutBinding layoutFeedBack;

  @NonNull
  public final C300DmTextSubLayoutBinding layoutMassage;

  @NonNull
  public final HotCompressModeLayoutBinding layoutModeHot;

  /**
   * Shares HotCompressTimeLayoutBinding with layoutModeMassageTime. The two included copies have
   * the same inner ids and are kept apart only by their outer ids.
   */
  @NonNull
  public final HotCompressTimeLayoutBinding layoutModeHotCompressTime;

  @NonNull
  public final AtmosphereLightsLayoutBinding layoutModeLight;

  @NonNull
  public final MassageLayoutBinding layoutModeMassage;

  @NonNull
  public final HotCompressTimeLayoutBinding layoutModeMassageTime;

  @NonNull
  public final WaistSupportLayoutBinding layoutModeWaist;

  /**
   * Shares C300DmSwitchLayoutBinding with layoutSupport, so each holds its own copy of the same
   * inner views.
   */
  @NonNull
  public final C300DmSwitchLayoutBinding layoutPlan;

  @NonNull
  public final C300DmTextLayoutBinding layoutReminder;

  @NonNull
  public final C300DmSwitchLayoutBinding layoutSupport;

  @NonNull
  public final LinearLayout llDmAc;

  /**
   * Declared as RelativeLayout. bind assigns the looked-up view to this type, so the element with
   * id llDmMode must be a RelativeLayout or a ClassCastException is thrown during binding.
   */
  @NonNull
  public final RelativeLayout llDmMode;

  @NonNull
  public final LinearLayout llDmSit;

  @NonNull
  public final RelativeLayout rlDeviceManPrd;

  /**
   * Not found by id. bind fills it by casting the root view itself.
   */
  @NonNull
  public final RelativeLayout rlDm;

  @NonNull
  public final ConstraintLayout rlDmChild;

  @NonNull
  public final RelativeLayout rlDmModeName;

  @NonNull
  public final RelativeLayout rlManTitle;

  @NonNull
  public final RelativeLayout rlModeSwitch;

  @NonNull
  public final ServiceFloatView serviceFloatView;

  @NonNull
  public final TextView tvBatteryValue;

  @NonNull
  public final TextView tvChangeName;

  @NonNull
  public final TextView tvDisconnect;

  @NonNull
  public final TextView tvDmAcValue0;

  @NonNull
  public final TextView tvDmAcValue1;

  @NonNull
  public final TextView tvDmAcValue3;

  /**
   * Typed as Button, unlike the other tv-prefixed fields, which are TextViews. The layout element
   * must match that type.
   */
  @NonNull
  public final Button tvHistoryTitle;

  @NonNull
  public final TextView tvMassageTime;

  @NonNull
  public final TextView tvModeName;

  @NonNull
  public final TextView tvOffSitTitle;

  @NonNull
  public final TextView tvSitTitle;

  /**
   * Typed as plain View, so any widget with this id is accepted.
   */
  @NonNull
  public final View viewPlaceholder;

  @NonNull
  public final View viewScoll;

  /**
   * Stores the references as passed, with no checks. Non-nullness rests on bind, which tests each
   * lookup before calling here.
   */
  private ActivityC300ImanagerBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView NestedScrollView, @NonNull BlurView blurView,
      @NonNull DmMassageProgressView dmMassageProgressView, @NonNull ImageView ivBatteryCharge,
      @NonNull ImageView ivCancel, @NonNull ImageView ivConnectStates,
      @NonNull ImageView ivDmBattery, @NonNull ImageView ivDmChangeMode,
      @NonNull ImageView ivDmToggle, @NonNull ImageView ivModePause, @NonNull ImageView ivPrd,
      @NonNull ImageView ivToMore, @NonNull C300DmTextLayoutBinding layoutFeedBack,
      @NonNull C300DmTextSubLayoutBinding layoutMassage,
      @NonNull HotCompressModeLayoutBinding layoutModeHot,
      @NonNull HotCompressTimeLayoutBinding layoutModeHotCompressTime,
      @NonNull AtmosphereLightsLayoutBinding layoutModeLight,
      @NonNull MassageLayoutBinding layoutModeMassage,
      @NonNull HotCompressTimeLayoutBinding layoutModeMassageTime,
      @NonNull WaistSupportLayoutBinding layoutModeWaist,
      @NonNull C300DmSwitchLayoutBinding layoutPlan,
      @NonNull C300DmTextLayoutBinding layoutReminder,
      @NonNull C300DmSwitchLayoutBinding layoutSupport, @NonNull LinearLayout llDmAc,
      @NonNull RelativeLayout llDmMode, @NonNull LinearLayout llDmSit,
      @NonNull RelativeLayout rlDeviceManPrd, @NonNull RelativeLayout rlDm,
      @NonNull ConstraintLayout rlDmChild, @NonNull RelativeLayout rlDmModeName,
      @NonNull RelativeLayout rlManTitle, @NonNull RelativeLayout rlModeSwitch,
      @NonNull ServiceFloatView serviceFloatView, @NonNull TextView tvBatteryValue,
      @NonNull TextView tvChangeName, @NonNull TextView tvDisconnect,
      @NonNull TextView tvDmAcValue0, @NonNull TextView tvDmAcValue1,
      @NonNull TextView tvDmAcValue3, @NonNull Button tvHistoryTitle,
      @NonNull TextView tvMassageTime, @NonNull TextView tvModeName,
      @NonNull TextView tvOffSitTitle, @NonNull TextView tvSitTitle,
      @NonNull View viewPlaceholder, @NonNull View viewScoll) {
    this.rootView = rootView;
    this.NestedScrollView = NestedScrollView;
    this.blurView = blurView;
    this.dmMassageProgressView = dmMassageProgressView;
    this.ivBatteryCharge = ivBatteryCharge;
    this.ivCancel = ivCancel;
    this.ivConnectStates = ivConnectStates;
    this.ivDmBattery = ivDmBattery;
    this.ivDmChangeMode = ivDmChangeMode;
    this.ivDmToggle = ivDmToggle;
    this.ivModePause = ivModePause;
    this.ivPrd = ivPrd;
    this.ivToMore = ivToMore;
    this.layoutFeedBack = layoutFeedBack;
    this.layoutMassage = layoutMassage;
    this.layoutModeHot = layoutModeHot;
    this.layoutModeHotCompressTime = layoutModeHotCompressTime;
    this.layoutModeLight = layoutModeLight;
    this.layoutModeMassage = layoutModeMassage;
    this.layoutModeMassageTime = layoutModeMassageTime;
    this.layoutModeWaist = layoutModeWaist;
    this.layoutPlan = layoutPlan;
    this.layoutReminder = layoutReminder;
    this.layoutSupport = layoutSupport;
    this.llDmAc = llDmAc;
    this.llDmMode = llDmMode;
    this.llDmSit = llDmSit;
    this.rlDeviceManPrd = rlDeviceManPrd;
    this.rlDm = rlDm;
    this.rlDmChild = rlDmChild;
    this.rlDmModeName = rlDmModeName;
    this.rlManTitle = rlManTitle;
    this.rlModeSwitch = rlModeSwitch;
    this.serviceFloatView = serviceFloatView;
    this.tvBatteryValue = tvBatteryValue;
    this.tvChangeName = tvChangeName;
    this.tvDisconnect = tvDisconnect;
    this.tvDmAcValue0 = tvDmAcValue0;
    this.tvDmAcValue1 = tvDmAcValue1;
    this.tvDmAcValue3 = tvDmAcValue3;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvMassageTime = tvMassageTime;
    this.tvModeName = tvModeName;
    this.tvOffSitTitle = tvOffSitTitle;
    this.tvSitTitle = tvSitTitle;
    this.viewPlaceholder = viewPlaceholder;
    this.viewScoll = viewScoll;
  }

  /**
   * Returns the field set from the bind argument. It is the same instance as rlDm.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With no parent, the root's layout_ attributes
   * get no LayoutParams until the caller adds the view to a container.
   */
  @NonNull
  public static ActivityC300ImanagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it supplies the LayoutParams for the root. attachToParent decides
   * whether the root is also added to it.
   */
  @NonNull
  public static ActivityC300ImanagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot. With true, LayoutInflater returns the parent rather
    // than the layout root, and bind needs the layout root. Attaching is done by hand below
    // instead.
    View root = inflater.inflate(R.layout.activity_c300_imanager, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of this layout. It is cast to RelativeLayout twice
   * without a type check, so any other root type throws ClassCastException.
   */
  @NonNull
  public static ActivityC300ImanagerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a failed lookup the error path below
    // knows which id to report.
    int id;
    // Labeled block. Any failed lookup breaks out of it, and a full pass returns from inside it.
    // So the code after the block runs only when some required view was not found.
    missingId: {
      id = R.id.NestedScrollView;
      // ViewBindings.findChildViewById searches through the root's children rather than matching
      // the root itself. That is why rlDm is taken by a cast further down instead of by a lookup.
      NestedScrollView NestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (NestedScrollView == null) {
        break missingId;
      }

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first miss. If both blurView and
      // dmMassageProgressView were absent, only blurView would be named in the exception.
      id = R.id.dmMassageProgressView;
      DmMassageProgressView dmMassageProgressView = ViewBindings.findChildViewById(rootView, id);
      if (dmMassageProgressView == null) {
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

      id = R.id.ivDmBattery;
      ImageView ivDmBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivDmBattery == null) {
        break missingId;
      }

      id = R.id.ivDmChangeMode;
      ImageView ivDmChangeMode = ViewBindings.findChildViewById(rootView, id);
      if (ivDmChangeMode == null) {
        break missingId;
      }

      id = R.id.ivDmToggle;
      ImageView ivDmToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivDmToggle == null) {
        break missingId;
      }

      id = R.id.ivModePause;
      ImageView ivModePause = ViewBindings.findChildViewById(rootView, id);
      if (ivModePause == null) {
        break missingId;
      }

      id = R.id.ivPrd;
      ImageView ivPrd = ViewBindings.findChildViewById(rootView, id);
      if (ivPrd == null) {
        break missingId;
      }

      id = R.id.ivToMore;
      ImageView ivToMore = ViewBindings.findChildViewById(rootView, id);
      if (ivToMore == null) {
        break missingId;
      }

      id = R.id.layoutFeedBack;
      // The included layout's root is first fetched as a plain View. Its own binding class then
      // resolves the children inside it.
      View layoutFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedBack == null) {
        break missingId;
      }
      // This nested bind does its own required-id checks. A miss inside the included layout
      // surfaces from that call, naming the inner id rather than layoutFeedBack.
      C300DmTextLayoutBinding binding_layoutFeedBack = C300DmTextLayoutBinding.bind(layoutFeedBack);

      id = R.id.layoutMassage;
      View layoutMassage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMassage == null) {
        break missingId;
      }
      C300DmTextSubLayoutBinding binding_layoutMassage = C300DmTextSubLayoutBinding.bind(layoutMassage);

      id = R.id.layoutModeHot;
      View layoutModeHot = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeHot == null) {
        break missingId;
      }
      // Wraps the included view with its own binding class. The constructor receives this wrapper,
      // not the raw view.
      HotCompressModeLayoutBinding binding_layoutModeHot = HotCompressModeLayoutBinding.bind(layoutModeHot);

      id = R.id.layoutModeHotCompressTime;
      View layoutModeHotCompressTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeHotCompressTime == null) {
        break missingId;
      }
      // Same binding class as layoutModeMassageTime below. Each call binds a separate included
      // subtree, so the two results share no views.
      HotCompressTimeLayoutBinding binding_layoutModeHotCompressTime = HotCompressTimeLayoutBinding.bind(layoutModeHotCompressTime);

      id = R.id.layoutModeLight;
      View layoutModeLight = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeLight == null) {
        break missingId;
      }
      AtmosphereLightsLayoutBinding binding_layoutModeLight = AtmosphereLightsLayoutBinding.bind(layoutModeLight);

      id = R.id.layoutModeMassage;
      View layoutModeMassage = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeMassage == null) {
        break missingId;
      }
      MassageLayoutBinding binding_layoutModeMassage = MassageLayoutBinding.bind(layoutModeMassage);

      id = R.id.layoutModeMassageTime;
      View layoutModeMassageTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeMassageTime == null) {
        break missingId;
      }
      // Second HotCompressTimeLayoutBinding, built from the subtree under layoutModeMassageTime.
      HotCompressTimeLayoutBinding binding_layoutModeMassageTime = HotCompressTimeLayoutBinding.bind(layoutModeMassageTime);

      id = R.id.layoutModeWaist;
      View layoutModeWaist = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeWaist == null) {
        break missingId;
      }
      WaistSupportLayoutBinding binding_layoutModeWaist = WaistSupportLayoutBinding.bind(layoutModeWaist);

      id = R.id.layoutPlan;
      View layoutPlan = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlan == null) {
        break missingId;
      }
      // layoutPlan and layoutSupport both resolve to C300DmSwitchLayoutBinding instances, each
      // bound to its own subtree.
      C300DmSwitchLayoutBinding binding_layoutPlan = C300DmSwitchLayoutBinding.bind(layoutPlan);

      id = R.id.layoutReminder;
      View layoutReminder = ViewBindings.findChildViewById(rootView, id);
      if (layoutReminder == null) {
        break missingId;
      }
      C300DmTextLayoutBinding binding_layoutReminder = C300DmTextLayoutBinding.bind(layoutReminder);

      id = R.id.layoutSupport;
      View layoutSupport = ViewBindings.findChildViewById(rootView, id);
      if (layoutSupport == null) {
        break missingId;
      }
      C300DmSwitchLayoutBinding binding_layoutSupport = C300DmSwitchLayoutBinding.bind(layoutSupport);

      // Plain children again: from here, each id maps straight to a widget field with no nested
      // binding.
      id = R.id.llDmAc;
      LinearLayout llDmAc = ViewBindings.findChildViewById(rootView, id);
      if (llDmAc == null) {
        break missingId;
      }

      id = R.id.llDmMode;
      // The declared type forces a cast to RelativeLayout here despite the ll prefix. A
      // LinearLayout under this id would fail at this assignment.
      RelativeLayout llDmMode = ViewBindings.findChildViewById(rootView, id);
      if (llDmMode == null) {
        break missingId;
      }

      id = R.id.llDmSit;
      LinearLayout llDmSit = ViewBindings.findChildViewById(rootView, id);
      if (llDmSit == null) {
        break missingId;
      }

      id = R.id.rlDeviceManPrd;
      RelativeLayout rlDeviceManPrd = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceManPrd == null) {
        break missingId;
      }

      // No lookup and no null check. The root itself is taken as rlDm, and a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout rlDm = (RelativeLayout) rootView;

      id = R.id.rlDmChild;
      ConstraintLayout rlDmChild = ViewBindings.findChildViewById(rootView, id);
      if (rlDmChild == null) {
        break missingId;
      }

      id = R.id.rlDmModeName;
      RelativeLayout rlDmModeName = ViewBindings.findChildViewById(rootView, id);
      if (rlDmModeName == null) {
        break missingId;
      }

      id = R.id.rlManTitle;
      RelativeLayout rlManTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlManTitle == null) {
        break missingId;
      }

      id = R.id.rlModeSwitch;
      RelativeLayout rlModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rlModeSwitch == null) {
        break missingId;
      }

      id = R.id.serviceFloatView;
      ServiceFloatView serviceFloatView = ViewBindings.findChildViewById(rootView, id);
      if (serviceFloatView == null) {
        break missingId;
      }

      id = R.id.tvBatteryValue;
      TextView tvBatteryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryValue == null) {
        break missingId;
      }

      id = R.id.tvChangeName;
      TextView tvChangeName = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeName == null) {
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

      id = R.id.tvHistoryTitle;
      // Assigned to a Button variable, so the view under tvHistoryTitle must be a Button or a
      // subclass of one.
      Button tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tvMassageTime;
      TextView tvMassageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMassageTime == null) {
        break missingId;
      }

      id = R.id.tvModeName;
      TextView tvModeName = ViewBindings.findChildViewById(rootView, id);
      if (tvModeName == null) {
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

      // Typed only as View, so this lookup cannot fail on type, only on absence.
      id = R.id.viewPlaceholder;
      View viewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaceholder == null) {
        break missingId;
      }

      id = R.id.viewScoll;
      // Last required lookup. Reaching past its check means every view above was found.
      View viewScoll = ViewBindings.findChildViewById(rootView, id);
      if (viewScoll == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast once more for the private
      // rootView field, and the nested bindings stand in for their include views.
      return new ActivityC300ImanagerBinding((RelativeLayout) rootView, NestedScrollView, blurView,
          dmMassageProgressView, ivBatteryCharge, ivCancel, ivConnectStates, ivDmBattery,
          ivDmChangeMode, ivDmToggle, ivModePause, ivPrd, ivToMore, binding_layoutFeedBack,
          binding_layoutMassage, binding_layoutModeHot, binding_layoutModeHotCompressTime,
          binding_layoutModeLight, binding_layoutModeMassage, binding_layoutModeMassageTime,
          binding_layoutModeWaist, binding_layoutPlan, binding_layoutReminder, binding_layoutSupport,
          llDmAc, llDmMode, llDmSit, rlDeviceManPrd, rlDm, rlDmChild, rlDmModeName, rlManTitle,
          rlModeSwitch, serviceFloatView, tvBatteryValue, tvChangeName, tvDisconnect, tvDmAcValue0,
          tvDmAcValue1, tvDmAcValue3, tvHistoryTitle, tvMassageTime, tvModeName, tvOffSitTitle,
          tvSitTitle, viewPlaceholder, viewScoll);
    }
    // getResourceName turns the numeric id into the package:type/entry form. A missing blurView,
    // for example, gives "<package>:id/blurView".
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the first id, in lookup order, that could not be found. The binding object is never
    // built in this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
