/*
 * Gathers device and package identifiers into public static fields the first time initStatic runs.
 * The package lookups read the activity's own package through PackageManager. Name and version
 * fall back to an empty string when that lookup fails. The hardware id is built from the appid
 * that has already been computed.
 */
package com.alrano.android.assi;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceInfo {
	
	    public static String advertisingId;
	    public static String appid;
	    public static String cid;
	    public static String aSHWID;
	    public static String packagename;
	    public static String packageversion;
	    public static String sdkflag;
	    
	    public static void initStatic (Activity activity )
	    {
	    	// advertisingId doubles as the guard: once it holds a value, later calls leave every
	    	// field as first set, even when they pass a different activity.
	    	if(advertisingId==null){
		    	// An empty prefix takes the no-prefix branch, so the id is Build.SERIAL alone.
		    	advertisingId = getAdvertisingId("");
		    	sdkflag = getSdkflag();
		    	packagename = getPackagename(activity);
		    	cid = getCid(activity);
		    	appid = getAppid(activity);
		    	// Must follow getAppid, because the hardware id is built from the appid just
		    	// stored; run earlier, Java string concatenation would make it start with "null_".
		    	aSHWID = getASHWID(appid);
		    	packageversion = getPackageversion(activity);
	    	}
	    }
	    
	    static String getAdvertisingId (String apiPrefix)
	    {
	    	// A prefix such as "ab" gives "ab_" followed by the serial; a null or empty prefix
	    	// gives the serial alone.
	    	if(apiPrefix!=null&&!apiPrefix.isEmpty()) {
	    		return apiPrefix+"_"+Build.SERIAL;
	    	}
	    	return Build.SERIAL;
	    }
	    
	    static  String getPackagename (Activity activity) {
			
			try {
				PackageManager manager = activity.getPackageManager();
				// Flags 0 request no extra package data, since only the name is read; any
				// exception yields "" instead of propagating.
				PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
				return info.packageName;
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
	    
	   static String getCid(Activity activity ) {
	      String result = "";
	      try {
	          ApplicationInfo appInfo = activity.getPackageManager()
	                  .getApplicationInfo(activity.getPackageName(),
	                          PackageManager.GET_META_DATA);
	          // With no meta-data bundle the result stays ""; with a bundle but no "channel" key,
	          // Bundle.getString returns null, so callers can get either "" or null.
	          if (appInfo == null || appInfo.metaData == null) return result;
	          result = appInfo.metaData.getString("channel");
	      } catch (PackageManager.NameNotFoundException e) {
	          e.printStackTrace();
	          return result;
	      }
	      return result;
	    }
	   
	   
	    //由 appid 和 Build.FINGERPRINT 以下划线连接而成
	    static String getASHWID(String appid) {
	    	// Slashes become underscores and colons become dots, so appid "p" with fingerprint
	    	// "a/b:c" yields "p_a_b.c".
	    	return appid+"_"+Build.FINGERPRINT.replace("/", "_").replace(":", ".");
	    }
	    
	    //以包名作为 appid
	    static String getAppid(Activity activity) {
	    	return getPackagename(activity);
	    }
	    
	    
	    static String getPackageversion(Activity activity){
			try {
				PackageManager manager = activity.getPackageManager();
				PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
				// Reads versionName rather than versionCode, so this is the display version
				// string, or "" if the lookup throws.
				return info.versionName;
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
	    
	    
	    //MgSdk 的类型
	    static String getSdkflag(){
	    	return "5";
	    }

}
