/*
 * Keeps login and app state in PrefsHelper so it survives restarts, and keeps a list of open
 * activities for exitApp to finish. The constructor stores itself as the static instance, so
 * getInstance returns null until one is built, and a later construction replaces it. The getters
 * read the preferences on every call rather than the in-memory fields.
 */
package com.brarolor.com.sale.user;

import android.app.Activity;
import android.content.Context;

import com.brarolor.com.sale.entity.User;

import java.util.ArrayList;

public class SessionManager {
	private static SessionManager instance = null;
	private PrefsHelper prefs;
	private int userFlag = -1;
	private String userAccount = null;
	private String sessionValue = null;
	private User currentUser = null;
	private boolean loggedIn = false;
	/**
	 * Callers register activities by adding to the list returned from getActivities; it is handed
	 * out directly, not copied.
	 */
	private ArrayList<Activity> activities;

	public SessionManager(Context context) {
		prefs = new PrefsHelper(context);
		activities = new ArrayList<Activity>();
		instance = this;
	}

	public static SessionManager getInstance() {
		return instance;
	}

	/**
	 * Resets the in-memory fields and writes cleared values. Afterward isLogin is false and
	 * getUserFlag returns -1.
	 */
	public void clearSession() {
		loggedIn = false;
		userAccount = null;
		sessionValue = null;
		setLogin(false);
		setUser(null);
		setAccessToken(null);
		setUserId(null);
		userFlag = -1;
		setUserFlag(-1);
	}

	public void exitApp() {
		// Finishes each registered activity, but leaves them in the list.
		for (Activity activity : activities) {
			activity.finish();
		}
		// This goes through the static instance, which is this object unless another
		// SessionManager was constructed later.
		SessionManager.getInstance().setCurrentDate(null);
	}

	public ArrayList<Activity> getActivities() {
		return activities;
	}

	public void setUser(String user) {
		prefs.setString(PrefKeys.user, user);
	}

	public boolean isLogin() {
		return prefs.getBoolean(PrefKeys.isLogin, false);
	}

	public void setLogin(boolean isLogin) {
		prefs.setBoolean(PrefKeys.isLogin, isLogin);
	}

	public void setAccessToken(String accessToken) {
		prefs.setString(PrefKeys.accessToken, accessToken);
	}

	public String getAccessToken() {
		return prefs.getString(PrefKeys.accessToken);
	}

	public void setUserId(String userId) {
		prefs.setString(PrefKeys.userId, userId);
	}

	public String getUserId() {
		return prefs.getString(PrefKeys.userId);
	}

	public void setUserFlag(int userFlag) {
		prefs.setInt(PrefKeys.userFlag, userFlag);
	}

	public int getUserFlag() {
		// Returns -1 when the flag was never stored, the same value that clearSession writes.
		return prefs.getInt(PrefKeys.userFlag, -1);
	}

	public void setUserName(String name) {
		prefs.setString(PrefKeys.userName, name);
	}

	public String getUserName() {
		// Returns null when no name is stored, unlike the empty-string default of the version and
		// avatar getters.
		return prefs.getStringOrDefault(PrefKeys.userName, null);
	}

	public void setAppVersionCode(String version) {
		prefs.setString(PrefKeys.appVersionCode, version);
	}

	public String getAppVersionCode() {
		return prefs.getStringOrDefault(PrefKeys.appVersionCode, "");
	}

	public void setCurrentDate(String date) {
		prefs.setString(PrefKeys.currentDate, date);
	}

	public String getCurrentDate() {
		return prefs.getString(PrefKeys.currentDate);
	}

	public int getNewTaskX() {
		// The task coordinates default to 0 when not stored.
		return prefs.getInt(PrefKeys.newTaskX, 0);
	}

	public void setNewTaskX(int newTaskX) {
		prefs.setInt(PrefKeys.newTaskX, newTaskX);
	}

	public int getNewTaskY() {
		return prefs.getInt(PrefKeys.newTaskY, 0);
	}

	public void setNewTaskY(int newTaskY) {
		prefs.setInt(PrefKeys.newTaskY, newTaskY);
	}

	public String getAvatar() {
		return prefs.getStringOrDefault(PrefKeys.avatar, "");
	}


	public void setAvatar(String avatarUrl) {
		prefs.setString(PrefKeys.avatar, avatarUrl);
	}

	public void setLastVersion(String version) {
		prefs.setString(PrefKeys.lastVersion, version);
	}

	public String getLastVersion() {
		return prefs.getStringOrDefault(PrefKeys.lastVersion, "");
	}

	public PrefsHelper getPrefs() {
		return prefs != null ? prefs : null;
	}
}
