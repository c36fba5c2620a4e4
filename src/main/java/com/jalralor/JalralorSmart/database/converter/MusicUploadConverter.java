/*
 * Room type converter that stores one Data object as JSON text and rebuilds it with Gson; a null
 * Data is written as the text null and reads back as null.
 */
package com.jalralor.JalralorSmart.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalralor.JalralorSmart.entity.Data;

import java.lang.reflect.Type;

public final class MusicUploadConverter {
    private Gson gson = new Gson();
    @TypeConverter
    public  Data toData(String value) {
        Type listType =new TypeToken<Data>(){}.getType();
        return gson.fromJson(value, listType);
    }
    @TypeConverter
    public  String toString(Data list) {
        return gson.toJson(list);
    }
}
