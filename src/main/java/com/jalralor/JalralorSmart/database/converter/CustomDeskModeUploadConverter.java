/*
 * Room type converter that stores a Gson JsonElement tree as JSON text and parses it back, so one
 * column can hold arbitrary JSON without a fixed class.
 */
package com.jalralor.JalralorSmart.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class CustomDeskModeUploadConverter {
    private Gson gson = new Gson();
    @TypeConverter
    public  JsonElement toUser(String value) {
        Type listType =new TypeToken<JsonElement>(){}.getType();
        return gson.fromJson(value, listType);
    }
    @TypeConverter
    public  String toString(JsonElement list) {
        return gson.toJson(list);
    }
}
