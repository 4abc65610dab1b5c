/*
 * Names the table and nine columns used for place rows, along with a drop statement. The class
 * inherits the _ID and _COUNT constants from BaseColumns.
 */
package com.health.healthmobile.database;

import android.provider.BaseColumns;

public abstract class PlacesServiceEntry implements BaseColumns
{
    public static final String TABLE_NAME = "place_entry";

    public static final String COLUMN_NAME_ENTRY_ID = "place_entry_id";

    public static final String COLUMN_NAME_TYPE = "place_entry_type";

    public static final String COLUMN_NAME_VICINITY = "place_entry_vicinity";

    /**
     * The string begins with news_entry although the other names here begin with place_entry, so
     * SQL must use this exact text.
     */
    public static final String COLUMN_NAME_OPEN_NOW = "news_entry_open_now";

    public static final String COLUMN_NAME_LAT = "news_entry_lat";

    public static final String COLUMN_NAME_LNG = "news_entry_lng";

    public static final String COLUMN_NAME_NAME = "place_entry_name";

    public static final String COLUMN_NAME_REFERENCE = "news_entry_reference";

    public static final String COLUMN_NAME_ICON = "news_entry_icon";

    /**
     * IF EXISTS means this succeeds even when the table was never created.
     */
    public static final String DELETE_PLACE_ENTRIES =
            "DROP TABLE IF EXISTS " + PlacesServiceEntry.TABLE_NAME;

    /**
     * With this private constructor, nothing outside the class can create an instance or extend
     * it.
     */
    private PlacesServiceEntry()
    {
    }
}
