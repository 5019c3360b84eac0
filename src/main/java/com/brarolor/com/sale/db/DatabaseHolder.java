package com.brarolor.com.sale.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Closes the helper on garbage collection, but only when it exists and isOpen() returns true.
 */
public abstract class DatabaseHolder {
    protected OrmLiteSqliteOpenHelper helper = null;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (helper != null && helper.isOpen()) {
            helper.close();
        }
    }
}
