package com.cyvoria.cgg.office.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** Shows a short Material Components Snackbar on the given view. */
public class SnackbarUtils {

    public static void showSnackbar(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }
}
