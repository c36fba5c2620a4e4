/*
 * Fills the local health history table from the paged network query, so Paging can read rows from
 * the database while this mediator fetches more. Prepend is never loaded, and each fetched page is
 * inserted inside one database transaction.
 */
package com.jalralor.JalralorSmart.netWork

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.zallelin.jclife.NetWork.api.Api
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.HealthHistoryBean
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.QueryHealthBean

@OptIn(ExperimentalPagingApi::class)
class RepoMediator(
    private val api: Api,
    private val queryHealthBean: QueryHealthBean,
    private val db: DbHelper
) : RemoteMediator<Int, HealthHistoryBean>() {
    override suspend fun load(loadType: LoadType, state: PagingState<Int, HealthHistoryBean>): MediatorResult {
        db.userDao
        // Refresh requests page 0, while append derives the next page by rounding the count of
        // loaded items up to whole pages of 20, so 40 loaded items give (40+19)/20 = 2 and 41 give
        // 3.
        val lasePage = when (loadType) {
            LoadType.REFRESH -> null
            LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
            LoadType.APPEND -> {
                val lastItem = state.lastItemOrNull()

                if (lastItem == null) {
                    return MediatorResult.Success(
                        endOfPaginationReached = true
                    )
                }
                (state.pages.sumOf { it.data.size } + 19) / 20
            }
        }
        val value = lasePage?:0
        queryHealthBean.currentPage = value
        queryHealthBean.pageSize = 20
        // A failed request becomes MediatorResult.Error instead of being thrown, and nothing is
        // written to the database in that case.
        val netResultData = try {
            api.queryHealthData(queryHealthBean)
        } catch (e: Exception) {
            return MediatorResult.Error(e)
        }
        val data = netResultData.content?.pages?: emptyList<HealthMeasureBean>()
        // An empty page ends pagination, so the mediator stops appending once the server returns
        // no rows.
        val endOfPaginationReached=data.isEmpty()
        db.dataBase
        db.dataBase.runInTransaction {
            db.healthHistoryDao?.insertAll(data)
        }
        return MediatorResult.Success(
            endOfPaginationReached = endOfPaginationReached
        )
    }


}
