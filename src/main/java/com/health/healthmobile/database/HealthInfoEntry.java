/*
 * Defines the main health info SQLite table as constants: an integer id, a title and a summary,
 * plus a projection and create and drop statements assembled from those names.
 */
package com.health.healthmobile.database;

import android.provider.BaseColumns;

public abstract class HealthInfoEntry implements BaseColumns
{
    public static final String TABLE_NAME = "health_info_entry";

    /**
     * BaseColumns._ID is "_id", the name Android's CursorAdapter requires, so a cursor built with
     * this projection can back such an adapter.
     */
    public static final String COLUMN_ENTRY_ID = BaseColumns._ID;

    public static final String COLUMN_TITLE = "health_info_entry_title";

    public static final String COLUMN_SUMMARY = "health_info_entry_summary";

    public static final String[] COLUMNS = new String[]{
            COLUMN_ENTRY_ID,
            COLUMN_TITLE,
            COLUMN_SUMMARY};

    private static final String COMMA_SEP = ",";

    /**
     * As an INTEGER PRIMARY KEY, _id aliases the rowid, so an insert without it gets one more than
     * the largest existing id.
     */
    public static final String CREATE_INFO_ENTRIES =
            "CREATE TABLE " + HealthInfoEntry.TABLE_NAME + " (" +
                    HealthInfoEntry.COLUMN_ENTRY_ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    HealthInfoEntry.COLUMN_TITLE + " TEXT" + COMMA_SEP +
                    HealthInfoEntry.COLUMN_SUMMARY + " TEXT" + " )";
    public static final String DELETE_INFO_ENTRIES =
            "DROP TABLE IF EXISTS " + HealthInfoEntry.TABLE_NAME;

    private HealthInfoEntry()
    {
    }
}
