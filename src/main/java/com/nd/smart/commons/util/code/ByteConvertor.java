package com.nd.smart.commons.util.code;

public class ByteConvertor {
	/**
	 * 数组转化为十六进制字符串
	 * 
	 * @param b
	 *            byte[] 需要转换的数组
	 * @return String 十六进制字符串
	 */
	public static String bytes2Hex(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			// The mask and the zero padding give exactly two lowercase digits per byte: -1 gives
			// "ff" and 10 gives "0a". An empty array gives "".
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex;
		}
		return ret;
	}

	/**
	 * 十六进制字符串转化为Byte数组
	 * 
	 * @param hex
	 *            String 十六进制字符串
	 * @return byte[]，长度为奇数时返回null
	 */
	public static byte[] hex2Bytes(String hex) {
		byte[] ret = null;
		// A pair that is not hex makes Integer.decode throw NumberFormatException. Values over 127
		// wrap, so "ff" becomes -1.
		if (hex.length() % 2 == 1) {
			ret = null;
		} else {
			ret = new byte[hex.length() / 2];
			for (int i = 0; i < hex.length(); i += 2) {
				ret[i / 2] = Integer.decode("0x" + hex.substring(i, i + 2))
						.byteValue();
			}
		}
		return ret;
	}

	/**
	 * 将int转换成字节数组
	 * 
	 * @param n 原int数字
	 * @return 4字节数组，低位在前
	 */
	public static byte[] int2Bytes(int n) {
		byte[] b = new byte[4];
		b[3] = (byte) (n >>> 24 & 0xff);
		b[2] = (byte) (n >>> 16 & 0xff);
		b[1] = (byte) (n >>> 8 & 0xff);
		b[0] = (byte) (n & 0xff);
		return b;
	}

	/**
	 * 字节数组（低位在前）转换成int，不足4字节的部分按0处理
	 * 
	 * @param Content 字节数组
	 * @return int
	 */
	public static int readInt(byte[] Content) {
		int len = 4;
		int temp = 0;
		int res = 0;
		int contentLength = Content.length;

		for (int i = 0; i < len; i++) {
			// Bytes past the end count as 0, and bytes after the fourth are ignored, so {0x01}
			// gives 1. Adding 256 has the same effect as masking with 0xff.
			temp = i >= contentLength ? 0 : Content[i];
			if (temp < 0) {
				temp += 256;
			}
			res += (temp << (i * 8));
		}
		return res;
	}

	/**
	 * 将short转换成字节数组
	 * 
	 * @param n 原short数字
	 * @return 2字节数组，低位在前
	 */
	public static byte[] short2Bytes(short n) {
		byte[] b = new byte[2];
		b[1] = (byte) (n >>> 8 & 0xff);
		b[0] = (byte) (n & 0xff);
		return b;
	}

	/**
	 * 字节数组（低位在前）转换成short，不足2字节的部分按0处理
	 * 
	 * @param Content 字节数组
	 * @return short
	 */
	public static short readShort(byte[] Content) {
		int len = 2;
		int temp = 0;
		short res = 0;
		int contentLength = Content.length;

		for (int i = 0; i < len; i++) {
			temp = i >= contentLength ? 0 : Content[i];
			if (temp < 0) {
				temp += 256;
			}
			// Each part is cast to short before adding, so {0x00,0x80} gives -32768.
			res += (short) (temp << (i * 8));
		}
		return res;
	}
}
