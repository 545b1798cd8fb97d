/*
 * Screen for the child self-test guide. It holds three game tiles, each with a choice icon, a
 * round progress ring and a check icon, and exposes those widgets so download code can drive them.
 * Taps on the tiles and on the submit button are posted as ValueEvents with fixed codes; the
 * title-bar buttons either go back or open the drawer. onInit must run first: it wires the click
 * listeners, reads the screen size used to size dialogs, and picks the two-game or three-game
 * intro by profile age. The intro and task dialogs are created on first use and then reused.
 */
package com.tm.me.module.growth.test;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.DrawerView;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.UserSession;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.DualActionView;
import com.tm.me.widget.IconActionView;
import com.tm.me.widget.RoundProgressBar;
import com.tm.ml.ioc.InjectView;

public class TestGuideFragment extends DrawerView implements View.OnClickListener {

	@InjectView(id = R.id.action_title_bar)
	AppTitleView titleBar;

	@InjectView(id = R.id.guide_task_content_first)
	private View firstTaskView;
	@InjectView(id = R.id.guide_task_content_second)
	private View secondTaskView;
	@InjectView(id = R.id.guide_task_content_third)
	private View thirdTaskView;

	/**
	 * Choice icons gate the other widgets. The progress and checkmark updates only act while the
	 * matching icon is hidden, and showTaskIcons makes icons VISIBLE.
	 */
	@InjectView(id = R.id.guide_task_content_first_choice)
	private ImageView firstTaskIcon;
	@InjectView(id = R.id.guide_task_content_second_choice)
	private ImageView secondTaskIcon;
	@InjectView(id = R.id.guide_task_content_third_choice)
	private ImageView thirdTaskIcon;

	@InjectView(id=R.id.task_description)
	private TextView descriptionText;

	/**
	 * DownloadProgressRunnable sets these rings as a percentage from 0 to 100; onInit switches
	 * them to circle style.
	 */
	@InjectView(id= R.id.guide_task_content_first_process)
	private RoundProgressBar firstProgressBar;
	@InjectView(id= R.id.guide_task_content_second_process)
	private RoundProgressBar secondProgressBar;
	@InjectView(id= R.id.guide_task_content_third_process)
	private RoundProgressBar thirdProgressBar;

	/**
	 * The download runnables and the progress and checkmark methods toggle these icons between
	 * VISIBLE and INVISIBLE.
	 */
	@InjectView(id = R.id.guide_task_content_first_finish)
	private ImageView firstCheckIcon;

	@InjectView(id = R.id.guide_task_content_second_finish)
	private ImageView secondCheckIcon;
	@InjectView(id = R.id.guide_task_content_third_finish)
	private ImageView thirdCheckIcon;

	@InjectView(id = R.id.btn_submit)
	private Button submitButton;


	/**
	 * Both dialogs are null until they are first shown. Their left and right actions are bound
	 * only at creation, so later calls keep those first actions.
	 */
	DualActionView introDialog;
	IconActionView taskDialog;

	/**
	 * Intro texts for the two-game and three-game versions of the test; onInit picks one by
	 * profile age.
	 */
	private String twoTaskIntro = "   为了对您孩子的注意力广度、稳定性及抗干扰性发展程度作出一个准确的判断，需要让孩子进行以下两个游戏任务，请尽可能保证孩子在无干扰的情况下完成此测试。";
	private String threeTaskIntro = "   为了对您孩子的注意力广度、稳定性及抗干扰性发展程度作出一个准确的判断，需要让孩子进行以下三个游戏任务，请尽可能保证孩子在无干扰的情况下完成此测试。";


	/**
	 * Per-game descriptions that showTaskDialog uses as the dialog title for gameId 1, 2 and 3.
	 */
	private String taskOneDescription = "   本测试用于测查注意的稳定性及抗干扰能力。其中的第一阶段，需要孩子在一定时间内保持注意力以找出贪吃饭团的小猪，其成绩反映了被测者注意的稳定性水平；在第二阶段里，孩子需要排除新异刺激的干扰进行任务，其成绩反映了被测者注意的抗干扰水平。";
	private String taskTwoDescription = "   本测试用于测查注意的广度与抗干扰能力。其中的第一阶段，被测者需要在众多对象中找出目标物，成绩反映了注意的广度；在第二阶段里，儿童需要排除新异刺激的干扰进行任务，反映了被测者注意的抗干扰水平。";
	private String taskThreeDescription = "   本测试用于测查注意的选择、转移与分配性。其中，给出目标后选出食材的时间长短，反映了被测者注意的选择水平；在挑选食材与炒菜两个不同的任务间进行交替，考察了注意转移的能力；选菜过程中小老鼠的出现，要求儿童在完成主线任务的同时将一部分注意力分配到支线任务上，考察了注意力的分配水平。";

	int pendingTasks = 0;

	/**
	 * Recomputed from the screen size each time a dialog is shown: 80 percent of the width and 90
	 * percent of the height. For example, 1080 x 1920 gives 864 x 1728. Both stay 0 until
	 * readScreenSize has run.
	 */
	int dialogWidth, dialogHeight;
	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * gameId selects the description and the header image. Any other id sets an empty title and
	 * leaves the previous image in place. onPrimaryDialogConfirmed is only bound when the dialog
	 * is created, so a different runnable passed on a later call is not used.
	 */
	public void showTaskDialog(int gameId, Runnable onPrimaryDialogConfirmed ) {
		dialogWidth = (int) (screenWidth * 0.8);
		dialogHeight = (int) (screenHeight * 0.9);
		if (taskDialog == null) {
			taskDialog = new IconActionView(getActivity(), getActivity().getWindow().getDecorView());
			taskDialog.setLeftAction(new PrimaryDialogDismissRunnable(this));
			taskDialog.setRightAction(new PrimaryDialogDismissAfterRunnable(this, onPrimaryDialogConfirmed));
		}
		String content = "";
		if (gameId == 1) {
			content = taskOneDescription;
			taskDialog.getIconView().setImageResource(R.drawable.pigtitle);
		}
		else if (gameId == 2) {
			content = taskTwoDescription;
			taskDialog.getIconView().setImageResource(R.drawable.zootitle);
		}
		else if (gameId == 3) {
			content = taskThreeDescription;
			taskDialog.getIconView().setImageResource(R.drawable.cooktitle);
		}
		taskDialog.setTitle(content);
		// Registered before show() so that it observes the dialog's layout. A new listener is
		// added on every call.
		taskDialog.getTitleView().getViewTreeObserver().addOnGlobalLayoutListener(new PrimaryDialogLayoutListener(this));
		taskDialog.show();

	}

	/**
	 * Shows the first ring and check icon only for gameId 1 with needProgress true, and only while
	 * the first choice icon is INVISIBLE or GONE; if that icon is VISIBLE nothing changes. Any
	 * other gameId, or needProgress false, hides both, so calling this with gameId 2 clears game
	 * 1's ring.
	 */
	public void updateTaskOneProgress(int gameId, boolean needProgress) {
		if (gameId == 1 && needProgress) {
			if (firstTaskIcon.getVisibility() == View.INVISIBLE || firstTaskIcon.getVisibility() == View.GONE) {
				firstProgressBar.setVisibility(View.VISIBLE);
				firstCheckIcon.setVisibility(View.VISIBLE);
				firstProgressBar.setColor(0x66000000);
			}
		}else {
			firstProgressBar.setVisibility(View.INVISIBLE);
			firstCheckIcon.setVisibility(View.INVISIBLE);
		}
	}

    public void showSubmitButton(boolean bactive) {
        submitButton.setVisibility(View.VISIBLE);
    }

    /**
     * This method only makes icons visible: a false argument leaves that icon's current visibility
     * unchanged.
     */
    public void showTaskIcons(boolean showFirstTask, boolean showSecondTask, boolean showThirdTask) {
        if (showFirstTask) {
            firstTaskIcon.setVisibility(View.VISIBLE);
        }
        if (showSecondTask) {
            secondTaskIcon.setVisibility(View.VISIBLE);
        }
        if (showThirdTask) {
            thirdTaskIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as updateTaskOneProgress, applied to game 2. Any other gameId hides the second
     * ring and check icon.
     */
    public void updateTaskTwoProgress(int gameId, boolean needProgress) {
		if (gameId == 2 && needProgress) {
			if (secondTaskIcon.getVisibility() == View.INVISIBLE|| secondTaskIcon.getVisibility() == View.GONE) {
				secondProgressBar.setVisibility(View.VISIBLE);
				secondCheckIcon.setVisibility(View.VISIBLE);
				secondProgressBar.setColor(0x66000000);
			}
		}else {
			secondProgressBar.setVisibility(View.INVISIBLE);
			secondCheckIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same rule as updateTaskOneProgress, applied to game 3. Any other gameId hides the third ring
	 * and check icon.
	 */
	public void updateTaskThreeProgress(int gameId, boolean needProgress) {
		if (gameId == 3 && needProgress) {
			if (thirdTaskIcon.getVisibility() == View.INVISIBLE || thirdTaskIcon.getVisibility() == View.GONE) {
				thirdProgressBar.setVisibility(View.VISIBLE);
				thirdCheckIcon.setVisibility(View.VISIBLE);
				thirdProgressBar.setColor(0x66000000);
			}
		}else {
			thirdProgressBar.setVisibility(View.INVISIBLE);
			thirdCheckIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each block reacts only when gameId matches, so one call affects at most one check icon. A
	 * finished task shows the icon only if its choice icon is INVISIBLE (GONE does not count); an
	 * unfinished task hides it. A gameId outside 1 to 3 changes nothing.
	 */
	public void updateTaskCheckmarks(int gameId, boolean finishedTask) {
		if (gameId == 1 && finishedTask) {
			if (firstTaskIcon.getVisibility() == View.INVISIBLE) {
				firstCheckIcon.setVisibility(View.VISIBLE);
			}
		}else if (gameId == 1 && !finishedTask) {
			firstCheckIcon.setVisibility(View.INVISIBLE);
		}
		if (gameId == 2 && finishedTask) {
			if (secondTaskIcon.getVisibility() == View.INVISIBLE) {
				secondCheckIcon.setVisibility(View.VISIBLE);
			}
		}else if (gameId == 2 && !finishedTask) {
			secondCheckIcon.setVisibility(View.INVISIBLE);
		}
		if (gameId == 3 && finishedTask) {
			if (thirdTaskIcon.getVisibility() == View.INVISIBLE) {
				thirdCheckIcon.setVisibility(View.VISIBLE);
			}
		}else if (gameId == 3 && !finishedTask) {
			thirdCheckIcon.setVisibility(View.INVISIBLE);
		}
	}



	/**
	 * GONE takes the third tile out of the layout, whereas the other methods here use INVISIBLE,
	 * which keeps the space.
	 */
	public void hideThirdTaskView() {
		thirdTaskView.setVisibility(View.GONE);
	}

	public RoundProgressBar getFirstProgressBar() {
		return firstProgressBar;
	}

	@Override
	public int getLayoutId() {
		return R.layout.bk_test_guide_content;
	}

	public RoundProgressBar getSecondProgressBar() {
		return secondProgressBar;
	}

	public RoundProgressBar getThirdProgressBar() {
		return thirdProgressBar;
	}

	public ImageView getFirstCheckIcon() {
		return firstCheckIcon;
	}

	public ImageView getSecondCheckIcon() {
		return secondCheckIcon;
	}

	public ImageView getThirdCheckIcon() {
		return thirdCheckIcon;
	}

	/**
	 * Works like showTaskDialog. It sizes from the screen, builds the DualActionView once with its
	 * two dismiss actions, adds a fresh layout listener on every call, and then shows the dialog.
	 */
	public void showIntroDialog() {
		dialogWidth = (int) (screenWidth * 0.8);
		dialogHeight = (int) (screenHeight * 0.9);

		if (introDialog == null) {
			introDialog = new DualActionView(
					getActivity(),
					getActivity().getWindow().getDecorView());
			introDialog.setLeftAction(new SecondaryDialogDismissRunnable(this));
			introDialog.setRightAction(new SecondaryDialogDismissDelayedRunnable(this));
		}
		introDialog.getTitleView().getViewTreeObserver().addOnGlobalLayoutListener(new SecondaryDialogLayoutListener(this));
		introDialog.show();
	}



	/**
	 * Must run before either dialog is shown; otherwise the screen size, and with it the dialog
	 * size, is 0.
	 */
	public void readScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}


	/**
	 * Wires the tiles, the submit button and both title-bar buttons to onClick, and hides the
	 * submit button until showSubmitButton is called.
	 */
	@Override
	protected void onInit() {
		super.onInit();

		firstTaskView.setOnClickListener(this);
		secondTaskView.setOnClickListener(this);
		thirdTaskView.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		titleBar.getLeftButton().setOnClickListener(this);
		titleBar.getRightButton().setOnClickListener(this);
		readScreenSize();
		submitButton.setVisibility(View.INVISIBLE);

		titleBar.getTitleView().setText("孩子自测");

		// If the session lookup throws, age stays 0, which selects the two-game intro.
		int age = 0;
		try {
			age = UserSession.getInstance().getCurrentProfileAge();
		} catch (Exception e) {

		}
		// children of six and older get the three-game intro
		if (age >= 6) {
			descriptionText.setText(threeTaskIntro);
		}
		else {
			descriptionText.setText(twoTaskIntro);
		}

		firstProgressBar.setCircleStyle(true);
		secondProgressBar.setCircleStyle(true);
		thirdProgressBar.setCircleStyle(true);



	}

	/**
	 * Taps on the tiles post ValueEvent codes 18, 19 and 45, and a tap on submit posts 20. The
	 * back action requires the host activity to be a BaseController; otherwise the cast throws
	 * ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		if (v == firstTaskView){
			postEvent(new ValueEvent(18));
		}else if (v == secondTaskView) {
            postEvent(new ValueEvent(19));
        }else if (v == thirdTaskView) {
            postEvent(new ValueEvent(45));
        }else if (v == submitButton) {
            postEvent(new ValueEvent(20));
        }
		else if (v == titleBar.getLeftButton()) {
			((BaseController) getActivity()).back();
		} else if (v == titleBar.getRightButton()) {
			openDrawer();
		}
	}
}
