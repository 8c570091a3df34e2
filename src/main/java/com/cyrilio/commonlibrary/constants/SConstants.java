/*
 * Keeps the library's shared, changeable state as public static fields: the current screen, which
 * test is loaded and its progress, scoring values, feature flags and theme colours. Any class can
 * read or write them at any time with no synchronization, so each read sees the latest write. Each
 * value starts from the default here when the process begins; the screen and test strings start
 * empty rather than null.
 */
package com.cyrilio.commonlibrary.constants;

public class SConstants {
    public static String CURRENT_SCREEN = "";
    public static String CURRENT_TEST_LANGUAGE="";

    public static String CURRENT_TEST_PATH ="";
    public static String CURRENT_TEST_FILE_NAME="";
    public static String APP_CHECK_FILE_NAME="";
    public static String CURRENT_SAVE_KEY ="";
    public static String CURRENT_TEST_DATA_TYPE ="";
    public static String CURRENT_TEST_TITLE ="";
    public static String CURRENT_FULL_TEST_STATUS ="";
    public static boolean RESUME_TEST_FLAG =false;
    public static String CURRENT_TEST_ATTEMPT_PERCENT ="";
    public static String HISTORY_TEST_KEY="";
    public static String TITLE_OF_TEST_PAGE ="";
    public static String TITLE_OF_INDEX_PAGE ="";
    public static String app_home_path= "";
    public static String CURRENT_TEST_ACTION_TYPE ="";
    public static int RETENTION_DAYS =1;
    public static String CURRENT_TYPE_NOTES_EXAMS_DOWNLOAD="";
    public static int SI=0;
    public static  boolean realscore = false;
    public static  boolean ISCOMMON=false;
    public static double negative =0;
    public static double positive =0;

    public static boolean isPaidApp = false;
    public static boolean isDebug = false;
    public static boolean isSearchAllowed = false;
    public static boolean myapp = false;
    public static boolean showInAds = true;

    /**
     * Colours are "#AARRGGBB" strings with alpha FF, meaning fully opaque; accentColor and
     * titleColor share the same default.
     */
    public static String accentColor = "#FF143B59";
    public static String bkgColor = "#FFFFFFFF";
    public static String titleColor = "#FF143B59";

    /**
     * Starts at KConstants.THEME_DEFAULT, so the default theme applies until another theme name is
     * assigned.
     */
    public static String currentTheme = KConstants.THEME_DEFAULT;
    /**
     * Neither array is initialized, so both are null until assigned; check for null before reading
     * them.
     */
    public static char[] packerN;
    public static char[] packer;

    public static boolean showads = true;
    /**
     * With no initializer this is false until set.
     */
    public static boolean isNightMode;

}
