/*
 * Captures BindDeviceResultBean as a full generic type for Gson deserialization.
 */
package com.jalralor.JalralorSmart.deviceBind

import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean

class BindDeviceResultTypeToken : TypeToken<BindDeviceResultBean>()
