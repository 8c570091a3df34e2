/*
 * Builds the index page for one category path: a list of sections, each holding either notes
 * entries or test entries, chosen by the global SConstants.CURRENT_TYPE_NOTES_EXAMS_DOWNLOAD.
 * loadHTML downloads the index through FileUtils.checkAndUpdateZipFile and returns the no-network
 * message for the sentinel. Otherwise it parses a JSON array and passes it to prepareIndexPageHTML
 * for the head and body. Each test card carries learn, full and history rows plus optional
 * language and video rows, and shows saved progress percentages read from SharedPrefsUtil under
 * keys made by TestUtils.getPercentageKeyForIndex. The getXSafely helpers give defaults for
 * missing or null fields, but some keys are read strictly, and a JSONException there makes
 * loadHTML log it and return an empty string.
 */
package com.cyrilio.commonlibrary.html;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.helper.ComponentHelper;
import com.cyrilio.commonlibrary.utils.FileUtils;
import com.cyrilio.commonlibrary.utils.LoggerUtils;
import com.cyrilio.commonlibrary.utils.SharedPrefsUtil;
import com.cyrilio.commonlibrary.utils.TestUtils;
import com.cyrilio.commonlibrary.utils.ThemeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexPageHtml {
    private static String TAG = "IndexPageHtml";

    public static String loadHTML(String catPathUrl, AppCompatActivity activity) {
        String indexHtml = "";

        try {
            // catPathUrl is used twice: after the base URL for the download, and with
            // KConstants.app_test_index as the local file name passed below.
            String path = "https://cdn.example/cde/" + catPathUrl + KConstants.app_test_index;


            // The download path is logged, at error level, only when SConstants.isDebug is set.
            if (SConstants.isDebug) {
                Log.e(TAG, "Path used for download " + path);
            }

            String jsonString = FileUtils.checkAndUpdateZipFile(path, catPathUrl + KConstants.app_test_index, SConstants.RETENTION_DAYS, activity);

            if (jsonString.equals(KConstants.TRY_AGAIN_MESSAGE)) {
                indexHtml = ComponentHelper.noNetWorkAvailableMessage(activity);
            } else {
                JSONArray sections = new JSONArray(jsonString);
                indexHtml = prepareIndexPageHTML(sections, activity);
            }
        } catch (JSONException e) {
            LoggerUtils.logException(e);

        }
        // Holds the empty initial value when parsing or any strict JSON read fails, since the
        // exception is only logged.
        return indexHtml;
    }

    private static String prepareIndexPageHTML(JSONArray sections, AppCompatActivity activity) throws JSONException {


        String theme = "<link id='theme-link' rel='stylesheet' href='./themes/" + ThemeUtils.getHTMLTheme(activity) + ".css'>";


        String head = "<html><head><meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'><title>Index Page</title><link id='theme-link' rel='stylesheet' href='./font-awesome/css/all.min.css'>" +
                theme +
                "<script src='./js/utils.js'></script><script src='./js/indexpage.js'></script></head><body>";
        String end = "</body></html>";

        // The section markup goes straight after the head, with no wrapper div, unlike the home
        // page.
        String sectionLevels = loopSectionLevel(sections, activity);

        return head + sectionLevels + end;
    }

    public static String loopSectionLevel(JSONArray sections, AppCompatActivity activity) throws JSONException {
        StringBuilder repeatedCategories = new StringBuilder();
        for (int i = 0; i < sections.length(); i++) {
            JSONObject sectionObject = sections.getJSONObject(i);
            // sectiontitle is required: getString throws on a missing key and aborts the whole
            // page.
            String sectionTitle = sectionObject.getString("sectiontitle");
            // showtitle defaults to true when absent, so only an explicit false hides the title
            // row.
            boolean showtitle = sectionObject.has("showtitle") ? sectionObject.getBoolean("showtitle") : true;


            repeatedCategories.append("<div class='index-category columns'>");

            if (showtitle) {
                repeatedCategories.append("<div class='index-category-title'><span class='fa-solid fa-file-lines'></span>");
                repeatedCategories.append(sectionTitle);

                repeatedCategories.append("</div>");
            }


            // The branch depends on global state, not on the JSON. When the current type equals
            // the notes or link menu constant, each entry renders as a single notes card;
            // otherwise it renders as an expandable test card. testlist is read with getJSONArray,
            // so a section without it throws.
            if (SConstants.CURRENT_TYPE_NOTES_EXAMS_DOWNLOAD.equals(KConstants.CURRENT_TYPE_MENU_NOTES) || SConstants.CURRENT_TYPE_NOTES_EXAMS_DOWNLOAD.equals(KConstants.CURRENT_TYPE_MENU_LINK))
                repeatedCategories.append(loopNotesLevel(i, sectionObject.getJSONArray("testlist"), sectionTitle, activity));
            else
                repeatedCategories.append(loopTestLevel(i, sectionObject.getJSONArray("testlist"), sectionTitle, activity));


            repeatedCategories.append("</div>");


        }

        return repeatedCategories.toString();


    }

    /**
     * Each notes entry becomes one clickable header marked datatype='notes', with no expandable
     * section beneath it.
     */
    private static String loopNotesLevel(int i, JSONArray jsonArray, String sectionTitle, AppCompatActivity activity) throws JSONException {

        StringBuilder repeatedCategories = new StringBuilder();
        for (int j = 0; j < jsonArray.length(); j++) {
            JSONObject eachTest = jsonArray.getJSONObject(j);
            // Applies the same rule as getStringSafely, written inline: a missing or JSON-null
            // testtitle becomes No Title, and the other missing fields become empty strings or 0.
            String testTitle = eachTest.has("testtitle") && !eachTest.isNull("testtitle") ? eachTest.getString("testtitle") : "No Title";
            String path = eachTest.has("cdepath") && !eachTest.isNull("cdepath") ? eachTest.getString("cdepath") : "";
            String uid = eachTest.has("uid") && !eachTest.isNull("uid") ? eachTest.getString("uid") : "";
            String type = eachTest.has("type") && !eachTest.isNull("type") ? eachTest.getString("type") : "";
            int totalCount = eachTest.has("total") && !eachTest.isNull("total") ? eachTest.getInt("total") : 0;


            repeatedCategories.append("<div class='card index-card'>");
            // The indices are joined as text with no separator, so section 1, entry 2 gives
            // card-header-12.
            repeatedCategories.append("<div class='card-header index-header justify-content-between' " +
                    "datatype='notes' " +
                    "id='card-header-" + i + j + "'  " +
                    "data-title='" + testTitle + "' " +
                    "data-path='" + path + "' " +
                    "data-file='" + uid + "' " +
                    "data-type='" + type + "'" +
                    ">");
            repeatedCategories.append("<div class='d-flex-center'>");
            // Only the PDF type constant gets the PDF icon; every other type, including an empty
            // one, gets the book icon.
            if (type.equals(KConstants.INDEX_FILE_TYPE_PDF))
                repeatedCategories.append("<div class='indexlogo'><i class='fa-regular fa-file-pdf'></i></div>");

            else
                repeatedCategories.append("<div class='indexlogo'><i class='fa-solid fa-book'></i></div>");

            repeatedCategories.append("<div class='c-flex'>");
            repeatedCategories.append("<span class='card-title'>" + testTitle + " </span>");
            // The topics legend appears only for a positive total, so the 0 used for a missing
            // total hides it.
            if (totalCount > 0) {
                repeatedCategories.append("<span class='card-legends'><i>Topics:</i> " + totalCount + " </span>");
            }
            repeatedCategories.append("</div>");


            repeatedCategories.append("</div>");

            repeatedCategories.append("<div class='chevron chevron-right'></div>");
            repeatedCategories.append("</div>");

            repeatedCategories.append("</div>");
        }


        return repeatedCategories.toString();
    }

    /**
     * Each test becomes a header plus a hidden card-sections block whose id shares the header's
     * index suffix. In order, the block holds an optional language picker, the learn row, the full
     * row, the history row and an optional video row.
     */
    private static String loopTestLevel(int i, JSONArray testlist, String sectionTitle, AppCompatActivity activity) throws JSONException {
        StringBuilder repeatedCategories = new StringBuilder();

        for (int j = 0; j < testlist.length(); j++) {
            JSONObject eachTest = testlist.getJSONObject(j);
            String testTitle = getStringSafely(eachTest, "testtitle", "No Title");
            String path = getStringSafely(eachTest, "cdepath", "");
            String uid = getStringSafely(eachTest, "uid", "");
            String type = getStringSafely(eachTest, "type", "");
            int totalCount = getIntSafely(eachTest, "total", 0);
            // A missing lang_list gives an empty array rather than null, so the language helpers
            // see length 0 and emit nothing.
            JSONArray langList = getJSONArraySafely(eachTest, "lang_list");


            repeatedCategories.append("<div class='card index-card'>");
            repeatedCategories.append("<div class='card-header index-header justify-content-between' id='card-header-" + i + j + "'>");
            repeatedCategories.append("<div class='d-flex-center'>");
            repeatedCategories.append("<div class='indexlogo'><i class='fa-solid fa-pencil'></i></div>");

            // For 20 questions in two languages, the legend reads Questions: 20 followed by a
            // comma, an empty italic element and the two names that KConstants.langkeys maps the
            // codes to.
            repeatedCategories.append("<div class='c-flex'><span class='card-title'>" + testTitle + " </span><span class='card-legends'> <i>Questions:</i> "
                    + totalCount + " " + loopLangForLegend(langList) + "</span>" + "</div>");


            repeatedCategories.append("</div>");

            repeatedCategories.append("<div class='chevron chevron-down'></div>");
            repeatedCategories.append("</div>");


            repeatedCategories.append("<div class='card-sections index-sections hidden' id='card-sections-" + i + j + "'>");

            repeatedCategories.append(languageList(langList));

            repeatedCategories.append("<div class='card-section index-section' action-type='learn'  data-title='" + testTitle + "' " +
                    "data-path='" + path + "' " +
                    "data-file='" + uid + "' " +
                    "data-type='" + type + "'");
            //Append multiple lang Options values
            repeatedCategories.append(languageListForProgress(activity, langList, uid, KConstants.TEST_TYPE_LEARN));
            repeatedCategories.append(">");
            repeatedCategories.append("<div class='d-flex-center justify-content-between' href=''>");
            // The bar uses the progress saved for this uid and the learn action, without a
            // language.
            repeatedCategories.append("<span class='d-flex-center'>" + progressBar(activity, uid, KConstants.TEST_TYPE_LEARN) + " Start Learn Test</span>");
            repeatedCategories.append("<span class='chevron chevron-right'></span>");
            repeatedCategories.append("</div>");
            repeatedCategories.append("</div>");


            repeatedCategories.append("<div class='card-section index-section' action-type='full' "
                    + "data-title='" + testTitle + "'"
                    + "data-path='" + path + "'"
                    + "data-file='" + uid + "'"
                    + "data-type='" + type + "'");
            //APPEND MULTIPLE LANG OPTIONS
            repeatedCategories.append(languageListForProgress(activity, langList, uid, KConstants.TEST_TYPE_FULL));


            repeatedCategories.append(">");

            repeatedCategories.append("<div class='d-flex-center justify-content-between' href=''>");
            repeatedCategories.append("<span class='d-flex-center'>" + progressBar(activity, uid, KConstants.TEST_TYPE_FULL) + " Start Full Test</span>");
            repeatedCategories.append("<span class='chevron chevron-right'></span>");
            repeatedCategories.append("</div>");
            repeatedCategories.append("</div>");


            // previousTests reads testtitle, cdepath, uid and type with getString, so a test
            // missing any of them throws, even though the fields above had defaults.
            repeatedCategories.append(previousTests(eachTest));
            repeatedCategories.append(checkForYoutubeIds(eachTest));

            repeatedCategories.append("</div>");
            repeatedCategories.append("</div>");


        }

        return repeatedCategories.toString();
    }

    /**
     * Produces a video row only when youtubeids holds text with a non-empty id before a tilde;
     * otherwise it returns an empty string.
     */
    public static String checkForYoutubeIds(JSONObject eachTest) throws JSONException {

        StringBuilder sb = new StringBuilder();

        String youtubeIds = getStringSafely(eachTest, "youtubeids", "");

        String youtubeId = "";

        // getStringSafely falls back to an empty string, so the emptiness test decides whether
        // extraction runs.
        if (youtubeIds != null && !youtubeIds.equals("")) {
            youtubeId = extractYouTubeId(youtubeIds);
        }

        if (youtubeId != null && !youtubeId.equals("")) {
            sb.append("<div class='card-section index-section' action-type='youtube' ");
            sb.append(" youtubeid ='" + youtubeId + "'");
            sb.append(" ><div class='d-flex-center justify-content-between'>" +
                    "<span class='d-flex-center'>" +
                    "<div class='indexyoutube'><i class='fa-brands fa-youtube'></i></div>" +
                    "<span>Video Solutions</span></span>" +
                    "<span class='chevron chevron-right'></span>" +
                    "</div></div>");
        }


        return sb.toString();
    }

    /**
     * Takes the text before the first ~, e.g. abc~def gives abc. With no ~ indexOf returns -1, and
     * a ~ at position 0 leaves no prefix, so both cases return an empty string.
     */
    public static String extractYouTubeId(String input) {
        String token = "~";
        int index = input.indexOf(token);
        if (index > 0) {
            return input.substring(0, index);
        } else {
            return ""; // Return an empty string if no id precedes "~"
        }
    }

    // Helper method to safely get a String from JSON
    private static String getStringSafely(JSONObject obj, String name, String defaultValue) throws JSONException {
        // A key that is present but holds JSON null also falls back to the default, because has
        // alone is true for it.
        return obj.has(name) && !obj.isNull(name) ? obj.getString(name) : defaultValue;
    }

    // Helper method to safely get an int from JSON
    private static int getIntSafely(JSONObject obj, String name, int defaultValue) throws JSONException {
        // A value that is present and not null but not convertible to an int still makes getInt
        // throw.
        return obj.has(name) && !obj.isNull(name) ? obj.getInt(name) : defaultValue;
    }

    // Helper method to safely get a JSONArray from JSON
    private static JSONArray getJSONArraySafely(JSONObject obj, String name) throws JSONException {
        // Returns a new empty array instead of null, so callers can loop without a null check.
        return obj.has(name) && !obj.isNull(name) ? obj.getJSONArray(name) : new JSONArray();
    }

    private static String previousTests(JSONObject eachTest) throws JSONException {
        StringBuilder repeatedCategories = new StringBuilder();
        repeatedCategories.append("<div class='card-section index-section' action-type='history' ");

        repeatedCategories.append(" data-title='" + eachTest.getString("testtitle") + "'")
                .append(" data-path='" + eachTest.getString("cdepath") + "'")
                .append(" data-file='" + eachTest.getString("uid") + "'")
                .append(" data-type='" + eachTest.getString("type") + "'")
                .append(" >" +
                        "<div class='d-flex-center justify-content-between'>" +
                        "<span class='d-flex-center'>" +
                        "<div class='indexlogo2'><i class='fa-solid fa-clock-rotate-left'></i></div>" +
                        "<span>Previous Attempts</span>" +
                        "</span>" +
                        "<span class='chevron chevron-right'></span>" +
                        "</div>" +
                        "</div>");


        return repeatedCategories.toString();
    }


    /**
     * The picker is shown only for two or more languages. Option values are the raw codes, and
     * labels come from KConstants.langkeys.
     */
    private static String languageList(JSONArray langList) throws JSONException {
        StringBuilder langOption = new StringBuilder();
        if (langList != null && langList.length() > 1) {
            langOption.append("<div class='card-section index-section' action-type='language' >");
            langOption.append("<div class='d-flex-center'>");
            langOption.append("<div class='indexlogo2'><i class='fa-solid fa-globe'></i></div>");
            langOption.append("<span> Choose Language : </span>");
            langOption.append("<select class='langlist'>");
            for (int i = 0; i < langList.length(); i++) {
                String lang = langList.getString(i);
                langOption.append("<option value='" + lang + "'>" + KConstants.langkeys.get(lang) + "</option>");
            }
            langOption.append("</select>");
            langOption.append("</div>");
            langOption.append("</div>");
        }
        return langOption.toString();
    }

    /**
     * Adds one prog-<lang>='<percent>' attribute for each language that has a saved percentage,
     * e.g. prog-en='40', and skips languages without a saved key. Nothing is added for fewer than
     * two languages. A JSONException is logged and keeps whatever was already appended.
     */
    private static String languageListForProgress(AppCompatActivity activity, JSONArray langList, String uid, String action) {

        StringBuilder langOption = new StringBuilder();

        if (langList != null) {
            try {
                if (langList.length() >= 2) {
                    for (int i = 0; i < langList.length(); i++) {
                        String lang = langList.getString(i);
                        String percentageSaveKey = TestUtils.getPercentageKeyForIndex(uid, action, lang);
                        if (SharedPrefsUtil.containsKey(activity, percentageSaveKey)) {
                            //0-100 values
                            String percentageValue = SharedPrefsUtil.getString(activity, percentageSaveKey, "0");
                            langOption.append(" prog-" + lang + "='" + percentageValue + "' ");
                        }
                    }
                }
            } catch (JSONException e) {
                LoggerUtils.logException(e);
            }
        }


        return langOption.toString();
    }

    /**
     * Builds the key with an empty language, so the bar shows the overall saved percentage for
     * this uid and action, or 0 when none is saved. The value fills both the --percentage CSS
     * variable and the label, e.g. 75 gives --percentage:75 and 75%.
     */
    private static String progressBar(AppCompatActivity activity, String uid, String action) throws JSONException {

        String percentageSaveKey = TestUtils.getPercentageKeyForIndex(uid, action, "");
        boolean containsKey = SharedPrefsUtil.containsKey(activity, percentageSaveKey);

        String savedProgress = "0";
        if (containsKey) {
            //0-100 values
            savedProgress = SharedPrefsUtil.getString(activity, percentageSaveKey, "0");
        }

        StringBuilder sb = new StringBuilder();

        sb.append("<div class='progress-chart' style='--percentage:" + savedProgress + "' >");
        sb.append("<span class='progress-percentage' id='progress-text'>" + savedProgress + "%</span>");
        sb.append("</div>");

        return sb.toString();

    }

    /**
     * Works only for two or more languages: it writes a comma and an empty italic element, then
     * the mapped names separated by commas, with no comma before the first name.
     */
    private static String loopLangForLegend(JSONArray langList) throws JSONException {

        StringBuilder langOption = new StringBuilder();
        if (langList != null && langList.length() > 1) {
            langOption.append(", <i></i> ");
            for (int i = 0; i < langList.length(); i++) {
                String lang = langList.getString(i);
                if (i != 0) {
                    langOption.append(", ");
                }
                langOption.append(KConstants.langkeys.get(lang));
            }
        }

        return langOption.toString();
    }


}
