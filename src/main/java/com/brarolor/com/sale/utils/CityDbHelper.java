/*
 * Gives read access to a prebuilt city database shipped in assets as city.db. On the first run,
 * initDatabase copies the asset into the app's databases directory. After that,
 * queryCitiesByParent reads child rows by parent id through the SQLiteOpenHelper connection, and
 * insertCity adds rows. onCreate and onUpgrade are empty, so the table and its rows come entirely
 * from the copied file.
 */
package com.brarolor.com.sale.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.brarolor.com.sale.customer.response.CityInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市县的数据库帮助类
 * 数据库文件请统一维护在assets/city.db中
 * 用于读取城市信息
 */
public class CityDbHelper extends SQLiteOpenHelper {

    /**
     * Kept so copyFromAssets can open the asset.
     */
    private Context context;
    private final String tableName = "city";

    public CityDbHelper(Context context) {
        // Opens the database named city.db at version 1 with the default cursor factory.
        super(context, "city.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Must run before any query on a fresh install; otherwise the helper opens an empty database
     * whose city table doesn't exist.
     */
    public void initDatabase() {
        Boolean dbExist = databaseExists();
        if (!dbExist) {
            // Opening first makes the helper create the databases directory and file, so the
            // FileOutputStream below has a path to write to.
            getReadableDatabase();
            try {
                copyFromAssets();
            } catch (IOException e) {
                // A failed copy is only logged, and later queries then run against the empty
                // database.
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the copied file read-only and closes it at once; an SQLiteException propagates if the
     * file is absent or unreadable.
     */
    public void openDatabase() {
        String path = "/data/data/com.brarolor.com.sale/databases/city.db";

        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).close();
    }

    //探测数据库文件是否存在
    private boolean databaseExists() {

        // A failed read-only open signals absence: the exception is swallowed and db stays null.
        SQLiteDatabase db = null;
        try {
            String path = "/data/data/com.brarolor.com.sale/databases/city.db";
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {

        }

        if (db != null) {
            db.close();
        }
        return db != null;
    }

    //从assets文件夹中拷贝数据库文件
    private void copyFromAssets() throws IOException {

        // Overwrites the target file with the asset's bytes in 1 KB chunks.
        InputStream input = this.context.getAssets().open("city.db");
        String path = "/data/data/com.brarolor.com.sale/databases/city.db";
        OutputStream output = new FileOutputStream(path);

        byte[] buff = new byte[1024];
        int len;
        while ((len = input.read(buff)) > 0) {
            output.write(buff, 0, len);
        }

        output.flush();
        output.close();
        input.close();

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * para supplies the single p_id argument, so it must hold exactly one value. No matching row
     * gives an empty list. Each id is read as an int and stored as its decimal string.
     */
    public List<CityInfo.Datac> queryCitiesByParent(String[] para) {

        List<CityInfo.Datac> keyValues = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(tableName,
                new String[]{
                        "id",
                        "local_name",
                        "en_name"
                },

                "p_id = ?",

                para,
                null, null, null);
        while (cursor.moveToNext()) {
            System.out.println(cursor.getColumnIndex("id"));
            String id = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
            String name = cursor.getString(cursor.getColumnIndex("local_name"));
            String enname = cursor.getString(cursor.getColumnIndex("en_name"));
            CityInfo.Datac kv = new CityInfo.Datac();
            kv.id = id;
            kv.local_name = name;
            kv.en_name = enname;
            keyValues.add(kv);
        }
        cursor.close();
        return keyValues;

    }

    public void insertCity(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();

        // The row id returned by insert, or -1 on failure, is discarded. Closing here means the
        // next getWritableDatabase or getReadableDatabase call reopens the database.
        db.insert(tableName, null, values);
        db.close();
    }

}
