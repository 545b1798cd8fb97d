/*
 * Draws a bar chart into an off-screen bitmap and copies it to the screen in onDraw. The chart has
 * horizontal level lines labeled on the left, category labels below the bars, and an icon above
 * some bars. setData stores the lists and clears the caches, while setDataAnimated lays out at
 * once. prepareLayout derives all sizes from the view's width and height, then drawChart paints
 * the static background once into chartCache, reuses it on later passes, and adds bars scaled by
 * phaseY. animatePhase drives phaseY from 0 to 1, and each update drops cacheBitmap so the next
 * onDraw repaints; bar rectangles recorded while drawing let onTouchEvent report clicks.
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
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.tm.me.R;

public class CustBarChartView extends View implements ValueAnimator.AnimatorUpdateListener {
	
	private Context context;

	/**
	 * Snapshot of the static background (title, labels, level lines) taken on the first drawChart
	 * after prepareLayout; null means the background must be painted again.
	 */
	private Bitmap chartCache;
	/**
	 * Full frame drawn by drawChart and copied to the screen by onDraw; setting it to null makes
	 * the next onDraw redraw.
	 */
	private Bitmap cacheBitmap;
	private List<String> categorys;//x轴分组标签
	/**
	 * onDraw only checks it for presence, and prepareLayout uses it for extremes and the number
	 * format; bar heights come from animatedValues and targets.
	 */
	private List<Float> values;
	/**
	 * Heights actually drawn for each bar, same length as targets; either copied from targets or
	 * filled with zeros for the animated path.
	 */
	ArrayList<Float> animatedValues;
	/**
	 * Decide which bars are drawn (those in (0, maxValue]) and which icon sits above them.
	 */
	List<Float> targets;
	private Bitmap iconAbove;
	private Bitmap iconBelow;
	private Bitmap iconMid;
	private Bitmap iconTop;
	private Bitmap markerIcon;
	private Bitmap legendIcon;
	/**
	 * Optional per-bar fill by index; null or 0 entries keep the default color.
	 */
	private List<Integer> barColors;

	private ValueMapper levelRule; // 级别映射规则，null=使用硬编码规则

	private DecimalFormat decimalFormat;
	
	private ObjectAnimator phaseAnimator;
	private Canvas cacheCanvas;
	private String title = "";
	private Paint paint;
	private float scaleX = 1f, scaleY = 1f;
	private int levelCount; // 水平分界线数量
	private float levelSpacing; // 分界线间隔
	private float minValue;
	private float maxValue;
	private float barStep; // 两条水平线之间值差
	private float barGap; // 每条bar间隔
	private float textSize;
	private float bottomMargin; // 底部index文字位置
	private float barWidth; // 每条bar宽度
	private float leftOffset;
	private int chartLeft;
	private int chartRight;
	/**
	 * Fraction from 0 to 1 that scales bar heights and icon alpha, set through setPhaseY by the
	 * animator.
	 */
	private float phaseY = 1f; // 动画
	/**
	 * When true the chart uses three levels and two bars with a fixed title and legend icon, and
	 * bar index 1 is grey and not animated.
	 */
	private boolean flag;
	private Bitmap loadingImage;

	private DisplayMetrics displayMetrics = new DisplayMetrics();
	private BarUpdateListener barClickListener;
	/**
	 * Hit rectangles of drawn bars keyed by bar index, recreated in prepareLayout and filled in
	 * drawChart; bars skipped while drawing get no entry.
	 */
	private LinkedHashMap<Integer, Rect> barRects;

	/**
	 * The property name "phaseY" is resolved to setPhaseY and getPhaseY by name, so those methods
	 * must keep their names. The view also listens to updates, so every frame drops cacheBitmap
	 * and redraws; during is in milliseconds.
	 */
	public void animatePhase(int during) {
		// 图表动态显示动画
		phaseAnimator = ObjectAnimator.ofFloat(this, "phaseY", new float[] {0, 1 });
		phaseAnimator.setDuration(during);
		phaseAnimator.addUpdateListener(this);
		phaseAnimator.start();
		
	}
	
	/**
	 * A set rule decides the bucket. Without one, only exact whole scores map: 4 or more gives 1,
	 * 3 gives 2, 2 gives 3, 1 gives 4, and anything else (e.g. 2.5 or 0) gives 0. drawChart puts
	 * iconTop on level 4 and iconAbove on level 1.
	 */
	private int levelFor(float score) {
		if (levelRule != null) return levelRule.toBucket(score);
		//默认规则
		if (score >= 4) return 1;
		if (score == 3) return 2;
		if (score == 2) return 3;
		if (score == 1) return 4;
		return 0;
	}
	
	/**
	 * Stretches the whole source into a new ARGB_4444 bitmap of the given size. The source is left
	 * as is, so callers recycle it; a zero width or height makes createBitmap throw.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap ,int width,int height){
		Bitmap out =  Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(out);
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect dst = new Rect(0, 0, width, height);
		canvas.drawBitmap(bitmap, src, dst, new Paint());
		return out;
	}
	
	public CustBarChartView(Context context) {
		super(context);
		init(context);
	}
	
	public CustBarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CustBarChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Clearing both caches makes the next onDraw run prepareLayout and a full drawChart.
	 */
	private void recycleCache() {
		if (chartCache != null) {
			chartCache.recycle();
			chartCache = null;
		}
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
	}
	
	public List<String> getCategorys() {
		return categorys;
	}

	public float getPhaseY() {
		return phaseY;
	}

	/**
	 * Drops only the finished frame and keeps chartCache, so the next onDraw repaints bars at the
	 * new phaseY over the saved background.
	 */
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
		}
		cacheBitmap = null;
		invalidate();// 调用后重绘
	}

	/**
	 * A cached frame is reused as is. Otherwise a full draw needs all four data fields, and layout
	 * runs only when no background snapshot exists. Without data the view shows the loading image
	 * centered, or an 18sp "loading..." text as a last resort.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (cacheBitmap != null) {
			canvas.drawBitmap(cacheBitmap, 0, 0, new Paint());
		}else {
			if (categorys != null && title != null && targets != null && values != null) {
				// prepareLayout reads getWidth and getHeight, so this only gives a usable layout
				// once the view has a size.
				if (this.chartCache == null) prepareLayout();
				drawChart();
				canvas.drawBitmap(cacheBitmap, 0, 0, new Paint());
			}else if (loadingImage != null) {
				int width = loadingImage.getWidth();
				int height = loadingImage.getHeight();
				int left = (this.getWidth() - width)/2;
				int top = (this.getHeight() - height)/2;
				canvas.drawBitmap(loadingImage, left, top, new Paint());
			}else {
				Paint paint = new Paint();
				paint.setColor(0xffb64609);
				paint.setTextSize(18 * displayMetrics.scaledDensity);
				canvas.drawText("loading...", (this.getWidth() - paint.measureText("loading..."))/2, this.getHeight()/2, paint);
			}
		}
	}

	/**
	 * On ACTION_UP, the first stored rectangle that contains the point, in insertion order,
	 * triggers the listener. Returning true whenever a listener is set also consumes ACTION_DOWN,
	 * which Android needs for the view to receive the later ACTION_UP.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(barClickListener!=null&&barRects!=null){
				Set<Integer> keys =barRects.keySet();
				for(Integer key:keys){
					Rect rect =barRects.get(key);
					if(rect.contains(x, y)){
						barClickListener.onBarUpdate(key,CustBarChartView.this);
						return true;
					}
				}
			}
		}
		return barClickListener == null ? super.onTouchEvent(event) : true;
	}

	public void setBarColors(List<Integer> barColors) {
		this.barColors = barColors;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setLevelRule(ValueMapper rule) { this.levelRule = rule; }

	/**
	 * reqWidth and reqHeight are MeasureSpec values. AT_MOST caps the image at the given size,
	 * EXACTLY forces it, and UNSPECIFIED keeps the decoded size; e.g. a 300px-wide image with
	 * makeMeasureSpec(200, AT_MOST) becomes 200px wide.
	 */
	public void setLoadingImage(int res, int reqWidth, int reqHeight) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// 按资源自身的密度解码
		TypedValue value = new TypedValue();
		try {
			// openRawResource fills value with the resource's density, and using it as
			// inTargetDensity stops decodeResource from scaling to the screen density. An
			// IOException from close is ignored.
			this.getResources().openRawResource(res, value).close();
		} catch (java.io.IOException e) {
		}
		o.inTargetDensity = value.density;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res, o);
		int w, h;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int wmode = MeasureSpec.getMode(reqWidth);
		int wsize = MeasureSpec.getSize(reqWidth);
		switch (wmode) {
		case MeasureSpec.AT_MOST: {
			w = Math.min(wsize, width);
			break;
		}
		case MeasureSpec.EXACTLY: {
			w = wsize;
			break;
		}
		case MeasureSpec.UNSPECIFIED:
		default: {
			w = width;
			break;
		}
		}
		int hmode = MeasureSpec.getMode(reqHeight);
		int hsize = MeasureSpec.getSize(reqHeight);
		switch (hmode) {
		case MeasureSpec.AT_MOST: {
			h = Math.min(hsize, height);
			break;
		}
		case MeasureSpec.EXACTLY: {
			h = hsize;
			break;
		}
		case MeasureSpec.UNSPECIFIED:
		default: {
			h = height;
			break;
		}
		}
		Bitmap scaled = scaleBitmap(bitmap, w, h);
		this.loadingImage = scaled;
	}

	/**
	 * Passing UNSPECIFIED for both sizes keeps the image at its decoded size.
	 */
	public void setLoadingImg(int resId) {
		setLoadingImage(resId, MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
	}

	public void setOnBarClickListener(BarUpdateListener listener) {
		barClickListener = listener;
	}

	public void setPhaseY(float phaseY) {
		this.phaseY = phaseY;
	}

	/**
	 * Returns without change on null or empty lists. When lengths differ, the shorter of values
	 * and targets is padded with 0f in place, so the caller's list grows; e.g. 3 values and 2
	 * targets append one 0f target, and drawChart then skips that bar. animatedValues starts equal
	 * to targets, and no redraw is requested here.
	 */
	public void setData(String title, List<String> categorys, List<Float> values, List<Float> targets) {
		if (values == null || values.size() == 0 || targets == null || targets.size() == 0) return;
		if (values.size() != targets.size()) {
			int diff = values.size() - targets.size();
			if (diff > 0) {
				for (int i = 0; i < diff; i++) {
					targets.add(0f);
				}
			}else {
				diff *= -1;
				for (int i = 0; i < diff; i++) {
					values.add(0f);
				}
			}
		}
		this.title = title;
		this.categorys = categorys;
		this.values = values;
		this.targets = targets;
		this.animatedValues = new ArrayList<Float>(targets);
		recycleCache();
	}
	
	/**
	 * Reads the display metrics used for dp and sp sizes and decodes the icons at full size;
	 * prepareLayout later replaces them with scaled copies.
	 */
	private void init(Context context){
		this.context = context;
		WindowManager wind = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wind.getDefaultDisplay().getMetrics(displayMetrics);
		Resources resource = getResources();
		this.iconBelow = BitmapFactory.decodeResource(resource, R.drawable.bar_icon_below);
		this.iconMid = BitmapFactory.decodeResource(resource, R.drawable.bar_icon_mid);
		this.iconAbove = BitmapFactory.decodeResource(resource, R.drawable.bar_icon_above);
		this.iconTop = BitmapFactory.decodeResource(resource, R.drawable.bar_icon_top);
		this.markerIcon = BitmapFactory.decodeResource(resource, R.drawable.bar_marker);
		this.legendIcon =  BitmapFactory.decodeResource(getResources(), R.drawable.bar_legend);
	}
	
	@Deprecated
	private void startAnimThread(Long anim_time) { // 动画出图效果线程
		BarAnimator bt = new BarAnimator(this, anim_time);
		bt.start();
	}

	/**
	 * Synchronized on the view, so concurrent calls run one at a time. It paints cacheBitmap
	 * white, then either draws the background fresh and saves it to chartCache or copies it from
	 * chartCache, then draws the bars. prepareLayout must have run first, since paint, barRects
	 * and all sizes come from it.
	 */
	final synchronized void drawChart() {
		// 使用cacheBitmap
		if (this.cacheBitmap == null || this.cacheCanvas == null) {//获得cacheBitmap 用绘图框，判空只创建一次
			// Both must be non-null to be reused. onAnimationUpdate nulls only cacheBitmap, so the
			// canvas is rebuilt for the new bitmap.
			this.cacheBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_4444);
			this.cacheCanvas = new Canvas(cacheBitmap);
			cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		}
		this.cacheCanvas.drawColor(0xffffffff);
		
		if (this.chartCache == null) {
			if (flag) {//判断是否要画水印logo

				paint.setColor(0xffd67e00);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setFakeBoldText(true);
				paint.setTextSize(textSize);
				// x is the left edge of the centered group of legend icon, gap and title: the icon
				// is drawn 3dp left of x and the title textSize right of x.
				float x = (this.getWidth() - paint.measureText(title) - 3 * displayMetrics.density - textSize) / 2;
				cacheCanvas.drawText(title, x + textSize, this.getHeight() - 0.5f*textSize, paint);//x,y决定标题位置
				paint.setColor(Color.argb(173, 227, 227, 227));
				paint.setStyle(Paint.Style.FILL);
				cacheCanvas.drawBitmap(legendIcon, x - 3 * displayMetrics.density, this.getHeight() - 1.5f*textSize, paint);
			}
			// 画index标签
			paint.setColor(0xffd67e00);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setFakeBoldText(false);
			paint.setTextSize(textSize);
			
			if (categorys != null) {
				for (int i = 0; i < categorys.size(); i++) {
					// Centers each label under its bar, where bar i starts at chartLeft +
					// leftOffset + i*(barWidth+barGap). The baseline is bottomMargin - 1.6
					// textSize above the bottom (1.2 with flag); e.g. with textSize 24 that is 84
					// - 38.4 = 45.6px.
					float x = (barWidth - paint.measureText(categorys.get(i))) / 2;
					cacheCanvas.drawText(categorys.get(i), this.chartLeft + leftOffset + i * (barWidth + barGap) + x,
							this.getHeight() - (bottomMargin - (flag ? 1.2f : 1.6f) * textSize), paint);
				}
			}
			
			// 画分界线与分界点,
			paint.setColor(0xfff2eee1);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(displayMetrics.density);
			float y = 0;
			for (int i = 0; i < levelCount; i++) {
				// Line i sits i*levelSpacing above the baseline at height - bottomMargin.
				// levelSpacing divides the space by levelCount, so the top line is one spacing
				// below the top of the view, leaving room for icons.
				y = this.getHeight() - bottomMargin - i * levelSpacing;
				cacheCanvas.drawCircle(this.chartLeft, y, 2.5f * displayMetrics.density, paint);
				cacheCanvas.drawLine(this.chartLeft, y, this.chartRight, y, paint);
			}
			// 画表左边title
			paint.setColor(0xffe7b815);
			String t = "";
			// Level names run from the bottom line upward; flag mode defines three, matching
			// levelCount 3.
			for (int i = 0; i < levelCount; i++) {
				if (flag) {
					if (i == 0) {
						t = "待测";
					}else if (i == 1) {
						t = "不达标";
					}else if (i == 2) {
						t = "达标";
					}
				}else {
					if (i == 0) {
						t = "待测";
					}else if (i == 1) {
						t = "待提高";
					}else if (i == 2) {
						t = "一般";
					}else if (i == 3) {
						t = "达标";
					}else if (i == 4) {
						t = "优秀";
					}
				}
				// Right-aligns each name 2/3 textSize left of chartLeft and lowers the baseline by
				// 1/3 textSize so the text sits about centered on its line.
				float x = this.chartLeft - 2f / 3 * textSize - paint.measureText(t);
				float ytmp = this.getHeight() - bottomMargin + 1f / 3 * textSize - i * levelSpacing;
				cacheCanvas.drawText(t, x, ytmp, paint);
			}
			// 画好背景（水印/index/分界点/分界线/表格左title/）
			chartCache = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas tmp = new Canvas(chartCache);
			Rect dst = new Rect();
			dst.set(0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight());
			tmp.drawBitmap(cacheBitmap, dst, dst, new Paint());
		} else {
			Rect src = new Rect(), dst = new Rect();
			src.set(0, 0, chartCache.getWidth(), chartCache.getHeight());//加载图谱图表
			dst.set(0, 0, chartCache.getWidth(), chartCache.getHeight());
			cacheCanvas.drawBitmap(chartCache, src, dst, new Paint());
		}		
		// 画柱体
		if (targets == null) return;
		for (int i = 0; i < targets.size(); i++) {
			// A target of 0 or below, or above maxValue, gives no bar and no hit rectangle.
			if (targets.get(i).floatValue() <= 0 || targets.get(i).floatValue() > maxValue) continue;
			//纯色条图
			float p = flag && i == 1 ? 1f : phaseY;
			// With minValue 0 a bar's top meets the level line of its value. For maxValue 4,
			// levelCount 5, levelSpacing 100 and phaseY 1, value 3 gives 3 * 400 / 4 = 300px,
			// exactly on line i = 3.
			float f = levelSpacing * (levelCount - 1) * p;
			float height = (animatedValues.get(i) - minValue) * (f) / (maxValue - minValue);
			// Heights under one pixel are skipped, which also keeps createBitmap below from
			// getting a zero height.
			if ((int) height == 0) continue;
			float x = this.chartLeft + leftOffset + i * (barWidth + barGap), y = this.getHeight() - bottomMargin
					- height;
			Bitmap c = Bitmap.createBitmap((int) barWidth, (int) height, Bitmap.Config.ARGB_4444);
			Canvas tmpCanvas = new Canvas(c);
			//纯色条图填充
			if (flag && i == 1) {
                paint.setColor(0xffd1d6d5);
            }else {
                paint.setColor(0xffffa52d);
            }
			// A non-null, non-zero barColors entry replaces the default orange or grey.
			if (this.barColors != null && this.barColors.size() > i && this.barColors.get(i) != null && this.barColors.get(i) != 0) {
                paint.setColor(this.barColors.get(i));
            }
			tmpCanvas.drawRect(0, 0, barWidth, height, paint);
			cacheCanvas.drawBitmap(c, x, y, new Paint());
			// Rectangle in view coordinates for onTouchEvent.
			barRects.put(i, new Rect((int)x, (int)y, (int)(x+barWidth), (int)(y+height)));
			// An ArrayList copied from targets holds the same Float objects. After setData or a
			// non-animated setDataAnimated, this branch is therefore taken for every drawn bar.
			if (animatedValues.get(i) == targets.get(i)) {
				//画柱体上方的图标
				paint.setColor(Color.argb((int) (phaseY * (255)), 255, 255, 255));
				if (!flag) {
					// Bars in that exact grey get the marker; otherwise level 4 gets iconTop,
					// level 1 gets iconAbove, and other levels get no icon. All icons share one
					// square size, so iconTop's size also places the others.
					if (this.barColors != null && this.barColors.size() > i && this.barColors.get(i) != null && this.barColors.get(i) == 0xffd1d6d5) {
                        cacheCanvas.drawBitmap(markerIcon, (barWidth - iconTop.getWidth()) / 2 + x, y - iconTop.getHeight()
								- 3 * displayMetrics.density, paint);
                    }else if(levelFor(targets.get(i)) == 4){
						cacheCanvas.drawBitmap(iconTop, (barWidth - iconTop.getWidth()) / 2 + x, y - iconTop.getHeight()
								- 3 * displayMetrics.density, paint);
						paint.setColor(Color.argb((int) (phaseY * (255)), 255, 65, 34));
					}else if(levelFor(targets.get(i)) != 3 && levelFor(targets.get(i)) == 1){
						cacheCanvas.drawBitmap(iconAbove, (barWidth - iconAbove.getWidth()) / 2 + x, y - iconAbove.getHeight()
								- 3 * displayMetrics.density, paint);
						paint.setColor(Color.argb((int) (phaseY * (255)), 0, 216, 1));
					}
				}
				if (flag && i == 1) {
					cacheCanvas.drawBitmap(markerIcon, (barWidth - iconTop.getWidth()) / 2 + x,
							y - iconTop.getHeight() - 3 * displayMetrics.density, paint);
				}
				
				float tzz = barWidth / 2;
				paint.setTextSize(tzz);
				String str = decimalFormat.format(targets.get(i));
				if(str.endsWith(".0")){
					str = str.substring(0, str.indexOf("."));
				}
				if(str.startsWith(".")){
					str = "0"+str;
				}
				
				if("".equals(str)){
					continue;
				}
			}
		}
	}
	
	/**
	 * Derives all geometry from the current view size and bar count, rescales the icons and picks
	 * the number format. It resets chartCache and barRects so the next drawChart repaints
	 * everything, and must run after the view has a size and targets are set.
	 */
	private void prepareLayout() {
		chartCache = null;
		barRects = new LinkedHashMap<Integer,Rect>();
		this.paint = new Paint();
		paint.setAntiAlias(true);
		// 初始化标尺纵刻度
		this.textSize = 12 * displayMetrics.scaledDensity;

		levelCount = 5;
		if (flag) {
			levelCount = 3;
		}else {
			levelCount = 5;
		}
		
		// With textSize 24px this reserves 84px below the lowest line for labels and, in flag
		// mode, the title.
		this.bottomMargin = 3.5f * textSize;
		this.levelSpacing = (this.getHeight() - bottomMargin) * 1f / levelCount;
		this.chartLeft = this.getWidth() / 6;
		this.chartRight = this.getWidth() * 14 / 15;
		
		// The span holds the larger of n and 5 bar widths, n-1 gaps and one leading offset, all
		// equal to barWidth. E.g. n = 3 on a 690px span gives 690 / (5 + 2 + 1) = 86.25px, so a
		// few bars stay as narrow as five would be.
		this.barWidth = (chartRight - chartLeft) / ((targets.size() >= 5 ? targets.size() : 5) + 1f * (targets.size() - 1) + 1);
		this.leftOffset = barWidth;
		this.barGap = barWidth;
		if (flag) {
			// The span fits two bars: offset and gap are each 2.5/9.5 of it, leaving span/9.5 per
			// bar. E.g. a 950px span gives a 250px offset and gap and 100px bars.
			this.leftOffset = 2.5f * (chartRight - chartLeft)/9.5f;
			this.barGap = 2.5f * (chartRight - chartLeft)/9.5f;
			this.barWidth = ((chartRight - chartLeft) - leftOffset*2 - barGap)/2;
			title = "宝贝长大后会测试出更多维度的注意力品质水平哦。";
		}
		// 缩放图标
		int min = (int) Math.min((barWidth * 2 / 3), levelSpacing);
		Bitmap tmp = scaleBitmap(iconBelow, min, min);
		iconBelow.recycle();
		iconBelow = tmp;
		tmp = scaleBitmap(iconMid, min, min);
		iconMid.recycle();
		iconMid = tmp;
		tmp = scaleBitmap(iconAbove, min, min);
		iconAbove.recycle();
		iconAbove = tmp;
		tmp = scaleBitmap(iconTop, min, min);
		iconTop.recycle();
		iconTop = tmp;
		tmp = scaleBitmap(markerIcon, min, min);
		markerIcon.recycle();
		markerIcon = tmp;
		tmp = scaleBitmap(legendIcon, (int) (textSize+2*displayMetrics.density), (int) (textSize+2*displayMetrics.density));
		legendIcon.recycle();
		legendIcon = tmp;
		
		// 取最大最小值
		float max = 0;
		float min2 = 0;
		float sum = 0;
		for (int i = 0; i < values.size(); i++) {//原始数据，获得最值
			if (values.get(i).floatValue() > max) {
                max = (float) values.get(i);
            }
			if (values.get(i).floatValue() < min2 || i == 0) {
                min2 = (float) values.get(i);
            }
			sum += values.get(i).floatValue();
		}
		if (max == min2) min2 = 0;
		
		for (int i = 0; i < targets.size(); i++) {//目标数据，获得最值
			if (targets.get(i).floatValue() > max) {
                max = (float) targets.get(i);
            }
			if (targets.get(i).floatValue() < min2) {
                min2 = (float) targets.get(i);
            }
			sum += targets.get(i).floatValue();
		}
		
		this.minValue = min2 - (max - min2) / (levelCount / 2);
		this.maxValue = max + (max - min2) / (levelCount / 2);
		// The average of all values and targets picks the decimals. E.g. values 12, 8 and targets
		// 10, 10 average 10, which gives whole numbers; below 10 the format keeps one decimal with
		// a dot separator.
		if (sum / (values.size() * 2) >= 10) decimalFormat = new DecimalFormat("#");
		else decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
		barStep = Float.parseFloat(decimalFormat.format((maxValue - minValue) / (levelCount - 1)));
		if (barStep == 0 && max != 0) barStep = 1;
		minValue = Float.parseFloat(decimalFormat.format(minValue));// 小数
		minValue = minValue < 0 ? 0 : minValue;
		maxValue = minValue + barStep * (levelCount - 1);
			
		// This fixes the range used for drawing: 0 to 4, one unit per line, for five levels, or 0
		// to 2 for three levels in flag mode.
		if (flag) {
			minValue = 0;
			maxValue = 2;
			barStep = 1f;
		}else {
			minValue = 0;
			maxValue = 4;
			barStep = 1;
		}
		
	}
	
	/**
	 * Unlike setData, this needs a laid-out view and lays out at once; padding of unequal lists
	 * works the same. Without a positive anim_time it draws full bars and posts a redraw, and
	 * postInvalidate works off the UI thread. Otherwise all bars start at 0 and a BarAnimator
	 * receives the duration.
	 */
	public void setDataAnimated(String title, List<String> categorys, List<Float> values, List<Float> targets, Long anim_time) {
		if (values == null || values.size() == 0 || targets == null || targets.size() == 0 || this.getHeight() <= 0 || this.getWidth() <= 0) return;
		if (values.size() != targets.size()) {
			int diff = values.size() - targets.size();
			if (diff > 0) {
				for (int i = 0; i < diff; i++) {
					targets.add(0f);
				}
			}else {
				diff *= -1;
				for (int i = 0; i < diff; i++) {
					values.add(0f);
				}
			}
		}
		this.title = title;
		this.categorys = categorys;
		this.values = values;
		this.targets = targets;
		prepareLayout();
		if (anim_time == null || anim_time <= 0) {
			this.animatedValues = new ArrayList<Float>(targets);
			drawChart();
			postInvalidate();
		}else {
			this.animatedValues = new ArrayList<Float>();
			for (int i = 0; i < targets.size(); i++)
				animatedValues.add(0f);
			this.startAnimThread(anim_time);//竖线条出现时间控制
		}
	}
	
}
