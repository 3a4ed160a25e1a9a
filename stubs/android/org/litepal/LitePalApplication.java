/*
 * Stand-in for LitePal (not served by any registry): holds the application context that the
 * database connection in Connector is opened with.
 */
package org.litepal;

import android.content.Context;

public class LitePalApplication {

    private static Context context;

    /**
     * Called from the application's onCreate. A new context makes Connector open the database anew.
     */
    public static void initialize(Context appContext) {
        Context app = appContext.getApplicationContext();
        context = app != null ? app : appContext;
    }

    public static Context getContext() {
        if (context == null)
            throw new IllegalStateException("LitePalApplication.initialize(Context) has not been called");
        return context;
    }
}
