/*
 * Stand-in for LitePal (not served by any registry): opens the app's SQLite database file
 * (office.db) for org.litepal.crud.DataSupport. Tables are created there on first use.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

public class Connector {

    private static final String DB_NAME = "office.db";

    private static SQLiteDatabase database;
    private static Context openedWith;

    /**
     * Returns the open, writable database; it is (re)opened when closed or when
     * LitePalApplication was initialized with another context.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (database == null || !database.isOpen() || context != openedWith) {
            if (database != null && database.isOpen())
                database.close();
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            openedWith = context;
        }
        return database;
    }
}
