/*
 * Binds a single home header row: a date, the latest weight, the user's name and avatar, and a
 * Lottie animation. latestMeasure and user are read only in onBindViewHolder, so changes appear
 * only after the row is bound again. Each bind attaches fresh debounced listener objects that look
 * up the listener field at click time and call one of its callbacks. Name, date and avatar taps
 * all call onMemberClick, and a null listener makes every tap do nothing.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter;

import tools.FileUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jalralor.JalralorSmart.R;
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean;
import com.jalralor.JalralorSmart.entiy.User;

import java.util.Date;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import util.DateUtils;

public final class HomeHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When null, the weight shows "--" and the measure tag is hidden.
     */
    public HealthMeasureBean latestMeasure;
    /**
     * When null, the bind leaves the name and avatar as they were.
     */
    public User user;
    public OnHeaderActionListener listener;

    public static final class HomeHeaderViewHolder extends RecyclerView.ViewHolder {
        public View weightTouchView;
        public ImageView ivMore;
        public ImageView ivHomeMember;
        public ImageView ivWeightAnim;
        public TextView tvHomeName;
        public TextView tvHomeDate;
        public TextView tvWeight;
        public TextView tvMeasureTag;

        public HomeHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_home_more);
            ivHomeMember = (ImageView) itemView.findViewById(R.id.iv_home_Member);
            ivWeightAnim = (ImageView) itemView.findViewById(R.id.iv_home_weight_anim);
            tvHomeDate = (TextView) itemView.findViewById(R.id.tv_home_measure_date);
            tvHomeName = (TextView) itemView.findViewById(R.id.tv_home_name);
            tvWeight = (TextView) itemView.findViewById(R.id.tv_home_weight);
            tvMeasureTag = (TextView) itemView.findViewById(R.id.tv_home_measure_tag);
            weightTouchView = itemView.findViewById(R.id.weight_touch_view);
        }
    }

    public interface OnHeaderActionListener {
        void onMoreClick();
        void onWeightClick();
        void onItemClick();
        void onMemberClick(View view);
    }

    /**
     * viewType is ignored, so every row uses the header layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_header_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, int position) {
        // The holder is wrapped in a Ref so the listeners built below share it and read its views
        // when tapped.
        Ref.ObjectRef<HomeHeaderViewHolder> headerViewHolder = new Ref.ObjectRef<>();
        headerViewHolder.element = (HomeHeaderViewHolder) viewholder;

        // Click more
        final ImageView ivMore = headerViewHolder.element.ivMore;
        // Each target gets its own new click-time ref, so the 300 ms debounce is per view and
        // restarts on every bind.
        final Ref.LongRef clickTimeRef = new Ref.LongRef();
        ivMore.setOnClickListener(new MoreClickListener(clickTimeRef, this));
        // Today's date is shown first and is replaced below when a measurement exists.
        headerViewHolder.element.tvHomeDate.setText(DateUtils.formatDate(new Date()));

        // Click item
        View tvHomeDate = headerViewHolder.element.itemView;
        final Ref.LongRef clickTimeRef2 = new Ref.LongRef();
        // The whole item view reports onItemClick for taps that no clickable child handles.
        tvHomeDate.setOnClickListener(new ItemClickListener(clickTimeRef2, this));

        // Load weight anim
        Context context = viewholder.itemView.getContext();
        // A new drawable is built and started on every bind.
        LottieDrawable lottieDrawable = new LottieDrawable();
        final String str = "home_page_weight.json";
        lottieDrawable.setComposition((LottieComposition) LottieCompositionFactory.b(context, str).a);
        headerViewHolder.element.ivWeightAnim.setImageDrawable(lottieDrawable);
        lottieDrawable.start();
        lottieDrawable.b.setRepeatMode(1); // 设置重复模式为从头重新播放
        lottieDrawable.b.setRepeatCount(3); // 设置动画的循环播放次数


        // Click weight
        final View weightTouchView = headerViewHolder.element.weightTouchView;
        final Ref.LongRef clickTimeRef3 = new Ref.LongRef();
        weightTouchView.setOnClickListener(new WeightClickListener(clickTimeRef3, this));

        //click Name
        final View tvHomeName = headerViewHolder.element.tvHomeName;
        final Ref.LongRef clickTimeRef4 = new Ref.LongRef();
        // Name taps report onMemberClick with the avatar view, just as avatar and date taps do.
        tvHomeName.setOnClickListener(new NameClickListener(clickTimeRef4, this, headerViewHolder));

        // Click date
        final View tvHomeDateHeader = headerViewHolder.element.tvHomeDate;
        final Ref.LongRef clickTimeRef5 = new Ref.LongRef();
        tvHomeDateHeader.setOnClickListener(new DateClickListener(clickTimeRef5, this, headerViewHolder));

        // Click Member
        final ImageView ivHomeMember = headerViewHolder.element.ivHomeMember;
        final Ref.LongRef clickTimeRef6 = new Ref.LongRef();
        ivHomeMember.setOnClickListener(new MemberClickListener(clickTimeRef6, this, headerViewHolder));

        // bind measure data info
        HealthMeasureBean latest = latestMeasure;
        int tagVisibility = View.VISIBLE;
        String weightText = "--";

        if (latest == null) {
            tagVisibility = View.GONE;
            weightText = "--";
        } else {
            // The stored weight is divided by 10 as a float, so 655 shows "65.5" and 650 shows
            // "65.0".
            float weight = (float) latest.getWeight();
            weightText = String.valueOf(weight / 10f);
            String generateTime = latest.getGenerateTime();

            // Keeps the text before the first space and turns each '-' into '/', so "a-b-c d"
            // shows as "a/b/c". generateTime must be non-null here.
            String strs = StringsKt.replace((String) StringsKt.split(generateTime, new String[]{" "}, false, 0).get(0), "-", "/", false);
            headerViewHolder.element.tvHomeDate.setText(strs);

        }
        headerViewHolder.element.tvMeasureTag.setVisibility(tagVisibility);


        headerViewHolder.element.tvWeight.setText(weightText);

        // Update avatar image
        User user2 = this.user;
        if (user2 != null) {

            headerViewHolder.element.tvHomeName.setText(user2.getNickname());

            // Update avatar by Glide
            Context context2 = ((HomeHeaderViewHolder) headerViewHolder.element).itemView.getContext();
            String url = FileUtils.getAvatarUrl(context2, user2);
            // The avatar URL comes from FileUtils.getAvatarUrl, and the request is built with d()
            // and i(avatar_default) before it is loaded into ivHomeMember.
            RequestBuilder glideModel = (RequestBuilder) ((RequestBuilder) Glide.with(((HomeHeaderViewHolder) headerViewHolder.element).ivHomeMember).load((String) url).d()).i((int) R.drawable.avatar_default);
            glideModel.into(((HomeHeaderViewHolder) headerViewHolder.element).ivHomeMember);
        }
    }

    /**
     * Always exactly one header row, and onBindViewHolder never reads the position.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

}
