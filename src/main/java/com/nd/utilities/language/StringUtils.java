/*
 * Holds an empty-string check and a pass-through to the MD5 helper that HttpWrapper uses for
 * request identifiers.
 */
package com.nd.utilities.language;

import com.nd.smart.commons.util.security.MD5;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String getMD5(byte[] b) {
        return MD5.getMD5(b);
    }
}
