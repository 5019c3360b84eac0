/*
 * Holds one process-wide database wrapper. Its ORMLite helper is created with the Context from the
 * first getInstance call, and later Contexts are ignored.
 */
package com.brarolor.com.sale.db;

import android.content.Context;

public class AppDatabase extends DatabaseHolder {
    private Context context;
    private static AppDatabase instance = null;

    public static synchronized AppDatabase getInstance(Context con) {

        if (instance == null) {
            instance = new AppDatabase(con);
        }
        return instance;

    }

    private AppDatabase(Context con) {
        super();
        this.context = con;
        createHelper();
    }

    public void createHelper() {
        helper = new FarmLinkDbHelper(context);
    }

}
