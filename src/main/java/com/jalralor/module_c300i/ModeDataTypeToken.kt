/*
 * Gson type token that lets Gson read JSON into a C300ModeDataBean.
 */
package com.jalralor.module_c300i

import com.google.gson.reflect.TypeToken
import com.jalralor.module_c300i.moreSetting.C300ModeDataBean

class ModeDataTypeToken : TypeToken<C300ModeDataBean>()
