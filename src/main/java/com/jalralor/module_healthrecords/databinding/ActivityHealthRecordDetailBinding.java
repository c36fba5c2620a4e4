/*
 * Binds the health record detail layout to typed fields, so callers reach its views without
 * repeating lookups. Either inflate overload inflates activity_health_record_detail and hands the
 * root to bind. bind looks up each required child by ID in a fixed order, casts it, and calls the
 * private constructor only when all are present. The first lookup that returns null ends the
 * chain, and bind throws a NullPointerException naming that ID's resource. The root is kept twice,
 * as rootView for getRoot and as the public rlDetail field.
 */
package com.jalralor.module_healthrecords.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.module_healthrecords.R;

public final class ActivityHealthRecordDetailBinding implements ViewBinding {

    public final ImageView ivCancel;

    public final ImageView ivDeleteHealthRecords;

    public final ImageView ivEditHealthRecords;

    public final RecyclerView recyclerViewRecordsPic;

    /**
     * Same object as rootView: bind casts the root itself rather than looking up a child, so the
     * layout's root must be a RelativeLayout.
     */
    public final RelativeLayout rlDetail;

    /**
     * Typed as Button though named like a TextView; bind casts to Button, so a different widget in
     * the layout makes bind throw ClassCastException.
     */
    public final Button tvMusicTitle;

    public final TextView tvRecordOrgTitle;

    public final TextView tvRecordTimeTitle;

    public final TextView tvRecordType;

    public final TextView tvRecordTypeTitle;

    public final TextView tvRecordUserTitle;

    public final TextView tvRecordsName;

    public final TextView tvRecordsNameValue;

    public final TextView tvRecordsPicTitle;

    public final TextView tvReportOrgName;

    public final TextView tvReportTime;

    public final TextView tvReportUser;

    /**
     * Returned by getRoot; holds the same RelativeLayout as rlDetail.
     */
    private final RelativeLayout rootView;

    /**
     * Private, so in this class instances come only from bind after every child has been found
     * non-null; the arguments are stored without further checks.
     */
    private ActivityHealthRecordDetailBinding(RelativeLayout rootView, ImageView ivCancel,
            ImageView ivDeleteHealthRecords, ImageView ivEditHealthRecords,
            RecyclerView recyclerViewRecordsPic, RelativeLayout rlDetail, Button tvMusicTitle,
            TextView tvRecordOrgTitle, TextView tvRecordTimeTitle, TextView tvRecordType,
            TextView tvRecordTypeTitle, TextView tvRecordUserTitle, TextView tvRecordsName,
            TextView tvRecordsNameValue, TextView tvRecordsPicTitle, TextView tvReportOrgName,
            TextView tvReportTime, TextView tvReportUser) {
        this.rootView = rootView;
        this.ivCancel = ivCancel;
        this.ivDeleteHealthRecords = ivDeleteHealthRecords;
        this.ivEditHealthRecords = ivEditHealthRecords;
        this.recyclerViewRecordsPic = recyclerViewRecordsPic;
        this.rlDetail = rlDetail;
        this.tvMusicTitle = tvMusicTitle;
        this.tvRecordOrgTitle = tvRecordOrgTitle;
        this.tvRecordTimeTitle = tvRecordTimeTitle;
        this.tvRecordType = tvRecordType;
        this.tvRecordTypeTitle = tvRecordTypeTitle;
        this.tvRecordUserTitle = tvRecordUserTitle;
        this.tvRecordsName = tvRecordsName;
        this.tvRecordsNameValue = tvRecordsNameValue;
        this.tvRecordsPicTitle = tvRecordsPicTitle;
        this.tvReportOrgName = tvReportOrgName;
        this.tvReportTime = tvReportTime;
        this.tvReportUser = tvReportUser;
    }

    @Override
    public RelativeLayout getRoot() {
        // Declared as RelativeLayout rather than View, narrowing the ViewBinding method so callers
        // can use the root without a cast.
        return this.rootView;
    }

    /**
     * Passes a null parent and no attaching, so the inflated root is returned unattached.
     */
    public static ActivityHealthRecordDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityHealthRecordDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false and adds the root by hand, so bind receives the
        // layout's own root and not the parent that an attaching inflate would return; a null
        // parent with attachToParent true throws on addView.
        View root = inflater.inflate(R.layout.activity_health_record_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityHealthRecordDetailBinding bind(View rootView) {
        // Each lookup stores its ID here first, so after a failed lookup id still holds the ID
        // that was not found, for the message at the end.
        int id;
        ImageView ivCancel = (ImageView)ViewBindings.findChildViewById(rootView, R.id.ivCancel);
        if (ivCancel != null) {
            // Each nested check proceeds only when the previous view was found, so the lookup
            // order follows the constructor's parameter order and the first absent view ends the
            // search.
            id = R.id.ivDeleteHealthRecords;
            ImageView ivDeleteHealthRecords =
                    (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivDeleteHealthRecords != null) {
                id = R.id.ivEditHealthRecords;
                ImageView ivEditHealthRecords =
                        (ImageView)ViewBindings.findChildViewById(rootView, id);
                if (ivEditHealthRecords != null) {
                    id = R.id.recyclerViewRecordsPic;
                    RecyclerView recyclerViewRecordsPic =
                            (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                    if (recyclerViewRecordsPic != null) {
                        // No lookup here: the root itself is rlDetail, so a root of another type
                        // fails this cast with ClassCastException instead of the missing-view
                        // exception.
                        RelativeLayout rlDetail = (RelativeLayout)rootView;
                        id = R.id.tvMusicTitle;
                        Button tvMusicTitle = (Button)ViewBindings.findChildViewById(rootView, id);
                        if (tvMusicTitle != null) {
                            id = R.id.tvRecordOrgTitle;
                            TextView tvRecordOrgTitle =
                                    (TextView)ViewBindings.findChildViewById(rootView, id);
                            if (tvRecordOrgTitle != null) {
                                id = R.id.tvRecordTimeTitle;
                                TextView tvRecordTimeTitle =
                                        (TextView)ViewBindings.findChildViewById(rootView, id);
                                if (tvRecordTimeTitle != null) {
                                    id = R.id.tvRecordType;
                                    TextView tvRecordType =
                                            (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (tvRecordType != null) {
                                        id = R.id.tvRecordTypeTitle;
                                        TextView tvRecordTypeTitle =
                                                (TextView)ViewBindings.findChildViewById(rootView, id);
                                        if (tvRecordTypeTitle != null) {
                                            id = R.id.tvRecordUserTitle;
                                            TextView tvRecordUserTitle =
                                                    (TextView)ViewBindings.findChildViewById(rootView, id);
                                            if (tvRecordUserTitle != null) {
                                                id = R.id.tvRecordsName;
                                                TextView tvRecordsName =
                                                        (TextView)ViewBindings.findChildViewById(rootView, id);
                                                if (tvRecordsName != null) {
                                                    id = R.id.tvRecordsNameValue;
                                                    TextView tvRecordsNameValue =
                                                            (TextView)ViewBindings.findChildViewById(rootView, id);
                                                    if (tvRecordsNameValue != null) {
                                                        id = R.id.tvRecordsPicTitle;
                                                        TextView tvRecordsPicTitle =
                                                                (TextView)ViewBindings.findChildViewById(rootView, id);
                                                        if (tvRecordsPicTitle != null) {
                                                            id = R.id.tvReportOrgName;
                                                            TextView tvReportOrgName =
                                                                    (TextView)ViewBindings.findChildViewById(rootView, id);
                                                            if (tvReportOrgName != null) {
                                                                id = R.id.tvReportTime;
                                                                TextView tvReportTime =
                                                                        (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                if (tvReportTime != null) {
                                                                    id = R.id.tvReportUser;
                                                                    TextView tvReportUser =
                                                                            (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                    // Last of sixteen child lookups; only when it and
                                                                    // all earlier ones succeed is the binding built,
                                                                    // with rlDetail passed both as the root and as the
                                                                    // rlDetail field.
                                                                    if (tvReportUser != null)
                                                                        return new ActivityHealthRecordDetailBinding(rlDetail, ivCancel, ivDeleteHealthRecords, ivEditHealthRecords, recyclerViewRecordsPic, rlDetail, tvMusicTitle, tvRecordOrgTitle, tvRecordTimeTitle, tvRecordType, tvRecordTypeTitle, tvRecordUserTitle, tvRecordsName, tvRecordsNameValue, tvRecordsPicTitle, tvReportOrgName, tvReportTime, tvReportUser);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The first lookup passes R.id.ivCancel directly without storing it, so this branch
            // stores it for the message.
            id = R.id.ivCancel;
        }
        // Example: if tvRecordType is absent, id was set to R.id.tvRecordType just before its
        // lookup, every inner branch is skipped, the views after it are never looked up, and the
        // message names that ID's resource.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing is returned on failure, so bind never yields a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
