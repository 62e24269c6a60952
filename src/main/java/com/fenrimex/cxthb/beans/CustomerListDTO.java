/*
 * A mutable holder of seven text fields, each with a plain getter and setter and no checks or
 * logic.
 */
package com.fenrimex.cxthb.beans;

/**
 * One customer of the CRM customer list (car/getCrmCustomerList.do), also stored as JSON through
 * PreferencesManagerUtil.setDataList.
 */
public class CustomerListDTO {
	/**
	 * Every field starts null and changes only through its setter, so readers must allow for null
	 * values; nothing here validates any format.
	 */
	private String customerName;
	private String certType;
	private String certNo;
	private String mid;
	private String pinyin;
	private String taskNum;
	private String userCode;

	/**
	 * Getters return the stored reference as it is, and setters overwrite it, including with null.
	 */
	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getTaskNum() {
		return taskNum;
	}

	public void setTaskNum(String taskNum) {
		this.taskNum = taskNum;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
