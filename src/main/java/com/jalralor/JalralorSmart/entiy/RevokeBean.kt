package com.jalralor.JalralorSmart.entiy

// 用户注销实体类
data class RevokeBean(val revokeToken: String?, val token: String?, val userId: Int?, val verificationType: String?)
