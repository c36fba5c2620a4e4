/*
 * Supplies the footer views the list adapter library shows while loading more, after a load
 * completes, at the end of the data and on failure. All of them come by id from one inflated
 * layout.
 */
package com.jalralor.JalralorSmart.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.health_data.R

class CustomLoadMoreView: BaseLoadMoreView() {

    override fun getRootView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.view_load_more, parent, false)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        val loadMoreEnd = holder.getView<View>(R.id.load_more_load_end_view)
        val loadMoreTv: View = loadMoreEnd.findViewById(R.id.tvLoadMoreEnd)
        // The end label is replaced only when a text is found for health_data_nomore; otherwise
        // the layout's own text stays. The lookup runs again each time the end view is requested.
        var btLoadFailString: String? = getShowText("health_data_nomore", holder.itemView.context)
        if (btLoadFailString!=null){
            (loadMoreTv as TextView).text = btLoadFailString
        }
        return loadMoreEnd
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }
}
