/*
 * Holds one shared preference-style string key as a compile-time constant.
 */
package com.rn.interactive.constants;

public class AppConstant {
    public  static final String FIRST_UPDATE = "firstUpdate";
}
