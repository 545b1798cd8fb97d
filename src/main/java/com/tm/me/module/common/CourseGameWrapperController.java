/*
 * Activity hosting the course game carousel. Tapping one of three items picks a game id and zip
 * URL, may ask for confirmation on a mobile network, then runs the engine download on a background
 * thread and launches the game through the com.tm.me.game intent. onInitComplete creates the
 * per-game view lists and binds the download service; onStart refills the lists in carousel order,
 * shading games whose files are missing. onActivityResult clears the downloading flag and reports
 * play time to the local event log and to analytics. gameId, downloadUrl, downloading and
 * startTime are shared with the listener and task classes.
 */
package com.tm.me.module.common;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.MEApplication;
import com.tm.me.base.BaseController;
import com.tm.me.crash.AppLog;
import com.tm.me.dao.EventInfoDao;
import com.tm.me.dao.EventInfoParam;
import com.tm.me.module.game.GameFiles;
import com.tm.me.utils.TimeUtil;
import com.tm.me.widget.LoadingDialog;
import com.tm.me.widget.RoundProgressBar;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;
import com.tm.ml.net.TJson;
import com.fendatix.common.download.DownloadHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseGameWrapperController
		extends BaseController
{

    /**
     * Set when a download starts; onActivityResult measures from it, so the reported time includes
     * the download as well as play.
     */
    private long 	startTime;

	/**
	 * Returned by DownloadHelper.bind; onDestroy unbinds it and swallows any exception.
	 */
	private ServiceConnection connection;

    /**
     * 1, 2 or 3 once an item is tapped, -1 before that.
     */
    int gameId = -1;
    /**
     * Blocks startDownload from starting a second thread; this class clears it only in
     * onActivityResult.
     */
    boolean downloading = false;
    /**
     * Sent to the game as the mode parameter; this class never changes it from 1.
     */
    private int mode = 1;

    GameCarouselFragment carouselView;
    /**
     * Index i holds the view for game i+1, as onStart fills them.
     */
    ArrayList<RoundProgressBar> progressBars;
	ArrayList<ImageView> imageViews;


    /**
     * Listed in the same order as game ids 1 to 3 and their download URLs.
     */
    String[] zipNames = new String[]{"pig.zip" , "zoo.zip" , "cook.zip"};
    String downloadUrl = "";

    Thread downloadThread = null;
    /**
     * No-op while downloading is true; otherwise records the start time and runs
     * EngineDownloadTask on a new thread, which gets this controller to read its state.
     */
    final void startDownload(){
        if (! downloading)
        {
            startTime = System.currentTimeMillis();
            downloadThread = new Thread(new EngineDownloadTask(this));
            downloadThread.start();
        }
    }

    /**
     * Kept so repeated taps reuse a showing dialog instead of stacking new ones.
     */
    AlertDialog wifiDialog;
    AlertDialog updateDialog;



    /**
     * Called from onInitComplete; the listener receives this controller.
     */
    private void bindDownloadService()
    {
        this.connection = 
			DownloadHelper.bind(MEApplication.getContext(),
                                new EngineDownloadListener(this));
    }
	
    // Returns true when the download has to wait for the mobile-network warning instead of starting now.
    private boolean needWifiConfirm()
    {
        // Applies only when sNetWorkState is 1 and Wi-Fi is not connected; the result is then true
        // even if building the dialog threw, so the caller does not start the download itself.
        boolean needsConfirm = false;
        if ((MEApplication.sNetWorkState == 1) &&
            (!com.fendatix.common.net.NetworkUtils.isWifiConnected()))
		{
            try
			{
                // A dialog that is already showing is left alone, so a second tap opens nothing
                // new.
                if ((this.wifiDialog == null) ||
                    (!this.wifiDialog.isShowing()))
				{
                    this.wifiDialog = new AlertDialog.Builder(this).create();
                    this.wifiDialog.setCanceledOnTouchOutside(true);
                    // The custom layout goes on the window after show(), replacing the default
                    // dialog content.
                    this.wifiDialog.show();
                    Window window = this.wifiDialog.getWindow();  
                    window.setContentView(R.layout.dialog_wifi_warning);
                    
                    ((TextView) window.findViewById(R.id.delete_dialog_tv))
						.setText(String.format("当前不是在wifi环境,确定继续下载么?",
                                               UserSession.getInstance()
                                               .getCurrentProfile().getName()));

                    
                    ((TextView) window.findViewById(R.id.delete_dialog_title_tv)).setText("警告!");
                    
                    ((Button)window.findViewById(R.id.delete_dialog_sure)).setOnClickListener(new ContinueDownloadClickListener(this));
                    ((Button)window.findViewById(R.id.delete_dialog_del_img)).setOnClickListener(new DismissDialogClickListener(this));
                    ((Button)window.findViewById(R.id.delete_dialog_del)).setOnClickListener(new CancelDialogClickListener(this));

                }
            } catch (Exception e) {
            }
            needsConfirm = true;
        }
		return needsConfirm;
    }

    public void launchGame()
    {
        // If adding a value throws, e.g. with no current profile for the age, the error is printed
        // and the partly filled JSON is still sent.
        TJson json = new TJson();
        try
        {
            json.put("mode",this.mode);
            json.put("start",1);
            json.put("isGuide",true);
            // Game 3 alone gets three extra level caps, each set to 1.
            if (gameId == 3) {
                json.put("chooseModeMaxUnlockLevel", 1);
                json.put("distributionModeMaxUnlockLevel", 1);
                json.put("transferModeMaxUnlockLevel", 1);
            }
            json.put("age", TimeUtil.yearsSince(
                    UserSession.getInstance().getCurrentProfile().getBirthday()));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        String params = json.toString();
        // Path and JSON string travel as the extras gamePath and gameParams.
        String gamePath = GameFiles.getGameDir(gameId);
        Intent intent = new Intent("com.tm.me.game");
        Bundle bundle = new Bundle();
        bundle.putString("gamePath",gamePath);
        bundle.putString("gameParams",params);
        intent.putExtras(bundle);
        // Closes the loading dialog before leaving; request code 1005 brings the result back to
        // onActivityResult.
        LoadingDialog.getInstance().dismiss();
        startActivityForResult(intent,1005);
    }

    public void showUpdateDialog()
    {
        // Skips when an update dialog is already showing; errors while building it are swallowed
        // and no handlers get set.
        if ((updateDialog == null) || (!updateDialog.isShowing())) {
            try {
                updateDialog = new AlertDialog.Builder(this).create();
                updateDialog.show();
                Window window = updateDialog.getWindow();
                window.setContentView(R.layout.dialog_game_update);  
                TextView messageText = ((TextView)window.findViewById
								   (R.id.delete_dialog_tv));
                ((TextView)window.findViewById(R.id.delete_dialog_title_tv)).setText("检测到新版本");
                Button cancel = (Button)window.findViewById(R.id.delete_dialog_del_img);
                // The close icon is hidden, leaving the cancel and confirm buttons as the only
                // choices.
                cancel.setVisibility(View.INVISIBLE);
                messageText.setText("是否更新?");
                Button confirm = (Button)window.findViewById(R.id.delete_dialog_sure);
                ((Button)window.findViewById(R.id.delete_dialog_del)).setOnClickListener(new CancelDownloadClickListener (this)
						);
                confirm.setOnClickListener(new DownloadClickListener(this));
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Runs for every request code, so any returning activity clears downloading and logs a
     * session.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        this.downloading = false;
		List<EventInfoParam> params = new ArrayList<EventInfoParam>();
        EventInfoParam param = new EventInfoParam();
        param.setKey("GAME_ID");
        param.setValue(String.valueOf(this.gameId));
        params.add(param);

        param = new EventInfoParam();
        param.setKey("GAME_TIME");
        // Whole seconds since startTime, e.g. 95,400 ms gives 95.
        param.setValue(String.valueOf((System.currentTimeMillis() - this.startTime) / 1000L));

        params.add(param);
        EventInfoDao.onEvent("RT_IN_CAROUSE_GAME", params);
        
		Map<String, String> reportParams = new HashMap<String, String>();

		reportParams.put("GAME_ID", String.valueOf(this.gameId));
        // param now points to the GAME_TIME entry, so analytics gets the same seconds string.
        reportParams.put("GAME_TIME", param.getValue());
        // The analytics value is the elapsed time in milliseconds, cast to int.
        MobclickAgent.onEventValue(this, "RT_IN_COURSE_GAME", reportParams, (int)(System.currentTimeMillis() - this.startTime));
    }

    public TModel onCreateModel()
    {
        // No model: this screen keeps its state in the controller.
        return null;
    }

    public TView onCreateView()
    {
        // Kept because onStart reads its carousel adapter.
        this.carouselView = new GameCarouselFragment();
        return this.carouselView;
    }

    protected void onDestroy()
    {
        super.onDestroy();
        if (this.connection != null) {
            try {
                MEApplication.getContext().unbindService(this.connection);
            } catch (Exception e) {
            }
        }
    }

    public void onEvent(ItemClickEvent event)
    {
        // Event types 0, 1 and 2 map to game ids 1, 2 and 3 with their zip URLs; any other type is
        // only logged.
        switch (event.getType())
        {
            case 0:
                this.gameId = 1;
				this.downloadUrl = 
					"https://downloads.example/update/game/engine2/pig.zip";
				
				// Starts only when no mobile-network confirmation is pending; otherwise the Wi-Fi
				// dialog's buttons decide.
				if (! needWifiConfirm ())
                    startDownload();
                break;
            case 1:
                this.gameId = 2;
				this.downloadUrl = 
					"https://downloads.example/update/game/engine2/zoo.zip";

                if (! needWifiConfirm ())
                    startDownload();
                break;
            case 2:
                this.gameId = 3;
				this.downloadUrl = 
					"https://downloads.example/update/game/engine2/cook.zip";
				
                if (! needWifiConfirm ())
                    startDownload();
				break;
            default:
                AppLog.e("unknow click event; event action code:" + event.getType());
        }
    }

    protected void onInitComplete()
    {
        super.onInitComplete();
        // Lists must exist before onStart adds to them; the download service is bound once here.
        this.progressBars = new ArrayList<RoundProgressBar>();
        this.imageViews = new ArrayList<ImageView>();
        bindDownloadService();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key skips super.onKeyDown and reports false; all other keys get the default
        // handling.
        return keyCode != KeyEvent.KEYCODE_BACK ? super.onKeyDown(keyCode, event) : false;
    }

    protected void onStart()
    {
        super.onStart();

        // Emptied on each start so the lists hold exactly one entry per game, taken from fresh
        // adapter views.
        if (this.imageViews != null) {
            this.imageViews.clear();
        }
        if (this.progressBars != null) {
            this.progressBars.clear();
        }
        int index=0;
        View view;
        RoundProgressBar progress;
        ImageView image;

        // Missing game: ring colour 1711276032 and the download icon visible; installed: colour
        // 16777215 and the icon hidden.
        if (GameFiles.isGameMissing(1)) {
            view = this.carouselView.carousel.getAdapter().getView(index, null, this.carouselView.carousel);
            progress = (RoundProgressBar)view.findViewById(R.id.roundProgressBar);
            progress.setColor(1711276032);
            image =(ImageView) view.findViewById(R.id.carousel_item_download);
            image.setVisibility(View.VISIBLE);
            this.progressBars.add(progress);
            this.imageViews.add(image);
        } else {
            view = this.carouselView.carousel.getAdapter().getView(index, null, this.carouselView.carousel);
            progress = (RoundProgressBar)view.findViewById(R.id.roundProgressBar);
            progress.setColor(16777215);
            image =(ImageView) view.findViewById(R.id.carousel_item_download);
            view.findViewById(R.id.carousel_item_download).setVisibility(View.INVISIBLE);
            this.progressBars.add(progress);
            this.imageViews.add(image);
        }

		// Position 1 is game 2, handled the same way.
		++index;
        if (GameFiles.isGameMissing(2)) {
            view = this.carouselView.carousel.getAdapter().getView(index, null, this.carouselView.carousel);
            progress = (RoundProgressBar)view.findViewById(R.id.roundProgressBar);
            progress.setColor(1711276032);
            image =(ImageView) view.findViewById(R.id.carousel_item_download);
            view.findViewById(R.id.carousel_item_download).setVisibility(View.VISIBLE);
            this.progressBars.add(progress);
            this.imageViews.add(image);
        } else {
            view = this.carouselView.carousel.getAdapter().getView(index, null, this.carouselView.carousel);
            progress = (RoundProgressBar)view.findViewById(R.id.roundProgressBar);
            progress.setColor(16777215);
            image =(ImageView) view.findViewById(R.id.carousel_item_download);
            view.findViewById(R.id.carousel_item_download).setVisibility(View.INVISIBLE);
            this.progressBars.add(progress);
            this.imageViews.add(image);
        }

		// Position 2 is game 3, handled the same way.
		++index;
        if (GameFiles.isGameMissing(3)) {
            view = this.carouselView.carousel.getAdapter().getView(index, null, this.carouselView.carousel);
            progress = (RoundProgressBar)view.findViewById(R.id.roundProgressBar);
            progress.setColor(1711276032);
            image =(ImageView) view.findViewById(R.id.carousel_item_download);
            view.findViewById(R.id.carousel_item_download).setVisibility(View.VISIBLE);
            this.progressBars.add(progress);
            this.imageViews.add(image);
        } else {
            view = this.carouselView.carousel.getAdapter().getView(index, null, this.carouselView.carousel);
            progress = (RoundProgressBar)view.findViewById(R.id.roundProgressBar);
            progress.setColor(16777215);
            image =(ImageView) view.findViewById(R.id.carousel_item_download);
            view.findViewById(R.id.carousel_item_download).setVisibility(View.INVISIBLE);
            this.progressBars.add(progress);
            this.imageViews.add(image);
        }
    }
}
