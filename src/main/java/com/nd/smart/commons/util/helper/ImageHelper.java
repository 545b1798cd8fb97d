/*
 * Loads bitmaps from assets, files, raw resources, byte arrays and HTTP URLs, and offers drawing
 * helpers for rounded or circular crops, dashed lines, view snapshots, press tints and state
 * selectors. Each instance loader first decodes only the bounds, then resolves the target size
 * with getSquare, derives inSampleSize with calculateInSampleSize, and hands the options to a
 * private static decoder. That decoder decodes, passes the result through bmpScale, and retries
 * with a larger sample size on OutOfMemoryError. Results go into BitMapCache under keys from the
 * getBitmapKeyFrom* methods. The singleton's width and height ratios are shared state read
 * whenever both requested sizes are non-positive.
 */
package com.nd.smart.commons.util.helper;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ThumbnailUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nd.utilities.logger.Logger;
import com.nd.utilities.media.BitMapCache;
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

public class ImageHelper {
	
	/**
	 * Values for reqScale that pick a branch in bmpScale; any other value returns the bitmap
	 * unchanged.
	 */
	public static final int SCALE_ENLARGE = 100;
	public static final int SCALE_NARROW = 101;
	/**
	 * Volatile so the double-checked locking in instance() never publishes a partly built object
	 * to another thread.
	 */
	static private volatile ImageHelper mInstance = null;

	/**
	 * Multipliers that getSquare applies to the source size only when both requested dimensions
	 * are zero or negative; 1 keeps the original size.
	 */
	private float mWidthRatio = 1;
	private float mHeightRatio = 1;
	
	private ImageHelper() {

	}

	/**
	 * Decoding Bitmap
	 * 图像缩放
	 * 
	 * @param bitmap
	 * @param reqWidth
	 * @param reqHeight
	 * @param reqScale
	 * @return
	 */
	public static Bitmap bmpScale(Bitmap bitmap, int reqWidth, int reqHeight, int reqScale) {

		Logger.d(ImageHelper.class, "reqwidth:" + reqWidth + ",reqheight:" + reqHeight);

		if (bitmap != null) {
			Logger.d(ImageHelper.class, "before width:" + bitmap.getWidth() + ",height:" + bitmap.getHeight());
			
			// Enlarging resamples no pixels: it lowers the bitmap's density so that drawing at
			// screen density shows it larger, and it acts only when the bitmap is smaller than the
			// request in at least one dimension.
			if (reqScale == ImageHelper.SCALE_ENLARGE) {
				if (bitmap.getWidth() < reqWidth || bitmap.getHeight() < reqHeight){
					final float widthRatio = (float) reqWidth / bitmap.getWidth();
					final float heightRatio = (float) reqHeight / bitmap.getHeight();
					Logger.d(ImageHelper.class, "before density:" + bitmap.getDensity());
					int density = bitmap.getDensity();
					// A density of 0 means no density is set, so the medium-screen value 160 is
					// used as the base.
					if (density == 0) {
						density = 160;
					}
					// Uses the larger ratio. Example: 100x100 at 160 with request 200x150 gives
					// ratios 2 and 1.5, so density becomes 80 and the image draws at twice its
					// size.
					if (widthRatio >= heightRatio) {
						int density1 = (int) (density / widthRatio);
						bitmap.setDensity(density1);
					} else {
						int density1 = (int) (density / heightRatio);
						bitmap.setDensity(density1);
					}
					Logger.d(ImageHelper.class, "after density:" + bitmap.getDensity());
				}
			} else if (reqScale == ImageHelper.SCALE_NARROW){
				
				// Narrowing fits the bitmap inside the request while keeping its aspect ratio,
				// whether it is smaller or larger.
				final float widthRatio = (float) reqWidth / bitmap.getWidth();
				final float heightRatio = (float) reqHeight / bitmap.getHeight();
				
				// When the bitmap already fits, density is lowered using the smaller ratio.
				// Example: 100x50 with request 200x200 gives ratios 2 and 4; 160/2 gives density
				// 80, so it draws at 200x100.
				if (bitmap.getWidth() <= reqWidth && bitmap.getHeight() <= reqHeight) {
					Logger.d(ImageHelper.class, "before density:" + bitmap.getDensity());
					int density = bitmap.getDensity();
					if (density == 0) {
						density = 160;
					}
					if (widthRatio >= heightRatio) {
						int density1 = (int) (density / heightRatio);
						bitmap.setDensity(density1);
					} else {
						int density1 = (int) (density / widthRatio);
						bitmap.setDensity(density1);
					}
					Logger.d(ImageHelper.class, "after density:" + bitmap.getDensity());
				} else if (widthRatio <= heightRatio) {
					int width = reqWidth;
					// Multiplying before dividing keeps integer precision; dividing first could
					// truncate the ratio to 0.
					int height = reqWidth * bitmap.getHeight() / bitmap.getWidth();
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				} else {
					int width = bitmap.getWidth() * reqHeight / bitmap.getHeight();
					int height = reqHeight;
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				}
			}
	
			// The result may be the same object with a changed density or a new scaled bitmap;
			// null input is returned as null.
			Logger.d(ImageHelper.class, "after width:" + bitmap.getWidth() + ",height:" + bitmap.getHeight());
		}

		return bitmap;
	}

	/**
	 * 比例缩放
	 * Decoding Bitmap
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		// The options must come from a bounds decode so that outWidth and outHeight are filled in.
		final int width = options.outWidth;

		Logger.i(ImageHelper.class, "outHeight:" + height);
		Logger.i(ImageHelper.class, "outWidth:" + width);
		int inSampleSize = 1;

		// Subsampling happens only when the source exceeds the request; otherwise 1 keeps full
		// resolution.
		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height / reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);
			// Choose the larger ratio as inSampleSize value
			inSampleSize = heightRatio;
			// Takes the larger rounded ratio so both sides end up no larger than roughly the
			// request. Example: 1000x800 with request 200x200 gives 4 and 5, so 5.
			if (inSampleSize <= widthRatio) {
					inSampleSize = widthRatio;
			}
		}

		return inSampleSize;
	}

	/**
	 * 通过触摸改变View颜色
	 * 
	 * @param touchView
	 * @param image
	 */
	public static void changeImageViewLight(View touchView, final ImageView image) {
		// Darkens the image on press and restores it on release or cancel.
		touchView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					focusOn(image);
				}
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					focusMove(image);
				}
				// Returning false leaves the event unconsumed, so the view's own click handling
				// still runs.
				return false;
			}
		});
	}

	/**
	 * 图片改变亮度
	 * 
	 * @param image
	 * @param light
	 */
	public static void changeLight(ImageView image, int light) {
		ColorMatrix matrix = new ColorMatrix();
		// Adds light to the red, green and blue offsets while alpha passes through; a positive
		// value brightens each channel by that amount and a negative one darkens it.
		matrix.set(new float[] {1, 0, 0, 0, light, 
				0, 1, 0, 0, light, 
				0, 0, 1, 0, light, 
				0, 0, 0, 1, 0 });
		image.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	/**
	 * 创建图片
	 * 
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap createBitmap(int width, int height) {

		Bitmap outputBitmap = null;
		
		try {
			outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			// One retry after garbage collection and finalization; if it also fails, the error
			// reaches the caller.
			System.gc();
			System.runFinalization();
			outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		return outputBitmap;

	}

	/**
	 * 创建渐变对象GradientDrawable
	 * 
	 * @param bgColor
	 *            中心颜色
	 * @param strokeWidth
	 *            外框宽度
	 * @param strokeColor
	 *            外框颜色
	 * @param cornerRadius
	 *            圆角大小
	 * @return
	 */
	public static GradientDrawable createGradientDrawable(String bgColor, int strokeWidth, String strokeColor, int cornerRadius) {
		GradientDrawable img = new GradientDrawable();
		img.setColor(UIHelper.getColor(bgColor));

		// Stroke and corner radius are applied only when positive, so passing 0 gives a plain
		// filled shape.
		if (strokeWidth > 0) {
			img.setStroke(strokeWidth, UIHelper.getColor(strokeColor));
		}
		if (cornerRadius > 0) {
			img.setCornerRadius(cornerRadius);
		}

		return img;

	}

	public static StateListDrawable createSelector(Context context, Drawable normal, Drawable press) {

		StateListDrawable drawable = new StateListDrawable();

		// A StateListDrawable uses the first state set that matches, so the pressed and focused
		// entries must come before the enabled and empty sets.
		drawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused}, press);
		drawable.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, press);
		drawable.addState(new int[] { android.R.attr.state_focused }, press);
		drawable.addState(new int[] { android.R.attr.state_pressed }, press);
		drawable.addState(new int[] { android.R.attr.state_enabled }, normal);
		// An empty state set matches every state, so it is the fallback and must stay last.
		drawable.addState(new int[] {}, normal);

		return drawable;
	}

	public static StateListDrawable createSelectorForList(Context context, Drawable normal, Drawable press) {

		return createSelector(context, normal, press);
	}

	public static void focusMove(ImageView image) {
		// Multiplying by opaque white leaves every color unchanged, which undoes focusOn.
		image.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
	}

	public static void focusOn(ImageView image) {
		// Multiplying by grey 0x88 scales each channel to about 0x88/0xFF, or 53 percent, giving a
		// pressed look.
		image.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
	}

	private static Bitmap getBitmapFromAssets(Application context, String absolutePath, int reqWidth, int reqHeight, int reqScale, BitmapFactory.Options options) throws IOException {
		Bitmap bmp = null;

		try {
			// Turns off the decoder's density scaling, so sizing is left to inSampleSize and
			// bmpScale.
			options.inScaled = false;
			InputStream inputStream = context.getAssets().open(absolutePath);
			try {
				bmp = BitmapFactory.decodeStream(inputStream, null, options);
			} finally {
				// The stream is closed before scaling, so an error during scaling does not leave
				// it open.
				closeStream(inputStream);
			}
			bmp = bmpScale(bmp, reqWidth, reqHeight, reqScale);
		} catch (OutOfMemoryError e) {
			Logger.e(ImageHelper.class, "OutOfMemoryError");
			// Each retry decodes again with inSampleSize one larger. Starting at 1, it retries at
			// 2, 3 and 4. A failure while it is 4 returns without retrying: null if decoding
			// failed, or the unscaled decode if only scaling failed.
			if (options.inSampleSize != 4) {
				System.gc();
				System.runFinalization();
				options.inSampleSize++;
				bmp = getBitmapFromAssets(context, absolutePath, reqWidth, reqHeight, reqScale, options);
			}
		}
						
		return bmp;
	}

	private static Bitmap getBitmapFromByte(byte[] absolutePath, int reqWidth, int reqHeight, int reqScale, BitmapFactory.Options options) {
		Bitmap bmp = null;

		try {
			options.inScaled = false;
			// Same decode-and-retry scheme as the assets version, reading from memory, so there is
			// no stream to close.
			bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(absolutePath), null, options);
			bmp = bmpScale(bmp, reqWidth, reqHeight, reqScale);
		} catch (OutOfMemoryError e) {
			Logger.e(ImageHelper.class, "OutOfMemoryError");
			if (options.inSampleSize != 4) {
				System.gc();
				System.runFinalization();
				options.inSampleSize++;
				bmp = getBitmapFromByte(absolutePath, reqWidth, reqHeight, reqScale, options);
			}
		}
						
		return bmp;
	}

	/**
	 * Same scheme as the assets version; FileNotFoundException from opening the file propagates
	 * and is not retried.
	 */
	private static Bitmap getBitmapFromFile(File file, int reqWidth, int reqHeight, int reqScale, BitmapFactory.Options options) throws FileNotFoundException {
		Bitmap bmp = null;

		try {
			options.inScaled = false;
			InputStream inputStream = new FileInputStream(file);
			try {
				bmp = BitmapFactory.decodeStream(inputStream, null, options);
			} finally {
				closeStream(inputStream);
			}
			bmp = bmpScale(bmp, reqWidth, reqHeight, reqScale);
		} catch (OutOfMemoryError e) {
			Logger.e(ImageHelper.class, "OutOfMemoryError");
			if (options.inSampleSize != 4) {
				System.gc();
				System.runFinalization();
				options.inSampleSize++;
				bmp = getBitmapFromFile(file, reqWidth, reqHeight, reqScale, options);
			}
		}
						
		return bmp;
	}

	/**
	 * Same scheme as the assets version, opened through the raw resource stream.
	 */
	private static Bitmap getBitmapFromRes(Application context, int resId, int reqWidth, int reqHeight, int reqScale, BitmapFactory.Options options) {
		Bitmap bmp = null;

		try {
			options.inScaled = false;
			InputStream inputStream = context.getResources().openRawResource(resId);
			try {
				bmp = BitmapFactory.decodeStream(inputStream, null, options);
			} finally {
				closeStream(inputStream);
			}
			bmp = bmpScale(bmp, reqWidth, reqHeight, reqScale);
		} catch (OutOfMemoryError e) {
			Logger.e(ImageHelper.class, "OutOfMemoryError");
			if (options.inSampleSize != 4) {
				System.gc();
				System.runFinalization();
				options.inSampleSize++;
				bmp = getBitmapFromRes(context, resId, reqWidth, reqHeight, reqScale, options);
			}
		}
						
		return bmp;
	}

	public static String getBitmapKeyFromAssets(String absolutePath, int width, int height, int reqScale){
		// Keys join source, size and scale mode, for example "a.png_100_100_101", so each
		// combination is cached separately.
		return absolutePath + "_" + width + "_" + height + "_" + reqScale;
	}

	public static String getBitmapKeyFromFile(File file, int width, int height, int reqScale){
		return file.getAbsolutePath() + "_" + width + "_" + height + "_" + reqScale;
	}

	public static String getBitmapKeyFromRes(int resid, int width, int height, int reqScale){
		return resid + "_" + width + "_" + height + "_" + reqScale;
	}

	public static String getBitmapKeyFromRes(String resid, int width, int height, int reqScale){
		return resid + "_" + width + "_" + height + "_" + reqScale;
	}

	public static String getBitmapKeyFromUrl(String url, int reqScale){
		// URL keys carry no size because getBitmapFromUrl always requests 0x0.
		return url + "_" + reqScale;
	}

	public static BitmapFactory.Options getBitmapSizeFromAssets(Application context, String absolutePath) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, and the
		// returned bitmap is null.
		options.inJustDecodeBounds = true;
		InputStream inputStream = context.getAssets().open(absolutePath);
		try {
			BitmapFactory.decodeStream(inputStream, null, options);
		} finally {
			closeStream(inputStream);
		}
		return options;
	}

	public static BitmapFactory.Options getBitmapSizeFromFlie(File file) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream inputStream = new FileInputStream(file);
		try {
			BitmapFactory.decodeStream(inputStream, null, options);
		} finally {
			closeStream(inputStream);
		}
		return options;
	}

	public static BitmapFactory.Options getBitmapSizeFromRes(Application context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Unlike the stream-based decoders, decodeResource applies density scaling by default, so
		// the reported bounds may be scaled for the screen.
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		return options;
	}

	/**
	 * 读取一个inStream里面的数据
	 * 
	 * @param inStream
	 *            输入流
	 * @return 字节数组
	 * @throws IOException
	 */
	public static byte[] getBytes(InputStream inStream) throws IOException {
		byte[] buffer = null;
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] tmp = new byte[1024];// 用数据装
		int len = -1;
		// Copies in 1024-byte chunks until read returns -1; the input stream is left open for the
		// caller to close.
		while ((len = inStream.read(tmp, 0, tmp.length)) != -1) {
			outstream.write(tmp, 0, len);
			outstream.flush();
		}

		buffer = outstream.toByteArray();// outstream的字节存到buffer里面去
		outstream.close();
		return buffer;
	}

	public static Bitmap getCacheBitmap(String url, int width, int height) {
		// Builds this key by plain concatenation of url, width and height with no separators.
		StringBuffer key = new StringBuffer();
		key.append(url);
		key.append(String.valueOf(width));
		key.append(String.valueOf(height));
		return BitMapCache.instance().getBitmapCacheByKey(key.toString());
	}

	/**
	 * 生产圆形图片
	 * 
	 * @param bitmap
	 * @param color
	 * @return
	 */

	public static Bitmap getCircleBitmap(Bitmap bitmap, int color) {
		int width = bitmap.getWidth();
		// The output is a width-by-width square, so only the top-left square of the source is
		// kept.
		Bitmap bitMapFrame = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitMapFrame);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		paint.setColor(0xff424242);
		canvas.drawCircle(width / 2, width / 2, width / 2, paint);
		// SRC_IN keeps source pixels only where the circle was drawn, which cuts the image to a
		// disc.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);// 为空心
		paint.setStrokeWidth(8);// 边框宽度
		// The Xfermode is still SRC_IN here, so the 8-pixel ring shows only where it overlaps the
		// disc.
		canvas.drawCircle(width / 2, width / 2, width / 2, paint);
		return bitMapFrame;
	}

	public static Bitmap getDottedBitmap() {
		// ALPHA_8 stores only coverage, so the blue paint color is not kept; whoever draws the
		// bitmap supplies the color.
		Bitmap bitmap = Bitmap.createBitmap(400, 5, Bitmap.Config.ALPHA_8);
		Canvas canvas = new Canvas(bitmap);
		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xff0000ff);
		mPaint.setStrokeWidth(2);
		Path path = new Path();
		path.moveTo(0, 3);
		path.lineTo(400, 3);
		// 第一个数值表示短划线的长度，第二个数值表示间隔的长度
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		mPaint.setPathEffect(effects);
		canvas.drawPath(path, mPaint);

		canvas.save();
		canvas.restore();
		return bitmap;
	}

	public static Bitmap getImageThumbnail(String videoPath, int width, int height) { 
		// 先读取图片尺寸，按比例采样解码后再生成指定大小的缩略图
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(videoPath, options); 
		options.inJustDecodeBounds = false;

		// width and height must be positive because they are divisors here.
		int beWidth = options.outWidth / width;
		int beHeight = options.outHeight / height;
		// Takes the smaller ratio so the sampled image stays at least the target size on both
		// sides. Example: 4000x3000 to 200x200 gives 20 and 15, so 15.
		int be = beWidth > beHeight ? beHeight : beWidth;
		options.inSampleSize = be > 0 ? be : 1;

		bitmap = BitmapFactory.decodeFile(videoPath, options);

		// Center-crops to exactly width x height and recycles the intermediate decode unless it is
		// the result.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

		return bitmap;
	}

	/**
	 * 得到图片圆角
	 * 
	 * @param bitmap
	 * @param radius
	 *            弧度
	 * @return bitmap
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
		Bitmap output = null;

		if (bitmap != null) {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			final float roundPx = radius;

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff424242);
			// The opaque rounded rectangle becomes the mask; SRC_IN then keeps only the image
			// pixels inside it.
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
		}

		return output;
	}
	
	/**
	 * Resolves a missing dimension from the aspect ratio. Example: source 800x600 with request
	 * 0x300 gives width 800*300/600 = 400. When both sides are non-positive, it returns the source
	 * size times the ratio fields; when both are positive, it returns them unchanged. The result
	 * is a new Options used only as a holder for the size.
	 */
	private BitmapFactory.Options getSquare(BitmapFactory.Options options, int requestWidth, int requestHeight) {
		BitmapFactory.Options option=new BitmapFactory.Options();
		int reqWidth=requestWidth;
		int reqHeight=requestHeight;
		int height = options.outHeight;
		int width = options.outWidth;
		if (reqWidth <= 0 && reqHeight > 0) {
			// A zero source height or width from a failed bounds decode would make these divisions
			// throw.
			reqWidth = width * reqHeight / height;
		} else if (reqWidth > 0 && reqHeight <= 0) {
			reqHeight = height * reqWidth / width;
		} else if (reqWidth <= 0 && reqHeight <= 0) {
			reqWidth = (int) (width * mWidthRatio);
			reqHeight = (int) (height * mHeightRatio);

		}
		option.outHeight=reqHeight;
		option.outWidth=reqWidth;
		return option;
	}
	
	/**
	 * 单例
	 * 
	 * @return
	 */
	public static ImageHelper instance() {

		if (mInstance == null) {
			synchronized (ImageHelper.class) {
				if (mInstance == null) {
					mInstance = new ImageHelper();
				}
			}
		}

		return mInstance;
	}

	/**
	 * 保存图片到文件
	 * 
	 * @param bitmap
	 * @param filePath
	 * @throws IOException
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String filePath) throws IOException {

		if (bitmap != null) {
			File file = new File(filePath);
			// createNewFile returns false for an existing file; the output stream below truncates
			// it either way.
			file.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			
			// Only a ".png" suffix gives PNG; any other name is written as JPEG at quality 100,
			// which drops transparency.
			if (filePath.endsWith(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			}

			if (fileOutputStream != null) {
				fileOutputStream.flush();
				fileOutputStream.close();
			}
		}
	}

	/**
	 * 设置Bitmap实例
	 * 
	 * @param imageView
	 * @param bitmap
	 * @param width
	 * @param height
	 */
	private static void setBitmap(ImageView imageView, Bitmap bitmap, int width, int height) {

		// Max bounds are at least the requested size; with adjustViewBounds the view keeps the
		// bitmap's aspect ratio.
		int newWidth = bitmap.getWidth() >= width ? bitmap.getWidth() : width;
		int newHeight = bitmap.getHeight() >= height ? bitmap.getHeight() : height;

		imageView.setMaxWidth(newWidth);
		imageView.setMaxHeight(newHeight);
		imageView.setAdjustViewBounds(true);
		imageView.setImageBitmap(bitmap);
	}

	public static Bitmap viewShot(View view) {

		Bitmap viewBitmap = null;

		// Clearing focus and pressed state keeps highlight drawing out of the snapshot.
		view.clearFocus();
		view.setPressed(false);

		// The caching flag and background color are saved so they can be restored once the capture
		// is done.
		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);
		int color = view.getDrawingCacheBackgroundColor();
		view.setDrawingCacheBackgroundColor(0);

		// A cache built over a non-transparent background is dropped so that the rebuilt one has a
		// transparent background.
		if (color != 0) {
			view.destroyDrawingCache();
		}

		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		if (bitmap != null) {

			// The drawing cache is copied because it is destroyed just below; null is returned if
			// no cache could be built.
			viewBitmap = Bitmap.createBitmap(bitmap);

			view.destroyDrawingCache();
		}
		view.setWillNotCacheDrawing(willNotCache);
		view.setDrawingCacheBackgroundColor(color);
		return viewBitmap;
	}

	public Bitmap getBitmapFromAssets(Application context, String absolutePath, int width, int height, int reqScale) {
		// The key uses the size as requested, before getSquare changes it, so later calls with the
		// same arguments find the entry.
		String key = ImageHelper.getBitmapKeyFromAssets(absolutePath, width, height, reqScale);
		Bitmap bitmap = BitMapCache.instance().getBitmapCacheByKey(key);
		if (bitmap == null) {

			try {
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inJustDecodeBounds = true;
				InputStream inputStream = context.getAssets().open(absolutePath);
				try {
					BitmapFactory.decodeStream(inputStream, null, option);
				} finally {
					closeStream(inputStream);
				}

				BitmapFactory.Options square = getSquare(option,width,height);
				width = square.outWidth;
				height = square.outHeight;
			
				option.inSampleSize = calculateInSampleSize(option, width, height);
				Logger.i(ImageHelper.class, "inSampleSize:" + option.inSampleSize);
				option.inJustDecodeBounds = false;

				// Any exception, including a missing asset, is printed and the method returns
				// null.
				bitmap = getBitmapFromAssets(context, absolutePath, width, height, reqScale, option);
				BitMapCache.instance().addBitmapCache(key, bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		}
			
		return bitmap;
	}

	/**
	 * No cache lookup happens here; getBitmapFromUrl caches the result under its own key.
	 */
	public Bitmap getBitmapFromByte(byte[] absolutePath, int width, int height, int reqScale) {
		
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new ByteArrayInputStream(absolutePath), null, option);
		
		BitmapFactory.Options square = getSquare(option,width,height);
		width = square.outWidth;
		height = square.outHeight;
	
		option.inSampleSize = calculateInSampleSize(option, width, height);
		Logger.i(ImageHelper.class, "inSampleSize:" + option.inSampleSize);
		option.inJustDecodeBounds = false;
			
		Bitmap outputBitmap = getBitmapFromByte(absolutePath, width, height, reqScale, option);
			
		return outputBitmap;
	}

	/**
	 * Unlike the assets loader, a missing file throws FileNotFoundException to the caller.
	 */
	public Bitmap getBitmapFromFile(File file, int width, int height, int reqScale) throws FileNotFoundException {
		String key = ImageHelper.getBitmapKeyFromFile(file, width, height, reqScale);
		Bitmap bitmap = BitMapCache.instance().getBitmapCacheByKey(key);
		if (bitmap == null) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			InputStream inputStream = new FileInputStream(file);
			try {
				BitmapFactory.decodeStream(inputStream, null, option);
			} finally {
				closeStream(inputStream);
			}
			
			BitmapFactory.Options square = getSquare(option,width,height);
			width = square.outWidth;
			height = square.outHeight;
		
			option.inSampleSize = calculateInSampleSize(option, width, height);
			Logger.i(ImageHelper.class, "inSampleSize:" + option.inSampleSize);
			option.inJustDecodeBounds = false;

			bitmap = getBitmapFromFile(file, width, height, reqScale, option);
			BitMapCache.instance().addBitmapCache(key, bitmap);
		}
			
		return bitmap;
	}

	public Bitmap getBitmapFromRes(Application context, int resid, int width, int height, int reqScale) {
		String key = ImageHelper.getBitmapKeyFromRes(resid, width, height, reqScale);
		Bitmap bitmap = BitMapCache.instance().getBitmapCacheByKey(key);
		if (bitmap == null) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(context.getResources(), resid, option);
			
			BitmapFactory.Options square = getSquare(option,width,height);
			width = square.outWidth;
			height = square.outHeight;
		
			option.inSampleSize = calculateInSampleSize(option, width, height);
			Logger.i(ImageHelper.class, "inSampleSize:" + option.inSampleSize);
			option.inJustDecodeBounds = false;

			// The full decode opens the resource as a raw stream with inScaled off, while the
			// bounds above came from decodeResource.
			bitmap = getBitmapFromRes(context, resid, width, height, reqScale, option);
			BitMapCache.instance().addBitmapCache(key, bitmap);
		}
			
		return bitmap;
	}

	/**
	 * 通过网络地址获取图片
	 * 
	 * @param url
	 *            网络地址
	 * @param reqScale
	 *            缩放要求
	 * @return
	 */
	public Bitmap getBitmapFromUrl(String url, int reqScale) {

		Logger.i(ImageHelper.class, "start image download");

		Bitmap bmp = null;
		String key = ImageHelper.getBitmapKeyFromUrl(url, reqScale);

		bmp = BitMapCache.instance().getBitmapCacheByKey(key);
		if (bmp == null) {
			InputStream inputStream = null;
			
			try {
				// Network I/O runs on the calling thread, so this must not be called from the
				// Android main thread.
				URL mURL = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
				// Only an HTTP 200 response is decoded; any other status leaves bmp null.
				if (conn.getResponseCode() == 200) {
					inputStream = conn.getInputStream();
					byte[] data = getBytes(inputStream);
					// Passing 0x0 lets getSquare use the source size times the ratio fields.
					bmp = getBitmapFromByte(data,0,0,reqScale);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
			}
			Logger.i(ImageHelper.class, "end image download");
			// The result is stored even when no bitmap was obtained.
			BitMapCache.instance().addBitmapCache(key, bmp);
		}

		return bmp;
	}

	public BitmapFactory.Options getBitmapSizeFromFile(File file, int width, int height) throws FileNotFoundException {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		InputStream inputStream = new FileInputStream(file);
		try {
			BitmapFactory.decodeStream(inputStream, null, option);
		} finally {
			closeStream(inputStream);
		}
		
		// The returned object is the one from getSquare: it holds only the resolved target size,
		// not the decode fields of the bounds pass.
		option = getSquare(option,width,height);
		width = option.outWidth;
		height = option.outHeight;
		return option;
	}

	public BitmapFactory.Options getBitmapSizeFromRes(Application context, int resid, int width, int height) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resid, option);
		
		option = getSquare(option,width,height);
		width = option.outWidth;
		height = option.outHeight;
		return option;
	}

	/**
	 * Affects every later load with non-positive sizes on the shared instance; cache keys do not
	 * include the ratio, so entries cached before a change are still returned.
	 */
	public void setHeightRatio(float heightRatio) {
		mHeightRatio = heightRatio;
	}

	public void setWidthRatio(float widthRatio) {
		mWidthRatio = widthRatio;
	}

	/**
	 * Accepts null, and close failures are printed rather than thrown, so they do not hide a
	 * decode result.
	 */
	private static void closeStream(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
