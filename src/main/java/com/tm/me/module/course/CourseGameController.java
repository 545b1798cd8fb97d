/*
 * Lists the game courses of the child's latest course and, when a game is tapped, checks the
 * network, downloads its package and launches it. onEvent sets gameId and downloadUrl for the
 * tapped game. needWifiConfirm may stop at a confirmation dialog; otherwise startDownload runs
 * CourseStartTask on a new thread. The download service bound in onInitComplete reports through
 * CourseDownloadListener. launchGame starts the game activity and records the start time, and
 * onActivityResult logs the play time and clears the downloading flag.
 */
package com.tm.me.module.course;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.me.MEApplication;
import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.crash.AppLog;
import com.tm.me.dao.CourseDao;
import com.tm.me.dao.EventInfoDao;
import com.tm.me.dao.EventInfoParam;
import com.tm.me.dao.GameCourse;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.game.GameFiles;
import com.tm.me.utils.TimeUtil;
import com.tm.me.widget.LoadingDialog;
import com.tm.me.widget.RoundProgressBar;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;
import com.tm.ml.net.TJson;
import com.fendatix.common.net.NetworkUtils;
import com.fendatix.common.download.DownloadHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseGameController extends BaseController {

	CourseGameFragment gameListView;
	private CourseRequester gameModel;
	public ArrayList<ImageView > gameImages;
	public ArrayList<RoundProgressBar > progressBars;
	
	private List<GameCourse> gameCourses;
	private long childId;
	/**
	 * Stays -1 until a game is tapped. Games are numbered 1 to 3, and gameId - 1 is the key into
	 * the fragment's checked map.
	 */
	int gameId = -1;
	private long startTime;
	private ServiceConnection downloadConnection;
	/**
	 * Package names in game order: index 0 is game 1, matching the URLs set in onEvent.
	 */
	String[] zipNames = new String[] {"pig.zip","zoo.zip","cook.zip"};
	String downloadUrl = "";
	Thread downloadThread = null;
	boolean destroyed = false;
	AlertDialog wifiDialog;
	boolean downloading = false;
	final void startDownload() {
		// Returns early while a download is flagged as running, or when the checked map holds true
		// for this game (game 1 looks up key 0).
		if (downloading)return;
		if (gameListView.getCheckedMap().get(gameId-1)) return;
		// The work runs on its own thread, kept in downloadThread.
		downloadThread = new Thread(new CourseStartTask(this));
		downloadThread.start();
	}
	private void bindDownloadService(){
		// The connection is kept so onDestroy can unbind it.
		downloadConnection = DownloadHelper.bind(MEApplication.getContext(), new CourseDownloadListener(this));
	}
	private boolean needWifiConfirm(){
		// Returns true in two cases: the game is already checked, which also blocks startDownload,
		// or network state 1 without Wi-Fi, which shows the confirmation dialog. Only false lets
		// onEvent start the download at once.
		if (gameListView.getCheckedMap().get(gameId-1)) 
			return true;
		// 如果当前不在wifi环境，则请求用户确认是否进行下载。
		if (MEApplication.sNetWorkState == 1) {
			if (!NetworkUtils.isWifiConnected()) {
				// Does not open a second dialog while one is still on screen.
				if (wifiDialog == null || !wifiDialog.isShowing()) {
					try {
						wifiDialog = new android.app.AlertDialog.Builder(CourseGameController.this).create();
						wifiDialog.setCanceledOnTouchOutside(true);
						// The custom layout is set after show(), because AlertDialog installs its
						// own content when first shown and would replace a layout set earlier.
						wifiDialog.show();
						Window window = wifiDialog.getWindow();
						window.setContentView(R.layout.dialog_double_button);
						TextView text1 = ((TextView) window.findViewById(R.id.description));

						text1.setText(String.format("当前不是在wifi环境,确定继续下载么?",
								UserSession.getInstance().getCurrentProfile().getName()));
						((TextView) window.findViewById(R.id.title)).setText("警告!");
						// The submit, cancel and close buttons each get their own listener; mlft
						// is reused for each lookup.
						Button mlft = (Button) window.findViewById(R.id.submit);

						mlft.setOnClickListener(new DismissDialogClickListener(CourseGameController.this));
						mlft = (Button) window.findViewById(R.id.cancel);
						mlft.setOnClickListener(new SafeDismissClickListener(
								CourseGameController.this)
								);
						mlft = (Button) window.findViewById(R.id.close);
						mlft.setOnClickListener(new GameDialogCloseListener(CourseGameController.this));
					} catch (Exception e) {
					}
				}
				// Returns true even if building the dialog threw, so this path never starts a
				// download directly.
				return true;
			}
		}
		return false;
	}
	/**
	 * Builds the game's start parameters as JSON and starts the game activity with request code
	 * 1005. Game 3 gets three extra unlock-level entries, and the age comes from the profile
	 * birthday through TimeUtil.yearsSince.
	 */
	public void launchGame() {
		TJson json = new TJson();
		try {
			json.put("mode", mode);
			json.put("start", 1);
			json.put("isGuide", true);
			if (gameId == 3) {
				json.put("chooseModeMaxUnlockLevel", 1);
				json.put("distributionModeMaxUnlockLevel", 1);
				json.put("transferModeMaxUnlockLevel", 1);
			}
			json.put("age", TimeUtil.yearsSince(UserSession.getInstance().getCurrentProfile().getBirthday()));
		} catch (Exception e) {
			// A failure while filling the JSON is only printed; the game still starts with
			// whatever entries were added before it.
			e.printStackTrace();
		}
		
		String running_parameters = json.toString();
		String gamePath = GameFiles.getGameDir(gameId);
		Intent intent = new Intent("com.tm.me.game");
		Bundle bundle = new Bundle();
		bundle.putString("gamePath", gamePath);
		bundle.putString("gameParams", running_parameters);
		intent.putExtras(bundle);
	
		LoadingDialog.getInstance().dismiss();
		// The play time reported in onActivityResult is measured from this value.
		startTime = System.currentTimeMillis();
		startActivityForResult(intent, 1005);
		
	}
	AlertDialog updateDialog;
    /**
     * Shows the update prompt unless one is already on screen. The cancel button is made invisible
     * but keeps its space. The close button gets StartDownloadClickListener, and the submit button
     * gets CancelClickListener.
     */
    public void showUpdateDialog() {
        if (updateDialog == null || !updateDialog.isShowing()) {
            try {
                updateDialog = new android.app.AlertDialog.Builder(CourseGameController.this).create();
                updateDialog.show();
                Window window = updateDialog.getWindow();
                window.setContentView(R.layout.dialog_two_buttons);
                TextView message = ((TextView) window.findViewById(R.id.description));
                ((TextView) window.findViewById(R.id.title)).setText("检测到新版本");
                Button mlft = (Button) window.findViewById(R.id.cancel);
                mlft.setVisibility(View.INVISIBLE);
                message.setText("是否更新?");

                Button mRight = (Button) window.findViewById(R.id.submit);

                mlft = (Button) window.findViewById(R.id.close);
                mlft.setOnClickListener(new StartDownloadClickListener(CourseGameController.this));
                mRight.setOnClickListener(new CancelClickListener(CourseGameController.this));
            } catch (Exception e) {
            }
        }
    }
    /**
     * Sent as the "mode" entry of the launch parameters; the shown code never changes it from 1.
     */
    private int mode = 1;
    /**
	 * 从游戏返回后统计游戏时长
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,final  Intent data){
		// Runs for every result, whatever the request code, and logs the same event to
		// EventInfoDao and to MobclickAgent.
		super.onActivityResult(requestCode, resultCode, data);
		
		// track course game event
		List<EventInfoParam> paramslist = new ArrayList<EventInfoParam>();
		EventInfoParam gameIdParam = new EventInfoParam();
		gameIdParam.setKey("GAME_ID");
		gameIdParam.setValue(String.valueOf(gameId));
		paramslist.add(gameIdParam);
		EventInfoParam gameTimeParam = new EventInfoParam();
		gameTimeParam.setKey("GAME_TIME");
		// Whole seconds, truncated: a return 95,500 ms after launch gives "95".
		gameTimeParam.setValue(String.valueOf((System.currentTimeMillis() - startTime)/1000));
		paramslist.add(gameTimeParam);
		EventInfoDao.onEvent("RT_IN_COURSE_GAME", paramslist);

		// track course game event
		Map<String, String> durationParams = new HashMap<String, String>();
		durationParams.put("GAME_ID", String.valueOf(gameId));
		durationParams.put("GAME_TIME", gameTimeParam.getValue());
		// The analytics value is the raw duration in milliseconds, while the GAME_TIME parameter
		// carries seconds.
		MobclickAgent.onEventValue(this, "RT_IN_COURSE_GAME", durationParams, (int) (System.currentTimeMillis() - startTime));

		// Clearing the flag here lets the next tap start a download again.
		downloading = false;
	}
	
	@Override
	public TModel onCreateModel() {
		gameModel = new CourseRequester(this);
		return gameModel;
	}

	@Override
	public TView onCreateView() {
		gameListView = new CourseGameFragment();
		return gameListView;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Unbinds only when a connection was obtained; errors from unbinding are ignored.
		if (downloadConnection != null)
		try {
			MEApplication.getContext().unbindService(downloadConnection);
		} catch (Exception e) {
		}
	}
	/**
	 * 选择游戏并开始下载
	 */
	public void onEvent(ValueEvent event) {
		switch (event.getCode()) {
		// Codes 49, 50 and 47 select games 1, 2 and 3 together with their package URL. Each
		// download starts at once only when needWifiConfirm returns false.
		case 49:
			gameId = 1;
			downloadUrl = "http://downloads.example/update/game/engine2/pig.zip";
			boolean need = needWifiConfirm();
			if (!need) {
				startDownload();
			}
			break;
		case 50:
			gameId = 2;
			downloadUrl = "http://downloads.example/update/game/engine2/zoo.zip";
			need = needWifiConfirm();
			if (!need) {
				startDownload();
			}
			break;
		case 47:
			gameId = 3;
			downloadUrl = "http://downloads.example/update/game/engine2/cook.zip";
			need = needWifiConfirm();
			if (!need) {
				startDownload();
			}
			break;
		default:
			AppLog.e("unknow click event; event action code:" + event.getCode());
			break;
		}
	}

	@Override
	protected void onInitComplete() {
		super.onInitComplete();
		// Bound once per controller instance; onDestroy releases it.
		bindDownloadService();
		progressBars = new ArrayList<RoundProgressBar>();
		gameImages = new ArrayList<ImageView>();
		// Without a profile, the list is never filled; a failed course lookup is ignored the same
		// way.
		if (UserSession.getInstance().getCurrentProfile() != null) {
			childId = UserSession.getInstance().getCurrentProfile().getChildId();
			
			try {
				gameCourses = CourseDao.getLatestCourse(childId).getGameCourses();
				gameListView.setCourses(gameCourses);
			} catch (Exception e) {
			}
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
}
