/*
 * Custom View that draws an animated line chart on a fixed grid of level lines labeled with score
 * grades. setData stores the labels and series, picks the number of levels from flag and fixes the
 * value range, then asks for a redraw. onDraw lays out the grid, x ticks, labels and level names
 * from the view size, then draws each series up to the current phaseX. animatePhase runs phaseX
 * from 0 to 1 and invalidates on every frame, so segments appear one after another. setFlag must
 * be called before setData.
 */
package com.tm.me.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ScoreChartView extends View implements ValueAnimator.AnimatorUpdateListener {
	private float chartLeft;
	private float chartRight;
	private float minValue;
	private float maxValue;
	private float stepValue;
	private Context context;
	private List<String> labels;
	private List<List<Float>> series;
	private DecimalFormat formatter;
	private DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Animation progress from 0 to 1; it starts at 1, so a chart shown without animatePhase is
	 * drawn in full.
	 */
	private float phaseX = 1f;
	/**
	 * Share of the phase given to each segment; set from the label count in setData.
	 */
	private float labelWeight = 1f;
	private int levelCount;
	private boolean flag;
	private ObjectAnimator animator;

	public ScoreChartView(Context context) {
		super(context);
		init(context);

	}

	private void init(Context context) {
		this.context = context;
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
	}

	public void animatePhase(int duration) {
		// The animator finds its property through the name "phaseX", so getPhaseX and setPhaseX
		// must keep these names.
		animator = ObjectAnimator.ofFloat(this, "phaseX", new float[] { 0f, 1f });
		animator.setDuration(duration);
		animator.addUpdateListener(this);
		animator.start();
	}

	/**
	 * Mutates both lists: it inserts a blank label and a leading 0 into the first series, so
	 * passing the same lists again inserts them again. labels must be modifiable whenever series
	 * is non-empty.
	 */
	public void setData(List<String> labels, List<List<Float>> series) {
		this.labels = labels;
		this.series = series;
		levelCount = DEFAULT_LEVEL_COUNT;
		if (flag) {
			levelCount = 3;
		} else {
			levelCount = 5;
		}
		// 纵坐标默认是0
		if (series != null && series.size() > 0 && series.get(0) != null) {
			labels.add(0, "");
			series.get(0).add(0, 0f);// 默认纵坐标是0
		}
		if (series == null || series.size() == 0) {
			postInvalidate();
			return;
		}
		float sum = 0f;
		float maxData = 0f;
		float minData = 0f;

		// 获取最大最小值和总和
		for (int i = 0; i < series.size(); i++) {
			List<Float> data = series.get(i);
			// Starting at index 1 skips the leading point inserted above.
			for (int j = 1; j < data.size(); j++) {
				if (data.get(j) > maxData) {
					maxData = data.get(j);
				}
				if (data.get(j) < minData || j == 1) // 排除第一个是0的元素
				{
					minData = data.get(j);
				}
				sum += data.get(j);
			}
		}
		// 每个标签所占的动画比例
		if (labels != null && labels.size() != 0) {
			// Example: 4 data points plus the inserted blank give 5 labels, so each segment takes
			// 0.2 of the phase.
			labelWeight = 1f / labels.size();
		}

		float diff = maxData - minData;
		// Pads the range by diff/(levelCount-2): with 5 levels, data from 2 to 8 gives diff 6, so
		// the range is 0 to 10.
		minValue = minData - diff / (levelCount - 2);
		maxValue = maxData + diff / (levelCount - 2);
		if (minValue == maxValue) {
			minValue -= minValue / 2f;
			maxValue += maxValue / 2f;
		}

		float average = sum / (series.get(0).size() - 1);
		if (average >= 10 && ((maxValue - minValue) / (levelCount - 1)) > 1) {
			formatter = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
		} else {
			formatter = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
		}
		stepValue = Float.parseFloat(formatter.format((maxValue - minValue) / (levelCount - 1)));
		if (stepValue == 0 && maxData != 0) {
			stepValue = 1;
		}
		// 格式化最小值
		minValue = Float.parseFloat(formatter.format(minValue));
		// 若格式化后的最小值为负数的时候，纵坐标最小值为0
		minValue = minValue < 0 ? 0 : minValue;
		maxValue = minValue + stepValue * (levelCount - 1);
		if (maxValue < maxData) {
			maxValue = maxData + stepValue;
		}
		// These fixed values replace the computed range and are what onDraw uses: 0 to 2 with one
		// unit per level when flag is set, 0 to 4 otherwise.
		if (flag) {
			minValue = 0f;
			maxValue = 2f;
			stepValue = 1f;
		} else {
			minValue = 0f;
			maxValue = 4f;
			stepValue = 1f;
		}
		// The leading point becomes minValue, so every line starts at the bottom of the y axis.
		series.get(0).set(0, minValue);

		postInvalidate();
	}

	public float getPhaseX() {
		return phaseX;
	}

	public void onAnimationUpdate(ValueAnimator animation) {
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		if (this.labels == null) {
			return;
		}
		int unitSize = 13;
		float textSize = unitSize * metrics.scaledDensity;
		float bottomPaddingTop = getHeight() - textSize * 4.5f;
		float bottomPaddingBottom = getHeight() - textSize * 2.5f;

		float chartBottom = bottomPaddingBottom;

		// chartBottom is levelCount line spacings, so the lines run from chartBottom up to y =
		// chartHeight.
		float chartHeight = chartBottom / levelCount;
		// getWidth()/6 is integer division before conversion to float.
		chartLeft = getWidth() / 6;
		chartRight = getWidth() * 14f / 15f;
		// 画笔
		Paint linePaint = new Paint();
		linePaint.setAntiAlias(true);
		// x轴的间隔数
		int xCount = 5;
		if (labels != null) {
			xCount = labels.size() - 1;
		}
		// Example: a width of 600 gives chartLeft 100, chartRight 560 and a margin of 40, so 5
		// labels (4 gaps) give xWidth 105.
		float xWidth = (chartRight - chartLeft - getWidth() * 1 / 15) / xCount;// 取一个宽度作为基准
		linePaint.setTextSize(textSize);
		linePaint.setColor(LINE_COLOR);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setStrokeWidth(0.5f * metrics.density);
		{
			// 画横线
			for (int i = 0; i < levelCount; i++) {
				float startY = chartBottom - i * chartHeight;// 线的y坐标
				// 画小圆点
				canvas.drawCircle(chartLeft, startY, 2.5f * metrics.density, linePaint);
				// 画辅助线
				canvas.drawLine(chartLeft, startY, chartRight, startY, linePaint);
			}
		}
		// 标签过多时按步长取点，最多10段
		int labelStep;
		// Finds the smallest step that leaves at most 10 ticks: 25 labels give 25 with step 1, 12
		// with step 2 and 8 with step 3, so the step is 3.
		for (labelStep = 1; labels.size() / labelStep > 10; labelStep++) {
		}
		int loopCount = labels.size() / labelStep;
		linePaint.setColor(ARROW_COLOR);// 点的颜色
		for (int j = 0; j < loopCount + 1; j++) {
			float startX = chartLeft + j * xWidth * labelStep;
			// Tick 0 lies on the y axis and gets only a dot; the others get a vertical line up to
			// the top grid line.
			if (j != 0) {
				// 画小竖线
				canvas.drawLine(startX, bottomPaddingBottom - 2.5f * metrics.density, startX, chartHeight, linePaint);
			}
			// 画小圆点
			canvas.drawCircle(startX, bottomPaddingBottom, 2.5f * metrics.density, linePaint);
		}
		// 画标签点
		linePaint.setColor(LABEL_COLOR);
		// 把label区域长度平均分成count份
		// 画label文本
		if (labels != null) {
			// With more than 10 labels only the first real label (index 1) and the last are drawn;
			// index 1 is centered at chartLeft.
			if (labels.size() > 10) {
				canvas.drawText(labels.get(1), chartLeft - linePaint.measureText(labels.get(1)) / 2f, bottomPaddingBottom + textSize * 1.5f, linePaint);
				canvas.drawText(labels.get(labels.size() - 1), chartLeft - linePaint.measureText(labels.get(labels.size() - 1)) / 2f + (labels.size() - 1) * xWidth, bottomPaddingBottom + textSize * 1.5f, linePaint);
			} else for (int j = 0; j < labels.size(); j++) {
				canvas.drawText(labels.get(j), chartLeft - linePaint.measureText(labels.get(j)) / 2f + j * xWidth, bottomPaddingBottom + textSize * 1.5f, linePaint);
			}
		}

		// 纵坐标文本颜色
		linePaint.setColor(LEVEL_TEXT_COLOR);

		// 画纵坐标文本
		for (int i = 0; i < levelCount; i++) {
			String level = "";
			if (flag) {
				if (i == 0) {
					level = "待测";
				} else if (i == 1) {
					level = "不达标";
				} else if (i == 2) {
					level = "达标";
				}
			} else {
				if (i == 0) {
					level = "待测";
				} else if (i == 1) {
					level = "待提高";
				} else if (i == 2) {
					level = "一般";
				} else if (i == 3) {
					level = "达标";
				} else if (i == 4) {
					level = "优秀";
				}
			}
			// Right-aligned two thirds of a text size left of the axis, with the baseline a third
			// of a text size below its grid line.
			canvas.drawText(level, chartLeft - textSize * 2f / 3 - linePaint.measureText(level), textSize / 3f + chartBottom - i * chartHeight, linePaint);
		}
		// 画走势线
		if (series == null) {
			return;
		}
		// 画折线
		{
			// 点开始的坐标
			linePaint.setStrokeWidth(2f * metrics.density);
			for (int i = 0; i < series.size(); i++) {
				List<Float> value = series.get(i);
				float startX = 0;
				float startY = 0;

				float endX = 0;
				float endY = 0;
				linePaint.setColor(Color.rgb(0xf0, 0x78, 0));
				for (int j = 0; j < value.size(); j++) {
					Float v = value.get(j);
					// 若数据小于最小值，则不画
					if (v < minValue) {
						continue;
					}
					endX = chartLeft + j * xWidth;
					// Because chartBottom minus chartHeight spans levelCount-1 spacings and the
					// range spans levelCount-1 units, value v lands on grid line v: with 5 levels,
					// 1 lands one spacing above the bottom.
					endY = chartBottom - (v - minValue) * (chartBottom - chartHeight) / (maxValue - minValue);// 目标点的y坐标
					if (j == 0) {
						// 0是y轴，只记录起点
						startY = endY;
						startX = endX;
						continue;
					}
					// Segment j owns the phase from labelWeight*(j-1) to labelWeight*j; later
					// segments have not started, so the series stops here.
					if (phaseX < labelWeight * (j - 1)) {
						break;
					}
					if (phaseX > labelWeight * j) {
						// 都画出来了
					} else {
						// Example: with labelWeight 0.2 and phaseX 0.5, segment 3 is 0.1 into its
						// 0.2 share, so its end is drawn half way toward the point.
						float currentPercent = (phaseX - labelWeight * (j - 1));// 动画的百分比
						endX = startX + currentPercent / labelWeight * xWidth;
						endY = startY + currentPercent / labelWeight * (endY - startY);

					}
					// 画线
					canvas.drawLine(startX, startY, endX, endY, linePaint);
					// 画小圆点
					if (j == value.size() - 1) {
						// The last point gets a larger filled dot, and continue skips moving the
						// start forward since the series ends here.
						linePaint.setStyle(Paint.Style.FILL);// 实心
						linePaint.setColor(CIRCLE_STROKE_COLOR);// 内部白色
						canvas.drawCircle(startX, startY, 3f * metrics.density, linePaint);
						canvas.drawCircle(endX, endY, 3f * metrics.density, linePaint);
						linePaint.setColor(Color.rgb(0xf0, 0x78, 0));// 点的颜色
						linePaint.setStyle(Paint.Style.STROKE);// 空心
						// 画空心
						canvas.drawCircle(startX, startY, 3f * metrics.density, linePaint);
						// 最后一个点画实心大圆
						linePaint.setStyle(Paint.Style.FILL);
						linePaint.setColor(Color.rgb(0xf0, 0x78, 0));
						canvas.drawCircle(endX, endY, 5f * metrics.density, linePaint);
						continue;
					}
					linePaint.setStyle(Paint.Style.FILL);// 实心
					linePaint.setColor(CIRCLE_STROKE_COLOR);// 内部白色
					// When j is 1 the start is the inserted axis point, so no circle is drawn
					// there.
					if (j != 1) {
						canvas.drawCircle(startX, startY, 3f * metrics.density, linePaint);
					}
					canvas.drawCircle(endX, endY, 3f * metrics.density, linePaint);
					linePaint.setColor(Color.rgb(0xf0, 0x78, 0));// 点的颜色
					linePaint.setStyle(Paint.Style.STROKE);// 空心
					if (j != 1) {
						canvas.drawCircle(startX, startY, 3f * metrics.density, linePaint);
					}
					canvas.drawCircle(endX, endY, 3f * metrics.density, linePaint);
					startY = endY;
					startX = endX;
				}

			}
		}
	}

	/**
	 * Read by setData to choose the level count and range, so it must be set before data is given.
	 */
	public void setFlag(boolean isMonitor) {
		this.flag = isMonitor;
	}

	public void setPhaseX(float phaseX) {
		this.phaseX = phaseX;
	}

	private static final int DEFAULT_LEVEL_COUNT = 8;// 默认分8级
	private static final int LABEL_COLOR = 0xFFD67E00;
	private static final int ARROW_COLOR = 0xFFFACE35;
	private static final int LEVEL_TEXT_COLOR = 0xFFE7B815;

	private static final int CIRCLE_STROKE_COLOR = Color.WHITE;
	private static final int LINE_COLOR = 0xFFF2EEE1;
}
