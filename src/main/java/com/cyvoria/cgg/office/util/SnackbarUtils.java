package com.cyvoria.cgg.office.util;

import android.view.View;
import android.widget.Toast;

/**
 * The build has no Material Components Snackbar, so the message is shown as a short Toast from
 * the view's context.
 */
public class SnackbarUtils {

    public static void showSnackbar(View view, String text) {
        Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
