/*
 * Wraps a JSON object parsed once in the constructor and exposes typed getters that never throw a
 * JSONException. Each getter logs a failed lookup and returns a fixed fallback instead: null for
 * strings, arrays and objects, -1 for numbers, false for booleans. Callers must construct with the
 * JSON text before using any getter, because every getter reads the object built there.
 */
package com.valdafen.library.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONParser {

    private JSONObject mObject;

    private JSONArray mJSONArray;

    public JSONParser(String json) {
        try {
            // nextValue parses the first JSON value in the text; on a JSONException mObject stays
            // null.
            mObject = (JSONObject)new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(e.getLocalizedMessage());
        }
    }

    public String getString(String key) {
        String result = null;
        try {
            // org.json also turns non-string values into text here, so a stored 5 comes back as
            // "5".
            result = mObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(e.getLocalizedMessage());
            result = null;
        }
        return result;
    }

    public int getInt(String key) {
        // -1 is returned both for a missing key and for a value org.json cannot read as an int, so
        // a stored -1 reads the same as a failure; a numeric value such as 3.9 is truncated to 3.
        int result = -1;
        try {
            result = mObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(e.getLocalizedMessage());
            result = -1;
        }
        return result;
    }

    public boolean getBoolean(String key) {
        boolean result = false;
        try {
            // org.json accepts a real boolean or the strings "true" and "false" in any letter
            // case; anything else lands in the catch and yields false.
            result = mObject.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(e.getLocalizedMessage());
            result = false;
        }
        return result;
    }

    public long getLong(String key) {
        // As with getInt, -1 doubles as the failure value.
        long result = -1;
        try {
            result = mObject.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(e.getLocalizedMessage());
            result = -1;
        }
        return result;
    }

    public double getDouble(String key) {
        double result = -1;
        try {
            result = mObject.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(e.getLocalizedMessage());
            result = -1;
        }
        return result;
    }

    /**
     * Returns null rather than an empty array when the key is absent or holds a non-array value.
     */
    public JSONArray getJSONArray(String key) {
        JSONArray result = null;
        try {
            result = mObject.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(e.getLocalizedMessage());
            result = null;
        }
        return result;
    }

    public JSONObject getJSONObject(String key) {
        JSONObject result = null;
        try {
            result = mObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(e.getLocalizedMessage());
            result = null;
        }
        return result;
    }
}
