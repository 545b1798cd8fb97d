/*
 * Hosts two embedded activities in one frame. The main screen fills the frame. A game screen one
 * screen tall sits hidden above it, with a pull handle along its bottom edge. Dragging down from
 * the top bar moves the game with moveTopBar, and releasing calls slideTo, which commits the final
 * margins and animates into them. The back key, a new intent and the help button each close the
 * game again. A game top margin of -(screenSize.y + handleHeight) means closed, and 0 means fully
 * open.
 */
package com.tm.me.module.common;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tm.me.R;
import com.tm.me.utils.SystemUtil;

/**
 * <p>
 * 承载主界面和游戏的容器。其中的子Activity放置了主界面和游戏View。
 */
public class MainWrapperController extends ActivityGroup implements
		View.OnTouchListener {

	/**
	 * Read lazily from topBar on the first press, because the bar has no height before layout.
	 * slideTo uses it for the bottom margin when fully open.
	 */
	private int topBarHeight = 0; // 顶部栏高度
	private int touchStartY; // touch事件启始Y轴值
	private FrameLayout contentFrame; // 内容框架（承载主界面和游戏）

	private View topBar; // 掀开后的顶部栏
	private View gameView; // 整个游戏

	/**
	 * The status bar height is taken off y, so y is the usable content height and the game
	 * container's height.
	 */
	Point screenSize; // 屏幕宽高
	/**
	 * The handle's natural height, measured in onCreate before layout. It offsets every margin so
	 * that the handle sits just below the game.
	 */
	int handleHeight; // 拉手高度
	private View handleButton; // 拉手控件

	/**
	 * Set on each move from whether the drag offset grew or shrank. On release the game opens
	 * unless the last change was upward.
	 */
	private int lastDirection = 1; // 上次滑动方向：1向下 -1向上
	private int lastDeltaY = 0; // 上次滑动的偏移距离
	View helpButton; // 帮助按钮

	/**
	 * Returns 0 exactly when the game is fully open, which is how onKeyDown decides whether back
	 * should close it.
	 */
	private int getGameMarginTop() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gameView
				.getLayoutParams();
		return params.topMargin;
	}

	/**
	 * Sets the game, top bar and handle to their final margins for a game top of marginTo. It then
	 * plays 500 ms translate animations from an offset based on each view's old margin back to
	 * zero. Callers pass 0 to open or -(screenSize.y + handleHeight) to close.
	 */
	final void slideTo(int marginTo) {
		// 设置游戏的margin
		FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) gameView
				.getLayoutParams();
		int beginY = fparams.topMargin;
		fparams.setMargins(0, marginTo, 0, 0);
		gameView.setLayoutParams(fparams);

		TranslateAnimation animation = new TranslateAnimation(0, 0, beginY
				- marginTo - handleHeight, 0);
		animation.setDuration(500);
		gameView.startAnimation(animation);

		// 设置顶部的margin
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) topBar
				.getLayoutParams();
		// Example with screenSize.y 1000, handleHeight 50 and density 2: opening puts the bar top
		// at 1000 + 0 + 50 - 30 = 1020, and closing with -1050 puts it at -30.
		int topTo = screenSize.y + marginTo + handleHeight
				- (int) (getResources().getDisplayMetrics().density * 15);

		beginY = params2.topMargin;

		if (marginTo == 0) {
			params2.setMargins(params2.leftMargin, topTo, params2.rightMargin,
					-topBarHeight - handleHeight);
		} else {
			params2.setMargins(params2.leftMargin, topTo, params2.rightMargin,
					0);
		}

		topBar.setLayoutParams(params2);

		animation = new TranslateAnimation(0, 0, beginY
				- (screenSize.y + marginTo + handleHeight + (int) (30 * getResources().getDisplayMetrics().density)),
				0);
		animation.setDuration(500);
		topBar.startAnimation(animation);

		// 设置handle的margin
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) handleButton.getLayoutParams();
		// The handle top lands where the game's bottom edge does: screen height plus the game's
		// top margin.
		int toTop = screenSize.y + marginTo;
		beginY = params.topMargin;
		if (marginTo == 0) {
			params.setMargins(params.leftMargin, toTop, params.rightMargin,
					-handleHeight);
		} else {
			params.setMargins(params.leftMargin, toTop, params.rightMargin, 0);
		}

		animation = new TranslateAnimation(0,
				0,
				beginY - (toTop + handleHeight),
				0);
		animation.setDuration(500);
		handleButton.startAnimation(animation);

		// The help button returns only after a full open, and only once the 500 ms animations are
		// over.
		if (marginTo == 0) {
			new Handler().postDelayed(new ShowHelpButtonTask(this), 500);
		}
	}

	/**
	 * @param topY
	 *            顶部栏顶部距屏幕的Y
	 */
	private void moveTopBar(int topY) {
		// 移到跟随手指的位置
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar
				.getLayoutParams();
		// Moves the three views to follow the finger without animation, using the same offsets as
		// slideTo, so a drag and the slide that follows agree on each view's position.
		params.setMargins(
				params.leftMargin,
				screenSize.y + topY + handleHeight
						- (int) (15 * getResources().getDisplayMetrics().density),
				params.rightMargin, params.bottomMargin);
		topBar.setLayoutParams(params);

		// 设置容器的margin
		FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) gameView
				.getLayoutParams();
		fparams.setMargins(0, topY, 0, 0);
		gameView.setLayoutParams(fparams);

		// 设置handle的位置
		fparams = (FrameLayout.LayoutParams) handleButton.getLayoutParams();
		fparams.setMargins(0, screenSize.y + topY, 0, 0);
		handleButton.setLayoutParams(fparams);

		// The help button is visible only while the game exactly fills the screen.
		if (topY == 0) {
			helpButton.setVisibility(View.VISIBLE);
		} else {
			helpButton.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_wrapper);

		// Screen size is read before any view is added, because handle measuring and game height
		// depend on it.
		screenSize = SystemUtil.getScreenSize(this);
		screenSize.y -= SystemUtil.getStatusBarHeight(this);
		contentFrame = (FrameLayout) findViewById(R.id.contentFrame);

		// 添加主内容
		Intent intent = new Intent(this, MainController.class);
		// The main activity runs inside this group, and only its decor view is added. It is added
		// first, so views added later draw above it.
		View mainView = getLocalActivityManager()
				.startActivity("main", intent).getDecorView();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		contentFrame.addView(mainView, params);

		// 获取顶部栏
		topBar = mainView.findViewById(R.id.handarea);

		// 添加拉手
		Button handleButton = new Button(this);
		handleButton.setBackgroundResource(R.drawable.wrapper_handle);
		params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP;
		contentFrame.addView(handleButton, params);
		// Measured with the exact screen width and an unspecified height, so handleHeight is known
		// before any layout pass. The negative top margin then hides the handle above the screen.
		handleButton.measure(View.MeasureSpec.makeMeasureSpec(screenSize.x,
				View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		handleHeight = handleButton.getMeasuredHeight();
		params.setMargins(0, -handleHeight, 0, 0);
		handleButton.setLayoutParams(params);
		this.handleButton = handleButton;

		// 添加子游戏容器
		Intent gameIntent = new Intent(this, CourseGameWrapperController.class);
		View particularGameView = getLocalActivityManager()
				.startActivity("courseGame", gameIntent).getDecorView();
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, screenSize.y);
		// The game starts in the closed position, above the screen by its own height plus the
		// handle's.
		containerParams.setMargins(0, -containerParams.height - handleHeight,
				0, 0);
		containerParams.gravity = Gravity.CENTER;
		contentFrame.addView(particularGameView, containerParams);

		gameView = particularGameView;

		// 获取帮助按钮
		helpButton = gameView.findViewById(R.id.btnHelp);
		helpButton.setOnClickListener(new WrapperCloseClickListener(this));

		contentFrame.setOnTouchListener(this);

	}

	@Override
	protected void onDestroy() {
		try {
			// The backup runs on its own thread so that destruction does not wait for it. A
			// failure to start the thread is ignored.
			new Thread(new CacheClearTask(this)).start();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the game only when it is fully open. Otherwise the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && getGameMarginTop() == 0) {
			slideTo(-screenSize.y - handleHeight);
			helpButton.setVisibility(View.GONE);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Any newly delivered intent closes the game panel.
		slideTo(-screenSize.y - handleHeight);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int X = (int) event.getX();
			int Y = (int) event.getY();
			touchStartY = Y;
			if (topBarHeight == 0) {
				topBarHeight = topBar.getHeight();
			}

			// A press inside the top bar returns true, which claims the gesture so that the move
			// and up events that follow reach this listener. Any other press falls through to the
			// move case with a zero offset.
			if (topBar.getTop() < Y && topBar.getBottom() > Y
					&& topBar.getLeft() < X && topBar.getRight() > X) {
				return true;
			}
			// 未按在顶部栏上时继续按移动处理
		case MotionEvent.ACTION_MOVE:
			// Example with screenSize.y 1000 and handleHeight 50: a 300 px drag calls
			// moveTopBar(-750), so the game spans -750 to 250 and the handle starts at 250. Upward
			// offsets leave the views in place but still update the direction.
			int deltaY = (int) (event.getY() - touchStartY);
			if (deltaY > 0) {
				moveTopBar(-screenSize.y - handleHeight + deltaY);
			}
			int direction = 1;
			if (deltaY < lastDeltaY) {
				direction = -1;
			}
			lastDirection = direction;
			lastDeltaY = deltaY;
			break;
		case MotionEvent.ACTION_UP:
			if (lastDirection > 0) { // 自动打开
				slideTo(0);
			} else { // 自动关闭
				slideTo(-screenSize.y - handleHeight);
			}
			break;
		}
		return false;
	}
}
