/*
 * Holds one app-specific permission name as a constant for code references.
 */
package com.fenrimex.cxthb;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.fenrimex.cxthb.permission.JPUSH_MESSAGE";
	}
}
