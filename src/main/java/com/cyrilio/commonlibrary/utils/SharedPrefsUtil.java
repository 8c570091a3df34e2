/*
 * Wraps one private SharedPreferences file, named by PREFS_NAME, with typed getters and setters,
 * plus helpers that store a JSONObject, a string map or a map of ExamData as a single string
 * entry. Every method opens the same file through the supplied Context, so all keys share one
 * namespace whatever their type. Writes go through apply, which updates the in-memory values at
 * once and persists them asynchronously. The map readers return an empty map when the key is
 * absent and the JSON reader returns null, with parse errors passed to LoggerUtils rather than
 * thrown.
 */
package com.cyrilio.commonlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrilio.commonlibrary.history.ExamData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SharedPrefsUtil {
    /**
     * File name used by every method here. Data stored in it is separate from the
     * KConstants.GSettings file that ThemeUtils reads.
     */
    private static final String PREFS_NAME = "CYRILIO";

    // Check if a key exists in SharedPreferences
    public static boolean containsKey(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    // Retrieve a String value from SharedPreferences
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    // Store a String value in SharedPreferences
    public static void putString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply returns before the disk write finishes, but a getString right after already sees
        // the new value.
        editor.apply();
    }

    // Retrieve an integer value from SharedPreferences
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // If a key was stored under a different type, SharedPreferences throws ClassCastException
        // rather than returning defaultValue; the same holds for the other typed getters.
        return sharedPreferences.getInt(key, defaultValue);
    }

    // Store an integer value in SharedPreferences
    public static void putInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    // Retrieve a boolean value from SharedPreferences
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    // Store a boolean value in SharedPreferences
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    // Retrieve a float value from SharedPreferences
    public static float getFloat(Context context, String key, float defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defaultValue);
    }

    // Store a float value in SharedPreferences
    public static void putFloat(Context context, String key, float value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    // Retrieve a long value from SharedPreferences
    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defaultValue);
    }

    // Store a long value in SharedPreferences
    public static void putLong(Context context, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    // Remove a key from SharedPreferences
    public static void remove(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    // Clear all SharedPreferences
    public static void clear(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in this file, including the JSON and map entries written by the
        // helpers below; other preference files such as GSettings are not touched.
        editor.clear();
        editor.apply();
    }

    // JSONObject methods
    public static void putJsonObject(Context context, String key, JSONObject jsonObject) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as plain text, so getString on the same key returns the raw JSON and
        // getJsonObject parses it back. A null jsonObject throws here.
        editor.putString(key, jsonObject.toString());
        editor.apply();
    }

    public static JSONObject getJsonObject(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A null default separates a missing key from a stored value.
        String jsonString = sharedPreferences.getString(key, null);
        if (jsonString != null) {
            try {
                return new JSONObject(jsonString);
            } catch (Exception e) {
                LoggerUtils.logException(e);
            }
        }
        return null;
    }

    // Map<String, String> methods
    public static void putStringMap(Context context, String key, Map<String, String> map) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            // The whole object is built before anything is put into the editor, so an exception
            // inside the loop skips apply and leaves the stored value unchanged.
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            editor.putString(key, jsonObject.toString());
            editor.apply();
        } catch (Exception e) {
            LoggerUtils.logException(e);
        }
    }

    public static Map<String, String> getStringMap(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String jsonString = sharedPreferences.getString(key, null);
        // The map is created before parsing, so a missing key yields an empty map and a failure
        // midway returns the entries read before the error.
        Map<String, String> map = new HashMap<>();
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // The result is a HashMap, so the order of entries in the map that was saved is
                // not kept.
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String mapKey = keys.next();
                    map.put(mapKey, jsonObject.getString(mapKey));
                }
            } catch (Exception e) {
                LoggerUtils.logException(e);
            }
        }
        return map;
    }

    // Map<String, ExamData> methods
    public static void putExamDataMap(Context context, String key, Map<String, ExamData> map) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, ExamData> entry : map.entrySet()) {
                // A null map value throws NullPointerException on toJson, which the catch logs,
                // and nothing is written for this call.
                jsonObject.put(entry.getKey(), entry.getValue().toJson());
            }
            editor.putString(key, jsonObject.toString());
            editor.apply();
        } catch (Exception e) {
            LoggerUtils.logException(e);
        }
    }

    public static Map<String, ExamData> getExamDataMap(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String jsonString = sharedPreferences.getString(key, null);
        Map<String, ExamData> map = new HashMap<>();
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String mapKey = keys.next();
                    // Each value is read back with getString and handed to ExamData.fromJson, so
                    // whatever toJson produces must survive that round trip. For example, a map
                    // {"a": exam} is stored as one JSON object with the single key "a".
                    map.put(mapKey, ExamData.fromJson(jsonObject.getString(mapKey)));
                }
            } catch (Exception e) {
                LoggerUtils.logException(e);
            }
        }
        return map;
    }
}
