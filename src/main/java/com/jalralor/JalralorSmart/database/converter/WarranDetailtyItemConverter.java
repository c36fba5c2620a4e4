/*
 * Room type converter that turns a list of WarranDetailtyItem into JSON text for one column and
 * back, using one shared Gson.
 */
package com.jalralor.JalralorSmart.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalralor.JalralorSmart.entiy.WarranDetailtyItem;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class WarranDetailtyItemConverter {
    private Gson gson = new Gson();
    @TypeConverter
    public  ArrayList toUser(String value) {
        // The token keeps the element type, so entries decode as WarranDetailtyItem objects rather
        // than maps.
        Type listType =new TypeToken<ArrayList<WarranDetailtyItem>>(){}.getType();
        return gson.fromJson(value, listType);
    }
    @TypeConverter
    public  String toString(ArrayList list) {
        return gson.toJson(list);
    }
}
