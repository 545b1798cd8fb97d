/*
 * Converts between Base64 text and Android Bitmaps: one direction decodes Base64 to bytes and then
 * to an image, the other compresses to PNG and encodes those bytes; both print any error and
 * return null.
 */
package com.nd.smart.commons.util.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitMapUtil {
	/**
	 * @Title: base642Bitmap
	 * @Description: Base64字符转Bitmap
	 * @param base64Str
	 * @return Bitmap
	 */
	public static Bitmap base642Bitmap(String base64Str) {
		Bitmap bitmap = null;
		// Invalid Base64 throws and yields null, and bytes that are not an image also leave null.
		try {
			byte[] code_Base64 = android.util.Base64.decode(base64Str,
					Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(code_Base64, 0,
					code_Base64.length);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * @Title: bitmap2Base64
	 * @Description: Bitmap转Base64字符串
	 * @param bitmap
	 * @return String
	 */
	public static String bitmap2Base64(Bitmap bitmap) {
		String result = null;

		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

				byte[] bitmapBytes = baos.toByteArray();
				result = android.util.Base64.encodeToString(bitmapBytes,android.util.Base64.DEFAULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
