/*
 * Stores and reads bitmaps as PNG files named by a url string under two directories, one below
 * StoragePaths.uploadDir and one below the external storage root. Saving to external also writes
 * the cache copy, loading checks the cache copy first, and deleting removes both. Both directory
 * paths are fixed once when the class loads, so a later change to StoragePaths.uploadDir is not
 * seen. It also clips bitmaps to rounded corners.
 */
package com.tm.me.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import com.tm.me.config.StoragePaths;
import com.tm.me.crash.AppLog;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCache {
	public static String cacheImageDir = buildCacheImageDir();
	public static String externalImageDir = buildExternalImageDir();
    
	/**
	 * Draws an opaque rounded rectangle, then draws the source with SRC_IN so only pixels inside
	 * that shape remain. The corner radius is the shorter side divided by px: for 200x100 and px 2
	 * the radius is 50, giving fully round ends, and a square with px 2 becomes a circle.
	 */
	public static Bitmap roundBitmap(Bitmap bitmap,float px){
		  Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
	                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	      Canvas canvas = new Canvas(output);
	      
	      final Paint paint = new Paint();
	      final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	      final RectF rectF = new RectF(rect);

	      
	      paint.setAntiAlias(true);
	      canvas.drawARGB(0, 0, 0, 0);
	      int size = bitmap.getWidth()<bitmap.getHeight()?bitmap.getWidth():bitmap.getHeight();
	      canvas.drawRoundRect(rectF,size/px, size/px, paint);
	      
	      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	      canvas.drawBitmap(bitmap, rect, rect, paint);

	      return output;
	}
    /**
     * Returns null when neither copy exists or decoding fails, since exceptions are swallowed.
     */
    public static Bitmap loadImage(String url) {
        Bitmap bmp = loadCachedImage(url);
    	if (bmp == null) {
    		try {
    		File file = new File(externalImageDir + "/" + url);
    		if(file.exists()){
    			bmp = BitmapFactory.decodeFile(externalImageDir + "/" + url);
    		}
    		}catch(Exception e){
    		}
    	}
        return bmp;
    }
    public static String buildExternalImageDir() {
		StringBuilder sb = new StringBuilder();
		sb.append(getPicPoolDir());
		sb.append("/mindEdu/images");
		return sb.toString();
	}
    public static void saveImageToExternal(Bitmap bitmap, String url){
    	//save image to cache
    	try {
			saveImageToCache(bitmap, url);
			File savedir = new File(externalImageDir);
			String savepath = externalImageDir + "/" + url;
			File imageFile = new File(savepath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
			if (!imageFile.exists()) {
				// The stream opened below truncates any existing file, so an image already saved
				// under this url is overwritten.
				imageFile.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(imageFile);
			if (fos != null) {
				try {
					// PNG is lossless, so the quality value 90 has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
    }
    public static Bitmap loadCachedImage(String url) {
        Bitmap bmp = null;
    	try {
    		File file = new File(cacheImageDir + "/" + url);
			if(file.exists()){
				bmp = BitmapFactory.decodeFile(cacheImageDir + "/" + url);
			}
			}catch(Exception e){
			}
        return bmp;
    }
   public static String buildCacheImageDir() {
		return StoragePaths.uploadDir + "/images";
	}
	public static void saveImageToCache(Bitmap bitmap, String url){
		try {
			File savedir = new File(cacheImageDir);
			String savepath = cacheImageDir + "/" + url;
			File imageFile = new File(savepath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
			if (!imageFile.exists()) {
				imageFile.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(imageFile);
			if (fos != null) {
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	/**
	 * Returns an empty string if the external root neither exists nor can be created, which makes
	 * buildExternalImageDir return just /mindEdu/images.
	 */
	public static String getPicPoolDir() {
		String dir = "";
		File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		root = new File(root, "");
		if (root.exists() || root.mkdirs()) {
			dir = root.getAbsolutePath().toString();
		} else {
			AppLog.e("cannot create pic pool dir");
		}
		return dir;
	}
	/**
	 * Missing files and any failure are ignored silently.
	 */
	public static void deleteImage(String url){
		try {
			File file = new File(cacheImageDir + "/" + url);
			if(file.exists()){
				file.delete();
			}
			file = new File(externalImageDir + "/" + url);
			if(file.exists()){
				file.delete();
			}
		} catch (Exception e) {
		}
	}
}
