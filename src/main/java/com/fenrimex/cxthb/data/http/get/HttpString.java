/*
 * Mutable static strings shared across the app: platform type, login flag, schedule switch and
 * customer-list endpoint path.
 */
package com.fenrimex.cxthb.data.http.get;

public class HttpString {
	
	public static String platType = "3";//平台类型
	public static String loginflag = "fail";//登录标记

	public static boolean isSchedule = false;
	
	/** 客户列表接口 */
    public static String customerUrl = "car/getCrmCustomerList.do";
}
