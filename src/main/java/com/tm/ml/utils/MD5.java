/*
 * Hashes a string with MD5 into 32 lowercase hex characters; null input or a digest failure gives
 * null.
 */
package com.tm.ml.utils;

import java.security.MessageDigest;

public class MD5 {
	/***
	 * 获取MD5
	 * @param password
	 */
	public static String getMD5(String password)
	{
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String result = null;
		if(password != null)
		{
			try
			{
				 byte[] strTemp = password.getBytes();
				 MessageDigest mdTemp  = MessageDigest.getInstance("MD5");
				 mdTemp.update(strTemp);
				 byte[] md = mdTemp.digest();
				 int j = md.length;
				 char str[] = new char[j * 2];
				 int k = 0;
				 for (int i = 0; i < j; i++)
				 {
				         byte byte0 = md[i];
				         // High nibble first, then low: byte 0x3c becomes '3' then 'c'. The mask
				         // after the shift keeps sign extension out of the index.
				         str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				         str[k++] = hexDigits[byte0 & 0xf];
				 }
				 result = new String(str);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return result;
	}
}
