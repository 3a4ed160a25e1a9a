package com.afollestad.materialdialogs.h;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

public class c_2 {

    private final static SimpleArrayMap<String, Typeface> a = new SimpleArrayMap<>();

    /**
     * Synchronized so the check and the insert act as one step per font file. A failed load
     * returns null and is not stored, so the next call tries again.
     */
    public static Typeface a(Context c, String fontFile) {
        synchronized (a) {
            if (!a.containsKey(fontFile)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(), String.format("fonts/%s", fontFile));
                    a.put(fontFile, t);
                    return t;
                } catch (RuntimeException r) {
                    // Returned when the typeface doesn't exist
                    return null;
                }
            }
            return a.get(fontFile);
        }
    }
}
