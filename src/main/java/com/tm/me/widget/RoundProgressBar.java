/*
 * An ImageView that covers its image with a shape and cuts an arc out of that cover in proportion
 * to progress. Each draw paints a circle or rounded rectangle in paintColor into a new offscreen
 * bitmap, cuts a sector of 360·progress/max degrees from it with DST_OUT, and draws the bitmap
 * over the image. progress and max are accessed under the instance lock, and setProgress requests
 * a redraw through postInvalidate.
 */
package com.tm.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tm.me.R;

/*自定义简单的进度条
 */
public class RoundProgressBar extends ImageView {
    private Paint paint = new Paint();
    private int circleColor;
    private int circleProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int progress;
    private int max;
    private boolean circleStyle;
    private boolean showText;
    private int progressStyle;
    private int paintColor = 0xFFFFFF;
    public void setCircleStyle(boolean circleStyle) {
		this.circleStyle = circleStyle;
	}
	public RoundProgressBar(Context context) {
        this(context, null);
    }
    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context,attrs, 0);
    }
    public RoundProgressBar(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by their position in the styleable, each with its own default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        circleColor = ta.getColor(0, 0xFFFF0000);
        circleProgressColor = ta.getColor(1, 0xFF00FF00);
        textColor = ta.getColor(3, 0xFF00FF00);
        textSize = ta.getDimension(4, 15);
        roundWidth = ta.getDimension(2, 5);
        max = ta.getInteger(5, 100);
        showText = ta.getBoolean(6, true);
        progressStyle = ta.getInt(7, 0);
        ta.recycle();
    }
    
    public int getCricleColor() {
		return circleColor;
	}
	public int getCricleProgressColor() {
		return circleProgressColor;
	}
	public synchronized int getMax() {
		return max;
	}
	public synchronized int getProgress() {
		return progress;
	}
	public float getRoundWidth() {
		return roundWidth;
	}
	public int getTextColor() {
		return textColor;
	}
	public float getTextSize() {
		return textSize;
	}
	@Override
	 protected void onDraw(Canvas canvas) {
		 super.onDraw(canvas);
		 // With progress hidden only the image drawn by super remains.
		 if (!showProgress) return;
        int centre =getWidth()/2; //获取圆心的x坐标
        int centreY = getHeight()/2;
        
        // The oval below is a square of side twice the larger dimension around the centre, so it
        // encloses the whole view; e.g. 200×100 gives (−100, −150) to (300, 250).
        int radius = Math.max(getWidth(), getHeight());
        // A new bitmap of the view's size is made on every draw.
        Bitmap bmCircle = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canCircle = new Canvas(bmCircle);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(paintColor);
        if (circleStyle) {
        	// Example: a 100×100 view at density 2 gives a radius of 100/2 − 4 = 46 px.
        	canCircle.drawCircle(centre,centreY,radius / 2 - 2*this.getResources().getDisplayMetrics().density,paint);
		}else {
	        canCircle.drawRoundRect(new RectF(0,0,getWidth(),getHeight()),getWidth()/30f,getHeight()/30f,paint);
		}
        // From here on, whatever is drawn removes the destination pixels it covers; only the
        // source alpha matters, so the colour is opaque white.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setColor(Color.WHITE);
        RectF oval = new RectF(centre-radius, centreY -radius, centre
                + radius, centreY + radius); //用于定义的圆弧的形状和大小的界限
        switch (progressStyle) {
        case 0:
            paint.setStyle(Paint.Style.STROKE);
            // Starts at −90 degrees, the 12 o'clock point, and sweeps clockwise in integer math:
            // progress 25 of 100 gives 90 degrees, and max 0 gives no sweep.
            canCircle.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, false, paint);  //根据进度画圆弧
            break;
        case 1:
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // At zero nothing is cut and the cover stays whole.
            if(progress !=0 )
                canCircle.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, true, paint);  //根据进度画圆弧
            break;
    }
        // Draws the finished bitmap at the view origin, above the image.
        canvas.drawBitmap(bmCircle, 0, 0, new android.graphics.Paint());
        
    }
	/**
	 * Read by onDraw; the setter redraws through postInvalidate, which can be called off the UI
	 * thread.
	 */
	private boolean showProgress = true;
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
		postInvalidate();
	}
	public void setColor(int color) {
		this.paintColor = color;
	}
	public void setCricleColor(int cricleColor) {
        circleColor = cricleColor;
    }
    public void setCricleProgressColor(int cricleProgressColor) {
        circleProgressColor = cricleProgressColor;
    }
    /**
     * Rejects negatives; a new max neither clamps the stored progress nor redraws.
     */
    public synchronized void setMax(int max) {
        if(max < 0){
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }
    public synchronized void setProgress(int progress) {
        if(progress < 0){
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, e.g. 150 with max 100 is stored as 100.
        if(progress > max){
            progress = max;
        }
        if(progress <= max){
            this.progress = progress;
            postInvalidate();
        }
    }
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
   
}
