package com.nd.smartcan.frame;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start runs SmartCanApp -> AppDelegate, which sets up the data layer and its tables (db.json). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSetsUpDataLayerAndCreatesItsTables() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SmartCanApp);
        assertSame(app, AppContextUtils.getContext());
        assertSame(app, SdkManager.sharedManager().getApp());

        String[] tables = {"cp_list_request_mstr", "cp_list_requestd_det", "cp_detail_cache", "cp_inform",
                "cp_req_dict", "cp_list_cache", "pendingRequest_mstr", "pendingRequest_det", "keymap"};
        // db.json is applied on a background thread.
        long end = System.currentTimeMillis() + 10000;
        while (!DbManager.instance().existTable(tables[tables.length - 1]) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        for (String table : tables) {
            assertTrue(table, DbManager.instance().existTable(table));
        }
    }
}
