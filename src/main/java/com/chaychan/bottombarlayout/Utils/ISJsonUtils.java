package com.chaychan.bottombarlayout.Utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells a JSON reply from a plain-text one (e.g. an Alipay order string).
 */
public class ISJsonUtils {

    /**
     * True when content is a JSON object or array.
     */
    public static boolean isJson(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        String text = content.trim();
        try {
            if (text.startsWith("{")) {
                new JSONObject(text);
                return true;
            }
            if (text.startsWith("[")) {
                new JSONArray(text);
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }
}
