/*
 * Lexicographic comparison through String.compareTo, returning negative, zero or positive; a null
 * source throws.
 */
package com.fenrimex.cxthb.cons;

public class StringUtils{

    public static int compareValue(String strCompareSource, String strCompared) {
        return strCompareSource.compareTo(strCompared);
    }
}
