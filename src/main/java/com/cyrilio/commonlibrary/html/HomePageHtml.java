/*
 * Builds the home page as one HTML string from a JSON array of categories fetched through
 * FileUtils.checkAndUpdateFile. loadHTML returns the no-network message when the fetch returns
 * KConstants.TRY_AGAIN_MESSAGE. Otherwise it parses the array and passes it to
 * prepareHomePageHTML, which wraps the body in a head holding the themed stylesheet and scripts.
 * The body comes from three nested loops (category, then subject, then chapter), and each loop
 * returns a string that its caller appends. The indices of the two outer loops go into element
 * ids, so each subject header and its section list share one suffix.
 */
package com.cyrilio.commonlibrary.html;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.helper.ComponentHelper;
import com.cyrilio.commonlibrary.utils.FileUtils;
import com.cyrilio.commonlibrary.utils.LoggerUtils;
import com.cyrilio.commonlibrary.utils.ThemeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageHtml {
    private static String TAG = "HomePageHtml";


    /**
     * Returns the full page or the no-network message. It returns an empty string when the text
     * does not parse as a JSON array or a nested getJSONObject fails, because a JSONException is
     * only logged.
     */
    public static String loadHTML(AppCompatActivity activity) {
        String homeHtml = "";


        try {
            // The remote URL joins the base, SConstants.app_home_path and KConstants.app_home.
            // KConstants.app_home alone is the local file name, and SConstants.RETENTION_DAYS is
            // passed to FileUtils with them.
            String jsonString = FileUtils.checkAndUpdateFile("https://cdn.example/cde/" + SConstants.app_home_path + KConstants.app_home, KConstants.app_home, SConstants.RETENTION_DAYS, activity);

            // FileUtils reports a failed fetch by returning this sentinel text instead of JSON.
            if (jsonString.equals(KConstants.TRY_AGAIN_MESSAGE)) {
                homeHtml = ComponentHelper.noNetWorkAvailableMessage(activity);

            } else {
                JSONArray categories = new JSONArray(jsonString);
                homeHtml = prepareHomePageHTML(categories, activity);
            }

        } catch (JSONException e) {
            LoggerUtils.logException(e);

        }
        return homeHtml;
    }

    private static String prepareHomePageHTML(JSONArray categories, AppCompatActivity activity) throws JSONException {


        // The stylesheet name comes from ThemeUtils.getHTMLTheme, so a theme value of dark yields
        // ./themes/dark.css, resolved relative to the page base like the other asset paths.
        String theme = "<link id='theme-link' rel='stylesheet' href='./themes/" + ThemeUtils.getHTMLTheme(activity) + ".css'>";


        String head = "<html><head><meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'><title>Home Page</title><link id='theme-link' rel='stylesheet' href='./font-awesome/css/all.min.css'>" +
                theme +
                "<script src='./js/utils.js'></script><script src='./js/homepage.js'></script></head><body>";
        String end = "</body></html>";


        // All categories go inside one home-content wrapper between the head and the closing tags.
        return head + " <div class='home-content'>" + prepareHomePageData(categories)
                + "</div>" + end;
    }

    private static String prepareHomePageData(JSONArray categories) throws JSONException {


        // would be a single time call starts loop of  category /subject/ chapter/sections 
        return loopCategoryLevel(categories);
    }

    /**
     * Emits one home-category block per array element. getJSONObject throws if an element is not
     * an object, which aborts the whole page. A missing categorytitle or elogo only falls back to
     * an empty string.
     */
    private static String loopCategoryLevel(JSONArray categories) throws JSONException {
        StringBuilder repeatedCategories = new StringBuilder();

        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);

            String category_title = category.optString("categorytitle", "");

            JSONArray subjects = category.optJSONArray("subjects");

            String categoryLogo = category.optString("elogo", "");


            repeatedCategories.append("<div class='home-category columns'>");
            repeatedCategories.append("<div class='home-category-title'>");
            // optString with an empty default does not return null here, so the empty check alone
            // decides whether the icon span is written.
            if (categoryLogo != null && !categoryLogo.equals("")) {
                repeatedCategories.append(" <span class='" + categoryLogo + "'></span>");
            }

            repeatedCategories.append(category_title);
            repeatedCategories.append("</div>");
            // The category index is passed down so subject ids are unique across categories, e.g.
            // the third subject of category 1 gets card-header-1-2 and card-sections-1-2.
            repeatedCategories.append(loopSubjectLevel(i, subjects));
            repeatedCategories.append("</div>");

        }

        return repeatedCategories.toString();
    }

    private static String loopSubjectLevel(int categoryindex, JSONArray subjects) throws JSONException {
        StringBuilder repeatedCategories = new StringBuilder();

        //"subjects",'[{"slogo":"fas fa-atom","subjecttitle":"Chemistry","chapters":[{"clogo":"fas fa-flask","chaptertitle":"Class 11 Chemistry Subject Based MCQs","chapterpath":"cdn/subjects/chapters/class_xi_chemistry/index.json","datatype":"cde","savekey":"school_index_1"},',

        if (subjects == null) {
            // optJSONArray gives null when subjects is absent or not an array, leaving a category
            // with a title and no cards.
            return "";
        }

        for (int i = 0; i < subjects.length(); i++) {
            JSONObject subjectObject = subjects.getJSONObject(i);
            String gLogo = subjectObject.optString("slogo", "");

            String subjectTitle = subjectObject.optString("subjecttitle", "");

            JSONArray chapters = subjectObject.optJSONArray("chapters");
            // optBoolean returns false when expand is missing, so a subject starts collapsed
            // unless its JSON sets expand to true.
            boolean open = subjectObject.optBoolean("expand");


            repeatedCategories.append("<div class='card home-card'>");
            repeatedCategories.append("<div class='card-header home-header justify-content-between' id='card-header-"
                    + categoryindex + "-" + i + "'>");
            repeatedCategories.append("<div class='d-flex-center'>");
            repeatedCategories.append("<div class='homelogo " + gLogo + "'></div><div class='c-flex'><span class='card-title'>" + subjectTitle + "</span></div>");
            repeatedCategories.append("</div>");
            repeatedCategories.append("<div class='chevron chevron-down'></div>");
            repeatedCategories.append("</div>");


            // Only the class differs between the two branches: visible or hidden decides whether
            // the chapter list starts shown.
            if (open) {
                repeatedCategories.append("<div class='card-sections home-sections visible' id='card-sections-" + categoryindex + "-" + i + "'>");
            } else {
                repeatedCategories.append("<div class='card-sections home-sections hidden' id='card-sections-" + categoryindex + "-" + i + "'>");
            }


            String chapterLevel = loopChapters(chapters);
            repeatedCategories.append(chapterLevel);
            repeatedCategories.append("</div>");
            repeatedCategories.append("</div>");


        }

        return repeatedCategories.toString();
    }

    //"chapters",'[{"clogo":"fas fa-flask","chaptertitle":"Class 11 Chemistry Subject Based MCQs","chapterpath":"cdn/subjects/chapters/class_xi_chemistry/index.json","datatype":"cde","savekey":"school_index_1"}';

    private static String loopChapters(JSONArray chapters) throws JSONException {
        // A missing chapters array and an empty one both yield an empty string, which leaves the
        // enclosing sections div empty.
        if (chapters == null || chapters.length() == 0) {
            return "";
        }

        StringBuilder repeatedCategories = new StringBuilder();
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject chapterObject = chapters.getJSONObject(i);
            // optString without a default returns an empty string for a missing key, so a chapter
            // lacking chapterpath still renders with data-path=''.
            String chapterPath = chapterObject.optString("chapterpath");
            String chapterLogo = chapterObject.optString("clogo");
            String title = chapterObject.optString("chaptertitle");
            String savekey = chapterObject.optString("savekey");
            String datatype = chapterObject.optString("datatype");
            // common defaults to false, and string concatenation writes the boolean as true or
            // false into the iscommon attribute.
            boolean isCommon = chapterObject.optBoolean("common");


            repeatedCategories.append("<div class='card-section home-section' ");
            repeatedCategories.append("data-title='" + title + "'");
            repeatedCategories.append("data-path='" + chapterPath + "'");
            repeatedCategories.append("data-savekey='" + savekey + "'");
            repeatedCategories.append("data-type='" + datatype + "'");
            repeatedCategories.append("iscommon='" + isCommon + "'");
            repeatedCategories.append(">");
            repeatedCategories.append("<div class='d-flex-center justify-content-between'>");
            // chapterLogo becomes the class list of the icon element, and the title is shown next
            // to it.
            repeatedCategories.append("<span class='d-flex-center'><div class='homelogo2'><i class='" + chapterLogo + "'></i> </div><div>" + title + "</div></span>");
            repeatedCategories.append("<span class='chevron chevron-right'></span>");
            repeatedCategories.append("</div>");
            repeatedCategories.append("</div>");


        }

        return repeatedCategories.toString();

    }


}
