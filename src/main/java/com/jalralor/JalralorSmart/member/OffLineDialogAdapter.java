/*
 * Binds each User to an item_offline_dialogview row with the nickname, an avatar that Glide loads
 * from FileUtils.avatarPath, and a name colour marking single selection. selectedPosition holds
 * the one chosen adapter position and starts at the first row. Tapping a row moves the selection
 * there and rebinds the whole list, so the previously selected row loses its highlight.
 */
package com.jalralor.JalralorSmart.member;

import utils.FileUtils;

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

import runtime.KotlinIntrinsics;

public final class OffLineDialogAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    public final String logTag;
    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    public int selectedPosition = 0;
    @Override
    public void convert(BaseViewHolder holder, User item) {
        KotlinIntrinsics.checkNotNullParameter(holder, "holder");
        KotlinIntrinsics.checkNotNullParameter(item, "item");
        boolean isChecked=false;
        int position = holder.getAdapterPosition();
        //判断当前位置是否为选中位置
        if(position==selectedPosition){
            isChecked = true;
        }
        // The selected row's name uses red_d1, and every other row uses colorText.
        int color = isChecked?holder.itemView.getResources().getColor(R.color.red_d1):holder.itemView.getResources().getColor(R.color.colorText);
        //设置用户名
        TextView textViewName = (TextView)holder.getView(R.id.tvUsername);
        textViewName.setTextColor(color);
        textViewName.setText(item.getNickname());
        //设置头像
        Context ctx=holder.itemView.getContext();
        String uri = FileUtils.avatarPath(ctx, item);
        Log.i(logTag,KotlinIntrinsics.stringPlus("convert: ", uri));
        ImageView userImage = (ImageView)holder.getView(R.id.image);
        // Glide.with(userImage) binds the request to this image view, so on a recycled row into()
        // replaces that row's earlier load.
        RequestBuilder avatarRequest = (RequestBuilder) ((RequestBuilder) Glide.with(userImage).load(uri).d()).i(R.drawable.ic_rc_avatar);
        avatarRequest.into(userImage);
        // A new listener replaces the old one on every bind. The position is read when the click
        // happens, so it stays correct after the list shifts, and a row no longer in the adapter
        // gives -1, which leaves no row highlighted.
        holder.itemView.setOnClickListener((view)->{
            int position1 = holder.getAdapterPosition();
                OffLineDialogAdapter.this.selectedPosition = position1;
                OffLineDialogAdapter.this.notifyDataSetChanged();
        });

    }

    public OffLineDialogAdapter() {
        super(R.layout.item_offline_dialogview, null, 2);
        this.logTag = "MemberInfoAdapter";
    }
}
