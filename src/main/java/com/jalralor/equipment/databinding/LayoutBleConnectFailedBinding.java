/*
 * Binds the views of a connection-failed layout whose root is a RelativeLayout: a retry Button, a
 * background ImageView, a reason TextView and a CenterImageView title. bind looks up four children
 * by id and reuses the root itself as rlWifiFailed, so that field and getRoot return the same
 * view.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.CenterImageView;
import com.jalralor.equipment.R;

public final class LayoutBleConnectFailedBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /** 返回的 view {@code btBleFailedRetry}. */
    public final Button btBleFailedRetry;

    /** 返回的 view {@code ivBgWifiFailed}. */
    public final ImageView ivBgWifiFailed;

    /**
     * Receives rootView twice, once as the root and once as rlWifiFailed; only bind calls this
     * constructor.
     */
    private LayoutBleConnectFailedBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btBleFailedRetry, @NonNull ImageView ivBgWifiFailed,
            @NonNull RelativeLayout rlWifiFailed, @NonNull TextView tvWifiFailedReason,
            @NonNull CenterImageView tvWifiFailedTopTitle) {
        this.rootView = rootView;
        this.btBleFailedRetry = btBleFailedRetry;
        this.ivBgWifiFailed = ivBgWifiFailed;
        this.rlWifiFailed = rlWifiFailed;
        this.tvWifiFailedReason = tvWifiFailedReason;
        this.tvWifiFailedTopTitle = tvWifiFailedTopTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Assigned from the root view rather than from a child lookup, so it is the same object that
     * getRoot returns.
     */
    public final RelativeLayout rlWifiFailed;

    public final TextView tvWifiFailedReason;

    public final CenterImageView tvWifiFailedTopTitle;

    /**
     * 使用提供的视图绑定views。
     */
    @NonNull
    public static LayoutBleConnectFailedBinding bind(@NonNull View rootView) {
        // 此方法的主体以一种您通常不会编写的方式生成。
        int id;
        missingId:
        {
            id = R.id.btBleFailedRetry;
            Button btBleFailedRetry = ViewBindings.findChildViewById(rootView, id);
            if (btBleFailedRetry == null) {
                break missingId;
            }

            id = R.id.ivBgWifiFailed;
            ImageView ivBgWifiFailed = ViewBindings.findChildViewById(rootView, id);
            if (ivBgWifiFailed == null) {
                break missingId;
            }

            // No id is checked here. The root itself stands for rlWifiFailed, and if rootView is
            // not a RelativeLayout this cast throws ClassCastException instead of breaking out of
            // the block.
            RelativeLayout rlWifiFailed = (RelativeLayout) rootView;

            id = R.id.tvWifiFailedReason;
            TextView tvWifiFailedReason = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiFailedReason == null) {
                break missingId;
            }

            id = R.id.tvWifiFailedTopTitle;
            CenterImageView tvWifiFailedTopTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiFailedTopTitle == null) {
                break missingId;
            }

            return new LayoutBleConnectFailedBinding((RelativeLayout) rootView, btBleFailedRetry,
                    ivBgWifiFailed, rlWifiFailed, tvWifiFailedReason, tvWifiFailedTopTitle);
        }
        // Only reached after a break, with id naming whichever looked-up view was absent first,
        // checked in the order btBleFailedRetry, ivBgWifiFailed, tvWifiFailedReason,
        // tvWifiFailedTopTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
