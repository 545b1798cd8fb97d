/*
 * Robolectric tests of the app's start and of paging in the data layer. The first test checks that
 * the application built from the manifest is a SmartCanApp, that AppContextUtils and SdkManager
 * hold that same instance, and that the data-layer tables appear in DbManager's database. The
 * second test pages a CombineDataSource over two in-memory queries and checks that reset sends it
 * back to page zero.
 */
package com.nd.smartcan.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.datalayer.CombineDataSource;
import com.nd.smartcan.datalayer.db.DbDataSource;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app's start runs SmartCanApp -> AppDelegate, which sets up the data layer and its tables (db.json). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSetsUpDataLayerAndCreatesItsTables() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SmartCanApp);
        // assertSame needs the very same instance, so both registrations must keep the object the
        // runtime created.
        assertSame(app, AppContextUtils.getContext());
        assertSame(app, SdkManager.sharedManager().getApp());

        String[] tables = {"cp_list_request_mstr", "cp_list_requestd_det", "cp_detail_cache", "cp_inform",
                "cp_req_dict", "cp_list_cache", "pendingRequest_mstr", "pendingRequest_det", "keymap"};
        // db.json is applied on a background thread.
        long end = System.currentTimeMillis() + 10000;
        // Polls only for the last name in the list and then checks every name. When the 10 s run
        // out the loop just stops, and the per-table check names the first table that is missing.
        while (!DbManager.instance().existTable(tables[tables.length - 1]) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        for (String table : tables) {
            assertTrue(table, DbManager.instance().existTable(table));
        }
    }

    @Test
    public void aCombinedSourceStartsAgainFromItsFirstPageAfterReset() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        List<IDataSource> sources = new ArrayList<IDataSource>();
        sources.add(new DbDataSource("select 1 as n union all select 2", db));
        sources.add(new DbDataSource("select 3 as n", db));
        CombineDataSource combined = new CombineDataSource(sources);
        combined.setPageSize(2);
        // Page size 2 over sources of two rows and one row: the first call gives 2 rows, the
        // second gives 1, and result() then counts 3. The asserts follow each call directly, so
        // loading must finish inside the call.
        combined.nextPageWithCompletion(null);
        combined.nextPageWithCompletion(null);
        assertEquals(3, combined.result().count());

        combined.reset();
        combined.nextPageWithCompletion(null);
        assertEquals(0, combined.result().getPage());
        assertEquals(2, combined.result().count());
    }
}
