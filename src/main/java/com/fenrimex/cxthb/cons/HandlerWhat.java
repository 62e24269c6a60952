/*
 * Integer codes shared as named constants; each value is distinct, so a handler can tell them
 * apart by comparison.
 */
package com.fenrimex.cxthb.cons;

public class HandlerWhat {
	/** 成功 */
	public static final int SUCESS_CODE = 100;
	/** 失败 */
	public static final int FAILS_CODE = 101;
	/** 操作 */
	public static final int OPERATING_CODE = 102;

	public static final int PROGRESS_CODE = 104;
	public static final int UPDATA_FAILS = 136;
	public static final int DElET_SUCESS=146;
}
