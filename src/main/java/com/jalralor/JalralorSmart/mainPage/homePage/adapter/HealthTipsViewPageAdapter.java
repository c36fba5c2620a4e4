/*
 * Supplies the pages of a looping health-tips ViewPager. Each page inflates a tip card, takes its
 * image, link and title from localized text, with the tip's own fields as fallback, rounds the
 * image corners and opens WebViewActivity on tap. Positions are mapped back to the real list by
 * remainder, so the count from getCount only bounds how far the user can swipe.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.jalralor.JalralorSmart.WebViewActivity;
import com.jalralor.JalralorSmart.base.BaseActivity;
import com.jalralor.JalralorSmart.entiy.HealthTipsItem;
import com.jalralor.JalralorSmart.utils.EmbeddingPointsKt;
import com.jalralor.JalralorSmart.utils.ImageUtilsKt;
import com.jalralor.JalralorSmart.utils.LanguageUtilsKt;
import com.jalralor.JalralorSmart.utils.ScreenUtils;
import com.jalralor.JalralorSmart.utils.UploadIconUtilsKt;
import com.jalralor.homepage.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康提示轮播适配器：
 * 多于一项时页数放大 mLooperCount 倍，按取余映射到真实数据以实现循环轮播。
 */
public class HealthTipsViewPageAdapter extends PagerAdapter {
    /**
     * Looping multiplier; it is static and public, so a change affects every instance.
     */
    public static int mLooperCount = 5000;
    /**
     * Holds HealthTipsItem entries, which instantiateItem casts back out.
     */
    private List myItemList = new ArrayList();

    public HealthTipsViewPageAdapter(List myItemList) {
        // Copies the entries, so later changes to the caller's list are not reflected; a null
        // argument throws here.
        this.myItemList.addAll(myItemList);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Examples: 3 tips give 15000 pages, 1 tip gives exactly 1 page with no looping, and an
        // empty list gives 0 pages.
        return (myItemList.size() == 1) ? 1 : getRealCount() * mLooperCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works because instantiateItem returns the page view itself as the key object, which
        // isViewFromObject compares by identity.
        container.removeView((View) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 获取索引位
        int finalPosition = position % getRealCount();
        View view;
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_healthtip_view, null);

        // 初始化控件
        ImageView itemImageView = view.findViewById(R.id.item_image);
        ((LinearLayout.LayoutParams) itemImageView.getLayoutParams()).rightMargin = (myItemList.size() == 1) ? 0 : ScreenUtils.dip2px(container.getContext(), 12.0F);
        // 填充数据

        String pictureKey = LanguageUtilsKt.getLanguageKey(((HealthTipsItem) myItemList.get(finalPosition)).getPictureKey());
        String linkKey = LanguageUtilsKt.getLanguageKey(((HealthTipsItem) myItemList.get(finalPosition)).getLinkKey());
        String titleKey = LanguageUtilsKt.getLanguageKey(((HealthTipsItem) myItemList.get(finalPosition)).getTitleKey());
        String picture = LanguageUtilsKt.getShowText(pictureKey, container.getContext());
        String link = LanguageUtilsKt.getShowText(linkKey, container.getContext());
        String title = LanguageUtilsKt.getShowText(titleKey, container.getContext());
        // An empty localized text falls back to the tip's own value, field by field, so picture,
        // link and title may come from different sources.
        if (TextUtils.isEmpty(picture)) {
            picture = ((HealthTipsItem) myItemList.get(finalPosition)).getPicture();
        }
        if (TextUtils.isEmpty(link)) {
            link = ((HealthTipsItem) myItemList.get(finalPosition)).getLink();
        }
        if (TextUtils.isEmpty(title)) {
            title = ((HealthTipsItem) myItemList.get(finalPosition)).getTitle();
        }
        // Effectively final copies so the click listener can capture them.
        String finalLink = link;
        String finalTitle = title;
        itemImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadIconUtilsKt.info("HealthTipsViewPageAdapt", "onClick: " + finalLink);
                // The container's context must be a BaseActivity, or this cast throws
                // ClassCastException on click.
                Context baseActivity = (BaseActivity) container.getContext();
                // WebViewActivity receives the link, the title and the source tag "healthTips" in
                // one array under "Key_Url".
                String[] urls = new String[]{finalLink, finalTitle, "healthTips"};
                Intent intent = new Intent(baseActivity, WebViewActivity.class);
                intent.putExtra("Key_Url", urls);
                intent.putExtra("KEY_FirstPageName", EmbeddingPointsKt.getPageViewName("HomePage", "HealthTipsDetailPage"));
                baseActivity.startActivity(intent);
            }
        });
        view.setTag(title);
        //设置圆角
        itemImageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // 指定了Rect的四个坐标(左、上、右、下)以及圆角半径
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        ScreenUtils.dip2px(view.getContext(), 30.0F));
            }
        });
        // 开启轮廓裁剪
        itemImageView.setClipToOutline(true);

        // Loads the picture into the rounded image view, passing ic_banner_home as the default
        // drawable.
        ImageUtilsKt.loadPicWithRound(itemImageView,picture, R.drawable.ic_banner_home);
        // The page is added to the container before it is returned, and destroyItem removes it
        // again.
        container.addView(view);
        return view;
    }

    private int getRealCount() {
        return myItemList == null ? 0 : myItemList.size();
    }
}
