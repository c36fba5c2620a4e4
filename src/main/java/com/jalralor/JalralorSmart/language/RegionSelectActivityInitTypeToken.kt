/*
 * Gson type token for CurrentArea, so the type is known at runtime.
 */
package com.jalralor.JalralorSmart.language

import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.entiy.CurrentArea

private class RegionSelectActivityInitTypeToken : TypeToken<CurrentArea>()
