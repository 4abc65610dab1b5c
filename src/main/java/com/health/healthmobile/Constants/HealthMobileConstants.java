/*
 * Groups the app's shared string and int constants into nested holder classes by concern: Intent
 * action names and extra keys, asset file names, drug role names with matching display labels,
 * database load codes, saved-state bundle keys, local broadcast action names, network request
 * codes and URL pieces, and preference keys. A key only works when the sender and the receiver
 * pass identical text, so both sides must use the same constant. For example, SplashActivity
 * registers for BROADCASTRECEIVER_END_SPLASH and saves its state under ConfigurationConstants
 * keys. Nothing here holds state. Every member is a compile-time constant except the two role
 * arrays and ONE_DAY.
 */
package com.health.healthmobile.Constants;

public abstract class HealthMobileConstants {
    //    Inner classes are not instantiated, I'll keep static members in these classes.
    public static abstract class GeneralConstants {
        public static final String DRAWABLE_TYPE = "drawable";
        public static final String FIRST_AID_ACTIVITY = "com.health.healthmobile.FirstAidBoxActivity";
        /**
         * Int extra key naming the section a search came from. SearchActivity reads it with a
         * default of -1, searches topics on 0 and drugs on 1, and shows a toast for any other
         * value.
         */
        public static final String CURRENT_CONTROL_FRAGMENT = "CURRENT_CONTROL_FRAGMENT";
        /**
         * Int extra set to 0 or 1 by SearchActivity when it opens ControlActivity, matching the
         * section the tapped result came from.
         */
        public static final String LOAD_CONTROL_FRAGMENT = "LOAD_CONTROL_FRAGMENT";
        /**
         * For a topic result this carries the row's _id. For a drug result it carries the concept
         * name, while LOAD_ITEM_ID_2 carries the drug's nui.
         */
        public static final String LOAD_ITEM_ID = "LOAD_ITEM_ID";
        public static final String LOAD_ITEM_ID_2 = "LOAD_ITEM_ID_2";
        public static final String PACKAGE_NAME = "com.health.healthmobile";
        public static final String FAILED = "FAILED";
        public static final String RESULT = "RESULT";
        public static final String SUCCESS = "SUCCESS";
        public static final String NO_INTERNET_CONNECTIVITY = "No Internet Connection Available";

        //		Strings for managing Maps Activities.
        public static final String MAP_ITEM_INDEX = "MAP_ITEM_INDEX";
        public static final String PROGRESS_INT = "PROGRESS_INT";
        public static final String SETTINGS_ACTIVITY = "com.health.healthmobile.SettingsActivity";
        public static final String TAKE_A_TOUR_ACTIVITY = "com.health.healthmobile.TakeATourActivity";
        public static final String MAIN_ACTIVITY = "com.health.healthmobile.MainActivity";
        public static final String MAPS_ACTIVITY = "com.health.healthmobile.MapsActivity";
        /**
         * SplashActivity uses this as the progress dialog maximum and adds one per progress
         * broadcast, so the bar fills after 25543 broadcasts. A recreated splash starts from its
         * saved count instead of zero.
         */
        public static final int TOPICS_TOTAL = 25543;
        public static final int SPLASH_TIME = 5000;
        /**
         * SplashActivity sends this as the int LOAD_COMMAND extra when it starts BackgroundService
         * and a database already exists.
         */
        public static final int SPLASHACTIVITY_START_TIMER = 72;
        public static final int DEFAULT_NUM_OF_NEWS_ITEMS = 9;
        public static final int NEWS_FRAGMENT_INDEX = 0;
        /**
         * Extra key under which an int command code reaches BackgroundService, as SplashActivity
         * does with SPLASHACTIVITY_START_TIMER.
         */
        public static final String LOAD_COMMAND = "LOAD";
    }


    public static abstract class ArticleConstants {
        public static final String TAKE_A_TOUR_ID = "index";
        public static final String HEALTH_GROUPS_FILE = "topic_groups.xml";
        public static final String HEALTH_TOPICS_FILE = "health_topics.xml";
        public static final String FIRST_AID_FILE = "first_aid.xml";
        public static final String DRUGS_FILE = "allconcepts.xml";
        public static final String FIRST_AID_ARTICLE_ID = "FIRST_AID_ARTICLE_ID";
        public static final String FIRST_AID_ARTICLE_NAME = "FIRST_AID_ARTICLE_NAME";
    }

    public static abstract class Roles {
        //    Drug Roles.
        public static final String has_Ingredient = "has_Ingredient";
        public static final String CI_ChemClass = "CI_ChemClass";
        public static final String has_active_metabolites = "has_active_metabolites";
        public static final String metabolized_by = "metabolized_by";
        public static final String has_MoA = "has_MoA";
        public static final String CI_MoA = "CI_MoA";
        public static final String has_PE = "has_PE";
        public static final String CI_PE = "CI_PE";
        public static final String has_PK = "has_PK";
        public static final String site_of_metabolism = "site_of_metabolism";
        public static final String may_treat = "may_treat";
        public static final String may_prevent = "may_prevent";
        public static final String may_diagnose = "may_diagnose";
        public static final String induces = "induces";
        public static final String CI_with = "CI_with";
        public static final String effect_may_be_inhibited_by = "effect_may_be_inhibited_by";
        public static final String has_DoseForm = "has_DoseForm";

        //    Arrays of drug Roles and their display texts.
        public static final String[] allRolesStrings = {has_Ingredient, CI_ChemClass, has_active_metabolites,
                metabolized_by, has_MoA, CI_MoA, has_PE, CI_PE, has_PK, site_of_metabolism, may_treat, may_prevent, may_diagnose,
                induces, CI_with, effect_may_be_inhibited_by, has_DoseForm};
        /**
         * The two arrays run in parallel: the label at index i belongs to the role at index i, so
         * adding or removing a role means editing both at the same position. For example, index 10
         * pairs may_treat with "Condition drug may treat: ". Both arrays hold seventeen entries.
         * The fifteenth label is two literals joined with +, which still counts as one element.
         */
        public static final String[] allRoletext = {"Contains Ingredient: ",
                "Structural chemical class inadvisable to co-administer with this drug: ",
                "Chemically active metabolic product of drug: ", "Chemical or enzyme that metabolizes drug: ",
                "Molecular, subcellular or cellular level functional activity: ",
                "Mechanism of action of another drug inadvisable to coadminister with this drug: ",
                "Tissue, organ or organ system level functional activity: ",
                "Physiological effect of another drug inadvisable to coadminister with this drug: ",
                "Means of absorption, distribution or elimination of drug: ",
                "Metabolic anatomic site of drug: ",
                "Condition drug may treat: ", "Condition drug may prevent", "Condition drug may be used to diagnose: ", "Condition drug may induce",
                "Condition inadvisable for drug to be administered: " +
                        "", "Drug which might inhibit therapeutic effect of drug: ", "Physical form of drug: "};
    }


    public static abstract class GeneralDatabaseConstants {
        //		Database Booleans..
        public static final String YES = "YES";
        public static final String NO = "NO";
        /**
         * The leading space lets this be appended straight after a column name when building a
         * column definition.
         */
        public static final String TEXT_TYPE = " TEXT";

        //		Strings for managing Database.
        public static final int LOAD_DRUGS_DATA = 32;
        /**
         * Evaluates to 96 (32 + 64).
         */
        public static final int LOAD_FIRST_AID_DATA = LOAD_DRUGS_DATA + 64;
        public static final int LOAD_HEALTH_TOPICS = 512;
        public static final int LOAD_HEALTH_GROUPS = 1024;
        /**
         * Asset name that SplashActivity opens and hands to DatabaseManager.setDatabasePath
         * whenever it starts without a saved active state.
         */
        public static final String DATABASE_PATH = "healthmobile.sql";
    }

    /**
     * Bundle keys for saving screen state across recreation. SplashActivity stores its active flag
     * and progress count under IS_ACTIVE and SPLASH_PROGRESS and reads them back in onCreate.
     */
    public static abstract class ConfigurationConstants {
        public static final String SPLASH_PROGRESS = "SPLASH_PROGRESS";
        public static final String IS_ACTIVE = "IS_ACTIVE";
        public static final String IS_MAPS_CURRENT_VIEW = "IS_MAPS_CURRENT_VIEW";
        public static final String IS_HEALTH_TOPICS_GROUP_RESULT = "IS_HEALTH_TOPICS_GROUP_RESULT";
        public static final String IS_HEALTH_TOPICS_CURRENTITEM = "IS_HEALTH_TOPICS_CURRENTITEM";
        public static final String IS_HEALTH_TOPICS_PREVIOUS_VIEW = "IS_HEALTH_TOPICS_PREVIOUS_VIEW";
        public static final String IS_HEALTH_GROUPS_CURRENTITEM = "IS_HEALTH_TOPICS_CURRENTITEM";
        public static final String IS_HEALTH_TOPICS_CURRENT_VIEW = "IS_HEALTH_TOPICS_CURRENT_VIEW";
        public static final String IS_LIFESTYLE_CURRENT_VIEW = "IS_LIFESTYLE_CURRENT_VIEW";
        public static final String IS_DRUGS_CURRENT_VIEW = "IS_DRUGS_CURRENT_VIEW";
        public static final String IS_HEALTH_TOPICS_DISPLAY = "IS_HEALTH_TOPICS_DISPLAY";
        public static final String IS_DRUG_DISPLAYED = "IS_DRUG_DISPLAYED";
        public static final String IS_IN_DETAIL_FRAGMENT = "IS_IN_DETAIL_FRAGMENT";
        public static final String IS_FOOD_NUTRIENT_DIALOG_DISPLAYED = "IS_FOOD_NUTRIENT_DIALOG_DISPLAYED";
        public static final String IS_HEALTH_FIRST_AID_CURRENTITEM = "IS_HEALTH_FIRST_AID_CURRENTITEM";
        public static final String IS_HEALTH_FIRST_AID_DISPLAY = "IS_HEALTH_FIRST_AID_DISPLAY";
        public static final String IS_NEWS_LOADING = "IS_NEWS_LOADING";
    }

    /**
     * Local broadcast action names; a receiver fires only when its IntentFilter uses exactly the
     * same string as the sender's Intent. In SplashActivity, DATA_PROGRESS_RECEIVED advances the
     * progress dialog only while the screen is resumed. END_SPLASH opens the main screen and
     * finishes the splash.
     */
    public static abstract class BroadcastRecieverConstants {
        public static final String BROADCASTRECEIVER_DATA_PROGRESS_RECEIVED = "DATA_PROGRESS_RECEIVED";
        public static final String BROADCASTRECEIVER_THUMB_NAIL_DATA_RECEIVED = "THUMB_NAIL_DATA_RECEIVED";
        public static final String BROADCASTRECEIVER_DRUG_LOADED = "DRUG_LOADED";
        public static final String BROADCASTRECEIVER_FOOD_SEARCH_LOADED = "FOOD_SEARCH_LOADED";
        public static final String BROADCASTRECEIVER_FOOD_GET_LOADED = "FOOD_GET_LOADED";
        public static final String BROADCASTRECEIVER_DRUG_LOADED_FAILED = "DRUG_LOADED_FAILED";
        public static final String BROADCASTRECEIVER_SYMPTOM_CHECKER_SUCCESS = "BROADCASTRECEIVER_SYMPTOM_CHECKER_SUCCESS";
        public static final String BROADCASTRECEIVER_SYMPTOM_CHECKER_FAILED = "BROADCASTRECEIVER_SYMPTOM_CHECKER_FAILED";
        public static final String BROADCASTRECEIVER_RETRIEVE_PLACES_FAILED = "RETRIEVE_PLACES_FAILED";
        public static final String BROADCASTRECEIVER_RETRIEVE_PLACES = "RETRIEVE_PLACES";
        public static final String BROADCASTRECEIVER_RETRIEVE_NEWS_IMAGE = "RETRIEVE_NEWS_IMAGE";
        public static final String BROADCASTRECEIVER_NEWS_DATA_RECEIVED = "NEWS_DATA_RECEIVED";
        public static final String BROADCASTRECEIVER_NEWS_IMAGE_RECEIVED = "NEWS_DATA_IMAGE";
        public static final String BROADCASTRECEIVER_NEWS_CATEGORY_RECEIVED = "NEWS_CATEGORY_RECEIVED";
        public static final String BROADCASTRECEIVER_NEWS_LOADING_FINISHED = "NEWS_LOADING_FINISHED";
        public static final String BROADCASTRECEIVER_END_SPLASH = "END_SPLASH";
    }

    /**
     * Request codes and extra keys for network loads, plus fixed URL pieces that callers complete
     * by appending text.
     */
    public static abstract class NetworkConstants {
        public static final int LOAD_NEWS_DATA = 0;
        public static final int LOAD_NEWS_IMAGE = 1;
        public static final String LOAD_VIDEO_LINK = "LOAD_VIDEO_LINK";
        public static final String DRUG_NUI = "DRUG_NUI";
        public static final String LOAD_NEWS_IMAGE_URL = "NEWS_IMAGE_URL";
        public static final String LOAD_NEWS_CATEGORY = "NEWS_CATEGORY";
        public static final int LOAD_VIDEO_THUMBNAIL = 2013;
        /**
         * Evaluates to 144; the next line gives 156.
         */
        public static final int LOAD_FOOD_SEARCH_DIET = 12 * 12;
        public static final int LOAD_FOOD_GET_DIET = 13 * 12;
        /**
         * Evaluates to 28 (32 - 4), so it differs from the database code of the same name, which
         * is 32.
         */
        public static final int LOAD_DRUGS_DATA = GeneralDatabaseConstants.LOAD_DRUGS_DATA - 4;
        public static final String XML_END = ".xml";
        public static final String NEWS_END_QUERY = "&output=rss";
        public static final String NEWS_FRONT_QUERY = "https://news.google.com/?q=";
        public static final String NEWS_LOCATION_QUERY = "";
        public static final String SEARCH_QUERY = "SEARCH_QUERY";
        public static final String LOAD_WEATHER_URL = "http://api.worldweatheronline.com/free/v1/weather.ashx?" +
                "key=YOUR_WEATHER_API_KEY&q=Owerri&num_of_days=5&format=xml";
        public static final String LOAD_HEALTH_TOPIC_GROUPS = "http://www.nlm.nih.gov/medlineplus/xml/mplus_topic_groups_";
        public static final int LOAD_PLACES_FROM_TEXT = 2048;
        /**
         * Evaluates to 4096.
         */
        public static final int LOAD_PLACES_FROM_COORDINATES = 2048 * 2;
        public static final String LOAD_PLACES_LATCOORDINATES = "LOAD_PLACES_LATCOORDINATE";
        public static final String LOAD_PLACES_LONCOORDINATES = "LOAD_PLACES_LONCOORDINATE";
        public static final String LOAD_PLACES_TEXT = "LOAD_PLACES_TEXT";
        public static final String DRUGS_LINK = "http://rxnav.nlm.nih.gov/REST/Ndfrt/allInfo/";
        /**
         * Ends with an open query value, so text appended to it extends the search phrase.
         * LOAD_PLACE_END begins with '&' and so starts a new parameter when placed after it.
         */
        public static final String LOAD_PLACE_TEXT_FRONT = "https://maps.googleapis.com/maps/api/place/textsearch/xml?key=" +
                "YOUR_GOOGLE_PLACES_API_KEY&query=hospital+in+";
        /**
         * The Places API reads radius in metres. The string ends at location=, so coordinates
         * appended to it form the location value.
         */
        public static final String LOAD_PLACE_COORDINATES_FRONT = "https://maps.googleapis.com/maps/api/place/nearbysearch/xml?key="+
"YOUR_GOOGLE_PLACES_API_KEY&radius=45000&type=hospital&location=";
        public static final String LOAD_PLACE_END = "&sensor=true";
        public static final String FOOD_LOAD_CRITERIA = "FOOD_LOAD_CRITERIA";
    }

    public static abstract class SharedPreferencesConstants {
        public static final String SHAREDPREFERENCES_REFRESH_INTERVAL = "refresh_interval";
        public static final String SHAREDPREFERENCES_NEWS_VERSION = "news_version";
        public static final String SHAREDPREFERENCES_AUTO_REFRESH = "news_auto_refresh";
        public static final String SHAREDPREFERENCES_LOCATION = "news_location";
        /**
         * Evaluates to 86400, the number of seconds in one day. Because it is a boxed Long, it is
         * not a compile-time constant and unboxes when used as a long.
         */
        public static final Long ONE_DAY = (long) (1 * 1 * 60 * 60 * 24);
    }
}
