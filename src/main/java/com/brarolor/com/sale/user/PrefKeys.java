/*
 * Key names under which the user package stores session and app values in SharedPreferences. The
 * fields are static but not final, so the strings can be reassigned at runtime.
 */
package com.brarolor.com.sale.user;

/**
 * <p>
 * 描述：SharedPreferences Key常量类
 * </p>
 */
public final class PrefKeys {

	/**
	 * 用户AccessToken
	 */
	public static String accessToken = "accesstoken";

	/**
	 * 用户id
	 */
	public static String userId = "userid";

	/**
	 * 当前有效登录状态
	 */
	public static String isLogin = "islogin";

	/**
	 * 已登陆用户
	 */
	public static String user = "user";

	public static String userFlag = "userflag";

	/**
	 * 用户名
	 */
	public static String userName = "username";
	
	
	/**
	 * 记录当前日期
	 */
	public static String currentDate = "currentdate";

	public static String appVersionCode = "appversioncode";

	//子任务x轴
	public static String newTaskX = "newtaskx";
	//子任务y轴
	public static String newTaskY = "newtasky";
	
	public static String avatar = "avatar";
	
	
	/**
	 * This key keeps its capital letter, unlike the all-lowercase keys above.
	 */
	public static String lastVersion = "lastVersion";




}
