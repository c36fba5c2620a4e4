/*
 * Holds direct references to the twenty-four id'd views of the activity_record_upload layout plus
 * its RelativeLayout root, so callers read fields instead of searching the view tree each time. A
 * caller either uses an inflate overload, which builds the tree and hands it to bind, or passes an
 * already built tree to bind directly. bind finds every view by id in one fixed order and runs the
 * private constructor only once all of them exist. If any is absent, no object is built and bind
 * throws a NullPointerException naming the first missing id.
 */
package com.jalralor.module_healthrecords.databinding;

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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.module_healthrecords.R;

/**
 * All view fields are public and final and are set once in the constructor; after a successful
 * bind none of them is null, because bind rejects any absent view before construction.
 */
public final class ActivityRecordUploadBinding implements ViewBinding {
  /**
   * Top of the bound tree, reachable only through getRoot; bind casts the passed view to
   * RelativeLayout, so a layout whose root is another type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TextView, so the element with this id may be a TextView or any subclass of it.
   */
  @NonNull
  public final TextView btFinishInfo;

  @NonNull
  public final Button btUploadHealthRecord;

  @NonNull
  public final RelativeLayout cardViewFeedBackContent;

  @NonNull
  public final CheckBox checkboxTime;

  @NonNull
  public final EditText editRemarkContent;

  @NonNull
  public final EditText etRecordsNameValue;

  @NonNull
  public final EditText etReportOrgName;

  @NonNull
  public final ImageView ivCancel;

  /**
   * Only the view is bound here; no adapter or layout manager is set on it in this class, so the
   * caller must supply them before it can show items.
   */
  @NonNull
  public final RecyclerView recyclerViewRecordsPic;

  @NonNull
  public final RelativeLayout rlUpload;

  /**
   * Typed as Button, so the element with this id must be a Button or a subclass; the generic
   * lookup in bind casts on assignment and fails there otherwise.
   */
  @NonNull
  public final Button tvMusicTitle;

  @NonNull
  public final TextView tvNextTime;

  @NonNull
  public final TextView tvNextTimeText;

  @NonNull
  public final TextView tvNextTitle;

  @NonNull
  public final TextView tvNotesTitle;

  @NonNull
  public final TextView tvRecordOrgTitle;

  @NonNull
  public final TextView tvRecordTimeTitle;

  @NonNull
  public final TextView tvRecordTypeTitle;

  @NonNull
  public final TextView tvRecordUserTitle;

  @NonNull
  public final TextView tvRecordsName;

  @NonNull
  public final TextView tvRecordsPicTitle;

  @NonNull
  public final TextView tvReportTime;

  @NonNull
  public final TextView tvReportType;

  @NonNull
  public final TextView tvReportUser;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores each reference.
   */
  private ActivityRecordUploadBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btFinishInfo, @NonNull Button btUploadHealthRecord,
      @NonNull RelativeLayout cardViewFeedBackContent, @NonNull CheckBox checkboxTime,
      @NonNull EditText editRemarkContent, @NonNull EditText etRecordsNameValue,
      @NonNull EditText etReportOrgName, @NonNull ImageView ivCancel,
      @NonNull RecyclerView recyclerViewRecordsPic, @NonNull RelativeLayout rlUpload,
      @NonNull Button tvMusicTitle, @NonNull TextView tvNextTime, @NonNull TextView tvNextTimeText,
      @NonNull TextView tvNextTitle, @NonNull TextView tvNotesTitle,
      @NonNull TextView tvRecordOrgTitle, @NonNull TextView tvRecordTimeTitle,
      @NonNull TextView tvRecordTypeTitle, @NonNull TextView tvRecordUserTitle,
      @NonNull TextView tvRecordsName, @NonNull TextView tvRecordsPicTitle,
      @NonNull TextView tvReportTime, @NonNull TextView tvReportType,
      @NonNull TextView tvReportUser) {
    this.rootView = rootView;
    this.btFinishInfo = btFinishInfo;
    this.btUploadHealthRecord = btUploadHealthRecord;
    this.cardViewFeedBackContent = cardViewFeedBackContent;
    this.checkboxTime = checkboxTime;
    this.editRemarkContent = editRemarkContent;
    this.etRecordsNameValue = etRecordsNameValue;
    this.etReportOrgName = etReportOrgName;
    this.ivCancel = ivCancel;
    this.recyclerViewRecordsPic = recyclerViewRecordsPic;
    this.rlUpload = rlUpload;
    this.tvMusicTitle = tvMusicTitle;
    this.tvNextTime = tvNextTime;
    this.tvNextTimeText = tvNextTimeText;
    this.tvNextTitle = tvNextTitle;
    this.tvNotesTitle = tvNotesTitle;
    this.tvRecordOrgTitle = tvRecordOrgTitle;
    this.tvRecordTimeTitle = tvRecordTimeTitle;
    this.tvRecordTypeTitle = tvRecordTypeTitle;
    this.tvRecordUserTitle = tvRecordUserTitle;
    this.tvRecordsName = tvRecordsName;
    this.tvRecordsPicTitle = tvRecordsPicTitle;
    this.tvReportTime = tvReportTime;
    this.tvReportType = tvReportType;
    this.tvReportUser = tvReportUser;
  }

  /**
   * Returns the exact view passed to bind, which is the ancestor of every view held in the other
   * fields.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityRecordUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates detached and then attaches by hand when asked; passing a parent still lets the
   * inflater build layout parameters for the root. attachToParent true with a null parent fails at
   * addView with a NullPointerException.
   */
  @NonNull
  public static ActivityRecordUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding root itself, so the addView below is the only
    // attach step and the root is added at most once.
    View root = inflater.inflate(R.layout.activity_record_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing the exception is thrown while the
    // root is already a child of parent.
    return bind(root);
  }

  /**
   * Accepts a tree from any source. Lookups stop at the first absent view, so the reported id
   * depends on the order below. Example: if btFinishInfo is found but btUploadHealthRecord is not,
   * the exception names btUploadHealthRecord and none of the later ids are searched.
   */
  @NonNull
  public static ActivityRecordUploadBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // id is reassigned before each lookup, so whenever a break leaves this block, id holds exactly
    // the id whose search returned null.
    missingId: {
      id = R.id.btFinishInfo;
      TextView btFinishInfo = ViewBindings.findChildViewById(rootView, id);
      if (btFinishInfo == null) {
        break missingId;
      }

      id = R.id.btUploadHealthRecord;
      Button btUploadHealthRecord = ViewBindings.findChildViewById(rootView, id);
      if (btUploadHealthRecord == null) {
        break missingId;
      }

      id = R.id.cardViewFeedBackContent;
      RelativeLayout cardViewFeedBackContent = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFeedBackContent == null) {
        break missingId;
      }

      id = R.id.checkboxTime;
      CheckBox checkboxTime = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTime == null) {
        break missingId;
      }

      id = R.id.editRemarkContent;
      EditText editRemarkContent = ViewBindings.findChildViewById(rootView, id);
      if (editRemarkContent == null) {
        break missingId;
      }

      id = R.id.etRecordsNameValue;
      EditText etRecordsNameValue = ViewBindings.findChildViewById(rootView, id);
      if (etRecordsNameValue == null) {
        break missingId;
      }

      id = R.id.etReportOrgName;
      EditText etReportOrgName = ViewBindings.findChildViewById(rootView, id);
      if (etReportOrgName == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecordsPic;
      RecyclerView recyclerViewRecordsPic = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecordsPic == null) {
        break missingId;
      }

      id = R.id.rlUpload;
      RelativeLayout rlUpload = ViewBindings.findChildViewById(rootView, id);
      if (rlUpload == null) {
        break missingId;
      }

      id = R.id.tvMusicTitle;
      // The lookup casts to Button on this assignment, so an element of another type fails here
      // with a ClassCastException rather than with the missing-id error.
      Button tvMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicTitle == null) {
        break missingId;
      }

      id = R.id.tvNextTime;
      TextView tvNextTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNextTime == null) {
        break missingId;
      }

      id = R.id.tvNextTimeText;
      TextView tvNextTimeText = ViewBindings.findChildViewById(rootView, id);
      if (tvNextTimeText == null) {
        break missingId;
      }

      id = R.id.tvNextTitle;
      TextView tvNextTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNextTitle == null) {
        break missingId;
      }

      id = R.id.tvNotesTitle;
      TextView tvNotesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesTitle == null) {
        break missingId;
      }

      id = R.id.tvRecordOrgTitle;
      TextView tvRecordOrgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordOrgTitle == null) {
        break missingId;
      }

      id = R.id.tvRecordTimeTitle;
      TextView tvRecordTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvRecordTypeTitle;
      TextView tvRecordTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTypeTitle == null) {
        break missingId;
      }

      id = R.id.tvRecordUserTitle;
      TextView tvRecordUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordUserTitle == null) {
        break missingId;
      }

      id = R.id.tvRecordsName;
      TextView tvRecordsName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordsName == null) {
        break missingId;
      }

      id = R.id.tvRecordsPicTitle;
      TextView tvRecordsPicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordsPicTitle == null) {
        break missingId;
      }

      id = R.id.tvReportTime;
      TextView tvReportTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTime == null) {
        break missingId;
      }

      id = R.id.tvReportType;
      TextView tvReportType = ViewBindings.findChildViewById(rootView, id);
      if (tvReportType == null) {
        break missingId;
      }

      id = R.id.tvReportUser;
      TextView tvReportUser = ViewBindings.findChildViewById(rootView, id);
      if (tvReportUser == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded; the RelativeLayout cast of rootView
      // happens here, after every search.
      return new ActivityRecordUploadBinding((RelativeLayout) rootView, btFinishInfo,
          btUploadHealthRecord, cardViewFeedBackContent, checkboxTime, editRemarkContent,
          etRecordsNameValue, etReportOrgName, ivCancel, recyclerViewRecordsPic, rlUpload,
          tvMusicTitle, tvNextTime, tvNextTimeText, tvNextTitle, tvNotesTitle, tvRecordOrgTitle,
          tvRecordTimeTitle, tvRecordTypeTitle, tvRecordUserTitle, tvRecordsName,
          tvRecordsPicTitle, tvReportTime, tvReportType, tvReportUser);
    }
    // getResourceName turns the int id into its full package:type/entry name so the message is
    // readable; it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing has been constructed by this point, so a caller that catches this exception receives
    // no partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
