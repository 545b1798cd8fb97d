/*
 * Computes MD5 digests as 32-character lowercase hex strings; the String overload encodes with the
 * platform default charset and delegates to the byte[] overload.
 */
package com.nd.smart.commons.util.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5算法实现类
 */
public class MD5
{
    /**
     * 以MD5算法，散列字符串
     * 
     * @param b 字符串输入字节流
     * @return 字符串类型的散列值
     */
    public static String getMD5(String b)
    {
        return getMD5(b.getBytes());
    }

    /**
     * 以MD5算法，散列字节流
     * 
     * @param b 字节流输入
     * @return 字符串类型的散列值
     */
    public static String getMD5(byte[] b)
    {
        String result = null;

        if (b != null && !b.equals(""))
        {
            StringBuffer sb = new StringBuffer("");
            MessageDigest messagedigest;
            try
            {
                messagedigest = MessageDigest.getInstance("MD5");
            }
            catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
                // If MD5 is unavailable, the error is printed and null is returned instead of
                // thrown.
                return result;
            }

            messagedigest.update(b);
            byte[] bi = messagedigest.digest();
            for (int offset = 0; offset < bi.length; offset++)
            {
                // Java bytes are signed, so -1 is raised to 255 before formatting. Values below 16
                // get a leading zero, so 10 becomes "0a" and each byte gives exactly two digits.
                int i = bi[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(i));
            }
            result = sb.toString();
        }
        return result;
    };
}
