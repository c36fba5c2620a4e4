/*
 * A Gson TypeToken subclass that keeps UnbindEquipmentIdList's type for deserialization.
 */
package com.jalralor.JalralorSmart.ble

import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.entiy.UnbindEquipmentIdList

class UnbindEquipmentIdListTypeToken : TypeToken<UnbindEquipmentIdList>()
