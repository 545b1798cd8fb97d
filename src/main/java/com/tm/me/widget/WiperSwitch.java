/*
 * A two-state switch drawn from three bitmaps: an on background, an off background and a sliding
 * thumb. readAttributes takes optional resource ids and makes the view its own touch listener.
 * onDraw loads the bitmaps on its first run, once the size is known, then picks the background
 * from currentX and places the thumb. onTouch moves currentX with the finger, settles the state on
 * release, notifies the listener and redraws.
 */
package com.tm.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.tm.me.R;

/**
 * 实现Switch 按钮
 * 
 */
public class WiperSwitch extends View implements View.OnTouchListener {

	private DisplayMetrics displayMetrics;

	private boolean checked = false;
	private CheckedChangeListener changeListener;

	private boolean touching = false;

	private Bitmap onBitmap;

	private Bitmap offBitmap;

	private Bitmap thumbBitmap;
	private int onResId;
	private int offResId;
	private int thumbResId;

	/**
	 * downX is where the press began; currentX follows the finger while touching and otherwise
	 * only selects the background half.
	 */
	private float downX, currentX;

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.readAttributes(attrs);
	}

	public WiperSwitch(Context context) {
		super(context);
		this.readAttributes(null);
	}

	/**
	 * Scales a bitmap to the given size.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		// Draws the whole source into a new ARGB bitmap of the requested size, stretching it to
		// fit.
		Bitmap temp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(temp);
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect dst = new Rect(0, 0, width, height);
		canvas.drawBitmap(bitmap, src, dst, new Paint());
		return temp;
	}

	public void readAttributes(AttributeSet attrs) {
		TypedArray a = this.getContext().obtainStyledAttributes(attrs,
				R.styleable.WiperScroll);

		// -1 marks an absent attribute; onDraw then uses the built-in switch drawables, unscaled.
		onResId = a.getResourceId(0, -1);
		offResId = a.getResourceId(1, -1);
		thumbResId = a.getResourceId(2, -1);
		a.recycle();

		this.displayMetrics = this.getResources().getDisplayMetrics();
		this.setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// initialize bitmaps
		if (onBitmap == null || offBitmap == null || thumbBitmap == null) {

			// init on back bitmap
			if (onResId != -1) {
				Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), onResId);

				// Backgrounds are scaled to the view width and the height minus one density unit,
				// e.g. 120×60 at density 2 gives 120×58.
				onBitmap = this.scaleBitmap(bitmap, this.getWidth(), (int) (this.getHeight() - this.displayMetrics.density));
			} else {
				onBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.switch_on);
			}

			if (offResId != -1) {
				Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), offResId);
				// decode off bg
				offBitmap = this.scaleBitmap(bitmap, this.getWidth(), (int) (this.getHeight() - this.displayMetrics.density));
			} else {
				offBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.switch_off);
			}

			if (thumbResId != -1) {
				Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), thumbResId);
				// decode thumb bg
                thumbBitmap = this.scaleBitmap(bitmap, (int)(this.getWidth()*3.f/5.f), this.getHeight());
			} else {
				thumbBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.switch_thumb);
			}
		}

		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		// draw off
		if (currentX < (onBitmap.getWidth() / 2)) {
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);// else draw on
		}
		// Example with on width 100 and thumb 60: dragging at x 50 gives 50 − 30 = 20; released
		// and checked gives 40; unchecked stays at 0.
		float newLeft = 0;
		if (touching) {
			if (currentX >= onBitmap.getWidth()) {
				newLeft = onBitmap.getWidth()- (thumbBitmap.getWidth() / 2);
			}
			else {
				newLeft = currentX - (thumbBitmap.getWidth() / 2);
			}
		}
		else {
			if (checked) {
				newLeft = onBitmap.getWidth()- (thumbBitmap.getWidth());
			}
		}
		// Keeps the thumb inside the background.
		if (newLeft < 0) {
            newLeft = 0;
        } else if (newLeft > onBitmap.getWidth() - thumbBitmap.getWidth()) {
            newLeft = onBitmap.getWidth() - thumbBitmap.getWidth();
        }

		canvas.drawBitmap(thumbBitmap, newLeft, 0, paint);

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the off bitmap returns false, so the gesture is not taken and no
			// redraw happens.
			if (event.getX() > offBitmap.getWidth()||event.getY()>offBitmap.getHeight()) {
				return false;
			}
			touching = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			// A release at exactly the press x counts as a tap and flips the state; any movement
			// instead snaps to the half the finger ends on.
			if (event.getX() == downX) {
				checked = !checked;
				this.setChecked(checked);
			} else {
				if (event.getX() >= (onBitmap.getWidth() / 2)) {
					checked = true;
					currentX = onBitmap.getWidth();
				} else {
					checked = false;
					currentX = 0;
				}
			}
			// Called on every release, even when the state did not change.
			if (changeListener != null)
				changeListener.onCheckedChanged(this, checked);
			break;
		}
		this.invalidate();
		// Returning true keeps the move and up events of the gesture coming here.
		return true;
	}

	public void setChecked(boolean checked) {
		if (checked) {
			// The screen width lies beyond the background's midpoint, so the on background is
			// drawn; no redraw is requested and the listener is not called.
			currentX = this.displayMetrics.widthPixels;
		} else {
			currentX =  0;
		}
		this.checked = checked;
	}

	public void setOnChangedListener(CheckedChangeListener listener) {
		this.changeListener = listener;
	}
}
