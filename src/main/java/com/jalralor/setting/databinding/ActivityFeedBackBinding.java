/*
 * Builds a typed holder for the views of the activity_feed_back layout. The inflate overloads turn
 * that layout resource into a view tree and hand its root to bind. bind looks up twenty child
 * views by id in a fixed order and either returns a binding holding all of them or throws if one
 * is absent. Callers reach the tree through getRoot and the public final fields, none of which
 * change after construction.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.ScrollEditText;
import com.jalralor.setting.R;

public final class ActivityFeedBackBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which ViewBinding requires; the child
   * fields are public and final, so callers read them directly but cannot replace them.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btFeedBackDeviceTitle;

  @NonNull
  public final RelativeLayout btFeedBackDeviceType;

  @NonNull
  public final RelativeLayout cardViewFeedBackAccount;

  @NonNull
  public final RelativeLayout cardViewFeedBackContent;

  @NonNull
  public final CheckBox checkboxApplog;

  @NonNull
  public final ConstraintLayout constraintLayoutFeedBack;

  @NonNull
  public final ScrollEditText editFeedBackContent;

  @NonNull
  public final EditText editTextUserPhone;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivFeedbackArrow;

  @NonNull
  public final RecyclerView recyclerViewFeedBack;

  @NonNull
  public final RecyclerView recyclerViewMediaEdit;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvFeedBackCounter;

  @NonNull
  public final TextView tvFeedBackSumbit;

  @NonNull
  public final TextView tvFeedbackListTitle;

  @NonNull
  public final TextView tvLog;

  @NonNull
  public final TextView tvMediaCount;

  @NonNull
  public final TextView tvSelectedName;

  @NonNull
  public final Button tvTitle;

  /**
   * Private, so bind is the only way to build an instance; bind passes only views it has already
   * checked for null, which keeps every field non-null for the life of the binding.
   */
  private ActivityFeedBackBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btFeedBackDeviceTitle, @NonNull RelativeLayout btFeedBackDeviceType,
      @NonNull RelativeLayout cardViewFeedBackAccount,
      @NonNull RelativeLayout cardViewFeedBackContent, @NonNull CheckBox checkboxApplog,
      @NonNull ConstraintLayout constraintLayoutFeedBack,
      @NonNull ScrollEditText editFeedBackContent, @NonNull EditText editTextUserPhone,
      @NonNull ImageView ivCancel, @NonNull ImageView ivFeedbackArrow,
      @NonNull RecyclerView recyclerViewFeedBack, @NonNull RecyclerView recyclerViewMediaEdit,
      @NonNull TextView tvContentTitle, @NonNull TextView tvFeedBackCounter,
      @NonNull TextView tvFeedBackSumbit, @NonNull TextView tvFeedbackListTitle,
      @NonNull TextView tvLog, @NonNull TextView tvMediaCount, @NonNull TextView tvSelectedName,
      @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.btFeedBackDeviceTitle = btFeedBackDeviceTitle;
    this.btFeedBackDeviceType = btFeedBackDeviceType;
    this.cardViewFeedBackAccount = cardViewFeedBackAccount;
    this.cardViewFeedBackContent = cardViewFeedBackContent;
    this.checkboxApplog = checkboxApplog;
    this.constraintLayoutFeedBack = constraintLayoutFeedBack;
    this.editFeedBackContent = editFeedBackContent;
    this.editTextUserPhone = editTextUserPhone;
    this.ivCancel = ivCancel;
    this.ivFeedbackArrow = ivFeedbackArrow;
    this.recyclerViewFeedBack = recyclerViewFeedBack;
    this.recyclerViewMediaEdit = recyclerViewMediaEdit;
    this.tvContentTitle = tvContentTitle;
    this.tvFeedBackCounter = tvFeedBackCounter;
    this.tvFeedBackSumbit = tvFeedBackSumbit;
    this.tvFeedbackListTitle = tvFeedbackListTitle;
    this.tvLog = tvLog;
    this.tvMediaCount = tvMediaCount;
    this.tvSelectedName = tvSelectedName;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same RelativeLayout that bind received, which is an ancestor of every view held in
   * the fields.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters from a
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; a null
   * parent with true throws NullPointerException.
   */
  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout's own root rather than
    // parent; passing parent only lets the inflater build layout parameters that fit it, and the
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view still throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * rootView is cast to RelativeLayout only at the final return, so a root of another type fails
   * with ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order and stop at the first absent one; if both ivCancel and tvTitle
    // are missing, the message names only ivCancel, so fixing one id can reveal the next.
    missingId: {
      id = R.id.btFeedBackDeviceTitle;
      // The generic lookup result is cast to the declared variable type, so a view with this id
      // but an unrelated class throws ClassCastException instead of breaking out.
      Button btFeedBackDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (btFeedBackDeviceTitle == null) {
        break missingId;
      }

      id = R.id.btFeedBackDeviceType;
      RelativeLayout btFeedBackDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (btFeedBackDeviceType == null) {
        break missingId;
      }

      id = R.id.cardViewFeedBackAccount;
      RelativeLayout cardViewFeedBackAccount = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFeedBackAccount == null) {
        break missingId;
      }

      id = R.id.cardViewFeedBackContent;
      RelativeLayout cardViewFeedBackContent = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFeedBackContent == null) {
        break missingId;
      }

      id = R.id.checkboxApplog;
      CheckBox checkboxApplog = ViewBindings.findChildViewById(rootView, id);
      if (checkboxApplog == null) {
        break missingId;
      }

      id = R.id.constraintLayoutFeedBack;
      ConstraintLayout constraintLayoutFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutFeedBack == null) {
        break missingId;
      }

      id = R.id.editFeedBackContent;
      // The same typed lookup applies to the project's ScrollEditText: the view under this id must
      // be that class or a subclass of it.
      ScrollEditText editFeedBackContent = ViewBindings.findChildViewById(rootView, id);
      if (editFeedBackContent == null) {
        break missingId;
      }

      id = R.id.editTextUserPhone;
      EditText editTextUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserPhone == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivFeedbackArrow;
      ImageView ivFeedbackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackArrow == null) {
        break missingId;
      }

      id = R.id.recyclerViewFeedBack;
      RecyclerView recyclerViewFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFeedBack == null) {
        break missingId;
      }

      id = R.id.recyclerViewMediaEdit;
      RecyclerView recyclerViewMediaEdit = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMediaEdit == null) {
        break missingId;
      }

      id = R.id.tvContentTitle;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tvFeedBackCounter;
      TextView tvFeedBackCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedBackCounter == null) {
        break missingId;
      }

      id = R.id.tvFeedBackSumbit;
      TextView tvFeedBackSumbit = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedBackSumbit == null) {
        break missingId;
      }

      id = R.id.tvFeedbackListTitle;
      TextView tvFeedbackListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackListTitle == null) {
        break missingId;
      }

      id = R.id.tvLog;
      TextView tvLog = ViewBindings.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      id = R.id.tvMediaCount;
      TextView tvMediaCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaCount == null) {
        break missingId;
      }

      id = R.id.tvSelectedName;
      TextView tvSelectedName = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null views.
      return new ActivityFeedBackBinding((RelativeLayout) rootView, btFeedBackDeviceTitle,
          btFeedBackDeviceType, cardViewFeedBackAccount, cardViewFeedBackContent, checkboxApplog,
          constraintLayoutFeedBack, editFeedBackContent, editTextUserPhone, ivCancel,
          ivFeedbackArrow, recyclerViewFeedBack, recyclerViewMediaEdit, tvContentTitle,
          tvFeedBackCounter, tvFeedBackSumbit, tvFeedbackListTitle, tvLog, tvMediaCount,
          tvSelectedName, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // shows which layout id is absent rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A broken layout surfaces as a plain NullPointerException, not a custom exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
