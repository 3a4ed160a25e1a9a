package com.cyvoria.cgg.office.util;

import android.content.Context;

/**
 * Whether the user has agreed to the privacy terms, kept in the "agreedPrivacy" preference.
 */
public class PrivacyPrefs {

    private static final String KEY_AGREED_PRIVACY = "agreedPrivacy";

    public static boolean hasAgreedPrivacy(Context context) {
        return (Boolean) PreferenceUtils.getPreference(context, KEY_AGREED_PRIVACY, false);
    }

    public static void setAgreedPrivacy(Context context, boolean agreed) {
        PreferenceUtils.setPreference(context, KEY_AGREED_PRIVACY, agreed);
    }
}
