/*
 * Binds profile rows of several kinds to their layouts: type 0 is the avatar row, type 1 a title
 * and value row, and type 6 a row with nothing bound here. The constructor registers a layout for
 * each type, and convert fills a row according to its item's type. The avatar comes from
 * avatarBitmap when that is set and from avatarUri otherwise, so callers set one of these fields
 * and then refresh the row.
 */
package com.jalralor.JalralorSmart.member;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalralor.JalralorSmart.R;
import com.jalralor.JalralorSmart.entiy.UserInfoMultiItemEntity;

import runtime.KotlinIntrinsics;

//添加headImage的多种状态
public final class UserInfoEditAdapter extends BaseMultiItemQuickAdapter<UserInfoMultiItemEntity, BaseViewHolder> {
    /**
     * Used only while avatarBitmap is null. Setting the bitmap back to null makes the head row
     * load from this URI again.
     */
    public Uri avatarUri; // URI用于加载
    public Bitmap avatarBitmap; // Bitmap用于直接显示

    @Override
    public void convert(BaseViewHolder holder, UserInfoMultiItemEntity item) {
        KotlinIntrinsics.checkNotNullParameter(holder, "holder");
        KotlinIntrinsics.checkNotNullParameter(item, "item");
        // The type of the item at this position, as registered with addItemType.
        int type=holder.getItemViewType();
        switch (type) {
            case 0:
                ((TextView) holder.getView(R.id.nameTxt)).setText(item.getTitle());
                // 若当前bitmap有效，则加载bitmap，否则从uri加载
                ImageView headView= ((ImageView) holder.getView(R.id.headImage));
                if(this.avatarBitmap!= null){
                    RequestBuilder requestBuilder = Glide.with(headView).load(avatarBitmap);
                    RequestBuilder avatarRequest = (RequestBuilder) requestBuilder.d();
                    avatarRequest=(RequestBuilder) avatarRequest.i(2131231158);
                    avatarRequest.into(headView);
                }
                else{
                    RequestBuilder requestBuilder = Glide.with(headView).load(avatarUri);
                    RequestBuilder avatarRequest = (RequestBuilder) requestBuilder.d();
                    avatarRequest=(RequestBuilder) avatarRequest.i(2131231158);
                    avatarRequest.into(headView);
                }
                break;
            case 6:
                break;
            // Every type other than 0 and 6, including 1, is bound as a title and value row, so
            // its layout must contain nameTxt and contentTxt.
            default:
                ((TextView)holder.getView(R.id.nameTxt)).setText(item.getTitle());
                ((TextView)holder.getView(R.id.contentTxt)).setText(item.getValue());
                break;
        }

    }
    public UserInfoEditAdapter() {
        // Any type that appears in the data must be registered here, because the layout for a row
        // is looked up by its type when the row is created.
        super(null,1);
        // 绑定多type与布局
        addItemType(1, R.layout.item_userinfoedit);
        addItemType(0, R.layout.item_userinfoedit_head);
        addItemType(6, R.layout.item_specialuser_cancel);
    }
}
