/*
 * Gson TypeToken fixed to AllDayStatistics, which only code in this package can construct.
 */
package com.jalralor.JalralorSmart.database.converter;

import com.google.gson.reflect.TypeToken;
import com.jalralor.JalralorSmart.entiy.AllDayStatistics;

public final class AllDayStatisticTypeToken extends TypeToken<AllDayStatistics>{

    AllDayStatisticTypeToken(){

    }
}
