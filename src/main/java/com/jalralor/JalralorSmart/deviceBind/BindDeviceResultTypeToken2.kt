package com.jalralor.JalralorSmart.deviceBind

import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean

/**
 * Same as BindDeviceResultTypeToken; both capture BindDeviceResultBean for Gson.
 */
class BindDeviceResultTypeToken2 : TypeToken<BindDeviceResultBean>()
