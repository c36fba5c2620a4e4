package com.jalralor.JalralorSmart.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.jalralor.JalralorSmart.database.dao.LanguageDao
import com.jalralor.JalralorSmart.entiy.LanguageBean

/**
 * The texts of every language, shared by all users (DbHelper.initLanguageDb). Its implementation
 * is LanguageDatabase_Impl.
 */
@Database(entities = [LanguageBean::class], version = 1, exportSchema = false)
abstract class LanguageDatabase : RoomDatabase() {
    abstract fun languageDao(): LanguageDao
}
