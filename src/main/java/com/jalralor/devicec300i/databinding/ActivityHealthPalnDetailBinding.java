/*
 * Binds the health plan detail screen built from R.layout.activity_health_paln_detail, exposing
 * its twenty-four child views as final fields: four buttons, four image views, three nested
 * RelativeLayouts and thirteen text views. Callers go through either inflate overload, which
 * builds the tree and delegates to bind. bind resolves every child in a fixed order, throws
 * NullPointerException naming the first absent ID, and otherwise calls the private constructor
 * with all of them. The constructor's parameter order must match both the field list and the
 * argument list in bind, because many parameters share a type and a swap would still compile yet
 * bind a field to the wrong view.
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

public final class ActivityHealthPalnDetailBinding implements ViewBinding {
  /**
   * Root of the tree returned by getRoot; bind casts it to RelativeLayout, so any other root type
   * fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btHealthPlanFinish;

  @NonNull
  public final Button btHealthPlanStart;

  @NonNull
  public final Button btPlanView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivHealthPlan;

  @NonNull
  public final ImageView ivPlanDays;

  @NonNull
  public final ImageView ivSleepMode;

  /**
   * These three layouts are found among the root's descendants by ID, so none of them is the root
   * itself, and each must be a RelativeLayout or bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout rlHealthPlanDays;

  @NonNull
  public final RelativeLayout rlHealthPlanDetails;

  @NonNull
  public final RelativeLayout rlHealthPlanReminder;

  @NonNull
  public final TextView tvAcupointSub;

  @NonNull
  public final TextView tvAcupointTitle;

  @NonNull
  public final TextView tvPlanDaysValue;

  @NonNull
  public final TextView tvPlanGoalDays;

  @NonNull
  public final TextView tvPlanMassageDays;

  @NonNull
  public final TextView tvPlanMassageMode;

  @NonNull
  public final TextView tvPlanMassageTime;

  @NonNull
  public final TextView tvPlanModeName;

  @NonNull
  public final TextView tvPlanReminderTime;

  @NonNull
  public final TextView tvPlanTimeValue;

  @NonNull
  public final TextView tvPlanTitle;

  @NonNull
  public final TextView tvReminderGoalSub;

  @NonNull
  public final TextView tvReminderGoalTitle;

  /**
   * Declared as Button, so the view under this ID must be a Button or a subclass.
   */
  @NonNull
  public final Button tvTitle;

  /**
   * Private, so only bind creates instances and every field refers to a view that was found; the
   * many same-typed TextView parameters rely on argument order, not type, to land in the right
   * field.
   */
  private ActivityHealthPalnDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btHealthPlanFinish, @NonNull Button btHealthPlanStart,
      @NonNull Button btPlanView, @NonNull ImageView ivCancel, @NonNull ImageView ivHealthPlan,
      @NonNull ImageView ivPlanDays, @NonNull ImageView ivSleepMode,
      @NonNull RelativeLayout rlHealthPlanDays, @NonNull RelativeLayout rlHealthPlanDetails,
      @NonNull RelativeLayout rlHealthPlanReminder, @NonNull TextView tvAcupointSub,
      @NonNull TextView tvAcupointTitle, @NonNull TextView tvPlanDaysValue,
      @NonNull TextView tvPlanGoalDays, @NonNull TextView tvPlanMassageDays,
      @NonNull TextView tvPlanMassageMode, @NonNull TextView tvPlanMassageTime,
      @NonNull TextView tvPlanModeName, @NonNull TextView tvPlanReminderTime,
      @NonNull TextView tvPlanTimeValue, @NonNull TextView tvPlanTitle,
      @NonNull TextView tvReminderGoalSub, @NonNull TextView tvReminderGoalTitle,
      @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.btHealthPlanFinish = btHealthPlanFinish;
    this.btHealthPlanStart = btHealthPlanStart;
    this.btPlanView = btPlanView;
    this.ivCancel = ivCancel;
    this.ivHealthPlan = ivHealthPlan;
    this.ivPlanDays = ivPlanDays;
    this.ivSleepMode = ivSleepMode;
    this.rlHealthPlanDays = rlHealthPlanDays;
    this.rlHealthPlanDetails = rlHealthPlanDetails;
    this.rlHealthPlanReminder = rlHealthPlanReminder;
    this.tvAcupointSub = tvAcupointSub;
    this.tvAcupointTitle = tvAcupointTitle;
    this.tvPlanDaysValue = tvPlanDaysValue;
    this.tvPlanGoalDays = tvPlanGoalDays;
    this.tvPlanMassageDays = tvPlanMassageDays;
    this.tvPlanMassageMode = tvPlanMassageMode;
    this.tvPlanMassageTime = tvPlanMassageTime;
    this.tvPlanModeName = tvPlanModeName;
    this.tvPlanReminderTime = tvPlanReminderTime;
    this.tvPlanTimeValue = tvPlanTimeValue;
    this.tvPlanTitle = tvPlanTitle;
    this.tvReminderGoalSub = tvReminderGoalSub;
    this.tvReminderGoalTitle = tvReminderGoalTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthPalnDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params and no attachment; the caller places the
    // root, for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthPalnDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; attaching is left to addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_health_paln_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthPalnDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is set before every lookup so that, after a break, it still names the view that was not
      // found; with several views missing, the earliest in this order is reported.
      id = R.id.btHealthPlanFinish;
      Button btHealthPlanFinish = ViewBindings.findChildViewById(rootView, id);
      if (btHealthPlanFinish == null) {
        break missingId;
      }

      id = R.id.btHealthPlanStart;
      Button btHealthPlanStart = ViewBindings.findChildViewById(rootView, id);
      if (btHealthPlanStart == null) {
        break missingId;
      }

      id = R.id.btPlanView;
      Button btPlanView = ViewBindings.findChildViewById(rootView, id);
      if (btPlanView == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivHealthPlan;
      ImageView ivHealthPlan = ViewBindings.findChildViewById(rootView, id);
      if (ivHealthPlan == null) {
        break missingId;
      }

      id = R.id.ivPlanDays;
      ImageView ivPlanDays = ViewBindings.findChildViewById(rootView, id);
      if (ivPlanDays == null) {
        break missingId;
      }

      id = R.id.ivSleepMode;
      ImageView ivSleepMode = ViewBindings.findChildViewById(rootView, id);
      if (ivSleepMode == null) {
        break missingId;
      }

      // Nested containers are searched like any other child; the result is cast to the declared
      // type at assignment, so an ID reused on a view of another type fails here with
      // ClassCastException.
      id = R.id.rlHealthPlanDays;
      RelativeLayout rlHealthPlanDays = ViewBindings.findChildViewById(rootView, id);
      if (rlHealthPlanDays == null) {
        break missingId;
      }

      id = R.id.rlHealthPlanDetails;
      RelativeLayout rlHealthPlanDetails = ViewBindings.findChildViewById(rootView, id);
      if (rlHealthPlanDetails == null) {
        break missingId;
      }

      id = R.id.rlHealthPlanReminder;
      RelativeLayout rlHealthPlanReminder = ViewBindings.findChildViewById(rootView, id);
      if (rlHealthPlanReminder == null) {
        break missingId;
      }

      id = R.id.tvAcupointSub;
      TextView tvAcupointSub = ViewBindings.findChildViewById(rootView, id);
      if (tvAcupointSub == null) {
        break missingId;
      }

      id = R.id.tvAcupointTitle;
      TextView tvAcupointTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAcupointTitle == null) {
        break missingId;
      }

      id = R.id.tvPlanDaysValue;
      TextView tvPlanDaysValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDaysValue == null) {
        break missingId;
      }

      id = R.id.tvPlanGoalDays;
      TextView tvPlanGoalDays = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanGoalDays == null) {
        break missingId;
      }

      id = R.id.tvPlanMassageDays;
      TextView tvPlanMassageDays = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanMassageDays == null) {
        break missingId;
      }

      id = R.id.tvPlanMassageMode;
      TextView tvPlanMassageMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanMassageMode == null) {
        break missingId;
      }

      id = R.id.tvPlanMassageTime;
      TextView tvPlanMassageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanMassageTime == null) {
        break missingId;
      }

      id = R.id.tvPlanModeName;
      TextView tvPlanModeName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanModeName == null) {
        break missingId;
      }

      id = R.id.tvPlanReminderTime;
      TextView tvPlanReminderTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanReminderTime == null) {
        break missingId;
      }

      id = R.id.tvPlanTimeValue;
      TextView tvPlanTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTimeValue == null) {
        break missingId;
      }

      id = R.id.tvPlanTitle;
      TextView tvPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTitle == null) {
        break missingId;
      }

      id = R.id.tvReminderGoalSub;
      TextView tvReminderGoalSub = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderGoalSub == null) {
        break missingId;
      }

      id = R.id.tvReminderGoalTitle;
      TextView tvReminderGoalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderGoalTitle == null) {
        break missingId;
      }

      // Checked last, so a missing title is reported only when every earlier view was present.
      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeed; the root cast here throws
      // ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityHealthPalnDetailBinding((RelativeLayout) rootView, btHealthPlanFinish,
          btHealthPlanStart, btPlanView, ivCancel, ivHealthPlan, ivPlanDays, ivSleepMode,
          rlHealthPlanDays, rlHealthPlanDetails, rlHealthPlanReminder, tvAcupointSub,
          tvAcupointTitle, tvPlanDaysValue, tvPlanGoalDays, tvPlanMassageDays, tvPlanMassageMode,
          tvPlanMassageTime, tvPlanModeName, tvPlanReminderTime, tvPlanTimeValue, tvPlanTitle,
          tvReminderGoalSub, tvReminderGoalTitle, tvTitle);
    }
    // Turns the failing id into its package:type/entry name, so a missing tvPlanTitle gives a
    // message ending in id/tvPlanTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
