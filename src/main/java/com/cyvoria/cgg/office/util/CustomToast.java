/*
 * Shows messages through one static Toast. The first call builds it from the given context, and
 * every later call reuses it, swapping in the new text and duration before showing it. The enabled
 * flag gates showing, and nothing here turns it off.
 */
package com.cyvoria.cgg.office.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast extends Toast {

    private static boolean enabled = true;
    private static Toast toast;

    public static void showShort(Context context, CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        displayToast();
    }
    public static void showWithDuration(Context context, CharSequence text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        displayToast();
    }
    private static void displayToast() {
        if (enabled) {
            toast.show();
        }
    }
    // Constructor which is near to useless.
    protected CustomToast() {
        super(null);
    }
}
