/*
 * Runs the background sync that InitThread starts through the instance held by SyncManagerHolder.
 * startSync refreshes static property data, uploads unsynced events as JSON, and sets three toggle
 * flags. When a network is available, it also starts the game update checks and the test upload.
 * Results come back through PropertyCallback, EventSyncCallback and GameInfoCallback, which save
 * records or set session flags.
 */
package com.tm.me.module.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tm.me.MEApplication;
import com.tm.me.api.EvaluationApiProvider;
import com.tm.me.api.ToggleApiProvider;
import com.tm.me.crash.AppLog;
import com.tm.me.data.MessageRepository;
import com.tm.me.data.TestResultRepository;
import com.tm.me.dao.EventInfo;
import com.tm.me.dao.EventInfoDao;
import com.tm.me.dao.EventInfoParam;
import com.tm.me.dao.EveryDayDao;
import com.tm.me.dao.PropertyDao;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.game.GameFiles;
import com.tm.me.request.FrequencyUploadApi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncManager {

    /**
     * Returns the holder's static instance, which is created when SyncManagerHolder is first
     * initialized.
     */
    public static SyncManager getInstance() {
        return SyncManagerHolder.instance;
    }

    private static void loadAbilityProperty(final int source_id) {
        // Requests the property tables for source_id only when PropertyDao reports none stored for
        // it, so an id that is already filled costs no request.
        if (!PropertyDao.hasPropertyForAge(source_id)) {
            AppLog.i("%s", "loadAbilityProperty");
            EvaluationApiProvider.getInstance().loadPropertyTables(source_id, new PropertyCallback());
        }
    }

    final void checkGameUpdate(int gameId) {
        AppLog.i("%s", "isGameNeedUpdata++++");
        // The result reaches a GameInfoCallback that is given this same id.
        GameFiles.fetchGameInfo(gameId, new GameInfoCallback(this, gameId));
    }

    public static void loadStaticData() {
        // When the session's enabled flag is set, both tables are wiped and the flag is cleared
        // first, so the checks below run against the emptied property table.
        boolean enabled = UserSession.getInstance().isEnabled();
        if (enabled) {
            PropertyDao.deleteAllProperties();
            EveryDayDao.deleteAllEveryDay();
            UserSession.getInstance().setEnabled(false);
        }
        // Ids 1, 4 and 7 are checked one by one, and each may start its own request.
        loadAbilityProperty(1);

        loadAbilityProperty(4);
        loadAbilityProperty(7);
    }

    private void loadConfigs() {
        // Sets toggle flags 1, 2 and 3 with a null callback, so no result is handled here.
        ToggleApiProvider.getInstance().setFlag(1, null);
        ToggleApiProvider.getInstance().setFlag(2, null);
        ToggleApiProvider.getInstance().setFlag(3, null);
    }

    private void startGameUpdateThread() {
        new Thread(new GameUpdateRunnable(this)).start();
    }

    /**
     * Events and toggles are sent whatever the connection state. Game checks and test upload run
     * only when a network is reported available (a second event pass here sent each event again,
     * its first answer not yet in). Any exception skips the remaining steps and is only printed.
     */
    public void startSync() {
        try {
            loadStaticData();

            uploadEvents();

            loadConfigs();

            // getActiveNetworkInfo returns null when there is no active network, and the null test
            // below keeps that case from throwing.
            NetworkInfo networkInfo = ((ConnectivityManager) MEApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isAvailable()) {
                startGameUpdateThread();

                TestResultRepository.getInstance().uploadTests();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadEvents() {
        // A null list sends nothing.
        List<EventInfo> tmpEventInfoList = EventInfoDao.findUnsynced();
        if (tmpEventInfoList != null) {
            for (int j = 0; j < tmpEventInfoList.size(); j++) {
                EventInfo eventinfo = tmpEventInfoList.get(j);

                List<EventInfoParam> eventInfoParams = eventinfo.getEventInfoParams();
                // Each parameter becomes an object with key and value; after a JSONException, the
                // partly filled item is still appended.
                JSONArray params = new JSONArray();
                if (eventInfoParams != null) {
                    for (int k = 0; k < eventInfoParams.size(); k++) {
                        EventInfoParam param = eventInfoParams.get(k);
                        JSONObject item = new JSONObject();
                        try {
                            item.put("key", param.getKey());
                            item.put("value", param.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.put(item);
                    }
                }

                // Example: an event with one parameter yields a body with userId, eventId,
                // currentTime and mapList [{"key":k,"value":v}]. The userId comes from
                // MessageRepository rather than from the event.
                JSONObject event = new JSONObject();
                try {
                    event.put("userId", MessageRepository.getInstance().getCurrentUserId());
                    event.put("eventId", eventinfo.getEventId());
                    event.put("currentTime", eventinfo.getCurrentTime());
                    event.put("mapList", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // Each event gets its own FrequencyUploadApi. An exception for one event is
                    // printed and the loop moves on to the next, and success is recorded only by
                    // EventSyncCallback setting the sync flag.
                    new FrequencyUploadApi(MEApplication.getContext(), null).uploadFrequency(event.toString(), new EventSyncCallback(this, eventinfo));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
