/*
 * Feeds a ViewPager with health-tip banners that appear to loop. getCount reports the real item
 * count times mLooperCount, and instantiateItem maps each virtual position back to a real item
 * with a modulo. Each page's picture and link come from localized text looked up through the
 * item's keys. When that text is empty, the item's own picture and link are used instead. Tapping
 * a picture calls toSub, which opens the link as an external product deep link or in
 * WebViewActivity.
 */
package com.jalralor.JalralorSmart.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jalralor.JalralorSmart.WebViewActivity;
import com.jalralor.JalralorSmart.base.BaseActivity;
import com.jalralor.JalralorSmart.entiy.HealthTipsItem;
import com.jalralor.JalralorSmart.utils.EmbeddingPointsKt;
import com.jalralor.JalralorSmart.utils.ImageUtilsKt;
import com.jalralor.JalralorSmart.utils.LanguageUtilsKt;
import com.jalralor.JalralorSmart.utils.ScreenUtils;
import com.jalralor.JalralorSmart.utils.UploadIconUtilsKt;
import com.jalralor.setting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康小贴士自动轮播 适配器
 */
public class HealthTipsViewPageAdapter extends PagerAdapter {

    /**
     * Filled with the constructor's elements through addAll, so later additions to the caller's
     * list are not seen here.
     */
    private List myItemList = new ArrayList();//实际轮播的数据

    /**
     * Static and public, so changing it alters the page count of every adapter instance. With 3
     * items the pager reports 3 * 5000 = 15000 pages.
     */
    public static int mLooperCount = 5000; //轮播总数

    /**
     * 构造函数 传入数据
     **/
    public HealthTipsViewPageAdapter(List list) {
        super();
        myItemList.addAll(list);
    }

    @Override
    public int getCount() {
        // A single tip is reported as exactly one page, so the pager cannot swipe past it.
        // instantiateItem uses the same size check to drop the right margin.
        if(myItemList.size() == 1) { //当数据长度为1时，只返回真实界面
            return 1;
        }
        return getRealCount() * mLooperCount; //返回轮播总数
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    /**
     * 销毁布局
     **/
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * instantiateItem 加载布局，并显示
     **/
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Example: with 3 items, virtual position 7 shows item 7 % 3 = 1.
        final int PagerPosition = position % getRealCount(); //虚拟轮播位置对应的真实数据位置
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_healthtip_view, null);
        ImageView imageView = view.findViewById(R.id.item_image);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Neighbouring banners are separated by a 12 dp margin converted to pixels. When only one
        // tip exists, the margin is set to 0.
        layoutParams.rightMargin = myItemList.size() == 1 ? 0 : ScreenUtils.dip2px(container.getContext(), 12f);
        // Each key is first mapped through getLanguageKey, then resolved to display text in the
        // container's context. That text, when not empty, serves as the picture or link URL.
        String pictureKey = LanguageUtilsKt.getLanguageKey(((HealthTipsItem) myItemList.get(PagerPosition)).getPictureKey());
        String linkKey = LanguageUtilsKt.getLanguageKey(((HealthTipsItem) myItemList.get(PagerPosition)).getLinkKey());
        String pictureUrlKey = LanguageUtilsKt.getShowText(pictureKey, container.getContext());
        String linkUrlKey = LanguageUtilsKt.getShowText(linkKey, container.getContext());
        if(TextUtils.isEmpty(pictureUrlKey)){
            pictureUrlKey = ((HealthTipsItem) myItemList.get(PagerPosition)).getPicture();
        }
        if(TextUtils.isEmpty(linkUrlKey)){
            linkUrlKey = ((HealthTipsItem) myItemList.get(PagerPosition)).getLink();
        }
        String pictureUrl = pictureUrlKey;
        String linkUrl = linkUrlKey;
        String title = ((HealthTipsItem) myItemList.get(PagerPosition)).getTitle();
        UploadIconUtilsKt.info("HealthTipsViewPageAdapt", "instantiateItem: "+pictureUrl);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadIconUtilsKt.info("HealthTipsViewPageAdapt", "onClick: "+linkUrl);
                // The container's context is cast to BaseActivity, so a tap throws
                // ClassCastException unless the pager sits in such an activity.
                BaseActivity activity = (BaseActivity) container.getContext();
                toSub(activity, linkUrl, title);
            }
        });
        view.setTag(title);
        imageView.setClipToOutline(true); //开启imageview的圆角
        ImageUtilsKt.loadPicWithRound(imageView, pictureUrl, R.drawable.my_banner_1);
        container.addView(view);
        return view;
    }

    /**
     * Always builds the WebViewActivity intent first, because it is also the fallback when the
     * external jump fails.
     */
    public void toSub(BaseActivity context,String link,String title) {

        // 将被跳转的APP端页面名称 key值：KEY_FirstPageName
        Intent intent = new Intent(context, WebViewActivity.class);
        // WebViewActivity receives a three-element String array: the link, the title and the
        // source label healthTips.
        intent.putExtra("Key_Url" , new String[]{link,title,"healthTips"});
        intent.putExtra("KEY_FirstPageName",EmbeddingPointsKt.getPageViewName("PersonalCenterPage","BannerDetailPage"));

        //判断link是否需要外部跳转
        if(link.contains("https://item.m.jd.com/product/")){
            //link为商品页面，需要外部跳转商品详情页
            try {
                // Example: for a product link ending in /12345.html, the text before .html is cut
                // after its last slash, so 12345 becomes the skuId in the deep link. A link with
                // no .html makes substring throw, and the catch then opens the web page instead.
                String subString = link.substring(0,link.indexOf(".html"));
                int index = subString.lastIndexOf("/");
                String newUrl = subString.substring(index+1);
                StringBuilder sb =new StringBuilder();
                sb.append("openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22") //skuId为商品Id，从链接中截取
                        .append(newUrl)
                        .append("%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D");
                Uri uri = Uri.parse(sb.toString());
                context.startActivity(new Intent(Intent.ACTION_VIEW,uri));
            } catch (Exception e){
                //跳转失败，需要再内部浏览器打开
                context.startActivity(intent);
            }
        } else {
            //跳转网页
            context.startActivity(intent);
        }
    }

    //真实的条目数
    private int getRealCount() {
        // An empty list gives 0 here, which makes getCount return 0 as well.
        return myItemList == null ? 0 : myItemList.size();
    }

}
