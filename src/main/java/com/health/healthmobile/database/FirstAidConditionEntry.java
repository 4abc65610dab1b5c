package com.health.healthmobile.database;

import android.provider.BaseColumns;

/**
 * This table is the first aid condition table, which has information
 * about basic medical conditions.
 * @Table first_aid_entry
 * @Column first_aid_condition_name- The obvious name that refers to the medical condition
 * @Column first_aid_condition_description- The description which explains more in depth how to deal with the ailment of tthe subsequent disease
 * @Column _id- The Id for the first aid table
 */
public abstract class FirstAidConditionEntry implements BaseColumns {
    public static final String TABLE_NAME = "first_aid_entry";

    /**
     * "_id" matches BaseColumns._ID, which CursorAdapter requires.
     */
    public static final String COLUMN_ENTRY_ID = "_id";
    public static final String COLUMN_NAME = "first_aid_condition_name";
    public static final String COLUMN_DESCRIPTION = "first_aid_condition_description";
    public static final String[] COLUMNS = {
            COLUMN_ENTRY_ID,
            COLUMN_NAME,
            COLUMN_DESCRIPTION
    };

    private static final String COMMA_SEP = ",";
    /**
     * Builds "CREATE TABLE first_aid_entry (_id INTEGER PRIMARY KEY,first_aid_condition_name
     * TEXT,first_aid_condition_description TEXT )"; it must stay in step with DatabaseManager's
     * onCreate.
     */
    public static final String CREATE_FIRST_AID_ENTRIES = "CREATE TABLE " + FirstAidConditionEntry.TABLE_NAME + " (" +
            COLUMN_ENTRY_ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
            COLUMN_NAME + " TEXT" + COMMA_SEP +
            COLUMN_DESCRIPTION + " TEXT" + " )";
    /**
     * IF EXISTS makes the drop a no-op when the table is absent.
     */
    public static final String DELETE_FIRST_AID_ENTRIES = "DROP TABLE IF EXISTS " + FirstAidConditionEntry.TABLE_NAME;

    private FirstAidConditionEntry() {
    }
}
