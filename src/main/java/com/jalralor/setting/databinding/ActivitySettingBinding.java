/*
 * Binds the main settings layout to 26 typed child fields plus its RelativeLayout root. The fields
 * cover account, third-party binding, cache, dark-mode, push and logout rows. inflate builds the
 * tree from the layout resource and hands its root to bind. bind resolves every child once, in the
 * fixed order of the fields, and either returns a complete binding or throws, so no instance ever
 * holds a null view. Callers then set listeners and text through the public fields and pass
 * getRoot to the host.
 */
package com.jalralor.setting.databinding;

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

import com.jalralor.setting.R;

/**
 * Every public field is final and filled once by the private constructor, so the references stay
 * fixed for the life of the binding.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts whatever root it receives to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The declared class is what the layout must supply at this id. Here it is a TextView, while the
   * paired btBindQQState is a Button; a view of an incompatible class makes bind fail with
   * ClassCastException.
   */
  @NonNull
  public final TextView btBindQQ;

  @NonNull
  public final Button btBindQQState;

  @NonNull
  public final TextView btBindSina;

  @NonNull
  public final Button btBindSinaState;

  @NonNull
  public final TextView btBindWeChat;

  /**
   * Typed as Button, like the other value and state fields, while the row labels beside them are
   * TextViews.
   */
  @NonNull
  public final Button btCacheValue;

  @NonNull
  public final TextView btClearCache;

  @NonNull
  public final Button btDarkMode;

  @NonNull
  public final Button btDelCountPromt;

  @NonNull
  public final Button btSetPassword;

  @NonNull
  public final TextView btSettingDarkMode;

  @NonNull
  public final TextView btSettingDelAccount;

  @NonNull
  public final Button btSettingLogOut;

  @NonNull
  public final TextView btSettingPhone;

  @NonNull
  public final TextView btSettingPsd;

  @NonNull
  public final TextView btSettingPush;

  @NonNull
  public final Button btUserPhone;

  @NonNull
  public final Button btWeChatState;

  @NonNull
  public final ImageView ivCancel;

  /**
   * These three groups are exposed alongside their contents. findChildViewById searches the whole
   * subtree below the root, so views nested inside these groups still become top-level fields
   * here.
   */
  @NonNull
  public final RelativeLayout rlSettingAccount;

  @NonNull
  public final RelativeLayout rlSettingBindThird;

  @NonNull
  public final RelativeLayout rlSettingCommon;

  @NonNull
  public final Button tvSettingAccount;

  @NonNull
  public final TextView tvSettingCommon;

  /**
   * Declared as Button, not TextView, so the layout's tvTitle must be a Button.
   */
  @NonNull
  public final Button tvTitle;

  /**
   * Only View is required here, so any widget class at this id passes bind.
   */
  @NonNull
  public final View viewSpace;

  /**
   * Private constructor taking the root and all 26 children in field order; only bind calls it.
   */
  private ActivitySettingBinding(@NonNull RelativeLayout rootView, @NonNull TextView btBindQQ,
      @NonNull Button btBindQQState, @NonNull TextView btBindSina, @NonNull Button btBindSinaState,
      @NonNull TextView btBindWeChat, @NonNull Button btCacheValue, @NonNull TextView btClearCache,
      @NonNull Button btDarkMode, @NonNull Button btDelCountPromt, @NonNull Button btSetPassword,
      @NonNull TextView btSettingDarkMode, @NonNull TextView btSettingDelAccount,
      @NonNull Button btSettingLogOut, @NonNull TextView btSettingPhone,
      @NonNull TextView btSettingPsd, @NonNull TextView btSettingPush, @NonNull Button btUserPhone,
      @NonNull Button btWeChatState, @NonNull ImageView ivCancel,
      @NonNull RelativeLayout rlSettingAccount, @NonNull RelativeLayout rlSettingBindThird,
      @NonNull RelativeLayout rlSettingCommon, @NonNull Button tvSettingAccount,
      @NonNull TextView tvSettingCommon, @NonNull Button tvTitle, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.btBindQQ = btBindQQ;
    this.btBindQQState = btBindQQState;
    this.btBindSina = btBindSina;
    this.btBindSinaState = btBindSinaState;
    this.btBindWeChat = btBindWeChat;
    this.btCacheValue = btCacheValue;
    this.btClearCache = btClearCache;
    this.btDarkMode = btDarkMode;
    this.btDelCountPromt = btDelCountPromt;
    this.btSetPassword = btSetPassword;
    this.btSettingDarkMode = btSettingDarkMode;
    this.btSettingDelAccount = btSettingDelAccount;
    this.btSettingLogOut = btSettingLogOut;
    this.btSettingPhone = btSettingPhone;
    this.btSettingPsd = btSettingPsd;
    this.btSettingPush = btSettingPush;
    this.btUserPhone = btUserPhone;
    this.btWeChatState = btWeChatState;
    this.ivCancel = ivCancel;
    this.rlSettingAccount = rlSettingAccount;
    this.rlSettingBindThird = rlSettingBindThird;
    this.rlSettingCommon = rlSettingCommon;
    this.tvSettingAccount = tvSettingAccount;
    this.tvSettingCommon = tvSettingCommon;
    this.tvTitle = tvTitle;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that the returned view is the layout root, not the parent,
    // which is what bind expects to cast.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // With this flag true the parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // The 26 checks follow the field order above. For example, if btDarkMode and viewSpace are
    // both missing, the break happens at btDarkMode and the message names it.
    missingId: {
      id = R.id.btBindQQ;
      // The generic result is assigned to TextView, so a differently typed view at this id throws
      // ClassCastException here instead of breaking out.
      TextView btBindQQ = ViewBindings.findChildViewById(rootView, id);
      if (btBindQQ == null) {
        break missingId;
      }

      id = R.id.btBindQQState;
      Button btBindQQState = ViewBindings.findChildViewById(rootView, id);
      if (btBindQQState == null) {
        break missingId;
      }

      id = R.id.btBindSina;
      TextView btBindSina = ViewBindings.findChildViewById(rootView, id);
      if (btBindSina == null) {
        break missingId;
      }

      id = R.id.btBindSinaState;
      Button btBindSinaState = ViewBindings.findChildViewById(rootView, id);
      if (btBindSinaState == null) {
        break missingId;
      }

      id = R.id.btBindWeChat;
      TextView btBindWeChat = ViewBindings.findChildViewById(rootView, id);
      if (btBindWeChat == null) {
        break missingId;
      }

      id = R.id.btCacheValue;
      Button btCacheValue = ViewBindings.findChildViewById(rootView, id);
      if (btCacheValue == null) {
        break missingId;
      }

      id = R.id.btClearCache;
      TextView btClearCache = ViewBindings.findChildViewById(rootView, id);
      if (btClearCache == null) {
        break missingId;
      }

      id = R.id.btDarkMode;
      Button btDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (btDarkMode == null) {
        break missingId;
      }

      id = R.id.btDelCountPromt;
      Button btDelCountPromt = ViewBindings.findChildViewById(rootView, id);
      if (btDelCountPromt == null) {
        break missingId;
      }

      id = R.id.btSetPassword;
      Button btSetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btSetPassword == null) {
        break missingId;
      }

      id = R.id.btSettingDarkMode;
      TextView btSettingDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (btSettingDarkMode == null) {
        break missingId;
      }

      id = R.id.btSettingDelAccount;
      TextView btSettingDelAccount = ViewBindings.findChildViewById(rootView, id);
      if (btSettingDelAccount == null) {
        break missingId;
      }

      id = R.id.btSettingLogOut;
      Button btSettingLogOut = ViewBindings.findChildViewById(rootView, id);
      if (btSettingLogOut == null) {
        break missingId;
      }

      id = R.id.btSettingPhone;
      TextView btSettingPhone = ViewBindings.findChildViewById(rootView, id);
      if (btSettingPhone == null) {
        break missingId;
      }

      id = R.id.btSettingPsd;
      TextView btSettingPsd = ViewBindings.findChildViewById(rootView, id);
      if (btSettingPsd == null) {
        break missingId;
      }

      id = R.id.btSettingPush;
      TextView btSettingPush = ViewBindings.findChildViewById(rootView, id);
      if (btSettingPush == null) {
        break missingId;
      }

      id = R.id.btUserPhone;
      Button btUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (btUserPhone == null) {
        break missingId;
      }

      id = R.id.btWeChatState;
      Button btWeChatState = ViewBindings.findChildViewById(rootView, id);
      if (btWeChatState == null) {
        break missingId;
      }

      // R.id.ivCancel is the same constant the other bindings in this package use. The lookup is
      // still limited to this rootView, so each layout gets its own view.
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.rlSettingAccount;
      RelativeLayout rlSettingAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingAccount == null) {
        break missingId;
      }

      id = R.id.rlSettingBindThird;
      RelativeLayout rlSettingBindThird = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingBindThird == null) {
        break missingId;
      }

      id = R.id.rlSettingCommon;
      RelativeLayout rlSettingCommon = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingCommon == null) {
        break missingId;
      }

      id = R.id.tvSettingAccount;
      Button tvSettingAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingAccount == null) {
        break missingId;
      }

      id = R.id.tvSettingCommon;
      TextView tvSettingCommon = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingCommon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last lookup. id still holds R.id.viewSpace if it fails, which is what the message below
      // reports.
      id = R.id.viewSpace;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // Reached only after all 26 lookups returned non-null; the root cast can still fail if the
      // layout root is not a RelativeLayout.
      return new ActivitySettingBinding((RelativeLayout) rootView, btBindQQ, btBindQQState,
          btBindSina, btBindSinaState, btBindWeChat, btCacheValue, btClearCache, btDarkMode,
          btDelCountPromt, btSetPassword, btSettingDarkMode, btSettingDelAccount, btSettingLogOut,
          btSettingPhone, btSettingPsd, btSettingPush, btUserPhone, btWeChatState, ivCancel,
          rlSettingAccount, rlSettingBindThird, rlSettingCommon, tvSettingAccount, tvSettingCommon,
          tvTitle, viewSpace);
    }
    // getResourceName maps the id left in the variable to its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as NullPointerException, so layout mismatches show up at bind time, not at first
    // use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
