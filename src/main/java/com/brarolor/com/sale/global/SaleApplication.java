/*
 * Sets up process-wide state when the Android application starts. onCreate stores the application
 * context and a main-thread Handler in static fields, creates the database access object,
 * configures the global image loader, and creates a session manager only if none exists yet. The
 * static fields stay null until onCreate has run, so getAppContext returns null before that.
 */
package com.brarolor.com.sale.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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
        appContext=this;
        mainHandler = new Handler();
        dataManager = new DatabaseAccess(appContext);
        initImageLoader(appContext);
        // A null from SessionManager.getInstance is taken to mean no session manager exists yet;
        // the one created here is kept in sdkManager.
        if (SessionManager.getInstance()==null) {
        	sdkManager = new SessionManager(this);
		}
    }

    SessionManager sdkManager;

    /**
     * Configures the ImageLoader singleton with three worker threads at priority 3, newest
     * requests first (LIFO), one cached size per image in memory, and debug logging. The disk
     * cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and uses MD5-hashed file names.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder builder=new ImageLoaderConfiguration.Builder(context);
        builder.threadPriority(3);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.diskCacheSize(50 * 1024 * 1024);
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.threadPoolSize(3);
        builder.writeDebugLogs();
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
