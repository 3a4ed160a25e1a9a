package com.cyvoria.cgg.office.util;

import android.app.Dialog;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialogs built with Material Dialogs. Only one tip (progress) dialog is kept: showing a new one
 * closes the previous one, and dismissTipDialog closes the one showing.
 */
public class DialogUtils {

    public enum ButtonType {
        POSITIVE, NEGATIVE
    }

    public interface ButtonCallback {
        void onButtonClick(Dialog dialog, ButtonType which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    private static MaterialDialog tipDialog;

    public static void showTipDialog(Context context, String content) {
        dismissTipDialog();
        tipDialog = new MaterialDialog.Builder(context)
                .content(content)
                .progress(true, 0)
                .canceledOnTouchOutside(false)
                .show();
    }

    public static void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = null;
    }

    /**
     * One button that only closes the dialog.
     */
    public static void showDialog(Context context, String title, String content, String positiveText) {
        showDialogWithCallback(context, title, content, positiveText, null);
    }

    public static void showDialogWithCallback(Context context, String title, String content, String positiveText,
                                              ButtonCallback callback) {
        builder(context, title, content, positiveText, callback).show();
    }

    public static void showConfirmDialog(Context context, String title, String content, String positiveText,
                                         ButtonCallback positiveCallback, String negativeText,
                                         ButtonCallback negativeCallback) {
        builder(context, title, content, positiveText, positiveCallback)
                .negativeText(negativeText)
                .onNegative(wrap(negativeCallback, ButtonType.NEGATIVE))
                .show();
    }

    /**
     * Back does not close it; a touch outside closes it only when canceledOnTouchOutside is true.
     */
    public static void showNonCancelableDialog(Context context, String title, String content, String positiveText,
                                               ButtonCallback callback, boolean canceledOnTouchOutside) {
        builder(context, title, content, positiveText, callback)
                .cancelable(false)
                .canceledOnTouchOutside(canceledOnTouchOutside)
                .show();
    }

    /**
     * The positive button (the library's OK) hands the text to the callback, empty text included.
     */
    public static void showInputDialog(Context context, String title, String content, int inputType, String hint,
                                       String prefill, final InputCallback callback) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .inputType(inputType)
                .input(hint, prefill, (dialog, input) -> {
                    // The keyboard goes down before the callback opens its next dialog or screen.
                    com.afollestad.materialdialogs.util.DialogUtils.hideKeyboard(dialog, dialog.getBuilder());
                    callback.onInput(dialog, input);
                })
                .show();
    }

    /**
     * Every button closes its dialog after its callback (the library's auto dismiss).
     */
    private static MaterialDialog.Builder builder(Context context, String title, String content, String positiveText,
                                                  ButtonCallback callback) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .onPositive(wrap(callback, ButtonType.POSITIVE));
    }

    private static MaterialDialog.SingleButtonCallback wrap(final ButtonCallback callback, final ButtonType type) {
        return callback == null ? null : (dialog, which) -> callback.onButtonClick(dialog, type);
    }
}
