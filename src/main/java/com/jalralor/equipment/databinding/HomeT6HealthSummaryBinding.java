/*
 * Collects the views of a health summary panel rooted at a LinearLayout: two RelativeLayout cards,
 * a HomeHealthScoreGaugeView, two ImageViews, and five TextViews for score, weight and titles.
 * bind finds the ten children by id in field order and passes them, with the root cast to
 * LinearLayout, to the private constructor, so a binding that is built never has a null field. The
 * fields are final and set once, and getRoot returns the same root view that was passed to bind.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.deviceManager.HomeHealthScoreGaugeView;
import com.jalralor.equipment.R;

public final class HomeT6HealthSummaryBinding implements ViewBinding {
    private final LinearLayout rootView;

    /** 返回的 view {@code cardHealthManagement}. */
    public final RelativeLayout cardHealthManagement;

    /** 返回的 view {@code cardHealthReport}. */
    public final RelativeLayout cardHealthReport;

    /** 返回的 view {@code healthScoreGauge}. */
    public final HomeHealthScoreGaugeView healthScoreGauge;

    /** 返回的 view {@code ivHomeHealthHealth}. */
    public final ImageView ivHomeHealthHealth;

    /** 返回的 view {@code ivHomeHealthRepport}. */
    public final ImageView ivHomeHealthRepport;

    /** 返回的 view {@code tvHealthScore}. */
    public final TextView tvHealthScore;

    /** 返回的 view {@code tvHealthWeightUnit}. */
    public final TextView tvHealthWeightUnit;

    /** 返回的 view {@code tvHealthWeightValue}. */
    public final TextView tvHealthWeightValue;

    /** 返回的 view {@code tvHomeHealthTitle}. */
    public final TextView tvHomeHealthTitle;

    /** 返回的 view {@code tvHomeReportTitle}. */
    public final TextView tvHomeReportTitle;

    /**
     * Only bind calls this, after each of the ten views has been found.
     */
    private HomeT6HealthSummaryBinding(LinearLayout rootView,
            RelativeLayout cardHealthManagement, RelativeLayout cardHealthReport,
            HomeHealthScoreGaugeView healthScoreGauge, ImageView ivHomeHealthHealth,
            ImageView ivHomeHealthRepport, TextView tvHealthScore, TextView tvHealthWeightUnit,
            TextView tvHealthWeightValue, TextView tvHomeHealthTitle, TextView tvHomeReportTitle) {
        this.rootView = rootView;
        this.cardHealthManagement = cardHealthManagement;
        this.cardHealthReport = cardHealthReport;
        this.healthScoreGauge = healthScoreGauge;
        this.ivHomeHealthHealth = ivHomeHealthHealth;
        this.ivHomeHealthRepport = ivHomeHealthRepport;
        this.tvHealthScore = tvHealthScore;
        this.tvHealthWeightUnit = tvHealthWeightUnit;
        this.tvHealthWeightValue = tvHealthWeightValue;
        this.tvHomeHealthTitle = tvHomeHealthTitle;
        this.tvHomeReportTitle = tvHomeReportTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up ten ids in rootView's subtree, stopping at the first that is absent and throwing a
     * NullPointerException that carries that id's resource name. For example, if both
     * healthScoreGauge and tvHealthScore are missing, only healthScoreGauge is named, because it
     * is checked first. A rootView that is not a LinearLayout passes the lookups and then fails at
     * the cast in the return statement.
     */
    @NonNull
    public static HomeT6HealthSummaryBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each break exits here with id still set to the failing lookup, which is what the message
        // after the block reports.
        missingId: {
            id = R.id.cardHealthManagement;
            RelativeLayout cardHealthManagement = ViewBindings.findChildViewById(rootView, id);
            if (cardHealthManagement == null) {
                break missingId;
            }

            id = R.id.cardHealthReport;
            RelativeLayout cardHealthReport = ViewBindings.findChildViewById(rootView, id);
            if (cardHealthReport == null) {
                break missingId;
            }

            id = R.id.healthScoreGauge;
            HomeHealthScoreGaugeView healthScoreGauge = ViewBindings.findChildViewById(rootView, id);
            if (healthScoreGauge == null) {
                break missingId;
            }

            // The two ImageView resource ids are underscore names, iv_home_health_health and
            // iv_home_health_repport, and are mapped here to the camel-case fields
            // ivHomeHealthHealth and ivHomeHealthRepport.
            id = R.id.iv_home_health_health;
            ImageView ivHomeHealthHealth = ViewBindings.findChildViewById(rootView, id);
            if (ivHomeHealthHealth == null) {
                break missingId;
            }

            id = R.id.iv_home_health_repport;
            ImageView ivHomeHealthRepport = ViewBindings.findChildViewById(rootView, id);
            if (ivHomeHealthRepport == null) {
                break missingId;
            }

            id = R.id.tvHealthScore;
            TextView tvHealthScore = ViewBindings.findChildViewById(rootView, id);
            if (tvHealthScore == null) {
                break missingId;
            }

            id = R.id.tvHealthWeightUnit;
            TextView tvHealthWeightUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvHealthWeightUnit == null) {
                break missingId;
            }

            id = R.id.tvHealthWeightValue;
            TextView tvHealthWeightValue = ViewBindings.findChildViewById(rootView, id);
            if (tvHealthWeightValue == null) {
                break missingId;
            }

            id = R.id.tvHomeHealthTitle;
            TextView tvHomeHealthTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeHealthTitle == null) {
                break missingId;
            }

            id = R.id.tvHomeReportTitle;
            TextView tvHomeReportTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeReportTitle == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter list. Several arguments share
            // a type (two RelativeLayouts, two ImageViews and five TextViews), so swapping two of
            // them would still compile while binding the wrong views to fields.
            return new HomeT6HealthSummaryBinding((LinearLayout) rootView, cardHealthManagement,
                    cardHealthReport, healthScoreGauge, ivHomeHealthHealth, ivHomeHealthRepport,
                    tvHealthScore, tvHealthWeightUnit, tvHealthWeightValue, tvHomeHealthTitle,
                    tvHomeReportTitle);
        }
        // Converts the numeric id into its package:type/name string for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
