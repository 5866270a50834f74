/*
 * Wraps a private SharedPreferences file named LNY with static accessors for two booleans: offline
 * mode, which defaults to false, and first start, which defaults to true. The setters write
 * synchronously through commit().
 */
package com.tallevik.lovingnewyork.custom;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
	
	private static String OFFLINE = "offline";
	private static String FIRST_START = "firststart";
	
	public static SharedPreferences getPrefs(Context con){
		return con.getSharedPreferences("LNY", Context.MODE_PRIVATE);
	}
	
	public static boolean getOffline(Context con){
		return getPrefs(con).getBoolean(OFFLINE, false);
	}
	
	public static void setOffline(Context con, boolean value){
		getPrefs(con).edit().putBoolean(OFFLINE, value).commit();
	}
	
	public static boolean getFirstStart(Context con){
		return getPrefs(con).getBoolean(FIRST_START, true);
	}
public static void setFirstStart(Context con, boolean value){
	getPrefs(con).edit().putBoolean(FIRST_START, value).commit();
	}
}
