/*
 * Holds the library's fixed strings: remote content locations and file names, status and type
 * tags, preference keys, theme names, user-facing messages and store and share prefixes. langkeys
 * maps language codes to display names and is filled once by the static block when the class first
 * loads. BUG_REPORT_EMAIL and SHARE_TEXT are not final, so any code can reassign them at runtime;
 * everything else stays fixed.
 */
package com.cyrilio.commonlibrary.constants;

import java.util.HashMap;
import java.util.Map;

public class KConstants {

    /**
     * The base path ends in a slash, so joining it to app_menu by plain concatenation gives a path
     * ending in /menu.json with no extra separator needed.
     */
    public final static String app_base_path = "https://content.example/cde/";
    public final static String app_menu = "menu.json";
    public final static String app_home = "home.json";
    public final static String app_test_index = "index.json";
    public final static String app_img_base_path = "https://content.example/cdn/img/";
    public final static String HISTORY_NOT_FOUND = "No History found for this test!";
    public final static String CURRENT_FULL_TEST_STATUS_HISTORY = "historical";
    public final static String CURRENT_FULL_TEST_STATUS_NEW = "new";
    public final static String CURRENT_FULL_TEST_STATUS_PROGRESS = "progress";
    public final static String CURRENT_FULL_TEST_STATUS_FINISHED = "finished";

    public static final String REPORT_BUG_TITLE = "Report Bug!";
    public static final String REPORT_BUG_ALERT = "Please select an option.";
    public static String BUG_REPORT_EMAIL = "bugs@content.example";

    public static final String TEST_TYPE_FULL = "full";
    public static final String TEST_TYPE_LEARN = "learn";
    /**
     * TEST_TYPE_NOTES, CURRENT_TYPE_MENU_NOTES and INDEX_FILE_TYPE_NOTES all hold "notes", and
     * TEST_TYPE_LINK matches CURRENT_TYPE_MENU_LINK, so comparing by value cannot tell which of
     * these constants a string came from.
     */
    public static final String TEST_TYPE_NOTES = "notes";
    public static final String TEST_TYPE_LINK = "link";

    public static final String CURRENT_TYPE_MENU_EXAMS = "exams";
    public static final String CURRENT_TYPE_MENU_NOTES = "notes";
    public static final String CURRENT_TYPE_MENU_LINK = "link";

    public static final String INDEX_FILE_TYPE_NOTES = "notes";
    public static final String INDEX_FILE_TYPE_PDF = "pdf";

    public static final String HISTORY_KEY_SUFFIX = "history";
    public static final String NO_NETWORK_AVAILABLE = "No network available. Please check your connection.";
    /**
     * Standard Android URL prefix for files bundled in the app's assets folder; the trailing slash
     * lets a relative asset name be appended directly.
     */
    public static final String ANDROID_ASSET_PATH = "file:///android_asset/";
    public static final String GSettings="GSettings";
    public static final String HOME_SCREEN = "HOME_SCREEN";
    public static final String INDEX_SCREEN = "INDEX_SCREEN";
    public static final String NOTES_SCREEN = "NOTES_SCREEN";
    public static final String TESTS_SCREEN = "TESTS_SCREEN";

    public static final String THEME_DEFAULT = "default";

    /**
     * With THEME_DEFAULT these make eleven theme names, one for each Theme_CustomLibrary colour
     * style in the R class.
     */
    public static final String THEME_RED = "red";
    public static final String THEME_CRIMSON = "crimson";
    public static final String THEME_GOLD = "gold";
    public static final String THEME_BLUE = "blue";
    public static final String THEME_GREEN = "green";

    public static final String THEME_DARK = "dark";
    public static final String THEME_OLIVE = "olive";
    public static final String THEME_CAFE = "cafe";
    public static final String THEME_GREY = "grey";
    public static final String THEME_VIOLET = "violet";
    public static final String SAVED_THEME = "SAVED_THEME";

    /**
     * Public, mutable HashMap holding eleven code-to-name entries; iteration order is not the
     * order of the put calls, so sort the entries if a stable list order is needed.
     */
    public static final Map<String, String> langkeys = new HashMap<>();

    static {
        langkeys.put("bn", "বাংলা");
        langkeys.put("en", "English");
        langkeys.put("gu", "ગુજરાતી");
        langkeys.put("hi", "हिन्दी");
        langkeys.put("kn", "ಕನ್ನಡ");
        langkeys.put("ml", "മലയാളം");
        langkeys.put("mr", "मराठी");
        langkeys.put("or", "\u0b13\u0b21\u0b3c\u0b3f\u0b06");
        langkeys.put("pa", "ਪੰਜਾਬੀ");
        langkeys.put("ta", "தமிழ்");
        langkeys.put("te", "తెలుగు");

    }

    public final static String MIME_TYPE ="text/html";
    public final static String ENCODING = "UTF-8";
    public final static String TRY_AGAIN_MESSAGE = "Oops! Try Again after connecting to Internet";

    /**
     * These strings are the stored key names, so data already saved under them is found again only
     * while their text stays unchanged.
     */
    public static final String SAVE_TEST_STATE_TIMER_KEY = "timer";
    public static final String SAVE_TEST_STATE_REVIEW_KEY = "review";
    public static final String SAVE_TEST_STATE_ATQUESTION_KEY = "atquestion";
    public static final String SAVE_TEST_STATE_ANSWERED_KEY = "answered";
    public static final String SAVE_TEST_STATE_VALIDATE_KEY = "validate";
    public static final String SAVE_TEST_STATE_TOTAL_SECONDS_KEY="totalSeconds";

    /**
     * The key text is "attemptstatus", not a word matching the constant's name; lookups use that
     * text.
     */
    public static final String SAVE_TEST_STATE_PERCENTAGE_KEY ="attemptstatus";
    /**
     * Both store prefixes end with "id=" and no value, so an application id has to be appended
     * before either link is usable.
     */
    public static  final String  PLAY_STORE_URL = "http://play.google.com/store/apps/details?id=";
    public static  final String  RATE_URL = "market://details?id=";
    public static  final String  shareSubject = "Students must try!";
    /**
     * Built from PLAY_STORE_URL when the class loads, so it also ends without an application id
     * unless something appends one or reassigns the field.
     */
    public static  String  SHARE_TEXT = "Awesome App! Download @ : "+ PLAY_STORE_URL ;
    public static final String SHARE_MIME_TYPE = "text/plain";
    public static final CharSequence SHARE_TITLE = "Share Via";


}
