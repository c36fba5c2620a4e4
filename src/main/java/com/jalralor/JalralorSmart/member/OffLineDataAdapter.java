/*
 * Binds each Claim to an item_offlinedata row that shows a time taken from generateTime, the
 * weight in kilograms, and a selection mark. selectedPositions holds the adapter positions of
 * marked rows, which the activity reads to enable its buttons. A row shows a change to it only
 * after that row is rebound.
 */
package com.jalralor.JalralorSmart.member;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalralor.JalralorSmart.R;
import com.jalralor.JalralorSmart.entiy.Claim;

import java.util.ArrayList;

import runtime.KotlinIntrinsics;

import text.StringUtils;

public final class OffLineDataAdapter extends BaseQuickAdapter<Claim, BaseViewHolder> {
    /**
     * Entries are adapter indexes, not claims, so they point at different rows if items are
     * inserted or removed.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList();
    @Override
    public void convert(BaseViewHolder holder, Claim item) {
        KotlinIntrinsics.checkNotNullParameter(holder, "holder");
        KotlinIntrinsics.checkNotNullParameter(item,"item");
        int weight = item.getWeight();
        String gen_time=item.getGenerateTime();

        TextView textGenerateTime = (TextView)holder.getView(R.id.tvGenerateTime);
        // Takes the second space-separated field and keeps its first five characters, so "A
        // 12:34:56" shows "12:34". generateTime needs a space followed by at least five
        // characters.
        String time_now=((String)StringUtils.split( gen_time , new String[]{" "}, false, 0, 6).get(1)).substring(0,5);
        textGenerateTime.setText(time_now);
        TextView textWeight = (TextView)holder.getView(R.id.tvWeight);
        // weight is stored in tenths of a kilogram, so 125 becomes 12.5f and displays as "12.5kg".
        textWeight.setText(weight/10f + "kg");

        ImageView imageDelete = (ImageView)holder.getView(R.id.checkBox);
        // The mark reflects whether this row's current adapter position is in selectedPositions at
        // bind time.
        imageDelete.setSelected(selectedPositions.contains(holder.getAdapterPosition()));
    }
    public OffLineDataAdapter(){
        super(R.layout.item_offlinedata, null, 2);

    }
}
