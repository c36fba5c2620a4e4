/*
 * Feeds medal pictures into RecyclerView-backed pages. Each page inflates one banner layout, and
 * binding loads the element's enabled picture into its ImageView with Glide. The page count is the
 * list size, so arrayList must be set before the adapter is counted.
 */
package com.jalralor.JalralorSmart.medal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalralor.JalralorSmart.entiy.LevelArray;
import com.jalralor.medal.R;

import java.util.ArrayList;

/**
 * The medal wall's card pages, one medal picture each. arrayList is a raw list. Every element must
 * be a LevelArray, or binding throws ClassCastException.
 */
public class ViewPagerCardAdapter extends RecyclerView.Adapter<ViewPagerCardAdapter.CardHolder> {
    public ArrayList arrayList;

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medalwall_banner_item, parent, false);
        // ViewPager2 pages must fill the pager.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        // The cast happens on each bind, so an element of the wrong type fails only when its page
        // is bound, not when the list is set.
        Glide.with(holder.itemView.getContext())
                .load(((LevelArray) arrayList.get(position)).getPictureEnabled())
                .into(holder.ivBannerMedal);
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView ivBannerMedal;

        CardHolder(View view) {
            super(view);
            // Looked up once per holder so every bind reuses it; findViewById gives null if the
            // inflated layout lacks this id.
            ivBannerMedal = view.findViewById(R.id.ivBannerMedal);
        }
    }
}
