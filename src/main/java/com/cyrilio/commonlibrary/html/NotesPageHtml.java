package com.cyrilio.commonlibrary.html;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.helper.ComponentHelper;
import com.cyrilio.commonlibrary.utils.FileUtils;
import com.cyrilio.commonlibrary.utils.LoggerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the notes page from a zipped JSON file of topics and subtopics.
 */
public class NotesPageHtml {
    private static String TAG = "NotesPageHtml";

    /**
     * URL is both the path under app_base_path and the file name given to the zip helper. Returns
     * an empty string if the JSON cannot be parsed.
     */
    public static String loadHTML(String URL, AppCompatActivity activity) {
        StringBuilder builder = new StringBuilder();
        try {

            String path = KConstants.app_base_path + URL;
            if(SConstants.isDebug)  {
                Log.e(TAG, path);
            }
            String jsonString = FileUtils.checkAndUpdateZipFile(path, URL, SConstants.RETENTION_DAYS,activity);
            if (jsonString.equals(KConstants.TRY_AGAIN_MESSAGE)) {
                builder.append(ComponentHelper.noNetWorkAvailableMessage(activity));
            } else {
                JSONObject jsonObject = new JSONObject(jsonString);
                builder.append(prepareNotesPage(jsonObject, activity));
            }

        } catch (JSONException e) {
            LoggerUtils.logException(e);
        }
        return builder.toString();
    }

    private static String prepareNotesPage(JSONObject jsonObject, AppCompatActivity activity) {
        StringBuilder builder = new StringBuilder();
        // The common header leaves head open, so the optional stylesheet and the script can be
        // added before it is closed here.
        builder.append(ComponentHelper.commonHTMLHeader(activity, "Notes", true));
        // A JSON error here is caught locally, so only the HTML built before the failing field is
        // returned.
        try {
            if (jsonObject.has("questionImagesCdn")) {
                String questionImagesCdn = jsonObject.getString("questionImagesCdn");
                builder.append(ComponentHelper.getCDNImageStylesheetLink(questionImagesCdn));
            }
            builder.append("<script src='./js/notespage.js'></script>");
            builder.append("</head><body>");
            builder.append(loopNotesData(jsonObject));
            builder.append("</body></html>");

        } catch (JSONException e) {
            LoggerUtils.logException(e);
        }
        return builder.toString();
    }

    private static String loopNotesData(JSONObject jsonObject) throws JSONException {
        StringBuilder builder = new StringBuilder();
        // With no topics key the body stays empty. Each topic must have a title and a subtopics
        // array, or the error ends the loop.
        if (jsonObject.has("topics")) {
            JSONArray topics = jsonObject.getJSONArray("topics");
            for (int i = 0; i < topics.length(); i++) {
                JSONObject subObject = topics.getJSONObject(i);
                String title = subObject.getString("title");
                System.out.println(title);
                // The index i pairs card-header-i with card-sections-i.
                String htmlCard = "<div class='notes-card'><div class='card-header notes-header justify-content-between' id='card-header-" + i
                        + "'><div class='d-flex-center'><div class='noteslogo fa-regular fa-note-sticky'></div><div class='c-flex'><span class='card-title'>" + title
                        + "</span></div></div><div class='chevron chevron-down'></div></div><div class='card-sections notes-sections  hidden' id='card-sections-" + i
                        + "'>" + loopSubTopics(subObject.getJSONArray("subtopics")) + "</div></div>";
                builder.append(htmlCard);
            }
        }
        return builder.toString();
    }


    private static String loopSubTopics(JSONArray jsonArray) throws JSONException {
        // An empty subtopics array gives an empty sections div. Each subtopic needs a text field.
        if (jsonArray == null || jsonArray.length() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String text = jsonObject.getString("text");
            builder.append("<div class='card-section notes-section'><div class='chapter-level'>" + text + "</div></div>");
        }
        return builder.toString();
    }
}
