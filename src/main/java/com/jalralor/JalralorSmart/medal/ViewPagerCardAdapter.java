package com.jalralor.JalralorSmart.medal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jalralor.JalralorSmart.entiy.LevelArray;
import com.jalralor.medal.R;

import java.util.ArrayList;

/**
 * arrayList is a raw list. Every element must be a LevelArray, or instantiateItem throws
 * ClassCastException.
 */
public class ViewPagerCardAdapter extends PagerAdapter {
    public ArrayList arrayList;

    @Override
    public int getCount() {
        // arrayList must be assigned before the pager queries the adapter, or this throws
        // NullPointerException.
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent. addView below attaches it.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.medalwall_banner_item, null);
        ImageView ivBannerMedal = view.findViewById(R.id.ivBannerMedal);
        Glide.with(container.getContext())
                .load(((LevelArray) arrayList.get(position)).getPictureEnabled())
                .into(ivBannerMedal);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view returned by instantiateItem.
        container.removeView((View) object);
    }
}
