package com.brarolor.com.sale.db;

import com.j256.ormlite.android.apptools.b_2;

/**
 * Closes the helper on garbage collection, but only when it exists and b() returns true.
 */
public abstract class DatabaseHolder {
    protected b_2 helper = null;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (helper != null && helper.b()) {
            helper.close();
        }
    }
}
