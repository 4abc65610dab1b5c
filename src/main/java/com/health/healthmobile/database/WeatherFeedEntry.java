/*
 * Holds the table name and nine column-name strings for weather rows as constants, with no SQL
 * statements.
 */
package com.health.healthmobile.database;

/**
 * Unlike the other schema classes, this one does not implement BaseColumns, so it does not inherit
 * _ID or _COUNT.
 */
public abstract class WeatherFeedEntry
{
    public static final String TABLE_NAME = "weather_entry";

    public static final String COLUMN_NAME_ENTRY_ID = "weather_entry_id";

    public static final String COLUMN_NAME_DATE = "weather_entry_type";

    public static final String COLUMN_NAME_SOURCE = "weather_entry_date";

    public static final String COLUMN_NAME_OPEN_NOW = "weather_entry_open_now";

    public static final String COLUMN_NAME_LAT = "weather_entry_lat";

    public static final String COLUMN_NAME_LNG = "weather_entry_lng";

    public static final String COLUMN_NAME_TITLE = "weather_entry_name";

    public static final String COLUMN_NAME_REFERENCE = "weather_entry_reference";

    public static final String COLUMN_NAME_ICON = "weather_entry_icon";

    /**
     * With this private constructor, nothing outside the class can create an instance or extend
     * it.
     */
    private WeatherFeedEntry()
    {
    }
}
