/*
 * Gson TypeToken fixed to an ArrayList of RecentActivity, which only code in this package can
 * construct.
 */
package com.jalralor.JalralorSmart.database.converter;

import com.google.gson.reflect.TypeToken;
import com.jalralor.JalralorSmart.entiy.RecentActivity;

import java.util.ArrayList;

public final class RecentActivityTypeToken extends TypeToken<ArrayList<RecentActivity>> {
    RecentActivityTypeToken(){

    }
}
