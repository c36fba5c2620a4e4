/*
 * Binds each fault string to a row of three text views: number, cause and solution.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.desk.R

class DeskIssusAdapter :BaseQuickAdapter<String, BaseViewHolder> (
    R.layout.issus_item
) {

    private val TAG: String = "DeskIssusAdapter"

    override fun convert(holder: BaseViewHolder, item: String) {
        // Empty items return before any view is touched.
        if (TextUtils.isEmpty(item)){
            return
        }
        // The pattern is the two characters backslash and n, not a newline. A number, a cause and
        // a fix joined that way give three parts. A string with no such separator fills only the
        // number and blanks the other two. Cause and solution are trimmed, but the number is not.
        val split = item.split("\\n")
        info(TAG, "convert: $split")
        //含原因
        val tvIssusNo = holder.getView<TextView>(R.id.tvIssusNo)
        val tvIssusReason = holder.getView<TextView>(R.id.tvIssusReason)
        val tvIssusSlove = holder.getView<TextView>(R.id.tvIssusSlove)
        tvIssusNo.setText(split.get(0))
        if (split.size>=2){
            tvIssusReason.setText(split.get(1).trim())
        } else {
            tvIssusReason.setText("")
        }
        if (split.size>=3){
            tvIssusSlove.setText(split.get(2).trim())
        } else {
            tvIssusSlove.setText("")
        }
    }
}
