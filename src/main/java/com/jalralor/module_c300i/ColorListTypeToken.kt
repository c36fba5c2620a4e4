/*
 * Gson type token that keeps the generic type List<Int> available at runtime for parsing.
 */
package com.jalralor.module_c300i

import com.google.gson.reflect.TypeToken

class ColorListTypeToken : TypeToken<List<Int>>()
