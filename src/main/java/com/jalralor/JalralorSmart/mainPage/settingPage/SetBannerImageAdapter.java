/*
 * Supplies the pages of a banner carousel, where each BannerDataItem becomes one full-size
 * ImageView whose picture Glide loads from the item. onCreateHolder builds the view in code
 * without inflating a layout, and onBindView fills it for each page shown.
 */
package com.jalralor.JalralorSmart.mainPage.settingPage;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalralor.JalralorSmart.entiy.BannerDataItem;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 作用描述	Banner广告填充器
 */

public final class SetBannerImageAdapter extends BannerAdapter<BannerDataItem, SetBannerImageAdapter.BannerViewHolder> {
    // 在子类中定义ViewHolder，表示在onCreateViewHolder方法中为Item视图所设置的布局的实例
    public final class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is the same object as itemView, kept with its ImageView type so binding needs no
         * cast or lookup.
         */
        public ImageView imageView;
        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

    // 构造方法中传入List<BannerDataItem>类型的数据
    public SetBannerImageAdapter(List<BannerDataItem> mDatas) {
        super(mDatas);
    }

    // 创建ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view is built in code, so the parent's context supplies its theme and resources.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // MATCH_PARENT makes each page fill the banner, and CENTER_CROP fills it for pictures of
        // any aspect ratio by cropping the edges.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);

    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerDataItem data, int position, int size) {
        if(holder!=null){
            // Glide.with(itemView) ties the request to that view's lifecycle, and into() on a
            // reused holder replaces the load it started earlier.
            Glide.with(holder.itemView)
                    .load(data.getPicture())
                    .into(holder.imageView);
        }

    }
}
