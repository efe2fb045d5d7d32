/*
 * Loads typefaces from the fonts/ asset folder and keeps them in memory by name, so each file is
 * read once per FontCache instance.
 */
package com.gl.internal.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FontCache {
    private Map<String, Typeface> cache;
    private AssetManager assetManager;

    public FontCache(AssetManager assetManager) {
        this.assetManager = assetManager;
        cache = new HashMap<>();
    }

    private String fontPath(String font) {
        if (TextUtils.isEmpty(font)) {
            // A null or empty name is passed on unchanged instead of becoming "fonts/". Other
            // names gain the prefix, so "a.ttf" becomes "fonts/a.ttf".
            return font;
        } else {
            return String.format("fonts/%s", font);
        }
    }

    public Typeface getTypeface(String font) {
        Typeface tf;

        if (cache.containsKey(font)) {
            tf = cache.get(font);
        } else {
            tf = null;
            try {
                tf = Typeface.createFromAsset(assetManager, fontPath(font));
                // Only successful loads are cached, so a missing font returns null and is tried
                // again on every call. The HashMap has no locking.
                cache.put(font, tf);
            } catch (Exception e) {}
        }

        return tf;
    }
}
