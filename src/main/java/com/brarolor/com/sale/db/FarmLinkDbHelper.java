/*
 * ORMLite open helper for the farmlink.db file at schema version 1, holding a single table for
 * Entity.
 */
package com.brarolor.com.sale.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.brarolor.com.sale.entity.Entity;

public class FarmLinkDbHelper extends OrmLiteSqliteOpenHelper {

    public FarmLinkDbHelper(Context con) {

        super(con, "farmlink.db", null, 1);
    }

    /**
     * Creates the Entity table; any exception is rethrown so the database does not open without it.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Entity.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                  ConnectionSource connectionSource, int arg2, int arg3) {
        try {

            // 清除所有的表，然后再创建它们
            TableUtils.dropTable(connectionSource, Entity.class, true);
            TableUtils.createTable(connectionSource, Entity.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

}
