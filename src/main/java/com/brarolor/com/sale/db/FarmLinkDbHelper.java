package com.brarolor.com.sale.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.b_2;
import com.j256.ormlite.g.c_2;
import com.j256.ormlite.h.e_2;
import com.brarolor.com.sale.entity.Entity;

public class FarmLinkDbHelper extends b_2 {

    public FarmLinkDbHelper(Context con) {

        // Data lives in farmlink.db at schema version 1; renaming the file would leave existing
        // rows behind.
        super(con, "farmlink.db", null, 1);
    }

    /**
     * Creates the Entity table; any exception is dropped without notice.
     */
    @Override
    public void a(SQLiteDatabase database, c_2 connectionSource) {
        try {
            e_2.a(connectionSource, Entity.class);
        } catch (Exception e) {
        }
    }

    /**
     * On a version change the Entity table is rebuilt rather than migrated, so stored rows are not
     * kept.
     */
    @Override
    public void a(SQLiteDatabase database,
                  c_2 connectionSource, int arg2, int arg3) {
        try {

            // 清除所有的表，然后再创建它们
            e_2.a(connectionSource, Entity.class, true);
            e_2.a(connectionSource, Entity.class);
        } catch (Exception e) {

        }

    }

}
