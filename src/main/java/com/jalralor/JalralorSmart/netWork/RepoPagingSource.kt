/*
 * Serves health measurements straight from the paged network query, using page numbers as keys
 * that start at 1. Each load writes the page number and load size into the shared query bean
 * before calling the API.
 */
package com.jalralor.JalralorSmart.netWork

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.zallelin.jclife.NetWork.api.Api
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.QueryHealthBean

class RepoPagingSource(
    private val apiService: Api,
    private val queryHealthBean: QueryHealthBean
) : PagingSource<Int, HealthMeasureBean>() {
    private val TAG = "RepoPagingSource"
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HealthMeasureBean> {
        return try {
            val nextPageNumber = params.key ?: 1
            val pageSize = params.loadSize
            Log.i(TAG, "load: " + pageSize)
            queryHealthBean.currentPage = nextPageNumber
            queryHealthBean.pageSize = pageSize
            val netResultData = apiService.queryHealthData(queryHealthBean)
            val data = netResultData.content?.pages ?: emptyList<HealthMeasureBean>()

            // Page 1 has no previous key, and an empty response ends forward paging, so page 3
            // with data gets keys 2 and 4.
            val prevKey = if (nextPageNumber > 1) nextPageNumber - 1 else null
            val nextKey = if (data.isNotEmpty()) nextPageNumber + 1 else null
            LoadResult.Page(
                data = data,
                prevKey = prevKey,
                nextKey = nextKey)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Returning null passes a null key to load, so a refresh starts again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, HealthMeasureBean>): Int? {
        return null
    }
}
