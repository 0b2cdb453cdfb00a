/*
 * Reads a text asset into one string and returns it. A missing or unreadable file yields whatever
 * was read so far, or an empty string.
 */
package com.chaychan.bottombarlayout.Utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a JSON file from assets.
 */
public class GetJsonDataUtil {

    /**
     * The whole text of assets/fileName (UTF-8), or what was read before an error.
     */
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // open throws IOException when the asset is missing, which leads to returning "".
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "UTF-8"));
            try {
                String line;
                while ((line = bf.readLine()) != null) {
                    // readLine drops the line breaks, so the lines are joined together without
                    // newlines.
                    stringBuilder.append(line);
                }
            } finally {
                // Closes the reader even when reading fails partway through.
                bf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
