/*
 * Converts byte counts to short strings with B, K, M or G units and parses such strings back to
 * bytes; the formatting methods differ in truncating versus rounding and in how many decimals they
 * keep. No state is shared, so each method stands alone.
 */
package com.nd.smart.commons.util.helper;

import java.text.DecimalFormat;

public class SizeFormater {
	/**
	 * 将字节数格式化为G、M（保留一位小数）、K、B
	 * 
	 * @param count
	 * @return
	 */
	public static String countInfo(long count) {
		if (count >= 1024 * 1024 * 1024) {
			// Shifting by 20 gives whole megabytes, then dividing by 1024 gives gigabytes; the
			// *10, int cast and /10 truncate to one decimal, e.g. 1610612736 gives 1536/1024 =
			// 1.5, shown as "1.5G".
			float gs = (count >> 20) / 1024.0F;
			return "" + ((int) (gs * 10.0)) / 10.0 + "G";
		} else if (count >= 1024 * 1024) {
			float ms = (count >> 10) / 1024.0F;
			return "" + ((int) (ms * 10.0)) / 10.0 + "M";
		} else if (count >= 1024) {
			int ks = (int) (count >> 10);
			return "" + ks + "K";
		} else {
			return "" + (count >> 0) + "B";
		}
	}

	public static String formatSize(float size) {
		String end = "B";
		if (size >= 1024) {
			end = " KB";
			size = size / 1024;
			if (size >= 1024) {
				end = " MB";
				size = size / 1024;
			}
		}

		DecimalFormat df = new DecimalFormat("0.00");
		df.setGroupingSize(2);
		String result = df.format(size);
		if (end != null) {
			result += end;
		}
		return result;
	}

	public static String formatSize(long size) {
		String end = " B";
		if (size >= 1024) {
			end = " KB";
			// Integer division drops the fraction, so 1536 bytes gives "1.00 KB", never "1.50 KB".
			size = size / 1024;
			if (size >= 1024) {
				end = " MB";
				size = size / 1024;
			}
		}

		DecimalFormat df = new DecimalFormat("0.00");
		df.setGroupingSize(2);
		String result = df.format(size);
		result += end;
		return result;
	}

	/**
	 * 将K、M单位转换为字节
	 * 
	 * @param str
	 *            转带单位的大小字符串变成byte
	 * @return
	 */
	public static long parseKbOrMbToLong(String str) {
		long res = 0;
		try {
			try {
				res = (str == null) ? 0 : Long.parseLong(str);
			} catch (NumberFormatException ex) {
				// Reached only for text that is not a plain integer; digits and dots form the
				// number and all other characters the unit, so "1.5M" gives 1572864, while an
				// unknown unit leaves the number unscaled.
				int len = str.length();
				String numPart = "";
				String uinPart = "";
				for (int i = 0; i < len; i++) {
					char c = str.charAt(i);
					if (Character.isDigit(c) || c == '.') {
						numPart += c;
					} else {
						uinPart += c;
					}
				}

				float base = Float
						.parseFloat(("".equals(numPart) ? "0" : numPart));
				if (uinPart.equalsIgnoreCase("KB")
						|| uinPart.equalsIgnoreCase("K")) {
					base = 1024 * base;
				} else if (uinPart.equalsIgnoreCase("MB")
						|| uinPart.equalsIgnoreCase("M")) {
					base = 1024 * 1024 * base;
				}

				res = (long) base;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * 将字节转换为K、M后加单位
	 * 
	 * @param count
	 * @param pf
	 *            保留小數點
	 * @return
	 */
	public static String parseLongToKbOrMb(long count, int pf) {
		float base;

		// pf sets the decimals kept, from 1 to 4; any other value rounds to whole numbers.
		switch (pf) {
		case 1:
			base = 10;
			break;
		case 2:
			base = 100;
			break;
		case 3:
			base = 1000;
			break;
		case 4:
			base = 10000;
			break;
		default:
			base = 1;
			break;
		}

		if (count < 1024) {
			float size = (Math.round(count * base)) / base;
			return size + "B";
		} else {
			float size = ((float) (count / 1024f));

			if (size < 1024) {
				// Math.round(size*base)/base keeps pf decimals: 1536 bytes with pf 1 gives 1.5*10
				// = 15, then 15/10 shown as "1.5KB".
				size = (Math.round((size) * base)) / base;
				return size + "KB";
			} else {
				size = size / 1024f;
				if (size < 1024) {
					size = (Math.round((size) * base)) / base;
					return size + "MB";
				} else {
					size = size / 1024f;
					return (Math.round((size) * base)) / base + "GB";
				}
			}
		}
	}

}
