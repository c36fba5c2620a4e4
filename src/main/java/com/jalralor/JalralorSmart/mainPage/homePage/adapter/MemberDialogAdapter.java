/*
 * List adapter for members that shows each User's nickname and loads the avatar URL from
 * FileUtils.getAvatarUrl into iv_home_Member through Glide. Each URL is logged under tag.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter;

import tools.FileUtils;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalralor.JalralorSmart.R;
import com.jalralor.JalralorSmart.entiy.User;

public final class MemberDialogAdapter extends BaseQuickAdapter<User, BaseViewHolder> {


    public final String tag = "MemberInfoAdapter";

    public MemberDialogAdapter() {
        super(2131493023, null);
    }

    @Override
    public void convert(BaseViewHolder holder, User item) {

        ((TextView) holder.getView(R.id.tv_member_name)).setText(item.getNickname());

        Context holderContext = holder.itemView.getContext();
        String url = FileUtils.getAvatarUrl(holderContext, item);
        // Logs once per row bind, so scrolling repeats URLs in the log.
        Log.i(tag, "convert: " + url);

        ImageView img_member_avatar = holder.getView(R.id.iv_home_Member);

        // Glide.with on the ImageView ties the request to that view, and into() replaces any
        // earlier request on a recycled row.
        RequestBuilder glideModel = (RequestBuilder) ((RequestBuilder) Glide.with(img_member_avatar).load(url).d()).i(R.drawable.avatar_default);
        glideModel.into(img_member_avatar);
    }

}
