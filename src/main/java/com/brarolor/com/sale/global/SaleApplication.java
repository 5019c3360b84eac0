package com.brarolor.com.sale.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.f.a.a.a.b.c_2;
import com.f.a.b.a.g;
import com.f.a.b.d_2;
import com.f.a.b.e_2;
import com.brarolor.com.sale.db.DatabaseAccess;
import com.brarolor.com.sale.user.SessionManager;

import java.util.LinkedList;
import java.util.List;

public class SaleApplication extends Application {
    private static Handler mainHandler;
    private static Context appContext;
    private static DatabaseAccess dataManager;

    private List<Activity> activities = new LinkedList<Activity>();

    public static int startIndex = 1;
    public static int count = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext is set first because DatabaseAccess and initImageLoader below receive it.
        // getAppContext() returns null until onCreate has run.
        appContext=this;
        // Created in onCreate, which runs on the main thread, so this Handler posts to the main
        // looper.
        mainHandler = new Handler();
        dataManager = new DatabaseAccess(appContext);
        initImageLoader(appContext);
        if (SessionManager.getInstance()==null) {
        	sdkManager = new SessionManager(this);
		}
    }

    /**
     * Stays null when SessionManager.getInstance() was already non-null at onCreate.
     */
    SessionManager sdkManager;

    public static void initImageLoader(Context context) {
        e_2.a_2 builder=new e_2.a_2(context);
        builder.b(3);
        builder.a();
        builder.a(new c_2());
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        builder.c(50 * 1024 * 1024);
        builder.a(g.LIFO);
        builder.a(3);
        builder.b();
        e_2 config = builder.c();
        d_2.a().a(config);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
