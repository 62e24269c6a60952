/*
 * Turns bytes into Base64 characters three bytes at a time, padding the last group with '=' when
 * the input length is not a multiple of three.
 */
package com.fenrimex.mpp.api.util;

/**
 * Base64编码 (RFC 4648, 带"="填充), 用于Basic认证头
 */
public class Base64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static char[] encode(byte[] data) {
        // Rounds up to whole groups of four characters: 5 bytes give (5+2)/3*4 = 8 characters, and
        // an empty array gives an empty result.
        char[] out = new char[(data.length + 2) / 3 * 4];
        int o = 0;
        for (int i = 0; i < data.length; i += 3) {
            // Packs up to three bytes into a 24-bit number; a missing byte stays zero, and the &
            // 0xff keeps negative bytes from spreading their sign bits.
            int n = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) n |= (data[i + 1] & 0xff) << 8;
            if (i + 2 < data.length) n |= data[i + 2] & 0xff;
            out[o++] = ALPHABET[n >> 18 & 63];
            out[o++] = ALPHABET[n >> 12 & 63];
            // With one byte left, the last two characters become '='; with two bytes left, only
            // the last one does.
            out[o++] = i + 1 < data.length ? ALPHABET[n >> 6 & 63] : '=';
            out[o++] = i + 2 < data.length ? ALPHABET[n & 63] : '=';
        }
        return out;
    }
}
