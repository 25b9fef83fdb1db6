/*
 * Reads a file from the app's assets into one String by joining its lines.
 */
package com.fenvevo.basicwork.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {

    public  String readAssetFile(Context context, String file) {
        AssetManager am;
        am = context.getAssets();
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(am.open(file)))) {
            String line = "";
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators and nothing is added back, so "a\nb" becomes
                // "ab"; on an IOException the text read so far, possibly empty, is returned.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
