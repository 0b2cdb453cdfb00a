package com.chaychan.bottombarlayout.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Every value is kept as a String: setValue stores
 * String.valueOf(value) (a null value removes the key), getValue reads it back.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "config";

    private final SharedPreferences sp;

    public SharedPreferencesUtil(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setValue(String key, Object value) {
        sp.edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }

    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /** Removes every stored value (logout, expired login). */
    public void clearData() {
        sp.edit().clear().apply();
    }
}
