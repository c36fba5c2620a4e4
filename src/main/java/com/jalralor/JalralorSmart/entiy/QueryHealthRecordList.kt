/*
 * Carries token and userId; paging fields and type are assigned after construction.
 */
package com.jalralor.JalralorSmart.entiy

data class QueryHealthRecordList(val token: String? , val userId: Int?) {
    /**
     * Body properties are left out of equals, hashCode, toString and copy.
     */
    var currentPage: Int? = null
    var pageSize: Int? = null
    var type: String? = null
}
