/*
 * Holds one stored exam record, made of a title, a date and a JSON object of details, and converts
 * it to and from a JSON string with the keys title, date and details. Both conversions return null
 * when a JSONException is raised, so callers must check for null.
 */
package com.cyrilio.commonlibrary.history;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamData {

    private String title;
    private String date;
    private JSONObject details;

    public ExamData(String title, String date, JSONObject details) {
        this.title = title;
        this.date = date;
        this.details = details;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public JSONObject getDetails() {
        return details;
    }

    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", title);
            jsonObject.put("date", date);
            jsonObject.put("details", details);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ExamData fromJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String title = jsonObject.getString("title");
            String date = jsonObject.getString("date");
            // getString and getJSONObject throw when a key is missing or has the wrong type, so an
            // incomplete record yields null rather than a partly filled object.
            JSONObject details = jsonObject.getJSONObject("details");
            return new ExamData(title, date, details);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
