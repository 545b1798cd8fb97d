/*
 * Joins arrays end to end: each overload appends every later argument in turn to the running
 * result, building a new array per step with System.arraycopy.
 */
package com.nd.smart.commons.util.helper;

import java.lang.reflect.Array;

public class ArrayUtil {
	/* -------------------------- merge -> 合并 --------------------------- */
	// region

	public static byte[] merge(byte[] s1, byte[]... s) {
		// With no further arrays the loop is skipped and s1 itself is returned, not a copy.
		byte[] temp = s1;
		for (byte[] bytes : s) {
			byte[] array = new byte[bytes.length + s1.length];
			System.arraycopy(s1, 0, array, 0, s1.length);
			System.arraycopy(bytes, 0, array, s1.length, bytes.length);
			temp = array;
			s1 = temp;
		}
		return temp;
	}

	// 结果数组沿用第一个数组的元素类型
	public static <T> T[] merge(T[] s1, T[]... s) {
		T[] temp = s1;
		for (T[] ts : s) {
			// The new array takes the runtime element type of the first argument.
			T[] array = (T[]) Array.newInstance(s1.getClass().getComponentType(), ts.length + s1.length);
			System.arraycopy(s1, 0, array, 0, s1.length);
			System.arraycopy(ts, 0, array, s1.length, ts.length);
			temp = array;
			s1 = temp;
		}
		return temp;
	}

	// endregion
}
