/*
 * Binds a title bar's three child views to typed fields. bind looks up btMemberSave, ivCancel and
 * tvHistoryTitle in that order below a root view the caller supplies, and stores them together
 * with that root. It throws a NullPointerException naming the first id it cannot find.
 */
package com.jalralor.setting.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class LayoutTitleBinding implements ViewBinding {
  /**
   * Typed as plain View and never cast. The root may be any view type, unlike ScoreDialogBinding,
   * whose bind requires a RelativeLayout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btMemberSave;

  @NonNull
  public final ImageView ivCancel;

  /**
   * Declared as Button despite its tv prefix. The layout's widget must be a Button or a subclass,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final Button tvHistoryTitle;

  private LayoutTitleBinding(@NonNull View rootView, @NonNull TextView btMemberSave,
      @NonNull ImageView ivCancel, @NonNull Button tvHistoryTitle) {
    this.rootView = rootView;
    this.btMemberSave = btMemberSave;
    this.ivCancel = ivCancel;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleBinding bind(@NonNull View rootView) {
    int id;
    // id holds the lookup in progress when a break happens. If btMemberSave is found but ivCancel
    // is not, the message names ivCancel and tvHistoryTitle is never searched.
    missingId: {
      id = R.id.btMemberSave;
      TextView btMemberSave = ViewBindings.findChildViewById(rootView, id);
      if (btMemberSave == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      Button tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      return new LayoutTitleBinding(rootView, btMemberSave, ivCancel, tvHistoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
