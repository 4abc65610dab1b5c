package com.health.healthmobile.database;

import android.provider.BaseColumns;

/**
 * This is the class that has information about all possible
 * news categories contained within the app.
 * <p/>
 * @attr All News categories is responsible for defining all parameters pf the table
 * @Table news_categories
 * @Column category_id - The id for the category table
 * @Column category_query-The rss xml query of the information
 * @Column category_title- The title of the column of the news articles
 * @Column is_active-Whether the active caregory is checked or not
 */
public abstract class AllNewsCategories implements BaseColumns {
    public static final String TABLE_NAME = "news_categories";
    public static final String COLUMN_CATEGORY_ID = "category_id";
    public static final String COLUMN_CATEGORY_TITLE = "category_title";
    public static final String COLUMN_CATEGORY_ACTIVE = "is_active";
    public static final String COLUMN_CATEGORY_QUERY = "category_query";

    /**
     * Projection order is id, title, query, active, which differs from the declaration order;
     * positional cursor reads follow this array.
     */
    public static final String[] COLUMNS = {
            COLUMN_CATEGORY_ID,
            COLUMN_CATEGORY_TITLE,
            COLUMN_CATEGORY_QUERY,
            COLUMN_CATEGORY_ACTIVE
    };

    /**
     * Abstract with a private constructor, so the class only carries constants.
     */
    private AllNewsCategories() {

    }
}
