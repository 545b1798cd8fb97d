/*
 * Draws a two-series radar chart into a cached off-screen bitmap, then copies that bitmap onto the
 * view in onDraw. setData stores the lists and discards the cache, so the next onDraw calls
 * renderChart; setDataAndRedraw renders at once, but only when the view already has a size.
 * animatePhase drives phaseZ from 0 to 1 through setPhaseZ, and each frame clears the cache so the
 * web is redrawn at the new radius. Until labels, title and both value lists are set, onDraw shows
 * a centered placeholder bitmap if loadPlaceholder was called, otherwise "loading..." text.
 */
package com.tm.me.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import com.tm.me.R;

/**
 * 自定义的雷达图表
 */
public class CustRadarChartView extends View implements AnimatorUpdateListener{
	
	private Context context;
	
	private String title;
	
	private List<String> labels;
	
	private List<Float> valuesPrimary;
	
	private List<Float> valuesSecondary;
	
	/**
	 * Cached rendering of the whole chart; null means onDraw must call renderChart before drawing.
	 */
	private Bitmap chartBitmap;
	
	/**
	 * Draws into chartBitmap; renderChart rebuilds both whenever either is null, so the two always
	 * match.
	 */
	private Canvas chartCanvas;
	
	private Bitmap placeholderBitmap;
	
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	
	private float scaleFactorA = 1.0f;
	
	private float scaleFactorB = 1.0f;
	
	/**
	 * Multiplier from 0 to 1 on the web radius, animated by animatePhase; 1 draws the full-size
	 * chart.
	 */
	private float phaseZ = 1.0f;
	
	private ObjectAnimator phaseAnimator;
	
	private Bitmap badgeBitmap1;
	
	private Bitmap badgeBitmap2;
	
	private Bitmap badgeBitmap3;
	
	private Bitmap badgeBitmap4;
	
	/**
	 * Badge edge length in pixels (15 dp), also used as the horizontal space reserved beside a
	 * label.
	 */
	private int iconSize;

    /**
     * Returns a new ARGB_8888 bitmap with the whole source stretched to width x height; the source
     * is only read, so callers may recycle it afterwards.
     */
    private Bitmap scaleBitmap(Bitmap originalImage, int width, int height) {
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(originalImage, new Rect(0, 0, originalImage.getWidth(), originalImage.getHeight()),
                new Rect(0, 0, width, height), new Paint());
        return newBitmap;
    }

	/**
	 * Redraws everything onto chartBitmap over white: a five-ring web, spokes, the primary and
	 * secondary polygons, labels with badges, and a legend. Labels must be non-empty, and both
	 * value lists need at least labels.size() entries, because they are read by index modulo that
	 * size.
	 */
	private void renderChart() {
		if (chartBitmap == null || chartCanvas == null) {
			chartBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			chartCanvas = new Canvas(chartBitmap);
			chartCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		}
		chartCanvas.drawColor(Color.WHITE);
		// 13 sp converted to pixels; later offsets and the legend layout are expressed in
		// multiples of this.
		float mTextSize = 13 * displayMetrics.scaledDensity;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(mTextSize);
		
		float xPos0 = getWidth()/2f;
		float yPos0 = getHeight()/2f;
		// Six text heights are kept free vertically for labels and the legend. For example, a
		// 400x500 view with 26 px text gives min(400, 344) / 2 = 172 px.
		float pixelRealRadius = Math.min(getWidth(), getHeight() - mTextSize*6)/ 2f;
		pixelRealRadius = pixelRealRadius * phaseZ;
		int lines = labels.size();
		float cellAngle = (float) (360f / lines);
		
		chartCanvas.save();
		// Rotating -90 degrees about the center puts angle 0 at the top, and the y = y0 - r*sin
		// form makes the axes advance counterclockwise; the label loop below adds 90 degrees to
		// match once the rotation is undone.
		chartCanvas.rotate(-90F, getWidth()/2f, getHeight()/2f);
		
		List<Point> lastCellRadiusArrayPoints = new ArrayList<Point>();
		Point lastPt1= new Point();
		Point lastPt2= new Point();
		// Runs lines + 1 times so the last spoke lands on 360 degrees and closes the web. From the
		// second spoke on, each ring k fills a triangle from the center to this spoke and the
		// previous one. k = 0 is the outer ring (5/5 of the radius) and k = 4 the inner ring
		// (1/5); inner triangles are painted over outer ones, leaving one color per band.
		for (int i = 0; i < (lines + 1); i++) {
			List<Point> cellRadiusArrayPoints = new ArrayList<Point>();
			for (int k = 0; k < 5; k++) {
				int xPos1 = (int) (xPos0
						+ (int) ((5 - k) * pixelRealRadius * 1.0f / 5
						* Math.cos(Math.toRadians((i * cellAngle)))
						* 1.0f));
				int yPos1 = (int) (yPos0 - (int) ((5 - k) * pixelRealRadius
						* 1.0f / 5
						* Math.sin(Math.toRadians((i * cellAngle)))
						* 1.0f));
				if (i != 0) {
					Point point1 = lastCellRadiusArrayPoints.get(k);
					if (k == 0) {
						paint.setColor(0xffe1f9fe);
					} else if (k == 1) {
						paint.setColor(0xffcff4ff);
					} else if (k == 2) {
						paint.setColor(0xffbeeffe);
					} else if (k == 3) {
						paint.setColor(0xffabe9fc);
					} else if (k == 4) {
						paint.setColor(0xff8ee4fe);
					}
					paint.setStyle(Paint.Style.FILL);
					Path path = new Path();
					path.moveTo(xPos0, yPos0);
					path.lineTo(xPos1, yPos1);
					path.lineTo(point1.x, point1.y);
					path.close();
					chartCanvas.drawPath(path, paint);
					paint.setColor(0xffbdeefe);
					paint.setStrokeWidth(displayMetrics.density);
					chartCanvas.drawLine(xPos1, yPos1, point1.x, point1.y, paint);
				}
				
				Point point = new Point(xPos1, yPos1);
				cellRadiusArrayPoints.add(point);
			}
			lastCellRadiusArrayPoints = cellRadiusArrayPoints;
		}
		
		// Draws each spoke from the center to the outer ring and marks its tip with a 2 dp dot.
		for (int r = 0; r < (lines + 1); r++) {
			int xPos1 = (int) (xPos0 + (int) (pixelRealRadius
					* Math.cos(Math.toRadians((r * cellAngle))) * 1.0f));
			int yPos1 = (int) (yPos0 - (int) (pixelRealRadius
					* Math.sin(Math.toRadians((r * cellAngle))) * 1.0f));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xffbdeefe);
			paint.setStrokeWidth(displayMetrics.density);
			chartCanvas.drawLine(xPos0, yPos0, xPos1, yPos1, paint);
			chartCanvas.drawCircle(xPos1, yPos1, 2f * displayMetrics.density, paint);
		}
		
		for (int r = 0; r < (lines + 1); r++) {
			List<Point> tempArr = new ArrayList<Point>();
			for (int k = 0; k < 5; k++) {
				int xPos = (int) (xPos0
						+ (int) ((5 - k) * pixelRealRadius * 1.0f / 5
						* Math.cos(Math.toRadians((r * cellAngle)))
						* 1.0f));
				int yPos = (int) (yPos0 - (int) ((5 - k) * pixelRealRadius
						* 1.0f / 5
						* Math.sin(Math.toRadians((r * cellAngle)))
						* 1.0f));
				tempArr.add(new Point(xPos, yPos));
			}
			// A value maps to value/5 of the radius, so 5 reaches the outer ring and values above
			// 5 land outside the web. For example, 3 with a 172 px radius gives about 103 px. r %
			// lines reuses entry 0 on the closing pass.
			int xPos1 = (int) (xPos0
					+ (int) (valuesPrimary.get(r % lines) * pixelRealRadius
							* 1.0f / 5
							* Math.cos(Math.toRadians((r * cellAngle)))
							* 1.0f));
			int yPos1 = (int) (yPos0 - (int) (valuesPrimary.get(r % lines)
					* pixelRealRadius * 1.0f / 5
					* Math.sin(Math.toRadians((r * cellAngle))) * 1.0f));
			// Each series polygon is drawn as a fan of translucent triangles between the center
			// and consecutive tips, plus an outline edge. At r = 0 only the tip is recorded in
			// lastPt1 and lastPt2.
			if (r != 0) {
				paint.setColor(0x7fa2e7f6);
				paint.setStyle(Paint.Style.FILL);
				Path path = new Path();
				path.moveTo(xPos0, yPos0);
				path.lineTo(lastPt1.x, lastPt1.y);
				path.lineTo(xPos1, yPos1);
				path.close();
				chartCanvas.drawPath(path, paint);
				paint.setColor(0xff01bcf4);
				paint.setStrokeWidth(2f * displayMetrics.density);
				chartCanvas.drawLine(xPos1, yPos1, lastPt1.x, lastPt1.y, paint);
			}
			
			int xPos2 = (int) (xPos0
					+ (int) (valuesSecondary.get(r % lines) * pixelRealRadius
							* 1.0f / 5
							* Math.cos(Math.toRadians((r * cellAngle)))
							* 1.0f));
			int yPos2 = (int) (yPos0 - (int) (valuesSecondary.get(r % lines)
					* pixelRealRadius * 1.0f / 5
					* Math.sin(Math.toRadians((r * cellAngle))) * 1.0f));
			// The secondary series is drawn after the primary, so it overlaps it.
			if (r != 0) {
				paint.setColor(0x99e9d982);
				paint.setStyle(Paint.Style.FILL);
				Path path = new Path();
				path.moveTo(xPos0, yPos0);
				path.lineTo(lastPt2.x, lastPt2.y);
				path.lineTo(xPos2, yPos2);
				path.close();
				chartCanvas.drawPath(path, paint);
				paint.setColor(0xffff7200);
				paint.setStrokeWidth(2f * displayMetrics.density);
				chartCanvas.drawLine(xPos2, yPos2, lastPt2.x, lastPt2.y, paint);
			}
			lastPt1 = new Point(xPos1, yPos1);
			lastPt2 = new Point(xPos2, yPos2);
		}
		// Undoing the rotation keeps label text upright; this is why the label positions add 90
		// degrees.
		chartCanvas.restore();
		
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(displayMetrics.density);
		// The "#" pattern prints the secondary value with no decimals, rounding half-even: 3.6
		// becomes "4" and 2.5 becomes "2".
		DecimalFormat df = new DecimalFormat("#");
		int xCenter = (int) xPos0;
		int yCenter = (int) yPos0;
		for (int i = 0; i < labels.size(); i++) {
			int xPos1 = (int) (xPos0
					+ (int) (pixelRealRadius
					* Math.cos(Math.toRadians((90 + i * cellAngle)))));
			int yPos1 = (int) (yPos0 - (int) (pixelRealRadius
					* Math.sin(Math.toRadians((90 + i * cellAngle)))));

			float xOffSet = 0;
			float yOffSet = 0;
			String labelStr = labels.get(i) + df.format(valuesSecondary.get(i));
			// Offsets are chosen by where the outer tip lies relative to the center in screen
			// coordinates (y grows downward): right, left, or on the vertical axis, then below,
			// level or above. Where the code does so, it also reserves icon width when the
			// secondary value is non-zero.
			if ((xPos1 - xCenter) > 0) {
				if ((yPos1 - yCenter) > 0) {
					xOffSet = -(mTextSize / 2)
							- (valuesSecondary.get(i) == 0 ? 0 : iconSize / 2f);
					yOffSet = 1.5f * mTextSize;
				} else if ((yPos1 - yCenter) == 0) {
					yOffSet = mTextSize / 2;
					xOffSet = mTextSize;
				} else {
					xOffSet = mTextSize / 2;
					yOffSet = mTextSize / 2;
				}
			} else if ((xPos1 - xCenter) < 0) {
				if ((yPos1 - yCenter) > 0) {
					xOffSet = -(paint.measureText(labelStr)) / 2
							- (valuesSecondary.get(i) == 0 ? 0 : iconSize);
					yOffSet = 1.5f * mTextSize;
				} else if ((yPos1 - yCenter) == 0) {
					xOffSet = -(paint.measureText(labelStr));
					yOffSet = mTextSize / 2;
				} else {
					xOffSet = -(paint.measureText(labelStr)) - (mTextSize / 2)
							- (valuesSecondary.get(i) == 0 ? 0 : iconSize);
					yOffSet = mTextSize / 2;
				}
			} else if ((xPos1 - xCenter) == 0) {
				// On the vertical axis the text is centered; it sits below a bottom tip and half a
				// text height above a top tip.
				if ((yPos1 - yCenter) > 0) {
					xOffSet = -(paint.measureText(labelStr)) / 2;
					yOffSet = Math.max(iconSize, mTextSize);
				} else {
					xOffSet = -(paint.measureText(labelStr)
							+ (valuesSecondary.get(i) == 0 ? 0 : iconSize)) / 2;
					yOffSet = -1 * 0.5f * mTextSize;
				}
			}
			
			// The level is taken from the truncated secondary value and picks both the text color
			// and the badge. Level 0 draws the text with no icon.
			int level = mapValueToLevel((int) (float) (valuesSecondary.get(i)));
			Bitmap bitmap = null;
			if (level == 0) {
				paint.setColor(0xff9e9e9e);
			} else if (level == 4) {
				paint.setColor(0xffff3a1e);
				bitmap = badgeBitmap4;
			} else if (level == 3) {
				paint.setColor(0xff32a9fd);
				bitmap = badgeBitmap3;
			} else if (level == 1) {
				paint.setColor(0xff00db01);
				bitmap = badgeBitmap1;
			} else if (level == 2) {
				paint.setColor(0xfffeab1a);
				bitmap = badgeBitmap2;
			}
			
			// The badge is drawn to the left, its bottom 2 dp below the text baseline, and the
			// text is shifted right by iconSize.
			if (bitmap != null) {
				chartCanvas.drawBitmap(bitmap, xPos1 + xOffSet, yPos1 + yOffSet
						- iconSize + 2 * displayMetrics.density, paint);
				chartCanvas.drawText(labelStr, xPos1 + xOffSet + iconSize,
						yPos1 + yOffSet, paint);
			} else {
				chartCanvas.drawText(labelStr, xPos1 + xOffSet, yPos1
						+ yOffSet, paint);
			}
		}
		
		// The legend is a swatch in the primary series colors followed by the title, centered near
		// the bottom edge with the baseline one text height above it. The swatch spans mTextSize -
		// 3 dp and the text starts at mTextSize, leaving a 3 dp gap. The title must be non-null
		// here.
		paint.setColor(0xffff7200);
		paint.setTextSize(mTextSize);
		float stringLengh = paint.measureText(title);
		float leftRightMargin = (getWidth() - stringLengh - 3
				* displayMetrics.density - mTextSize) / 2;
		chartCanvas
				.drawText(title, leftRightMargin + mTextSize, getHeight()
						- mTextSize, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x7fa2e7f6);
		chartCanvas.drawRect(leftRightMargin, getHeight() - mTextSize * 2 + 3
				* displayMetrics.density, leftRightMargin - 3
				* displayMetrics.density + mTextSize, getHeight() - mTextSize * 1, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xff01bcf4);
		paint.setStrokeWidth(2f * displayMetrics.density);
		chartCanvas.drawRect(leftRightMargin, getHeight() - mTextSize * 2 + 3
				* displayMetrics.density, leftRightMargin - 3
				* displayMetrics.density + mTextSize, getHeight() - mTextSize * 1, paint);
	}
	
	public CustRadarChartView(Context context) {
		super(context);
		init(context);
	}

	public CustRadarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustRadarChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Reads screen metrics from the default display, then decodes the four badge drawables and
	 * replaces each with an iconSize square copy. Each original is recycled only after scaleBitmap
	 * has read it.
	 */
	private void init(Context context) {
		this.context = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		Resources res = getResources();
		badgeBitmap2 = BitmapFactory.decodeResource(res, R.drawable.radar_badge_2);
		badgeBitmap3 = BitmapFactory.decodeResource(res, R.drawable.radar_badge_3);
		badgeBitmap1 = BitmapFactory.decodeResource(res, R.drawable.radar_badge_1);
		badgeBitmap4 = BitmapFactory.decodeResource(res, R.drawable.radar_badge_4);
		iconSize = (int) (15 * displayMetrics.density);
        Bitmap scaledIcon = scaleBitmap(badgeBitmap2, iconSize, iconSize);
        badgeBitmap2.recycle();
        badgeBitmap2 = scaledIcon;

        scaledIcon = scaleBitmap(badgeBitmap3, iconSize, iconSize);
        badgeBitmap3.recycle();
        badgeBitmap3 = scaledIcon;

        scaledIcon = scaleBitmap(badgeBitmap1, iconSize, iconSize);
        badgeBitmap1.recycle();
        badgeBitmap1 = scaledIcon;

        scaledIcon = scaleBitmap(badgeBitmap4, iconSize, iconSize);
        badgeBitmap4.recycle();
        badgeBitmap4 = scaledIcon;
	}

	/**
	 * Maps a value to a badge level, inversely: 4 or more gives 1, 3 gives 2, 2 gives 3, 1 gives
	 * 4, and anything else, including 0 and negatives, gives 0.
	 */
	private int mapValueToLevel(int value) {
		int rel = 0;
		
		if (value >= 4) {
			rel = 1;
		} else if (value < 4 && 3 == value) {
			rel = 2;
		} else if (value < 4 && 2 == value) {
			rel = 3;
		} else if (value < 4 && 1 == value) {
			rel = 4;
		}
		return rel;
	}
	
	/**
	 * ObjectAnimator resolves the "phaseZ" property to setPhaseZ. Starting at 0 makes the chart
	 * grow from the center, and the update callback forces a re-render on each frame.
	 */
	public void animatePhase(int duration) {
		phaseAnimator = ObjectAnimator.ofFloat(this, "phaseZ", 0f, 1f);
		phaseAnimator.setDuration(duration);
		phaseAnimator.addUpdateListener(this);
		phaseAnimator.start();
	}
	
	/**
	 * Sizes the placeholder the way a measure pass would: AT_MOST caps the image size at the spec
	 * (spec 300 with a 500 px image gives 300), EXACTLY takes the spec, and any other mode keeps
	 * the image size. UNSPECIFIED falls through to the same result as default.
	 */
	public void loadPlaceholder(int bgRes, int widthAndStateMeasureSpec, int heightAndStateMeasureSpec) {
		Resources res = getResources();
		Bitmap bg = BitmapFactory.decodeResource(res, bgRes);
		int bgWidth = bg.getWidth();
		int bgHeight = bg.getHeight();
		int w,h;
		int widthMode = MeasureSpec.getMode(widthAndStateMeasureSpec);
		int measuredWidth = MeasureSpec.getSize(widthAndStateMeasureSpec);
		switch (widthMode) {
			case MeasureSpec.AT_MOST:
				w = Math.min(measuredWidth, bgWidth);
				break;
			case MeasureSpec.EXACTLY:
				w = measuredWidth;
				break;
			case MeasureSpec.UNSPECIFIED:
				w = bgWidth;
			default:
				w = bgWidth;
				break;
		}
		int heightMode = MeasureSpec.getMode(heightAndStateMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightAndStateMeasureSpec);
		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			h =  Math.min(measuredHeight, bgHeight);
			break;
		case MeasureSpec.EXACTLY:
			h = measuredHeight;
			break;
		case MeasureSpec.UNSPECIFIED:
			h = bgHeight;
		default:
			h = bgHeight;
			break;
		}
		placeholderBitmap = scaleBitmap(bg, w, h);
	}
	
	/**
	 * Returns silently on a null or empty value list, keeping any earlier data. Otherwise it pads
	 * the shorter list in place with 0f, so the caller's lists must accept add; for example, 5
	 * primary and 3 secondary values get two zeros appended to the secondary list. The cache is
	 * recycled and cleared but no invalidate is issued, so the chart appears on the next draw.
	 */
	public void setData(String title, List<String> labels, List<Float> valuesPrimary, List<Float> valuesSecondary) {
		if (valuesPrimary == null || valuesPrimary.size() == 0) {
			return;
		}
		if (valuesSecondary == null || valuesSecondary.size() == 0) {
			return;
		}
		if (valuesPrimary.size() != valuesSecondary.size()) {
			int deltaLines = valuesPrimary.size() - valuesSecondary.size();
			if (deltaLines > 0) {
				for (int i = 0; i < deltaLines; i++) {
					valuesSecondary.add(0f);
				}
			} else {
				deltaLines = deltaLines * (-1);
				for (int i = 0; i < deltaLines; i++) {
					valuesPrimary.add(0f);
				}
			}
		}
		this.title = title;
		this.labels = labels;
		this.valuesPrimary = valuesPrimary;
		this.valuesSecondary = valuesSecondary;
		if (chartBitmap != null) {
			chartBitmap.recycle();
			chartBitmap = null;
		}
	}
	
	/**
	 * Also needs a laid-out view, because renderChart creates a bitmap of the view's size. Unlike
	 * setData, it keeps the existing cache and redraws into it. postInvalidate allows this to be
	 * called off the UI thread, though renderChart runs on the calling thread.
	 */
	public void setDataAndRedraw(String title, List<String> labels, List<Float> valuesPrimary, List<Float> valuesSecondary) {
		if (valuesPrimary == null || valuesPrimary.size() == 0) {
			return;
		}
		if (valuesSecondary == null || valuesSecondary.size() == 0) {
			return;
		}
		if(getHeight() <= 0 || getWidth() <= 0) {
			return;
		}
		if (valuesPrimary.size() != valuesSecondary.size()) {
			int deltaLines = valuesPrimary.size() - valuesSecondary.size();
			if (deltaLines > 0) {
				for (int i = 0; i < deltaLines; i++) {
					valuesSecondary.add(0f);
				}
			} else {
				deltaLines = deltaLines * (-1);
				for (int i = 0; i < deltaLines; i++) {
					valuesPrimary.add(0f);
				}
			}
		}
		this.title = title;
		this.labels = labels;
		this.valuesPrimary = valuesPrimary;
		this.valuesSecondary = valuesSecondary;
		renderChart();
		postInvalidate();
	}
	
	public float getPhaseZ() {
		return phaseZ;
	}

	public void setPhaseZ(float phaseZ) {
		this.phaseZ = phaseZ;
	}

	/**
	 * Dropping the cache makes onDraw call renderChart with the phaseZ value just set by the
	 * animator.
	 */
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		chartBitmap = null;
		invalidate();
	}

	/**
	 * A cached bitmap is copied as is. Without one, complete data triggers a render; incomplete
	 * data, including a null title, shows the placeholder centered, or the loading text when no
	 * placeholder exists.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (chartBitmap != null) {
			canvas.drawBitmap(chartBitmap, 0f, 0f, new Paint());
		} else {
			if (labels == null || title == null || valuesSecondary == null || valuesPrimary == null) {
				if (placeholderBitmap != null) {
					int subLeftSpace = (getWidth() - placeholderBitmap.getWidth()) / 2;
					int subTopSpace = (getHeight() - placeholderBitmap.getHeight()) / 2;
					canvas.drawBitmap(placeholderBitmap, subLeftSpace, subTopSpace, new Paint());
				} else {
					Paint paint = new Paint();
					paint.setColor(0xffb64609);
					paint.setTextSize(18 * displayMetrics.scaledDensity);
					String tip = "loading...";
					canvas.drawText(tip, (getWidth()- paint.measureText(tip))/2, getHeight()/2, paint);
				}
			} else {
			    renderChart();
				canvas.drawBitmap(chartBitmap, 0f, 0f, new Paint());
			}
		}
	}
}
