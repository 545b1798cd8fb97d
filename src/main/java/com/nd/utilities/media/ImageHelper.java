/*
 * Decodes images from assets, raw resources, files, byte arrays and HTTP URLs into bitmaps sized
 * for a requested width and height. It also offers drawing helpers for touch tinting, brightness,
 * rounded and circular crops, selectors, dotted lines, view snapshots and saving to disk. The
 * asset, file and resource loaders check BitMapCache under a key built from the request, then read
 * only the image bounds. Next they turn the request into a target size through getSquare, derive
 * inSampleSize with calculateInSampleSize, and call a private static decoder that decodes and
 * passes the result through bmpScale; the result is then cached. The byte loader takes the same
 * steps without the cache, and the URL loader downloads the body and hands it to the byte loader.
 * The only instance state is a width and height ratio on the singleton from instance(), which
 * getSquare applies when neither requested side is positive.
 */
package com.nd.utilities.media;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ThumbnailUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.nd.utilities.logger.Logger;
import com.nd.utilities.ui.UIHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 对外提供图片相关处理
 */
@SuppressLint("ClickableViewAccessibility")
public class ImageHelper
{
	/**
	 * Volatile so the double-checked locking in instance() publishes a fully built object to other
	 * threads.
	 */
	private static volatile ImageHelper mInstance;
	/**
	 * Mode for bmpScale that only enlarges: a bitmap smaller than the request on either side gets
	 * a lower density so density-aware drawing shows it bigger, without resampling pixels.
	 */
	public static final int SCALE_ENLARGE = 100;
	/**
	 * Mode for bmpScale that resamples an oversized bitmap down with its aspect ratio kept, and
	 * enlarges one that already fits by lowering its density.
	 */
	public static final int SCALE_NARROW = 101;
	/*
	 * 宽度比率
	 */
	private float mWidthRatio = 1;
	/*
	 * 高度比率
	 */
	private float mHeightRatio = 1;

	/*
	 * （non Javadoc） 构造方法
	 */
	private ImageHelper()
	{

	}

	/**
	 * Returns src unchanged when it is null or scalemode is neither constant. Lowering the density
	 * enlarges the image because drawing onto a canvas scales a bitmap by target density over
	 * bitmap density; a bitmap density of 0 is treated as 160.
	 */
	public static Bitmap bmpScale(Bitmap src, int reqwidth, int reqheight,
			int scalemode)
	{
		float widthScale;
		float heightScale;
		int defaultDensity = 160;
		Logger.d(ImageHelper.class, "reqwidth:" + reqwidth + ",reqheight:"
				+ reqheight);
		if (src != null)
		{
			Logger.d(ImageHelper.class, "before width:" + src.getWidth()
					+ ",height:" + src.getHeight());
			if (scalemode == SCALE_ENLARGE)
			{
				if (src.getWidth() < reqwidth || src.getHeight() < reqheight)
				{
					widthScale = (float) reqwidth / (float) src.getWidth();
					heightScale = (float) reqheight / (float) src.getHeight();
					Logger.d(ImageHelper.class, "before density:"
							+ src.getDensity());

					int density = (src.getDensity() == 0 ? defaultDensity
							: src.getDensity());
					// The larger scale wins so both requested sides are covered. Example: 100x50
					// at density 160 with a 200x200 request gives widthScale 2 and heightScale 4,
					// density becomes 160/4 = 40, and on a 160 canvas it draws as 400x200.
					if (widthScale >= heightScale)
					{
						src.setDensity((int) (density / widthScale));
					}
					else
					{
						src.setDensity((int) (density / heightScale));
					}
					Logger.d(ImageHelper.class, "after density:"
							+ src.getDensity());
				}
			}
			else if (scalemode == SCALE_NARROW)
			{
				widthScale = (float) reqwidth / (float) src.getWidth();
				heightScale = (float) reqheight / (float) src.getHeight();
				if (src.getWidth() > reqwidth || src.getHeight() > reqheight)
				{
					// The smaller scale sets both sides so the result fits inside the request.
					// Example: 400x200 with a 100x100 request gives 0.25 and 0.5, so the output is
					// 100 wide and 200*100/400 = 50 high.
					if (widthScale <= heightScale)
					{
						src = Bitmap.createScaledBitmap(src, reqwidth,
								src.getHeight() * reqwidth / src.getWidth(),
								true);
					}
					else
					{
						src = Bitmap.createScaledBitmap(src, src.getWidth()
								* reqheight / src.getHeight(), reqheight, true);
					}
				}
				else
				{
					Logger.d(ImageHelper.class, "before density:"
							+ src.getDensity());
					int density = (src.getDensity() == 0 ? defaultDensity
							: src.getDensity());
					// Here neither side exceeds the request, so both scales are at least 1, and
					// dividing by the smaller one enlarges until one side meets its limit.
					// Example: 50x25 with 100x100 gives 2 and 4, density 160 becomes 80, and it
					// draws as 100x50.
					if (widthScale >= heightScale)
					{
						src.setDensity((int) (density / heightScale));
					}
					else
					{
						src.setDensity((int) (density / widthScale));
					}
					Logger.d(ImageHelper.class, "after density:"
							+ src.getDensity());
				}
			}
			Logger.d(ImageHelper.class, "after width:" + src.getWidth()
					+ ",height:" + src.getHeight());
		}
		return src;
	}

	/***
	 * 将内容长宽缩放为传入尺寸 Calculate an inSampleSize for use in a {@link
	 * BitmapFactory.Options} object when decoding bitmaps using the decode*
	 * methods from {@link BitmapFactory}. This implementation takes the larger
	 * of the rounded ratios of the raw height and width to the requested height
	 * and width, or 1 if the raw image does not exceed the requested size.
	 * 
	 * @param options
	 *            An options object with out* params already populated (run
	 *            through a decode* method with inJustDecodeBounds==true
	 * @param reqWidth
	 *            The requested width of the resulting bitmap
	 * @param reqHeight
	 *            The requested height of the resulting bitmap
	 * @return The value to be used for inSampleSize
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight)
	{
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		Logger.i(ImageHelper.class, "outHeight:" + height);
		Logger.i(ImageHelper.class, "outWidth:" + width);
		int inSampleSize = 1;

		// Ratios are rounded, so 2.6 becomes 3 and the decode can come out a little smaller than
		// requested. Example: a 1000x800 image with a 200x200 request gives height ratio 4 and
		// width ratio 5, so 5 is used; an image within the request on both sides keeps 1.
		if (height > reqHeight || width > reqWidth)
		{

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the larger ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}

		return inSampleSize;
	}

	/**
	 * 切换点亮
	 * 
	 * @param view
	 *            (void)
	 * @param iv
	 */
	public static void changeImageViewLight(View view, final ImageView iv)
	{

		// Darkens the image on press and restores it on release or cancel. Returning false leaves
		// the event unconsumed so the view's own press and click handling still runs; any touch
		// listener already set on the view is replaced.
		view.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					focusOn(iv);
				}
				if ((event.getAction() == MotionEvent.ACTION_UP)
						|| (event.getAction() == MotionEvent.ACTION_CANCEL))
				{
					focusMove(iv);
				}
				return false;
			}
		});
	}

	/**
	 * 切换亮度
	 * 
	 * @param imageView
	 * @param brightness
	 *            (void)
	 */
	public static void changeLight(ImageView imageView, int brightness)
	{
		// The 4x5 matrix keeps each color channel and adds brightness as an offset to red, green
		// and blue, leaving alpha untouched. Results are clamped to 0..255, so brightness 30 turns
		// a red value of 100 into 130, and a negative value darkens.
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
				brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
		imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix));
	}

	/**
	 * 创建图片
	 * 
	 * @param width
	 * @param height
	 * @return bitmap
	 */
	public static Bitmap createBitmap(int width, int height)
	{
		Bitmap bitmap = null;
		try
		{
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		}
		catch (OutOfMemoryError e)
		{
			// The retry runs gc and finalization before allocating again. If that allocation also
			// fails, the error reaches the caller.
			if (bitmap == null)
			{
				System.gc();
				System.runFinalization();
				bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			}
		}
		return bitmap;
	}

	/**
	 * 创建一个GradientDrawable对象
	 * 
	 * @param fillColor
	 * @param strokeWidth
	 * @param strokeColor
	 * @param cornerRadius
	 * @return (GradientDrawable)
	 */
	public static GradientDrawable createGradientDrawable(String fillColor,
			int strokeWidth, String strokeColor, int cornerRadius)
	{

		// Both colors are parsed through UIHelper.getColor. The stroke and corner radius are
		// applied only when positive, so 0 for both gives a plain filled rectangle with square
		// corners.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(UIHelper.getColor(fillColor));
		if (strokeWidth > 0)
		{
			gradientDrawable.setStroke(strokeWidth,
					UIHelper.getColor(strokeColor));
		}

		if (cornerRadius > 0)
		{
			gradientDrawable.setCornerRadius(cornerRadius);
		}

		return gradientDrawable;
	}

	public static StateListDrawable createSelector(Context context,
			Drawable imgNormal, Drawable imgFocused)
	{
		// StateListDrawable picks the first entry whose states all match the view, so order
		// matters: any focused or pressed state selects imgFocused, and the empty set added last
		// matches everything and falls back to imgNormal.
		StateListDrawable sd = new StateListDrawable();
		sd.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, imgFocused);
		sd.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, imgFocused);
		sd.addState(new int[] { android.R.attr.state_focused }, imgFocused);
		sd.addState(new int[] { android.R.attr.state_pressed }, imgFocused);
		sd.addState(new int[] { android.R.attr.state_enabled }, imgNormal);
		sd.addState(new int[] {}, imgNormal);
		return sd;
	}

	public static StateListDrawable createSelectorForList(Context context,
			Drawable imgNormal, Drawable imgFocused)
	{
		// Gives exactly the drawable createSelector builds; no list-specific states are added.
		return createSelector(context, imgNormal, imgFocused);
	}

	/**
	 * 设置imgaeview变灰
	 * 
	 * @param imageView
	 *            (void)
	 */
	public static void focusMove(ImageView imageView)
	{
		// Multiplying by opaque white leaves every channel as it was, which undoes the dimming
		// from focusOn.
		imageView.setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * 设置imageview变亮
	 * 
	 * @param imageView
	 *            (void)
	 */
	public static void focusOn(ImageView imageView)
	{
		// Multiplying each channel by 0x88 scales it to 136/255, about 53 percent, so the image
		// looks darker while pressed.
		imageView.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * 從Assets中獲取bitmap
	 * 
	 * @param fileName
	 *            assets下的相對水徑
	 * @param reqWidth
	 *            需要的寬度
	 * @param reqHeight
	 *            需要Bitmap的高度
	 * @param scaleMode
	 *            縮放模式
	 * @param options
	 *            BitmapFactory.Option
	 * @return bitmap 返回的Bitmap
	 * @throws IOException
	 */
	private static Bitmap getBitmapFromAssets(Application application,
			String fileName, int reqWidth, int reqHeight, int scaleMode,
			BitmapFactory.Options options) throws IOException
	{
		// The options arrive with inSampleSize already set by the public loader of the same name,
		// which computed it from a bounds-only read.
		Bitmap bitmap = null;
		try
		{
			InputStream is = application.getAssets().open(fileName);
			try
			{
				// Turning off inScaled stops the decoder from applying density scaling, so the
				// only resizing comes from inSampleSize and bmpScale.
				options.inScaled = false;

				bitmap = BitmapFactory.decodeStream(is, null, options);
				bitmap = ImageHelper.bmpScale(bitmap, reqWidth, reqHeight,
						scaleMode);
			}
			finally
			{
				closeStream(is);
			}

		}
		catch (OutOfMemoryError e)
		{
			Logger.e(ImageHelper.class, "OutOfMemoryError");
			// After an out-of-memory error the same options are retried with inSampleSize one
			// higher after a gc, recursing until it equals 4. Starting from 1 that allows retries
			// at 2, 3 and 4. If the last one fails, bitmap is returned as it stands, null when
			// decoding itself failed.
			if (options.inSampleSize != 4)
			{
				System.gc();
				System.runFinalization();
				options.inSampleSize++;
				bitmap = getBitmapFromAssets(application, fileName, reqWidth,
						reqHeight, scaleMode, options);
			}
		}
		return bitmap;
	}

	/***
	 * 通過字節流获取Bitmap
	 * 
	 * @param bytes
	 *            字節數組
	 * @param reqWidth
	 *            需要的寬度
	 * @param reqHeight
	 *            需要的高度
	 * @param scaleMode
	 *            縮放模式
	 * @param options
	 *            BitmapFactory.option
	 * @return bitmap 返回的Bitmap
	 */
	private static Bitmap getBitmapFromByte(byte[] bytes, int reqWidth,
			int reqHeight, int scaleMode, BitmapFactory.Options options)
	{
		Bitmap bitmap = null;
		try
		{
			// A byte array stream holds no system resource, so unlike the other decoders it needs
			// no close.
			InputStream is = new ByteArrayInputStream(bytes);
			options.inScaled = false;
			bitmap = BitmapFactory.decodeStream(is, null, options);
			bitmap = ImageHelper.bmpScale(bitmap, reqWidth, reqHeight,
					scaleMode);

		}
		catch (OutOfMemoryError e)
		{
			Logger.e(ImageHelper.class, "OutOfMemoryError");
			// Same retry rule as the asset decoder; the same byte array is decoded again with a
			// coarser sample size.
			if (options.inSampleSize != 4)
			{
				System.gc();
				System.runFinalization();
				options.inSampleSize++;
				bitmap = getBitmapFromByte(bytes, reqWidth, reqHeight,
						scaleMode, options);
			}
		}
		return bitmap;
	}

	/**
	 * 通過File對象獲取bitmap
	 * 
	 * @param file
	 *            File對象
	 * @param reqWidth
	 *            需要的寬度
	 * @param reqHeight
	 *            需要bitmap的高度
	 * @param scaleMode
	 *            縮放模式
	 * @param options
	 *            BitmapFactory.Options
	 * @return bitmap
	 * @throws FileNotFoundException
	 */
	private static Bitmap getBitmapFromFile(File file, int reqWidth,
			int reqHeight, int scaleMode, BitmapFactory.Options options)
			throws FileNotFoundException
	{
		Bitmap bitmap = null;
		try
		{
			// The file is opened once per attempt and closed in the finally block even when
			// decoding throws.
			InputStream is = new FileInputStream(file);
			try
			{
				options.inScaled = false;

				bitmap = BitmapFactory.decodeStream(is, null, options);
				bitmap = ImageHelper.bmpScale(bitmap, reqWidth, reqHeight,
						scaleMode);
			}
			finally
			{
				closeStream(is);
			}

		}
		catch (OutOfMemoryError e)
		{
			Logger.e(ImageHelper.class, "OutOfMemoryError");
			// Same retry rule as the asset decoder; each retry reopens the file.
			if (options.inSampleSize != 4)
			{
				System.gc();
				System.runFinalization();
				options.inSampleSize++;
				bitmap = getBitmapFromFile(file, reqWidth, reqHeight,
						scaleMode, options);
			}
		}
		return bitmap;
	}

	/**
	 * 從資源目錄中獲取Bitmap
	 * 
	 * @param application
	 *            The application
	 * @param resId
	 *            資源ID
	 * @param reqWidth
	 *            需要的寬度
	 * @param reqHeight
	 *            需求的高度
	 * @param scaleMode
	 *            縮放模式
	 * @param options
	 *            BitmapFactory.Options
	 * @return bitmap 文件的bitmap
	 */
	private static Bitmap getBitmapFromRes(Application application, int resId,
			int reqWidth, int reqHeight, int scaleMode,
			BitmapFactory.Options options)
	{
		Bitmap bitmap = null;
		try
		{
			// Set before the stream opens; the effect matches the other decoders.
			options.inScaled = false;
			InputStream is = application.getResources().openRawResource(resId);
			try
			{
				bitmap = BitmapFactory.decodeStream(is, null, options);
				bitmap = ImageHelper.bmpScale(bitmap, reqWidth, reqHeight,
						scaleMode);
			}
			finally
			{
				closeStream(is);
			}
		}
		catch (OutOfMemoryError e)
		{
			Logger.e(ImageHelper.class, "OutOfMemoryError");
			// Same retry rule as the asset decoder; each retry reopens the raw resource.
			if (options.inSampleSize != 4)
			{
				System.gc();
				System.runFinalization();
				options.inSampleSize++;
				bitmap = getBitmapFromRes(application, resId, reqWidth,
						reqHeight, scaleMode, options);
			}
		}
		return bitmap;
	}

	/**
	 * 用於為圖片獲取KEY
	 * 
	 * @param fileName
	 *            文件名
	 * @param reqWidth
	 *            需要的寬度
	 * @param reqHeight
	 *            需要的高度
	 * @param scaleMode
	 *            縮放模式
	 * @return String 返回的Key
	 */
	public static String getBitmapKeyFromAssets(String fileName, int reqWidth,
			int reqHeight, int scaleMode)
	{
		// Example: "icons/a.png", 100, 80, SCALE_NARROW gives "icons/a.png_100_80_101". The
		// request is part of the key, so the same image at another size is decoded and cached
		// separately.
		return fileName + "_" + reqWidth + "_" + reqHeight + "_" + scaleMode;
	}

	/**
	 * 獲取從File文件獲取圖片的Key
	 * 
	 * @param file
	 *            文件
	 * @param reqWidth
	 *            需要圖片的寬度
	 * @param reqHeight
	 *            需要圖片的高度
	 * @param scaleMode
	 *            縮放模式
	 * @return key 獲取到的key
	 */
	public static String getBitmapKeyFromFile(File file, int reqWidth,
			int reqHeight, int scaleMode)
	{
		// The absolute path makes a relative and an absolute File for the same location share one
		// key.
		String path = file.getAbsolutePath();
		return path + "_" + reqWidth + "_" + reqHeight + "_" + scaleMode;
	}

	/**
	 * 獲取從資源目錄獲取圖片的Key
	 * 
	 * @param resId
	 *            資源id
	 * @param reqWidth
	 *            需要圖片的寬度
	 * @param reqHeight
	 *            需要圖片的高度
	 * @param scaleMode
	 *            縮放模式
	 * @return String 生成的Key
	 */
	public static String getBitmapKeyFromRes(int resId, int reqWidth,
			int reqHeight, int scaleMode)
	{
		// Uses the numeric id as prefix, so id 42 with 100, 80, SCALE_ENLARGE gives
		// "42_100_80_100".
		return resId + "_" + reqWidth + "_" + reqHeight + "_" + scaleMode;
	}

	/**
	 * 獲取從資源目錄獲取圖片的Key
	 * 
	 * @param url
	 *            Url
	 * @param reqWidth
	 *            需要圖片的寬度
	 * @param reqHeight
	 *            需要圖片的高度
	 * @param scaleMode
	 *            縮放模式
	 * @return String 生成的Key
	 */
	public static String getBitmapKeyFromRes(String url, int reqWidth,
			int reqHeight, int scaleMode)
	{
		// Same format as the id overload, with the URL string as prefix.
		return url + "_" + reqWidth + "_" + reqHeight + "_" + scaleMode;
	}

	/**
	 * 獲取從URL地址獲取圖片的Key
	 * 
	 * @param url
	 *            圖片Url
	 * @param scaleMode
	 *            縮放模式
	 * @return String 生成的Key
	 */
	public static String getBitmapKeyFromUrl(String url, int scaleMode)
	{
		// The size is left out because getBitmapFromUrl always requests 0x0.
		return url + "_" + scaleMode;
	}

	/**
	 * 获取文件大小但不加载结Bitmap对象
	 * 
	 * @param application
	 *            application
	 * @param fileName
	 *            文件名
	 * @return Options 仅包含图片尺寸信息
	 * @throws IOException
	 */
	public static Options getBitmapSizeFromAssets(Application application,
			String fileName) throws IOException
	{
		// With inJustDecodeBounds set, decodeStream fills only outWidth, outHeight and outMimeType
		// and returns no bitmap, so no pixel memory is allocated.
		Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		InputStream is = application.getAssets().open(fileName);

		// 记住必须先计算出要加载的图片的大小，通过options.inSampleSize来进行压缩。
		try
		{
			BitmapFactory.decodeStream(is, null, opt);
		}
		finally
		{
			closeStream(is);
		}
		return opt;
	}

	/**
	 * 获取文件大小但不加载结Bitmap对象
	 * 
	 * @param file
	 *            文件对象
	 * @return Options 仅包含图片尺寸信息
	 * @throws FileNotFoundException
	 */
	public static Options getBitmapSizeFromFlie(File file)
			throws FileNotFoundException
	{
		// Same bounds-only read as the asset version; a missing file throws before anything is
		// decoded.
		Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		InputStream is = new FileInputStream(file);

		// 记住必须先计算出要加载的图片的大小，通过options.inSampleSize来进行压缩。
		try
		{
			BitmapFactory.decodeStream(is, null, opt);
		}
		finally
		{
			closeStream(is);
		}
		return opt;
	}

	/**
	 * 获取文件大小但不加载结Bitmap对象
	 * 
	 * @param application
	 *            application
	 * @param resId
	 *            资源id
	 * @return Options 仅包含图片尺寸信息
	 */
	public static Options getBitmapSizeFromRes(Application application, int resId)
	{
		Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// Reads the resource's bounds without allocating pixels.
		BitmapFactory.decodeResource(application.getResources(), resId, opt);
		return opt;
	}

	/**
	 * 从InputStream读取为byte[]并返回
	 * 
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	public static byte[] getBytes(InputStream inputStream) throws IOException
	{
		// Copies the stream in 1024-byte chunks until read returns -1. The input stream is left
		// open, so the caller keeps ownership and must close it; an empty stream yields an empty
		// array.
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		int len = 0;
		while ((len = inputStream.read(buffer, 0, bufferSize)) != -1)
		{
			byteBuffer.write(buffer, 0, len);
			byteBuffer.flush();
		}
		byte[] data = byteBuffer.toByteArray();
		byteBuffer.close();
		return data;
	}

	private static void closeStream(InputStream is)
	{
		try
		{
			// Close errors are printed and swallowed, so a finally block using this never replaces
			// an exception already in flight.
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static Bitmap getCacheBitmap(String fileName, int width, int height)
	{

		// Joins name, width and height with no separators, so "a.png", 10, 20 gives "a.png1020".
		// That differs from the underscore keys the loaders store, so only entries cached under
		// this same form are found.
		String key = fileName + String.valueOf(width) + String.valueOf(height);

		return BitMapCache.instance().getBitmapCacheByKey(key);
	}

	/**
	 * 得到圆形图片的bitmap
	 * 
	 * @param bitmap
	 * @param borderColor
	 *            边框颜色(0xff000000)
	 * @return
	 */
	public static Bitmap getCircleBitmap(Bitmap bitmap, int borderColor)
	{
		// The output is a w by w square taken from the width alone; rows of a taller source past w
		// fall off the canvas.
		int w = bitmap.getWidth(); // 原始图片宽度
		Bitmap backgroundBm = Bitmap.createBitmap(w, w, Config.ARGB_8888); // 创建圆形背景图
		Canvas canvas = new Canvas(backgroundBm);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		paint.setColor(0xff424242);
		canvas.drawCircle(w / 2, w / 2, w / 2, paint);
		// With SRC_IN, bitmap pixels are kept only where the gray circle was drawn, so everything
		// outside the inscribed circle becomes transparent.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint); // 图片
		paint.setColor(borderColor);
		paint.setStyle(Style.STROKE);
		// The stroke is centered on the circle's edge, so about half of the 8 pixels lies outside
		// the canvas.
		paint.setStrokeWidth(8); // 边框
		canvas.drawCircle(w / 2, w / 2, w / 2, paint);
		return backgroundBm;
	}

	public static Bitmap getDottedBitmap()
	{
		// ALPHA_8 stores only alpha, so the blue paint color is not kept and the result is a 400x5
		// mask of the dash pattern.
		Bitmap bitmap = Bitmap.createBitmap(400, 5, Config.ALPHA_8);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(2);
		Path path = new Path();
		path.moveTo(0, 3);
		path.lineTo(400, 3);
		// Dashes 5 pixels on and 5 off along y = 3, shifted by a phase of 1.
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		paint.setPathEffect(effects);
		canvas.drawPath(path, paint);
		canvas.save();
		canvas.restore();
		return bitmap;
	}

	/**
	 * 得到图片的bitmap
	 * 
	 * @param path
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap getImageThumbnail(String path, int width, int height)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 这里先设成true只是获取图片大小，并不会加载到内存中
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;

		int h = options.outHeight;
		int w = options.outWidth;
		// Integer ratios of raw to requested size; the smaller keeps both decoded sides at least
		// as large as the request. Example: 1000x600 with 100x100 gives 10 and 6, so 6 and about
		// 166x100; a 0 from an image smaller than the request becomes 1.
		int beWidth = w / width;
		int beHeight = h / height;
		int be = 1;
		if (beWidth < beHeight)
		{
			be = beWidth;
		}
		else
		{
			be = beHeight;
		}
		if (be <= 0)
		{
			be = 1;
		}
		options.inSampleSize = be;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);

		// Center-crops and scales to exactly width by height, and OPTIONS_RECYCLE_INPUT recycles
		// the intermediate decoded bitmap.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * 得到圆角的图片的bitmap
	 * 
	 * @param bitmap
	 * @param roundPx
	 *            设置圆角
	 * @return
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPx)
	{

		if (null == bitmap)
		{
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx2 = roundPx;
		paint.setAntiAlias(true);
		// Clears the new bitmap to transparent first. SRC_IN then keeps source pixels only inside
		// the gray rounded rectangle, leaving the corners transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx2, roundPx2, paint);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Turns the request into a target size. With only one side positive, the other follows the
	 * aspect ratio: 800x600 with reqWidth 0 and reqHeight 300 gives 800*300/600 = 400 by 300. Both
	 * positive are used as given; with neither, the raw size is multiplied by the instance ratios,
	 * 1 by default. Only outWidth and outHeight are set on the new options.
	 */
	private BitmapFactory.Options getSquare(BitmapFactory.Options options,
			int reqWidth, int reqHeight)
	{
		int w;
		int h;
		BitmapFactory.Options newOpt = new BitmapFactory.Options();
		if (reqWidth <= 0 && reqHeight > 0)
		{
			// 获取某一边的长度，计算另一边的长度
			w = options.outWidth * reqHeight / options.outHeight;
			h = reqHeight;
		}
		else if (reqWidth > 0 && reqHeight <= 0)
		{
			w = reqWidth;
			h = options.outHeight * reqWidth / options.outWidth;
		}
		else if (reqWidth > 0 && reqHeight > 0)
		{
			w = reqWidth;
			h = reqHeight;
		}
		else
		{
			w = (int) (mWidthRatio * options.outWidth);
			h = (int) (mHeightRatio * options.outHeight);
		}
		newOpt.outHeight = h;
		newOpt.outWidth = w;
		return newOpt;
	}

	/**
	 * Lazily creates the singleton; the lock is taken only while the field is still unset, and the
	 * second check stops two racing threads from both creating one.
	 */
	public static ImageHelper instance()
	{
		if (mInstance == null)
		{
			synchronized (ImageHelper.class)
			{
				if (mInstance == null)
				{
					mInstance = new ImageHelper();
				}
			}
		}
		return mInstance;
	}

	/***
	 * 图片保存到文件中
	 * 
	 * @param bitmap
	 *            (void)
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String recordFile)
			throws IOException
	{
		// A null bitmap writes nothing. Paths ending in ".png" are written as PNG, all others as
		// JPEG at quality 100; createNewFile does nothing for an existing file, and the output
		// stream then truncates it.
		if (bitmap != null)
		{
			File f = new File(recordFile);
			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f);
			if (recordFile.endsWith(".png"))
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			}
			else
			{
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			}
			if (fOut != null)
			{
				fOut.flush();
				fOut.close();
			}
		}
	}

	/*
	 * 设置ImageView对于bitmap的属性
	 */
	public static void setBitmap(ImageView view, Bitmap bitmap, int orgWidth,
			int orgHeight)
	{
		// Each max bound is the larger of the bitmap size and the given size, so the view can show
		// the bitmap at full size or grow up to orgWidth by orgHeight. adjustViewBounds lets the
		// view resize to keep the bitmap's aspect ratio.
		view.setMaxWidth(bitmap.getWidth() >= orgWidth ? bitmap.getWidth()
				: orgWidth);
		view.setMaxHeight(bitmap.getHeight() >= orgHeight ? bitmap.getHeight()
				: orgHeight);
		view.setAdjustViewBounds(true);
		view.setImageBitmap(bitmap);
	}

	/**
	 * 
	 * 屏幕截图
	 * 
	 * 
	 * @param view
	 * @return (Bitmap)
	 */
	public static Bitmap viewShot(View view)
	{
		// Clearing focus and pressed state keeps focus and press highlights out of the captured
		// image.
		view.clearFocus();
		view.setPressed(false);

		// The caching flag and background color are saved here and restored on both return paths,
		// so the view is left as it was.
		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);
		int color = view.getDrawingCacheBackgroundColor();
		view.setDrawingCacheBackgroundColor(0);
		// A cache built with a nonzero background is dropped, so the rebuild uses the transparent
		// background just set.
		if (color != 0)
		{
			view.destroyDrawingCache();
		}

		view.buildDrawingCache();
		Bitmap cacheBitmap = view.getDrawingCache();
		if (cacheBitmap == null)
		{
			view.setWillNotCacheDrawing(willNotCache);
			view.setDrawingCacheBackgroundColor(color);
			return null;
		}
		else
		{
			// The cache bitmap is copied because destroyDrawingCache on the next line releases it.
			Bitmap bp = Bitmap.createBitmap(cacheBitmap);
			view.destroyDrawingCache();
			view.setWillNotCacheDrawing(willNotCache);
			view.setDrawingCacheBackgroundColor(color);
			return bp;
		}
	}

	/**
	 * 從Assets中獲取圖片
	 * 
	 * @param fileName
	 *            文件名(assets下的相對路徑)
	 * @param reqWidth
	 *            需求的寬度
	 * @param reqHeight
	 *            需要的高度
	 * @param scaleMode
	 *            縮放模式
	 * @return bitmap 圖片對象
	 */
	public Bitmap getBitmapFromAssets(Application application, String fileName,
			int reqWidth, int reqHeight, int scaleMode)
	{
		// The key uses the caller's request before getSquare replaces reqWidth and reqHeight, so
		// repeated calls with the same arguments hit the same entry.
		String key = getBitmapKeyFromAssets(fileName, reqWidth, reqHeight,
				scaleMode);
		Bitmap bitmap = BitMapCache.instance().getBitmapCacheByKey(key);
		if (bitmap == null)
		{
			try
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				// 记住必须先计算出要加载的图片的大小，通过options.inSampleSize来进行压缩。
				InputStream boundsStream = application.getAssets().open(fileName);
				try
				{
					BitmapFactory.decodeStream(boundsStream, null, options);
				}
				finally
				{
					closeStream(boundsStream);
				}
				BitmapFactory.Options square = getSquare(options, reqWidth,
						reqHeight);
				reqWidth = square.outWidth;
				reqHeight = square.outHeight;
				options.inSampleSize = calculateInSampleSize(options, reqWidth,
						reqHeight);
				Logger.i(ImageHelper.class, "inSampleSize:" + options.inSampleSize);
				// Switches off bounds-only mode so the second decode allocates pixels at the
				// chosen sample size.
				options.inJustDecodeBounds = false;
				bitmap = getBitmapFromAssets(application, fileName, reqWidth,
						reqHeight, scaleMode, options);
				BitMapCache.instance().addBitmapCache(key, bitmap);

			}
			catch (Exception e)
			{
				// Any exception, such as an IOException when the asset cannot be opened, is
				// printed, and the method returns null.
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/***
	 * 通過字節流獲取圖片
	 * 
	 * @param bytes
	 *            字節數組
	 * @param reqWidth
	 *            需要的寬度
	 * @param reqHeight
	 *            需要的高度
	 * @param scaleMode
	 *            縮放模式
	 * @return bitmap 返回字節流bitmap
	 */
	public Bitmap getBitmapFromByte(byte[] bytes, int reqWidth, int reqHeight,
			int scaleMode)
	{
		// This loader has no cache. The array is decoded twice, once for bounds and once for
		// pixels, which a byte array allows without reopening anything.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null,
				options);
		BitmapFactory.Options square = getSquare(options, reqWidth, reqHeight);
		reqWidth = square.outWidth;
		reqHeight = square.outHeight;
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		Logger.i(ImageHelper.class, "inSampleSize:" + options.inSampleSize);
		options.inJustDecodeBounds = false;
		return getBitmapFromByte(bytes, reqWidth, reqHeight, scaleMode, options);
	}

	/**
	 * 從File文件獲取圖片
	 * 
	 * @param file
	 *            File文件路徑
	 * @param reqWidth
	 *            需要的寬度
	 * @param reqHeight
	 *            需要圖片的高度
	 * @param scaleMode
	 *            縮放模式
	 * @return bitmap
	 * @throws FileNotFoundException
	 */
	public Bitmap getBitmapFromFile(File file, int reqWidth, int reqHeight,
			int scaleMode) throws FileNotFoundException
	{
		String key = getBitmapKeyFromFile(file, reqWidth, reqHeight, scaleMode);
		Bitmap bitmap = BitMapCache.instance().getBitmapCacheByKey(key);
		if (bitmap == null)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			// 记住必须先计算出要加载的图片的大小，通过options.inSampleSize来进行压缩。
			InputStream boundsStream = new FileInputStream(file);
			try
			{
				BitmapFactory.decodeStream(boundsStream, null, options);
			}
			finally
			{
				closeStream(boundsStream);
			}
			BitmapFactory.Options square = getSquare(options, reqWidth,
					reqHeight);

			reqWidth = square.outWidth;
			reqHeight = square.outHeight;
			options.inSampleSize = calculateInSampleSize(options, reqWidth,
					reqHeight);
			Logger.i(ImageHelper.class, "inSampleSize:" + options.inSampleSize);
			options.inJustDecodeBounds = false;
			bitmap = getBitmapFromFile(file, reqWidth, reqHeight, scaleMode,
					options);
			BitMapCache.instance().addBitmapCache(key, bitmap);

		}
		return bitmap;

	}

	/**
	 * 從資源目錄中獲取圖片
	 * 
	 * @param application
	 *            The application
	 * @param resId
	 *            資源Id
	 * @param reqWidth
	 *            需要的寬度
	 * @param reqHeight
	 *            需要圖片的高度
	 * @param scaleMode
	 *            縮放類型
	 * @return bitmap 指定尺寸的Bitmap
	 */
	public Bitmap getBitmapFromRes(Application application, int resId,
			int reqWidth, int reqHeight, int scaleMode)
	{
		String key = getBitmapKeyFromRes(resId, reqWidth, reqHeight, scaleMode);
		Bitmap bitmap = BitMapCache.instance().getBitmapCacheByKey(key);
		if (bitmap == null)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			// 记住必须先计算出要加载的图片的大小，通过options.inSampleSize来进行压缩。
			BitmapFactory.decodeResource(application.getResources(), resId,
					options);
			BitmapFactory.Options square = getSquare(options, reqWidth,
					reqHeight);
			reqWidth = square.outWidth;
			reqHeight = square.outHeight;
			options.inSampleSize = calculateInSampleSize(options, reqWidth,
					reqHeight);
			Logger.i(ImageHelper.class, "inSampleSize:" + options.inSampleSize);
			options.inJustDecodeBounds = false;
			bitmap = getBitmapFromRes(application, resId, reqWidth, reqHeight,
					scaleMode, options);
			BitMapCache.instance().addBitmapCache(key, bitmap);

		}

		return bitmap;
	}

	/***
	 * 通過網絡URl獲得圖片
	 * 
	 * @param path
	 *            圖片url
	 * @param scaleMode
	 *            縮放模式
	 * @return bitmap
	 */
	public Bitmap getBitmapFromUrl(String path, int scaleMode)
	{
		// The download runs on the calling thread, and Android throws NetworkOnMainThreadException
		// for network access on the main thread, so callers need a background thread.
		Logger.i(ImageHelper.class, "start image download");
		Bitmap bitmap = null;
		bitmap = BitMapCache.instance().getBitmapCacheByKey(
				getBitmapKeyFromUrl(path, scaleMode));
		if (bitmap == null)
		{
			HttpURLConnection conn;
			InputStream inStream = null;
			try
			{
				URL url = new URL(path);

				conn = (HttpURLConnection) url.openConnection();
				// Only HTTP 200 is decoded; any other code leaves bitmap null. The whole body is
				// read into memory and decoded with a 0x0 request, which getSquare turns into the
				// raw size times the instance ratios; with the default ratios of 1 the bitmap
				// keeps its raw size.
				if (conn.getResponseCode() == 200)
				{
					inStream = conn.getInputStream();
					bitmap = getBitmapFromByte(getBytes(inStream), 0, 0,
							scaleMode);
				}
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (inStream != null)
					try
					{
						inStream.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
			}
			Logger.i(ImageHelper.class, "end image download");
			// The result is passed to the cache even when it is null, after every connection
			// attempt.
			BitMapCache.instance().addBitmapCache(
					getBitmapKeyFromUrl(path, scaleMode), bitmap);
		}
		return bitmap;
	}

	/**
	 * 获取文件大小但不加载结Bitmap对象
	 * 
	 * @param file
	 *            文件对象
	 * @param reqWidth
	 *            需要的宽度
	 * @param reqHeight
	 *            需要的高度
	 * @return Options 按需要的尺寸计算出的宽高
	 * @throws FileNotFoundException
	 */
	public BitmapFactory.Options getBitmapSizeFromFile(File file, int reqWidth,
			int reqHeight) throws FileNotFoundException
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// 记住必须先计算出要加载的图片的大小，通过options.inSampleSize来进行压缩。
		InputStream boundsStream = new FileInputStream(file);
		try
		{
			BitmapFactory.decodeStream(boundsStream, null, options);
		}
		finally
		{
			closeStream(boundsStream);
		}
		// The returned options carry the target size from getSquare, not the raw size read from
		// the file.
		options = getSquare(options, reqWidth, reqHeight);
		reqWidth = options.outWidth;
		reqHeight = options.outHeight;
		return options;
	}

	/**
	 * 获取文件大小但不加载结Bitmap对象
	 * 
	 * @param application
	 *            application
	 * @param resId
	 *            资源id
	 * @param reqWidth
	 *            需要的宽度
	 * @param reqHeight
	 *            需要的高度
	 * @return Options 按需要的尺寸计算出的宽高
	 */
	public BitmapFactory.Options getBitmapSizeFromRes(Application application,
			int resId, int reqWidth, int reqHeight)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// 记住必须先计算出要加载的图片的大小，通过options.inSampleSize来进行压缩。
		BitmapFactory.decodeResource(application.getResources(), resId,
				options);
		// As with the file version, the result is the target size from getSquare rather than the
		// resource's raw size.
		options = getSquare(options, reqWidth, reqHeight);
		reqWidth = options.outWidth;
		reqHeight = options.outHeight;
		return options;
	}

	/**
	 * Ratio that getSquare applies to the raw height when neither requested side is positive. It
	 * lives on the shared singleton, so it affects every later such call.
	 */
	public void setHeightRatio(float heightRatio)
	{
		mHeightRatio = heightRatio;
	}

	public void setWidthRatio(float widthRatio)
	{
		// Width counterpart of setHeightRatio, read by getSquare in the same case.
		mWidthRatio = widthRatio;
	}
}
