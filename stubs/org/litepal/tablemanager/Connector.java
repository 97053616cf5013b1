// Stand-in for LitePal (org.litepal), which no registry serves: the app's SQLite database
// "litepal.db" (no litepal.xml: DataSupport makes each model's table when it is first used). The
// context is the running Application, found through android.app.ActivityThread; a new Application
// (a new test) opens its own database.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Connector {
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public static synchronized SQLiteDatabase getDatabase() {
        Context app = currentApplication();
        if (helper == null || app != helperContext) {
            if (helper != null) {
                helper.close();
            }
            helperContext = app;
            helper = new SQLiteOpenHelper(app, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (Exception e) {
            throw new IllegalStateException("no running application for the database", e);
        }
        throw new IllegalStateException("no running application for the database");
    }
}
