package com.afollestad.materialdialogs.h;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class a {

    /**
     * Context.getColor exists from API 23, so older levels use the Resources lookup.
     */
    public static int c(Context context, int val) {
        if (Build.VERSION.SDK_INT <= 22) {
            return context.getResources().getColor(val);
        } else {
            return context.getColor(val);
        }
    }

    /*
     * Adjusts alpha of a color.
     *
     * @param color the source color
     *
     * @param val the alpha factor
     *
     * @return the adjusted color
     */
    public static int a(int color, float val) {
        // Only alpha is scaled and RGB is kept. For example, alpha 255 with val 0.4 gives
        // Math.round(102.0) = 102.
        int alpha = Math.round(Color.alpha(color) * val);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public static ColorStateList b(Context context, int selectedColor) {
        final int defBlack = j(context, android.R.attr.textColorPrimary);
        // 0 means no colour was given and picks the theme's primary text colour, so fully
        // transparent black cannot be selected.
        if (selectedColor == 0) {
            selectedColor = defBlack;
        }
        // The first matching state set wins. The empty set matches everything, so it must stay
        // last.
        final int[][] states = {
                {-android.R.attr.state_enabled},
                {} //enabled
        };
        final int[] colors = new int[]{
                a(selectedColor, 0.4f),
                selectedColor
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Determines if a color against which text will be drawn is dark.
     *
     * @param color the background color
     * @return {@code true} if the color is dark
     */
    public static boolean f(int color) {
        // Weighted luma with BT.601 factors, ignoring alpha. Pure red gives 1 - 0.299 = 0.701,
        // which is dark. Grey 128 gives about 0.498, which is light.
        final double darkness = 1 - (0.299 * Color.red(color) +
                0.587 * Color.green(color) +
                0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }

    public static ColorStateList g(Context context, int attr, ColorStateList defValue) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            TypedValue tv = a.peekValue(0);
            if (tv == null) {
                return defValue;
            }
            // A plain colour becomes a list with a 40% alpha disabled state, built by b.
            if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                // Conversion for flat color to ColorStateList
                return b(context, tv.data);
            }
            ColorStateList result = a.getColorStateList(0);
            if (result == null) {
                return defValue;
            }
            return result;
        } finally {
            // Recycled on every path, including the early returns.
            a.recycle();
        }
    }

    public static boolean h(Context context, int attr) {
        return i(context, attr, false);
    }

    public static boolean i(Context context, int attr, boolean defValue) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getBoolean(0, defValue);
        } finally {
            a.recycle();
        }
    }

    public static int j(Context context, int attr) {
        return k(context, attr, 0);
    }

    public static int k(Context context, int attr, int defValue) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, defValue);
        } finally {
            a.recycle();
        }
    }

    public static int l(Context context, int attr) {
        return m(context, attr, -1);
    }

    private static int m(Context context, int attr, int defValue) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDimensionPixelSize(0, defValue);
        } finally {
            a.recycle();
        }
    }

    public static Drawable n(Context context, int attr) {
        return o(context, attr, null);
    }

    private static Drawable o(Context context, int attr, Drawable defValue) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            Drawable result = a.getDrawable(0);
            if (result == null) {
                return defValue;
            }
            return result;
        } finally {
            a.recycle();
        }
    }

    public static GravityEnum p(Context context, int attr, GravityEnum defValue) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // The attribute holds 0, 1 or 2. Any other int falls to START because default shares
            // that branch.
            int flag = a.getInt(0, d(defValue));
            switch (flag) {
                default:
                case 0:
                    return GravityEnum.START;
                case 1:
                    return GravityEnum.CENTER;
                case 2:
                    return GravityEnum.END;
            }
        } finally {
            a.recycle();
        }
    }

    public static String q(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs true follows references to the final value. The string is null when nothing
        // resolves to text.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return (String) typedValue.string;
    }

    /**
     * This is the inverse of the mapping in p, so both must change together.
     */
    private static int d(GravityEnum in) {
        switch (in) {
            default:
            case START:
                return 0;
            case CENTER:
                return 1;
            case END:
                return 2;
        }
    }

    public static void e(DialogInterface dialog, MaterialDialog.Builder builder) {
        final MaterialDialog materialDialog = (MaterialDialog) dialog;
        if (materialDialog.getInputEditText() == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            final View v = materialDialog.getCurrentFocus();
            // Uses the focused view's window token, else the token of materialDialog.getView(). With no
            // token the keyboard is left alone.
            final IBinder binder = v != null ? v.getWindowToken() : materialDialog.getView().getWindowToken();
            if (binder != null) {
                imm.hideSoftInputFromWindow(binder, 0);
            }
        }
    }

    public static void r(View view, Drawable d) {
        // View.setBackground exists from API 16.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(d);
        } else {
            view.setBackground(d);
        }
    }

    public static void s(final DialogInterface dialog, final MaterialDialog.Builder builder) {
        final MaterialDialog materialDialog = (MaterialDialog) dialog;
        if (materialDialog.getInputEditText() == null) {
            return;
        }
        // Deferred with post so focus and the keyboard request run after the current UI-thread
        // work.
        materialDialog.getInputEditText().post(new Runnable() {
            @Override
            public void run() {
                materialDialog.getInputEditText().requestFocus();
                InputMethodManager imm = (InputMethodManager) builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as e does.
                    imm.showSoftInput(materialDialog.getInputEditText(), InputMethodManager.SHOW_FORCED);
                }
            }
        });
    }
}
