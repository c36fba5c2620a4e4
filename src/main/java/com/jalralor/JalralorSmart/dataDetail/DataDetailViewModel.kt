package com.jalralor.JalralorSmart.dataDetail

import androidx.lifecycle.ViewModel

/**
 * 数据详情页的 ViewModel（页面数据由 Fragment 参数直接给出）
 */
class DataDetailViewModel : ViewModel()
