/*
 * Subclassing TypeToken keeps C300ModeDataBean's type available for Gson conversion.
 */
package com.jalralor.b100i

import com.google.gson.reflect.TypeToken
import com.jalralor.module_c300i.moreSetting.C300ModeDataBean

class C300ModeDataTypeToken : TypeToken<C300ModeDataBean>()
