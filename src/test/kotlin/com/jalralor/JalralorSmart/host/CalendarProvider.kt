/*
 * Serves calendar reads and writes from an in-memory SQLite database, taking the table from the
 * uri's first path segment. Query, update and delete go through where, which turns a trailing id
 * segment into an "_id = ?" clause placed ahead of any caller selection. Insert uses only the
 * table segment. onCreate must run before any other call, because it builds the three tables.
 */
package com.jalralor.JalralorSmart.host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

/**
 * The phone's calendar (content://com.android.calendar), a plain stand-in for its provider: the calendars, their
 * events and the events' reminders, each a table of the columns that CalendarReminderUtils writes; "<table>/<id>"
 * names one row.
 */
class CalendarProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // An in-memory database, so rows last only as long as this provider instance.
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT, account_name TEXT, account_type TEXT, " +
            "calendar_displayName TEXT, visible INTEGER, calendar_color INTEGER, calendar_access_level INTEGER, sync_events INTEGER, " +
            "calendar_timezone TEXT, ownerAccount TEXT, canOrganizerRespond INTEGER)")
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT, " +
            "dtstart INTEGER, dtend INTEGER, duration TEXT, hasAlarm INTEGER, eventTimezone TEXT)")
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)")
        return true
    }

    /** The table that [uri] names, and its selection, narrowed to the row whose id the uri ends with. */
    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Triple<String, String?, Array<out String>?> {
        val id = uri.pathSegments.getOrNull(1) ?: return Triple(uri.pathSegments[0], selection, args)
        // For example, "events/7" with selection "title = ?" and args ["Nap"] gives "_id = ? AND
        // (title = ?)" with ["7", "Nap"]. The id must come first in the args because its
        // placeholder comes first.
        return Triple(uri.pathSegments[0], "_id = ?" + (selection?.let { " AND ($it)" } ?: ""), arrayOf(id) + (args ?: emptyArray()))
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?) =
        where(uri, selection, args).let { (table, s, a) -> db.query(table, projection, s, a, null, null, sortOrder) }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val table = uri.pathSegments[0]
        val id = db.insert(table, null, values)
        return if (id < 0) null else ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/$table"), id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) =
        where(uri, selection, args).let { (table, s, a) -> db.update(table, values, s, a) }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) =
        where(uri, selection, args).let { (table, s, a) -> db.delete(table, s, a) }

    override fun getType(uri: Uri): String? = null
}
