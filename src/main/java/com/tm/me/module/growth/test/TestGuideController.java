/*
 * Drives a guide screen of up to three mini-games, numbered 1 to 3 in gameId and stored at index
 * gameId - 1 in each per-game array and map. A value event picks a game and its download URL, and
 * checkWifiAndConfirm may stop for a Wi-Fi warning. Then startGame or a dialog button sets gameId
 * and runs DownloadGameRunnable on a new thread, which downloads the zip or posts a dialog back.
 * launchGame ensures the game's Test record exists and starts the game activity with JSON
 * parameters read from it. onActivityResult logs play time, saves the returned results with the
 * matching save method and refreshes the unlocked tasks.
 */
package com.tm.me.module.growth.test;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tm.me.MEApplication;
import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.crash.AppLog;
import com.tm.me.dao.EventInfoDao;
import com.tm.me.dao.EventInfoParam;
import com.tm.me.dao.Profile;
import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.TestResult;
import com.tm.me.data.TestResultRepository;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.game.CookRatingCalculator;
import com.tm.me.module.game.GameFiles;
import com.tm.me.module.game.LevelRecord;
import com.tm.me.module.game.RainforestRecord;
import com.tm.me.module.growth.TestResultController;
import com.tm.me.module.growth.ctrl.TaskController;
import com.tm.me.utils.TimeUtil;
import com.tm.me.utils.ToastUtil;
import com.tm.me.widget.LoadingDialog;
import com.fendatix.common.net.NetworkUtils;
import com.fendatix.common.download.DownloadHelper;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;
import com.tm.ml.net.TJson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TestGuideController extends BaseController {
	/**
	 * Created in onCreateView. Every UI change here, and in the helper runnables, goes through
	 * this fragment.
	 */
	TestGuideFragment guideView;
	/**
	 * 1-based game number, -1 until a game is chosen. Each helper reads it, so it must be set
	 * before startDownloadThread, launchGame or a save method runs.
	 */
	int gameId = -1;
	/**
	 * Index gameId - 1 is true once that game has a complete Test, either loaded in onInitComplete
	 * or set after a non-empty result.
	 */
	private boolean[] gameCompleted = new boolean[3];
	Thread downloadThread = null;
	boolean destroyed = false;
	/**
	 * The order must match game ids 1, 2, 3 and the URLs set in onEvent, because
	 * DownloadGameRunnable picks the name at gameId - 1.
	 */
	String[] gameZipNames = new String[] { "pig.zip", "zoo.zip", "cook.zip" };
	/**
	 * Set by onEvent just before the Wi-Fi check; DownloadGameRunnable reads it when it starts the
	 * download.
	 */
	String downloadUrl = "";
	AlertDialog wifiDialog;
	AlertDialog updateDialog;
	/**
	 * Seeded with false for keys 0 to 2 in onInitComplete. checkWifiAndConfirm and
	 * startDownloadThread unbox get() directly, so a missing key throws NullPointerException.
	 */
	Map<Integer, Boolean> gameDownloaded = new HashMap<Integer, Boolean>();
	/**
	 * While true, startDownloadThread returns at once. onActivityResult sets it back to false.
	 */
	boolean downloading = false;

	@Override
	public TModel onCreateModel() {
		return null;
	}

	@Override
	public TView onCreateView() {
		AppLog.i("on create view");
		guideView = new TestGuideFragment();
		return guideView;
	}

	/**
	 * Unbinds the connection made in onInitComplete. Exceptions are swallowed, so an unbind that
	 * Android rejects cannot break teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if (serviceConnection != null) {
			try {
				MEApplication.getContext().unbindService(serviceConnection);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the first game-type Test of the current survey whose remark equals the given id, for
	 * example remark "3" for game 3. Tests with a null or empty remark show a toast each and are
	 * skipped, and null is returned when nothing matches.
	 */
	private Test findTest(int gameId) {
		List<Test> tests = TestDao.findTestsBySurveyAndType(TaskController
				.getInstance().getSurveyId(), 2);
		if (tests != null) {
			for (Test test : tests) {
				if (test.getRemark() == null || test.getRemark().equals("")) {
					ToastUtil.show("检测到不兼容历史数据，请卸载后重新安装应用");
					continue;
				} else if (test.getRemark().equals(String.valueOf(gameId))) {
					return test;
				}
			}
		}
		return null;
	}

	/**
	 * Stores progress from an unfinished game 1 run. It returns without saving when no Test
	 * exists, and it keeps the stored normal max level unless the new one is positive.
	 */
	private void saveInterruptedResult(int normalMaxLevel, int interruptedMaxLevel,
			boolean isInterruptedMode, boolean isBestLevelChooseRight) {
		Test miniTest = findTest(gameId);
		if (miniTest == null)
			return;
		if (normalMaxLevel > 0) {
			miniTest.setNotInterruptedModeMaxLevel(normalMaxLevel);
		}
		miniTest.setInterrupted(isInterruptedMode);
		miniTest.setInterruptedModeMaxLevel(interruptedMaxLevel);
		miniTest.setBestLevelChooseRight(isBestLevelChooseRight);
		miniTest.save();
	}

	/**
	 * Saves a finished game 1 run as result rows and marks its Test complete. Any exception, from
	 * JSON parsing or a missing Test, is printed and skips the remaining steps.
	 */
	private void saveLevelResult(String gameResultData) {
		TJson result = null;
		try {
			result = new TJson(gameResultData);
			int normalMaxLevel = result.getInt("notInterruptedModeMaxLevel");
			// A reported 0 falls back to the max level already stored on the Test.
			if (normalMaxLevel == 0) {
				Test miniTest = findTest(gameId);
				normalMaxLevel = miniTest.getNotInterruptedModeMaxLevel();
			}
			int interruptedMaxLevel = result.getInt("interruptedModeMaxLevel");
			LevelRecord record = new LevelRecord(1, normalMaxLevel, interruptedMaxLevel);

			TestResult tr = new TestResult();
			tr.setSurveyID(TaskController.getInstance().getSurveyId());
			tr.setPropertyID(1);
			tr.setValue(record.getUndisturbedLevels());
			TestDao.saveTestResultWithType(tr, Test.TEST_TYPE_GAME);
			// The second result row, property 5, is written only when the record reports at least
			// 2 undisturbed levels.
			if (record.getUndisturbedLevels() >= 2) {
				TestResult abtr = new TestResult();
				abtr.setSurveyID(TaskController.getInstance().getSurveyId());
				abtr.setPropertyID(5);
				abtr.setValue(record.getAntiDisturbLevels());
				TestDao.saveTestResultWithType(abtr, Test.TEST_TYPE_GAME);
			}
			// 更新测试成绩
			Test miniTest = findTest(gameId);
			miniTest.setEndTime(new Date().getTime());
			Profile profile = UserSession.getInstance().getCurrentProfile();
			if (profile != null) {
				miniTest.setChildId(profile.getChildId());
			}
			miniTest.setComplete(true);
			miniTest.setScore(record.getAverageLevel());
			miniTest.setSurveyID(TaskController.getInstance().getSurveyId());
			miniTest.save();

			// The same three calls end each save method: refresh the task type, upload the tests,
			// then add 2 to the user's level.
			TaskController.getInstance().refreshTaskType();
			TestResultRepository.getInstance().uploadTests();
			UserSession.getInstance().addUserLevel(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private long startTime;

	/**
	 * Does nothing for a game already completed. startTime is later used by onActivityResult to
	 * work out the play time.
	 */
	void startGame(int gameIndex) {
		if (!gameCompleted[gameIndex - 1]) {
			this.gameId = gameIndex;
			startDownloadThread();
			startTime = System.currentTimeMillis();
		}
	}

	/**
	 * Saves a finished game 2 run. Every JSON value must parse as an int, since the key loop reads
	 * each one with getInt and a failure aborts the save.
	 */
	private void saveScoreResult(String gameResultData) {
		try {
			TJson result = new TJson(gameResultData);
			List<Integer> results = new ArrayList<Integer>();
			Iterator it = result.AllKeys();
			while (it.hasNext()) {
				int key = result.getInt(it.next().toString());
				results.add(key);
			}

			RainforestRecord record = new RainforestRecord(
					result.getInt("notInterruptedModeRightCount"), result
							.getInt("notInterruptedModeWrongCount"), result
							.getInt("notInterruptedModeMissCount"), result
							.getInt("interruptedModeRightCount"), result
							.getInt("interruptedModeWrongCount"), result
							.getInt("interruptedModeMissCount"));
			TestResult clTr = new TestResult();
			clTr.setSurveyID(TaskController.getInstance().getSurveyId());
			clTr.setPropertyID(2);
			clTr.setValue(record.evaluateExtent());
			TestDao.saveTestResultWithType(clTr, Test.TEST_TYPE_GAME);

			int childAge = TimeUtil.yearsSince(UserSession.getInstance()
					.getCurrentProfile().getBirthday());

			// 按年龄判断成绩是否达标
			boolean isGoodEnough = false;
			// The score threshold depends on the child's age: 2 needs 13, 3 and 4 need 10, 5 needs
			// 8, and 6 or older needs 11. Younger ages never qualify. Example: age 5 with a score
			// of 9 passes, so the property 5 row is saved.
			switch (childAge) {
			case 2:
				isGoodEnough = record.getScore() >= 13;
				break;
			case 3:
				isGoodEnough = record.getScore() >= 10;
				break;
			case 4:
				isGoodEnough = record.getScore() >= 10;
				break;
			case 5:
				isGoodEnough = record.getScore() >= 8;
				break;
			default:
				isGoodEnough = childAge >= 6 && record.getScore() >= 11;
				break;
			}

			if (isGoodEnough) {
				TestResult abTr = new TestResult();
				abTr.setSurveyID(TaskController.getInstance().getSurveyId());
				abTr.setPropertyID(5);
				abTr.setValue(record.evaluateAntiDisturb());
				TestDao.saveTestResultWithType(abTr, Test.TEST_TYPE_GAME);
			}


			// 更新测试成绩
			Test miniTest = findTest(gameId);
			miniTest.setEndTime(new Date().getTime());
			miniTest.setComplete(true);
			Profile profile = UserSession.getInstance().getCurrentProfile();
			if (profile != null) {
				miniTest.setChildId(profile.getChildId());
			}
			miniTest.setSurveyID(TaskController.getInstance().getSurveyId());
			miniTest.setScore(record.getAdjustedLevel());
			// 更新测试
			miniTest.save();

			TaskController.getInstance().refreshTaskType();
			TestResultRepository.getInstance().uploadTests();
			UserSession.getInstance().addUserLevel(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates an incomplete Test tagged with the game id as its remark, which is the key findTest
	 * later matches on.
	 */
	private void createTestIfAbsent() {
		if (findTest(gameId) == null) {
			Test normalTest = new Test();
			normalTest.setSurveyID(TaskController.getInstance().getSurveyId());
			normalTest.setComplete(false);
			normalTest.setStartTime(System.currentTimeMillis());
			normalTest.setRemark(String.valueOf(gameId));
			TestDao.saveTestForProfile(UserSession.getInstance()
					.getCurrentProfile(), normalTest, Test.TEST_TYPE_GAME);
			TaskController.getInstance().refreshTaskType();
		}
	}

	/**
	 * Saves a finished game 3 run as three int-truncated ratings under properties 2, 13 and 4,
	 * then marks the Test complete with the average rating as its score.
	 */
	private void saveCookResult(String gameResultData) {
		AppLog.i("cookGame result data:" + gameResultData);
		try {
			TJson result = new TJson(gameResultData);
			List<Integer> results = new ArrayList<Integer>();
			Iterator it = result.AllKeys();
			while (it.hasNext()) {
				int key = result.getInt(it.next().toString());
				results.add(key);
			}
			CookRatingCalculator calculator = new CookRatingCalculator(
					result.getInt("chooseTimes"),
					result.getInt("distributionTimes"),
					result.getInt("transferTimes"));
			// 保存本次测试的成绩
			TestResult chooseResult = new TestResult();
			chooseResult.setSurveyID(TaskController.getInstance().getSurveyId());
			chooseResult.setPropertyID(2);
			chooseResult.setValue((int) calculator.getChooseRating());
			TestDao.saveTestResultWithType(chooseResult, Test.TEST_TYPE_GAME);

			TestResult distributionResult = new TestResult();
			distributionResult.setSurveyID(TaskController.getInstance().getSurveyId());
			distributionResult.setPropertyID(13);
			distributionResult.setValue((int) calculator.getDistributionRating());
			TestDao.saveTestResultWithType(distributionResult, Test.TEST_TYPE_GAME);

			TestResult transferResult = new TestResult();
			transferResult.setSurveyID(TaskController.getInstance().getSurveyId());
			transferResult.setPropertyID(4);
			transferResult.setValue((int) calculator.getTransferRating());
			TestDao.saveTestResultWithType(transferResult, Test.TEST_TYPE_GAME);

			// 更新测试成绩
			Test miniTest = findTest(gameId);
			miniTest.setEndTime(new Date().getTime());
			miniTest.setComplete(true);
			Profile profile = UserSession.getInstance().getCurrentProfile();
			if (profile != null) {
				miniTest.setChildId(profile.getChildId());
			}
			miniTest.setSurveyID(TaskController.getInstance().getSurveyId());
			miniTest.setScore(calculator.getAverageRating());
			// 更新测试
			miniTest.save();

			TaskController.getInstance().refreshTaskType();
			TestResultRepository.getInstance().uploadTests();
			UserSession.getInstance().addUserLevel(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 如果wifi不存在，则显示对话框
	 */
	private boolean checkWifiAndConfirm(final int gameIndex) {
		// Returns true whenever onEvent must not call startGame. That happens when the game is
		// already marked downloaded, or when the network state is 1 without Wi-Fi. In the second
		// case a warning is shown, or is already showing, and its download button sets gameId and
		// starts the download itself. Otherwise it returns false.
		if (gameDownloaded.get(gameIndex - 1))
			return true;
		if (MEApplication.sNetWorkState == 1
				&& !NetworkUtils.isWifiConnected()) {
			if (wifiDialog != null && wifiDialog.isShowing())
				return true;
			try {
				wifiDialog = new AlertDialog.Builder(this).create();
				wifiDialog.setCanceledOnTouchOutside(true);
				wifiDialog.show();
				Window taskWindow = wifiDialog.getWindow();
				taskWindow.setContentView(R.layout.popup_game_tip);
				TextView description = (TextView) taskWindow
						.findViewById(R.id.content);

				description.setText(String.format("当前不是在wifi环境,确定继续下载么?",
						UserSession.getInstance().getCurrentProfile().getName()));

				TextView title = (TextView) taskWindow
						.findViewById(R.id.top_text);
				title.setText("警告!");

				Button confirm = (Button) taskWindow
						.findViewById(R.id.button_ok);
				confirm.setOnClickListener(new TaskChoiceClickListener(this, gameIndex));

				Button cancel = (Button) taskWindow
						.findViewById(R.id.button_cancel);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						wifiDialog.dismiss();
					}
				});
				Button download = (Button) taskWindow
						.findViewById(R.id.button_download);
				download.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gameId = gameIndex;
						startDownloadThread();
						wifiDialog.dismiss();
					}
				});
			} catch (Exception e) {
			}
			return true;
		}
		return false;
	}

	/**
	 * Updates the three task icons from gameCompleted. The submit button appears once the first
	 * two games are done if fewer than 3 games are required, and otherwise only once all three are
	 * done. Example: 2 required and [true, true, false] shows it.
	 */
	private void updateUnlocks() {
		guideView.showTaskIcons(gameCompleted[0], gameCompleted[1],
				gameCompleted[2]);
		if (TaskController.getInstance().getRequiredGameCount() < 3) {
			if (gameCompleted[0] && gameCompleted[1])
				guideView.showSubmitButton(false);
		} else if (gameCompleted[0] && gameCompleted[1] && gameCompleted[2])
			guideView.showSubmitButton(false);
	}

	/**
	 * For an interrupted Test, returns the interrupted max level, or 0 on error. Otherwise it
	 * returns the stored normal max level, falling back to getDefaultLevel when that is 0, fails,
	 * or no Test exists.
	 */
	private int getMaxLevel() {
		Test miniTest = findTest(gameId);
		if (miniTest != null) {
			if (miniTest.isInterrupted()) {
				try {
					return miniTest.getInterruptedModeMaxLevel();
				} catch (Exception e) {
					return 0;
				}
			} else {
				try {
					int missCount = miniTest.getNotInterruptedModeMaxLevel();
					if (missCount == 0)
						missCount = getDefaultLevel();
					return missCount;
				} catch (Exception e) {
					return getDefaultLevel();
				}
			}
		}
		return getDefaultLevel();
	}

	private boolean isInterrupted() {
		Test miniTest = findTest(gameId);
		if (miniTest != null) {
			try {
				return miniTest.isInterrupted();
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Starting level by age: 1 to 5 gives 5, 6 and 7 give 10, above 7 gives 15, and 0 or below
	 * gives 1. Example: age 6 returns 10.
	 */
	private int getDefaultLevel() {
		int age = UserSession.getInstance().getCurrentProfileAge();
		if (age > 0 && age <= 5)
			return 5;
		if (age >= 6 && age <= 7)
			return 10;
		if (age > 7)
			return 15;
		return 1;
	}

	private boolean isBestLevelRight() {
		Test miniTest = findTest(gameId);
		if (miniTest != null) {
			try {
				return miniTest.isBestLevelChooseRight();
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Starts at most one download attempt: it skips while downloading is true and when the current
	 * game is already marked downloaded.
	 */
	private void startDownloadThread() {
		if (downloading)
			return;
		if (gameDownloaded.get(gameId - 1))
			return;
		downloadThread = new Thread(new DownloadGameRunnable(this));
		downloadThread.start();
	}

	private ServiceConnection serviceConnection;

	/**
	 * The connection is kept so onDestroy can unbind it.
	 */
	private void bindDownloadService() {
		serviceConnection = DownloadHelper.bind(MEApplication.getContext(),
				new GuideDownloadListener(this));
	}

	/**
	 * The Test is created first, so that getMaxLevel, isInterrupted and isBestLevelRight read this
	 * game's record. If building the params throws, the keys already added are still sent. The
	 * result comes back to onActivityResult under request code 1001.
	 */
	public void launchGame() {
		createTestIfAbsent();
		TJson params = new TJson();
		try {
			params.put("mode", 2);
			// 获取最大等级
			params.put("level", getMaxLevel());
			params.put("age", TimeUtil.yearsSince(UserSession.getInstance()
					.getCurrentProfile().getBirthday()));
			params.put("isInterruptedMode", isInterrupted());
			params.put("isBestLevelChooseRight", isBestLevelRight());
			params.put("isGuide", true);

			// Only game 3 receives the three unlock levels, each set to 1.
			if (gameId == 3) {
				params.put("chooseModeMaxUnlockLevel", 1);
				params.put("distributionModeMaxUnlockLevel", 1);
				params.put("transferModeMaxUnlockLevel", 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String gameParams = params.toString();
		String gameRootDir = GameFiles.getGameDir(gameId);
		Intent it = new Intent("com.tm.me.game");
		Bundle bd = new Bundle();
		bd.putString("gamePath", gameRootDir);
		bd.putString("gameParams", gameParams);

		it.putExtras(bd);
		LoadingDialog.getInstance().dismiss();
		startActivityForResult(it, 1001);
	}

	/**
	 * Keeps a single update dialog: it returns while one is showing. Its download button calls
	 * startDownloadThread, which still returns early for a game already marked downloaded. Errors
	 * while building the dialog are swallowed.
	 */
	public void showUpdateDialog() {
		if (updateDialog != null && updateDialog.isShowing())
			return;
		try {
			updateDialog = new AlertDialog.Builder(this).create();
			updateDialog.show();
			Window taskWindow = updateDialog.getWindow();
			taskWindow.setContentView(R.layout.popup_update_newest);

			TextView description = (TextView) taskWindow
					.findViewById(R.id.content);

			TextView title = (TextView) taskWindow.findViewById(R.id.top_text);
			title.setText("检测到新版本");

			Button linkToDownload = (Button) taskWindow
					.findViewById(R.id.button_cancel);
			linkToDownload.setVisibility(View.INVISIBLE);

			description.setText("是否更新?");
			Button confirm = (Button) taskWindow.findViewById(R.id.button_ok);
			Button download = (Button) taskWindow
					.findViewById(R.id.button_download);
			download.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startDownloadThread();
					updateDialog.dismiss();
				}
			});
			confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateDialog.dismiss();
				}
			});
		} catch (Exception e) {
		}

	}

	/**
	 * Handles every activity result, whatever the request or result code. It logs the game id and
	 * play time both to EventInfoDao and to MobclickAgent, the first as whole seconds and the
	 * second as milliseconds; 90500 ms logs "90" and 90500.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		List<EventInfoParam> params = new ArrayList<EventInfoParam>();
		EventInfoParam idParam = new EventInfoParam();
		idParam.setKey("GAME_ID");
		idParam.setValue(String.valueOf(gameId));
		params.add(idParam);

		EventInfoParam durationParam = new EventInfoParam();
		durationParam.setKey("GAME_TIME");
		durationParam.setValue(String
				.valueOf((System.currentTimeMillis() - startTime) / 1000));
		params.add(durationParam);
		EventInfoDao.onEvent("RT_IN_PLAN_GAME", params);

		HashMap<String, String> umengParams = new HashMap<String, String>();
		umengParams.put("GAME_ID", String.valueOf(gameId));
		umengParams.put("GAME_TIME", durationParam.getValue());
		MobclickAgent.onEventValue(this, "RT_IN_PLAN_GAME", umengParams,
				(int) (System.currentTimeMillis() - startTime));

		downloading = false;
		Log.i("info", "request code:" + requestCode);
		String gameResultData = (data != null && data.getExtras() != null) ? data
				.getExtras().getString("gameResultData") : null;
		AppLog.i("game %d, result data:%s", gameId, gameResultData);

		// In debug builds a missing or empty result is replaced with fixed sample JSON for the
		// current game, so the save paths below can run without a real game.
		if (MEApplication.getContext().isDebug()) {
			if (gameResultData == null || gameResultData.equals("")) {
				if (gameId == 2) {
					gameResultData = "{"
							+ "\"notInterruptedModeRightCount\":26,"
							+ "\"notInterruptedModeWrongCount\":2,"
							+ "\"notInterruptedModeMissCount\":3,"
							+ "\"notInterruptedModeScore\":23.5,"
							+ "\"interruptedModeRightCount\":22,"
							+ "\"interruptedModeWrongCount\":8,"
							+ "\"interruptedModeMissCount\":4,"
							+ "\"interruptedModeScore\":16," + "\"minusScore\":7.5" + "}";
				} else if (gameId == 1) {
					gameResultData = "{" + "\"notInterruptedModeMaxLevel\":4,"
							+ "\"interruptedModeMaxLevel\":1,"
							+ "\"minusLevel\":2," + "\"isCompleted\":true"
							+ "}";
				} else if (gameId == 3) {
					gameResultData = "{" + "\"chooseTimes\":20,"
							+ "\"distributionTimes\":20,"
							+ "\"transferTimes\":20" + "}";
				}
			}
		}

		// An unfinished game 1 run only stores its progress and returns, so the game is not marked
		// completed. If isCompleted cannot be read, the JSONException is printed and the run is
		// treated as finished below.
		if (gameResultData != null && !gameResultData.equals("")
				&& gameId == 1) {
			try {
				TJson result = new TJson(gameResultData);
				if (!result.getBoolean("isCompleted")) {
					try {
						int interruptedMaxLevel = result
								.getInt("interruptedModeMaxLevel");
						int normalMaxLevel = result
								.getInt("notInterruptedModeMaxLevel");
						boolean interruptedMode = result
								.getBoolean("isInterruptedMode");
						boolean isBestLevelChooseRight = result
								.getBoolean("isBestLevelChooseRight");
						saveInterruptedResult(normalMaxLevel,
								interruptedMaxLevel, interruptedMode,
								isBestLevelChooseRight);
					} catch (Exception e) {
					}
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Any non-empty result marks the game completed before its save method runs, so the icons
		// update even if saving then fails.
		if (gameResultData != null && !gameResultData.equals("")) {
			gameCompleted[gameId - 1] = true;
			updateUnlocks();
			if (gameId == 1)
				saveLevelResult(gameResultData);
			else if (gameId == 2)
				saveScoreResult(gameResultData);
			else if (gameId == 3)
				saveCookResult(gameResultData);
		}
	}

	/**
	 * Codes 18, 19 and 45 select games 1, 2 and 3 and set their download URL before the Wi-Fi
	 * check. Code 20 opens the result screen with type 1 and closes this one. Other codes are
	 * ignored.
	 */
	public void onEvent(ValueEvent e) {
		switch (e.getCode()) {
		case 18:
			downloadUrl = "http://downloads.example/update/game/engine2/pig.zip";
			if (!checkWifiAndConfirm(1))
				startGame(1);
			break;
		case 19:
			downloadUrl = "http://downloads.example/update/game/engine2/zoo.zip";
			if (!checkWifiAndConfirm(2))
				startGame(2);
			break;
		case 45:
			downloadUrl = "http://downloads.example/update/game/engine2/cook.zip";
			if (!checkWifiAndConfirm(3))
				startGame(3);
			break;
		case 20:
			Intent submit = new Intent();
			submit.putExtra("type", 1);
			forward(TestResultController.class, submit);
			close();
			break;

		}
	}

	/**
	 * For each of the three games, passes whether its files are missing to the fragment's progress
	 * and checkmark updates.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		if (GameFiles.isGameMissing(1)) {
			guideView.updateTaskOneProgress(1, true);
			guideView.updateTaskCheckmarks(1, true);
		} else {
			guideView.updateTaskOneProgress(1, false);
			guideView.updateTaskCheckmarks(1, false);
		}

		if (GameFiles.isGameMissing(2)) {
			guideView.updateTaskTwoProgress(2, true);
			guideView.updateTaskCheckmarks(2, true);
		} else {
			guideView.updateTaskTwoProgress(2, false);
			guideView.updateTaskCheckmarks(2, false);
		}

		if (GameFiles.isGameMissing(3)) {
			guideView.updateTaskThreeProgress(3, true);
			guideView.updateTaskCheckmarks(3, true);
		} else {
			guideView.updateTaskThreeProgress(3, false);
			guideView.updateTaskCheckmarks(3, false);
		}
	}

	/**
	 * Binds the download service and seeds gameDownloaded with false for each game, which the
	 * unboxing reads depend on. It then restores completed games from stored Tests, using each
	 * remark parsed as the game id, and refreshes the unlocks. The intro dialog is scheduled 500
	 * ms later on a Handler tied to the calling thread.
	 */
	@Override
	protected void onInitComplete() {
		super.onInitComplete();
		bindDownloadService();
		gameDownloaded.put(0, false);
		gameDownloaded.put(1, false);
		gameDownloaded.put(2, false);
		if (TaskController.getInstance().getRequiredGameCount() < 3)
			guideView.hideThirdTaskView();
		List<Test> tests = TestDao.findTestsBySurveyAndType(TaskController
				.getInstance().getSurveyId(), 2);
		if (tests != null && tests.size() > 0) {
			for (Test test : tests) {
				if (test.getRemark() == null || test.getRemark().equals("")) {
					ToastUtil.show("检测到不兼容历史数据，请卸载后重新安装应用");
					continue;
				}
				if (test.isComplete()) {
					gameCompleted[Integer.valueOf(test.getRemark()) - 1] = true;
					try {
						guideView.updateTaskCheckmarks(
								Integer.valueOf(test.getRemark()), false);
					} catch (Exception e) {
					}
				}
			}

			updateUnlocks();
		}

		Handler delayedRefresh = new Handler();
		delayedRefresh.postDelayed(new ViewRefreshRunnable(this), 500);
	}

	/**
	 * Restoring gameId lets a result that arrives after recreation reach the right game. Without
	 * it gameId stays -1, and gameCompleted[gameId - 1] would index -2.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		gameId = savedInstanceState.getInt("gameId");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("gameId", gameId);
	}
}
