/*
 * Declares a class with no members.
 */
package com.rn.interactive.Utils;

public class ReactContextUtils{
}
