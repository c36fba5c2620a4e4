/*
 * Bare RecyclerView view holder that only hands its item view to the superclass.
 */
package com.jalralor.JalralorSmart.settingPage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {

    protected ImageHolder(View itemView) {
        super(itemView);
    }
}
