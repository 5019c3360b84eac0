/*
 * Gathers device and connection facts into public static fields that other code reads.
 * collectNetworkInfo is the entry point. It reads SIM state, device id, MAC address, phone number
 * and app version. It then classifies the active connection into networkType (0 N/A up to 5 Wifi)
 * from its type and APN text, and decides whether the system proxy applies. The other methods are
 * helpers it calls, and each can also be called alone. Nothing is synchronized, so the fields hold
 * whatever the last call wrote.
 */
package com.brarolor.com.sale.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * 网络状态工具类 
 *
 */
public class NetworkUtil {

	// 网络类型：0 N/A，1 Net，2 3GNet，3 3GWap，4 Wap，5 Wifi
	private static int networkType = 5;
	
	/**
	 * Written only when a non-Wi-Fi connection is classified as 0 or 4. A Wi-Fi result clears
	 * useProxy but leaves the last host and port in place.
	 */
	public static String proxyHost = null;// 读取内部代理Host
	public static int proxyPort = 80;// 读取内部代理Port
	/**
	 * Set to 1 when the trimmed proxy host equals the fixed address compared in
	 * collectNetworkInfo, otherwise 0.
	 */
	public static byte proxyMode = 0;
	public static boolean useProxy = false;// 是否代理

	public static boolean isMobileNetwork = false;// 是否移动网络
	public static String macAddress = "";
	/**
	 * APN substrings matched against the trimmed, lowercased extra info. The wap names are tested
	 * before the net names.
	 */
	public static String apnCmwap = "cmwap";
	public static String apnCmnet = "cmnet";
	public static String apn3gwap = "3gwap";
	public static String apn3gnet = "3gnet";
	public static String apnUniwap = "uniwap";
	public static String apnUninet = "uninet";
	public static String apnCtwap = "ctwap";
	public static String apnCtnet = "ctnet";
	public static String networkLabel = "";
	
	public static String imei = "";// 设备号
	public static String phoneNumber = "";// 本机号码
	public static String appVersion = "";
	public static final String osVersion = Build.VERSION.RELEASE;
	public static String deviceModel = Build.MODEL;
	public static String networkTypeName = "";
	public static String simReady = "";// sim卡是否准备就绪

	public static int sessionFlag = 0;

	public static String extraInfo = "";

	public static String lastNetwork = "";

	/**
	 * 收集网络信息
	 *
	 */
	public static void collectNetworkInfo() {
		Context context = SaleApplication.getAppContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		TelephonyManager telephonyManager =  (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Fields are filled in order; an exception other than a refused phone lookup stops the
		// rest, leaving later fields at their previous values.
		try {
			if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				simReady = "1";
			} else {
				simReady = "0";
			}
			// Without the phone permission these two throw; the fields after them are still read.
			try {
				imei = getDeviceId2(0);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			deviceModel = Build.MODEL;
			macAddress = readMacAddress();
			try {
				phoneNumber = telephonyManager.getLine1Number();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			// getPackageInfo can throw NameNotFoundException. The outer catch would then skip all
			// network classification below, leaving networkType and networkTypeName as before.
			PackageInfo packageInfo =
					context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersion = packageInfo.versionName;
			networkType = 0;
			// This local variable hides the static extraInfo field, so the static field is never
			// written here.
			String extraInfo = null;
			// With no active network, type stays -1 and extraInfo stays null. Control then falls
			// to the non-Wi-Fi branch with networkType 0, which still consults the system proxy.
			int type = -1;
			if (activeNetInfo != null) {
				isMobileNetwork = isMobileNetwork(activeNetInfo.getType(),
						activeNetInfo.getSubtype());
				type = activeNetInfo.getType();
				extraInfo = activeNetInfo.getExtraInfo();
				if (extraInfo == null) {
					networkType = 0;
				} else {
					// Normalised so APN matching ignores case and padding, for example " CMWAP"
					// becomes "cmwap".
					extraInfo = extraInfo.trim().toLowerCase();
				}
			}
			if (type == ConnectivityManager.TYPE_WIFI) {
				networkType = 5;
				useProxy = false;
			} else {
				if (extraInfo == null) {
					networkType = 0;
				} else if (extraInfo.contains(apnCmwap) || extraInfo.contains(apnUniwap) || extraInfo.contains(apnCtwap)) {
					networkType = 4;
				} else if (extraInfo.contains(apn3gwap)) {
					networkType = 3;
				} else if (extraInfo.contains(apnCmnet) || extraInfo.contains(apnUninet) || extraInfo.contains(apnCtnet)) {
					networkType = 1;
				} else if (extraInfo.contains(apn3gnet)) {
					networkType = 2;
				} else {
					networkType = 0;
				}
				
				useProxy = false;
				// Only types 4 and 0 look up the system proxy. For example, APN "cmwap" gives type
				// 4. A blank default host then turns it into 1 with no proxy, while a non-empty
				// host keeps 4 and sets useProxy.
				if (needsProxy(networkType)) {
					proxyHost = Proxy.getDefaultHost();
					proxyPort = Proxy.getDefaultPort();
					if(proxyHost != null){
						proxyHost = proxyHost.trim();
					}
					if (proxyHost == null || "".equals(proxyHost)) {
						useProxy = false;
						networkType = 1;
					} else {
						useProxy = true;
						networkType = 4;
						if("10.0.0.200".equals(proxyHost)){
							proxyMode = 1;
						}else{
							proxyMode = 0;
						}
					}
				}
			}
			
			networkTypeName = networkTypeName(networkType);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only for 4 and 0, the two classifications that need a proxy lookup.
	 */
	private static boolean needsProxy(int conn) {
		boolean needsProxy = conn == 4
				|| conn == 0;
		return needsProxy;
	}

	/**
	 * Any value outside 0 to 5 also falls through to "N/A".
	 */
	public static String networkTypeName(int networkType) {
		String name = "N/A";
		switch (networkType) {
		case 2:
			name = "3GNet";
			break;
		case 3:
			name = "3GWap";
			break;
		case 1:
			name = "Net";
			break;
		case 4:
			name = "Wap";
			break;
		case 5:
			name = "Wifi";
			break;
		case 0:
			name = "N/A";
			break;
		}
		return name;
	}

	/**
	 * Determine if the connection is Wi-Fi or one of the accepted mobile subtypes
	 * 
	 * @param networkType
	 * @param networkSubtype
	 * @return
	 */
	public static boolean isMobileNetwork(int networkType, int networkSubtype) {
		// Starts true, so Wi-Fi returns true. Mobile returns true only for UMTS, EVDO_0, EVDO_A,
		// HSDPA, HSUPA and HSPA. Every other mobile subtype, and every other connection type,
		// returns false.
		boolean isMobileNetwork = true;
		if (networkType == ConnectivityManager.TYPE_WIFI) {
			System.out.println("CONNECTED VIA WIFI");
		} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
			switch (networkSubtype) {
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				isMobileNetwork = false;
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				isMobileNetwork = false;
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				isMobileNetwork = false;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				isMobileNetwork = false;
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				isMobileNetwork = false;
				break;
			default:
				isMobileNetwork = false;
				break;
			}
		} else {
			isMobileNetwork = false;
		}
		return isMobileNetwork;
	}

	/**
	 * 读取MAC地址
	 * 
	 * @return - MAC地址
	 */
	public static String readMacAddress() {
		// Runs cat on the wlan0 address file and keeps only the first line, trimmed. The result
		// stays null if exec throws an IOException or the command prints nothing. For example,
		// "aa:bb:cc:dd:ee:ff" is returned as "aa-bb-cc-dd-ee-ff".
		String macaddres = null;
		Process process = null;
		LineNumberReader localLineNumberReader = null;
		try {
			process = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");

			InputStreamReader redstr = new InputStreamReader(
					process.getInputStream());
			localLineNumberReader = new LineNumberReader(
					redstr);

			String line = "";
			while (line != null) {
				line = localLineNumberReader.readLine();
				if (line != null) {
					macaddres = line.trim();
					break;
				}
			}

		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			// Runs on every path, so the reader is closed and the child process is destroyed even
			// after a read failure.
			if (localLineNumberReader != null) {
				try {
					localLineNumberReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		if (!CommonUtils.isEmpty(macaddres))
			macaddres = macaddres.replace(":", "-");
		return macaddres;
	}
	public static String getDeviceId2(int index) {
		// Only index 0 is handled, and any other index returns null. The first non-empty id is
		// cached in imei, so later calls return the cache without asking TelephonyManager.
		// getDeviceId can throw SecurityException, which collectNetworkInfo catches around its
		// call.
		Context context = SaleApplication.getAppContext();
		String deviceId = null;
		switch (index) {
		case 0:
			if (CommonUtils.isEmpty(imei)) {
				deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				imei = deviceId;
			}else{
				deviceId = imei;
			}
			break;
		}
		return deviceId;
	}

}
