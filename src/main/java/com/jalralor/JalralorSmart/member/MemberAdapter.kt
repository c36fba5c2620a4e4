/*
 * Binds User entries into the member list, where a userId of -1 marks the "add member" row and
 * every other userId is a real member. For a real member the row shows the nickname, the avatar,
 * an edit icon, a main-user label when the id matches mainUser, and a selected state taken from
 * selectedPosition. Adding and editing are passed to the OnAddMember listener. Each click goes
 * through setSafeListener, which drops repeat clicks and may push a tag event first.
 */
package com.jalralor.JalralorSmart.member

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.mainPage.utils.showUserAvatar
import com.jalralor.JalralorSmart.utils.getMemberIconPath
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.account.R

import java.io.File

class MemberAdapter : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_member) {
    private val TAG = "MemberInfoAdapter"
    /**
     * Keyed by userId, this map keeps only the first icon path seen for each member; later binds
     * never replace it.
     */
    private val pathMap = hashMapOf<Int, String>()
    /**
     * Compared with the holder's adapter position on each bind, so the default 0 highlights the
     * first row. Changing it needs a rebind before the rows update.
     */
    var selectedPosition = 0
    var onAddMemberListener: OnAddMember? = null
    /**
     * While this is null, no row shows the main-user label.
     */
    var mainUser:UserTokenBean? = null
    override fun convert(holder: BaseViewHolder, item: User) {
        val tvAddMember: Button = holder.getView(R.id.ivMemberAdd)

        // The button keeps its layout text unless getShowText returns a non-null value.
        val showText = getShowText("member_add_member", tvAddMember.context)
        if (showText != null) {
            tvAddMember.text = showText
        }
        val tvMemberTitle: TextView = holder.getView(R.id.tvMemberTitle)
        val ivMemberIcon: ImageView = holder.getView(R.id.ivMemberIcon)
        val tvMemberMain: TextView = holder.getView(R.id.tvMemberMain)
        val rlMemberItem: RelativeLayout = holder.getView(R.id.rl_member_item)

        val toEditMember: ImageView = holder.getView(R.id.ivToEditMember)

        toEditMember.setSafeListener {
            // The position is read at click time, not at bind time, so it follows later moves of
            // the row.
            onAddMemberListener?.editMember(holder.adapterPosition)
        }

        info(TAG, "convert: ")
        // Only the signed-in account's own row is marked as the main user.
        tvMemberMain.visibility = if (item.userId == mainUser?.userId) View.VISIBLE else View.GONE
        if (item.userId == -1) {//添加成员
            Log.i(TAG, "convert: add")
            tvMemberTitle.visibility = View.GONE
            ivMemberIcon.visibility = View.GONE
            tvAddMember.visibility = View.VISIBLE
            rlMemberItem.isSelected = false
            toEditMember.visibility = View.GONE
            rlMemberItem.setSafeListener {
                onAddMemberListener?.addMember()
            }
        } else {
            // The empty listener replaces any addMember listener left on a recycled holder that
            // last showed the add row.
            rlMemberItem.setSafeListener { }
            Log.i(TAG, "convert: ${item.userId}")
            tvAddMember.visibility = View.GONE
            toEditMember.visibility = View.VISIBLE
            tvMemberTitle.visibility = View.VISIBLE
            ivMemberIcon.visibility = View.VISIBLE

            val path = getMemberIconPath(holder.itemView.context, item)
            File(path)
            tvMemberTitle.text = item.nickname
            if (pathMap[item.userId]==null){
                pathMap[item.userId] = path.toString()
            }
            showUserAvatar(context, item, ivMemberIcon)

                rlMemberItem.isSelected = selectedPosition == holder.adapterPosition

        }

    }

    interface OnAddMember {
        fun addMember()
        fun editMember(position: Int)
    }
}

// Ignores clicks that follow the previous handled click within 400 ms
private inline fun View.setSafeListener(crossinline action: () -> Unit) {
    // Each call captures its own lastClick, so every view has a separate timer, and the starting 0
    // lets the first click through.
    var lastClick = 0L
    setOnClickListener { view ->
        val gap = System.currentTimeMillis() - lastClick
        info("FragmentUtils", "setSafeListener:gapss $gap 400")
        // A negative gap counts as 400 and passes. With a handled click at 1000 ms, a click at
        // 1300 gives 300 and is ignored. A click at 1450 gives 450 and is handled. The gap is
        // always measured from the last handled click.
        if ((if (gap < 0L) 400L else gap) >= 400L) {
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // Only tags whose text contains "T6" are pushed as events, and this happens before the
            // action runs.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            action()
        }
    }
}
