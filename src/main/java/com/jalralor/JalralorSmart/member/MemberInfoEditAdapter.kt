/*
 * Binds each title string to a row, and the row's adapter position picks which property of user is
 * shown beside it. Position 0 shows the nickname, 1 the gender, 2 the birthday and 3 the stature,
 * and any later position shows the weight. A row shows the localized "unset" text when user or the
 * chosen value is null or empty. user is only read at bind time, so rows bound before it is set
 * show "unset".
 */
package com.jalralor.JalralorSmart.member

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.utils.getShowHeightString
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getShowWeightString
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.account.R

class MemberInfoEditAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_member_info) {


    var user: User? = null

    private val TAG = "MemberInfoAdapter"

    override fun convert(holder: BaseViewHolder, item: String) {
        bindContent(holder, item)
    }

    /**
     * Null becomes an empty string, so callers treat a non-empty result as meaning a value is
     * present.
     */
    fun getInfoShowText(info: Any?): String {
        return (info ?: "").toString()
    }

    fun bindContent(holder: BaseViewHolder, item: String) {
        val tvTitle = holder.getView<TextView>(R.id.tvMemberTitle)
        tvTitle.text = item
        // The field is chosen by position, not by item, so the order of the title list must match
        // the cases below.
        val dataPos = holder.adapterPosition
        // The text from getShowText is used first, and the string resource is used only when it
        // returns null.
        var content = getShowText("setting_unset", context) ?: holder.itemView.context.getString(
            R.string.userInfoUnset)
        info(TAG, "bindContent: ${user?.weight.toString()}")
        when (dataPos) {
            0 -> {
                if (!user?.nickname.isNullOrEmpty()) content = user?.nickname!!
            }
            1 -> {
                val text = getInfoShowText(user?.gender)
                if (text.isNotEmpty()) {
                    // gender 1 is male, anything else female
                    if (text.toInt() == 1) {
                        content = getShowText("personal_gender_male", context)
                            ?: holder.itemView.context.getString(R.string.genderMale)
                    } else {
                        content = getShowText("personal_gender_female", context)
                            ?: holder.itemView.context.getString(R.string.genderFemale)
                    }
                }
            }
            2 -> {
                if (!user?.birthday.isNullOrEmpty()) content = user?.birthday!!
            }
            3 -> {
                val text = getInfoShowText(user?.stature)
                if (text.isNotEmpty()) {
                    // Stature is passed to getShowHeightString as a whole number for formatting.
                    content = getShowHeightString(text.toInt(), context)
                }
            }
            else -> {
                val weightTxt = getInfoShowText(user?.weight)
                if (weightTxt.isNotEmpty()) {
                    // Weight is stored in tenths, and dividing by 10f keeps the decimal, so 655
                    // becomes 65.5.
                    val weth = weightTxt.toInt() / 10f
                    content = getShowWeightString(weth, context).toString()
                }
            }
        }
        holder.getView<TextView>(R.id.tvMemberValue).text = content
    }


}
