/*
 * Saves login, user and app-state values in one private SharedPreferences file through a single
 * shared instance. getInstance creates that instance on the first call with whatever Context it is
 * given, and later contexts are ignored. Each save method opens an editor, writes one key and
 * calls apply, which writes to disk in the background. Each getter reads the same key with a
 * default of empty string or false. Customer lists are stored as Gson JSON and upload strings as
 * plain text, both under tags the caller chooses.
 */
package com.fenrimex.cxthb.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrimex.cxthb.beans.CustomerListDTO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences工具类
 */
public class PreferencesManagerUtil {
	// SharedPreferences文件名
	private static final String PREFERENCE_NAME = "wifi_perferences";

	/**
	 * Held statically, so the Context passed first is kept for the life of the process.
	 */
	private static PreferencesManagerUtil mInstance = null;
	private Context mContext;

	private SharedPreferences mSharedPreferences;

	private PreferencesManagerUtil(Context context) {
		this.mContext = context;
		init();
	}

	/**
	 * Synchronized, so two threads making the first call at once cannot each create an instance.
	 */
	public synchronized static PreferencesManagerUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PreferencesManagerUtil(context);
		}
		return mInstance;
	}

	/**
	 * MODE_PRIVATE limits the file to this app.
	 */
	private void init() {
		mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}
	public String getUserCode() {
		// Logs the stored value, then reads it again to return it; a missing key gives an empty
		// string both times.
		KLog.d("local:"+mSharedPreferences.getString("userCode", ""));
		return mSharedPreferences.getString("userCode", "");
	}

	public void saveUserCode(String code) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("userCode", code);
		editor.apply();
	}

	public String getpsId() {
		KLog.d("local:"+mSharedPreferences.getString("psId", ""));
		return mSharedPreferences.getString("psId", "");
	}

	public void savepsId(String code) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("psId", code);
		editor.apply();
	}

	/**
	 * The key is crmJESSIONID, not the method name, and saveJESSIONID writes the same key;
	 * renaming it on one side would lose values already saved.
	 */
	public String getJESSIONID(){
		return mSharedPreferences.getString("crmJESSIONID", "");
	}

	public void saveJESSIONID(String str){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("crmJESSIONID", str);
		editor.apply();
	}

	public String getUnitCode() {
		return mSharedPreferences.getString("unitCode", "");
	}

	public void saveUnitCode(String code) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("unitCode", code);
		editor.apply();
	}

	public String getGrantCode() {
		return mSharedPreferences.getString("grantCode", "");
	}

	public void saveGrantCode(String flag) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("grantCode", flag);
		editor.apply();
	}

	/**
	 * False until setIfLogin(true) has been called, including on a fresh install.
	 */
	public boolean getIfLogin() {
		return mSharedPreferences.getBoolean("iflogin", false);
	}

	public void setIfLogin(boolean flag) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("iflogin", flag);
		editor.apply();
	}

	public String getCustomerType() {
		return mSharedPreferences.getString("customerType", "");
	}

	public void saveCustomerType(String flag) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("customerType", flag);
		editor.apply();
	}

	public String getDeviceToken() {
		return mSharedPreferences.getString("DeviceToken", "");
	}

	public void saveDeviceToken(String flag) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("DeviceToken", flag);
		editor.apply();
	}
	/**
	 * A null or empty list returns without writing, so an older list under the same tag stays;
	 * clear a tag with deleUploadStr instead.
	 */
	public void setDataList(String tag, List<CustomerListDTO> datalist) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		if (null == datalist || datalist.size() <= 0)
			return;
		Gson gson = new Gson();
		// The whole list becomes one JSON array string, so two items are stored as a single
		// [{...},{...}] value.
		String strJson = gson.toJson(datalist);
		editor.putString(tag, strJson);
		editor.apply();
	}
	public List<CustomerListDTO> getDataList(String tag) {
		List<CustomerListDTO> datalist = new ArrayList<CustomerListDTO>();
		// A null default tells a missing tag apart from a stored value; a missing tag returns a
		// new empty list.
		String strJson = mSharedPreferences.getString(tag, null);
		if (null == strJson) {
			return datalist;
		}
		Gson gson = new Gson();
		// The TypeToken carries the generic element type, so Gson builds CustomerListDTO objects
		// rather than generic maps.
		datalist = gson.fromJson(strJson,
				new TypeToken<List<CustomerListDTO>>() {
				}.getType());
		return datalist;
	}

	public String getUserName() {
		KLog.d("local:"+mSharedPreferences.getString("userName", ""));
		return mSharedPreferences.getString("userName", "");
	}

	public void saveUserName(String code) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("userName", code);
		editor.apply();
	}

	public String getUnitName() {
		// Reads the key UintName, the same key saveUnitName writes, so the two must change
		// together.
		KLog.d("local:"+mSharedPreferences.getString("UintName", ""));
		return mSharedPreferences.getString("UintName", "");
	}

	public void saveUnitName(String code) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("UintName", code);
		editor.apply();
	}

	public String getLoginStr() {
		KLog.d("local:"+mSharedPreferences.getString("LoginStr", ""));
		return mSharedPreferences.getString("LoginStr", "");
	}
	public void saveLoginStr(String code) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("LoginStr", code);
		editor.apply();
	}

	/**
	 * Tags share the file with the fixed keys above, so a tag such as userCode would read and
	 * overwrite that entry; the log line prints the LoginStr entry, not the tagged one.
	 */
	public String getUploadStr(String tag) {
		KLog.d("local:"+mSharedPreferences.getString("LoginStr", ""));
		return mSharedPreferences.getString(tag, "");
	}
	public void saveUploadStr(String tag, String code) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(tag, code);
		editor.apply();
	}

	/**
	 * Removes the entry entirely, so afterwards getUploadStr returns an empty string and
	 * getDataList returns an empty list for that tag.
	 */
	public void deleUploadStr(String tag) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.remove(tag);
		editor.apply();
	}

	public void saveCopyBoolean(boolean bolean) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("copy", bolean);
		editor.apply();
	}

	public void saveCopyUpDataBoolean(boolean bool) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("CopyUpData", bool);
		editor.apply();
	}

	public boolean getCopyUpDataBoolean() {
		return mSharedPreferences.getBoolean("CopyUpData", false);
	}

	public boolean getCopyBoolean() {
		return mSharedPreferences.getBoolean("copy", false);
	}

	/**
	 * Stored under maxversion; getRnVersion returns an empty string until the first save.
	 */
	public void saveRnVersion(String maxVersion) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("maxversion", maxVersion);
		editor.apply();
	}

	public String getRnVersion() {
		return mSharedPreferences.getString("maxversion", "");
	}

}
