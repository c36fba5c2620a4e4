/*
 * Binds the region-selection layout to typed fields, so callers reach its search field, cancel
 * icon, two lists, text views and title without looking up ids. Either inflate overload builds the
 * view tree from the layout resource and passes its root to bind. bind finds each child once and
 * keeps the reference, so a layout lacking any of them fails at bind time instead of at first use.
 * getRoot returns the RelativeLayout to hand to setContentView or to a parent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.EditTextWithDelete;
import com.jalralor.setting.R;

public final class ActivityRegionSelectBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it receives to RelativeLayout, so a root of any
   * other class fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditTextWithDelete editQueryRegion;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RecyclerView recyclerViewLanguage;

  @NonNull
  public final RecyclerView recyclerViewLanguageQuick;

  @NonNull
  public final TextView tvCurrentTitle;

  @NonNull
  public final TextView tvLanguagePrompt;

  @NonNull
  public final TextView tvLocName;

  /**
   * Declared as Button despite the tv prefix, so the view at this id must be a Button and callers
   * get Button's API.
   */
  @NonNull
  public final Button tvTitle;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private ActivityRegionSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull EditTextWithDelete editQueryRegion, @NonNull ImageView ivCancel,
      @NonNull RecyclerView recyclerViewLanguage, @NonNull RecyclerView recyclerViewLanguageQuick,
      @NonNull TextView tvCurrentTitle, @NonNull TextView tvLanguagePrompt,
      @NonNull TextView tvLocName, @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.editQueryRegion = editQueryRegion;
    this.ivCancel = ivCancel;
    this.recyclerViewLanguage = recyclerViewLanguage;
    this.recyclerViewLanguageQuick = recyclerViewLanguageQuick;
    this.tvCurrentTitle = tvCurrentTitle;
    this.tvLanguagePrompt = tvLanguagePrompt;
    this.tvLocName = tvLocName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the returned view is the layout's own root; with attachToRoot
    // true, inflate would return the parent and bind would be handed the wrong view.
    View root = inflater.inflate(R.layout.activity_region_select, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegionSelectBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // Checks run in field order, so if both tvCurrentTitle and tvLocName are absent, the exception
    // names tvCurrentTitle, the first one reached.
    missingId: {
      id = R.id.edit_query_region;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when no descendant has the id. A view of another class at the id fails with
      // ClassCastException rather than the missing-view message.
      EditTextWithDelete editQueryRegion = ViewBindings.findChildViewById(rootView, id);
      if (editQueryRegion == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.recyclerViewLanguage;
      RecyclerView recyclerViewLanguage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLanguage == null) {
        break missingId;
      }

      id = R.id.recyclerViewLanguageQuick;
      RecyclerView recyclerViewLanguageQuick = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLanguageQuick == null) {
        break missingId;
      }

      id = R.id.tvCurrentTitle;
      TextView tvCurrentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTitle == null) {
        break missingId;
      }

      id = R.id.tvLanguagePrompt;
      TextView tvLanguagePrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguagePrompt == null) {
        break missingId;
      }

      id = R.id.tvLocName;
      TextView tvLocName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new ActivityRegionSelectBinding((RelativeLayout) rootView, editQueryRegion, ivCancel,
          recyclerViewLanguage, recyclerViewLanguageQuick, tvCurrentTitle, tvLanguagePrompt,
          tvLocName, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // which layout child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
