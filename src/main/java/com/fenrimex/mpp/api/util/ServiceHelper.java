/*
 * Builds an HTTP Basic authorization header value and checks usernames against a fixed pattern.
 */
package com.fenrimex.mpp.api.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceHelper {

    /**
     * The first character must be a letter or a digit. The rest may also be an underscore, a dot,
     * 、, 。, @, a comma or a hyphen. matches() needs the whole string to fit, so a_b.c passes while
     * _ab and the empty string fail.
     */
    private static final Pattern USERNAME_PATTERN = Pattern.compile("^[a-zA-Z0-9][a-zA-Z_0-9.、。@,-]*");

    /**
     * Joins the username and password with a colon, takes the bytes in the platform default
     * charset, and puts Basic and a space before the result of Base64.encode.
     */
    public static String getBasicAuthorization(String username, String password) {
        StringBuilder sb = new StringBuilder();
        sb.append(username).append(":").append(password);
        String encodeKey = sb.toString();
        return "Basic " + String.valueOf(Base64.encode(encodeKey.getBytes()));
    }

    public static boolean checkUsername(String username) {
        Matcher m = USERNAME_PATTERN.matcher(username);
        return m.matches();
    }
}
