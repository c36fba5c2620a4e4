/*
 * Gives Gson the full generic type needed to parse C300ModeDataBean.
 */
package com.jalralor.module_c300i

import com.google.gson.reflect.TypeToken
import com.jalralor.module_c300i.moreSetting.C300ModeDataBean

class C300ModeDataTypeToken : TypeToken<C300ModeDataBean>()
