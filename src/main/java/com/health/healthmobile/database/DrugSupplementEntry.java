package com.health.healthmobile.database;

import android.provider.BaseColumns;

/**
 * This the reponsible for defining the schema of the drug supplement details
 * this includes the drug names, synonyms and ids for those synonyms, which
 * help in the autocomplete options which help the user select items more
 * easily through the Search Activities.
 * @Table drug_supplement_entry
 * @Column _id- The central synonym id underlying each synonym concept name
 * @Column drug_supplement_entry_concept_name- The common name of the synonym
 * @Column drug_supplement_entry_nui- The NUI (Nomenclature Unique Identifier) that gives more detail on
 * the exact attributes that link to this drug.
 *
 */
public abstract class DrugSupplementEntry implements BaseColumns {
    public static final String TABLE_NAME = "drug_supplement_entry";
    /**
     * Named "_id" to match BaseColumns._ID, which CursorAdapter requires in its cursor.
     */
    public static final String COLUMN_ENTRY_ID = "_id";
    public static final String COLUMN_NAME = "drug_supplement_entry_concept_name";
    public static final String COLUMN_NUI = "drug_supplement_entry_nui";
    public static final String[] COLUMNS = {
            COLUMN_ENTRY_ID,
            COLUMN_NAME,
            COLUMN_NUI
    };
    private static final String COMMA_SEP = ",";
    /**
     * Builds "CREATE TABLE drug_supplement_entry (_id INTEGER PRIMARY
     * KEY,drug_supplement_entry_concept_name TEXT,drug_supplement_entry_nui TEXT )". INTEGER
     * PRIMARY KEY aliases the rowid, so rows inserted without an id get the next number.
     */
    public static final String CREATE_DRUG_ENTRIES = "CREATE TABLE " + DrugSupplementEntry.TABLE_NAME + " (" +
            COLUMN_ENTRY_ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
            COLUMN_NAME + " TEXT" + COMMA_SEP +
            COLUMN_NUI + " TEXT" + " )";
    /**
     * IF EXISTS makes the drop a no-op when the table is absent.
     */
    public static final String DELETE_INFO_ENTRIES = "DROP TABLE IF EXISTS " + DrugSupplementEntry.TABLE_NAME;

    private DrugSupplementEntry() {
    }
}
