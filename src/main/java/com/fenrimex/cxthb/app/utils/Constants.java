/*
 * Holds app-wide settings shared through static fields: base URLs copied from the build config,
 * page paths, and a few runtime values that other code reads and reassigns. Fields that are not
 * final can be changed while the app runs.
 */
package com.fenrimex.cxthb.app.utils;

import com.fenrimex.cxthb.BuildConfig;

/**
 * 
 * Description:常量
 *
 */
public class Constants {
	/**
	 * Fixed literal with the same value as BuildConfig.APPLICATION_ID, so it does not follow a
	 * change to the build's application id.
	 */
	public static final String packageName = "com.fenrimex.cxthb";

	public static String SERVERURL = BuildConfig.SERVERURL;
	/**
	 * Built when the class loads; whoever changes SERVERURL sets it again (IPSet does).
	 */
	public static String LOGINURL = Constants.SERVERURL + "app/login.html";
	/**
	 * Separate base from SERVERURL and also reassignable, so code that reads it later sees any new
	 * value.
	 */
	public static String APIURL = BuildConfig.APIURL;
	public static String UPDATEVERSION = "car/rn/getCarVersionInfo.do";

	/**
	 * Copied once at class load; being a boxed Boolean, it must stay non-null for unboxing in
	 * conditions to work.
	 */
	public static Boolean isSyso = BuildConfig.LOG_DEBUG;

	public static String SHTML = "index.shtml";

	/**
	 * Plain static flag with no synchronization, written and read by other code.
	 */
	public static boolean isForeground = false;// 是否处于前台

	/**
	 * Value equals the name, so it compares equal as a string key or tag.
	 */
	public static final String GOCLAIM = "GOCLAIM";

	public static final String GOREPAIR = "GOREPAIR";

	/**
	 * Starts empty and lives only in memory; nothing here saves it.
	 */
	public static String userId = "";


	/*
	 *
	 * 首页地址
	 * */
	public static final String HOME_URL = "car/pages/home.html";

	/*
	 * 工具 页面
	 * */
	public static final String TOOLS = "car/pages/tool/tools";


	/*
	 *
	 * 我  页面
	 * */
	public static final String ME_URL = "car/pages/mine/myInfo";

	/*
	 *
	 * 客户列表  页面
	 * */
	public static final String customerListPageUrl = "car/pages/customer/customerList";

	/*
	 *
	 * 客户列表  页面
	 * */
	public static final String customerListPageUrl2 = "car/pages/renew/customerList";

	/*
	 *
	 * 续保任务  页面
	 * */

	public static final String RENEWJOB_URL = "car/pages/renew/renewJob";
	/*
	 *
	 * 续保更多  页面
	 * */

	public static final String RENEWMORE_URL = "car/pages/noInsurance/renewmore";

	/*
	 *
	 * 提醒页面
	 * */

	public static final String REMIAND="/car/pages/noInsurance/newActivityRemind.html";

	/*
	 *
	 * 首页 页面
	 * */

	public static final String INDEX_HT = "app/index.html";

	/*
	 *
	 * 首页 我的任务
	 * */
	public static final String RENEWTASKLIST_URL = "car/pages/renew/renewTaskList";
}
