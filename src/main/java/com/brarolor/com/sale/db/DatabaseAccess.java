/*
 * Obtains the shared AppDatabase through getInstance when the object is built and keeps it in a
 * field.
 */
package com.brarolor.com.sale.db;

import android.content.Context;

public class DatabaseAccess {
    private AppDatabase database;
    private Context context;
    public DatabaseAccess(Context con){
        this.context = con;
        initDatabase();
    }
    private void initDatabase() {
        database = AppDatabase.getInstance(context);
    }

}
