/*
 * Pins down by example two ServiceHelper methods: the Basic authorization header built from a user
 * and a password, and the characters a user name may contain.
 */
package com.fenrimex.mpp.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ServiceHelperTest {

    @Test
    public void basicAuthorizationEncodesUserColonPassword() {
        assertEquals("Basic dXNlcjpwYXNz", ServiceHelper.getBasicAuthorization("user", "pass"));
        // The padding follows the byte count: "a:b" is 3 bytes and gives 4 characters with no "=";
        // "a:bc" and "ab:c" are 4 bytes and end in "=="; "ab:cd" is 5 bytes and ends in a single
        // "=".
        assertEquals("Basic YTpi", ServiceHelper.getBasicAuthorization("a", "b"));
        assertEquals("Basic YTpiYw==", ServiceHelper.getBasicAuthorization("a", "bc"));
        assertEquals("Basic YWI6Yw==", ServiceHelper.getBasicAuthorization("ab", "c"));
        assertEquals("Basic YWI6Y2Q=", ServiceHelper.getBasicAuthorization("ab", "cd"));
    }

    @Test
    public void userNameStartsWithLetterOrDigit() {
        assertTrue(ServiceHelper.checkUsername("agent01"));
        // A leading digit is enough, and underscore, dot, @, comma, hyphen and two full-width
        // punctuation marks may follow it; an underscore first, the empty string, a space or a
        // slash are refused.
        assertTrue(ServiceHelper.checkUsername("9a_b.c@d,e-f、。"));
        assertFalse(ServiceHelper.checkUsername("_agent"));
        assertFalse(ServiceHelper.checkUsername(""));
        assertFalse(ServiceHelper.checkUsername("agent 01"));
        assertFalse(ServiceHelper.checkUsername("agent/01"));
    }
}
