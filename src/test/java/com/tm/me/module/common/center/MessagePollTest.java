/*
 * Follows the start-up message poll against a local server and through the message screens. The
 * class starts the server once; the single test sets this run's user, opens StartupController and
 * waits for the poll's notification, then checks the stored rows, the intent that notification
 * opens, and that a second poll returns nothing. It then opens the list from that intent, clicks
 * and deletes rows, and drives back-key handling on the detail WebView. unreadOnServer asks the
 * server directly for the user's messages, so the test can wait until a read mark has reached it.
 */
package com.tm.me.module.common.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.tm.me.Launcher;
import com.tm.me.R;
import com.tm.me.config.AppConfig;
import com.tm.me.dao.MessageDao;
import com.tm.me.data.MessageRepository;
import com.tm.me.module.boot.StartupController;
import com.tm.me.module.common.ResultCallback;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import server.StandInServer;

/** B2 then U4: the start-up poll stores new messages once and notifies; the list opens (pictures decoded as on a device), marks read and removes rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagePollTest {

    /** A new user each run: a stand-in already running keeps the read marks of earlier runs. */
    private static final long USER = System.currentTimeMillis() / 1000;

    /**
     * Runs once before the test, because both the start-up poll and unreadOnServer need the server
     * up.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(Launcher.standInFolder());
    }

    /**
     * POSTs {"userId": USER} and returns the whole response body as one string: the "\\A"
     * delimiter matches only at the start of input, so Scanner.next() reads everything. Callers
     * search this text for an id instead of parsing it.
     */
    private static String unreadOnServer() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example/android/v1/message/usermessages").openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(("{\"userId\":" + USER + "}").getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @org.junit.Test
    public void pollStoresOnceNotifiesAndTheListMarksReadAndRemoves() throws Exception {
        // The current user id goes into AppConfig before start-up so the poll and the MessageDao
        // lookups below use this run's user.
        AppConfig.getInstance().setLong("KEY_CURRENT_USER_ID", USER);
        // The test later expects the message picture to exist as a local file, so external storage
        // is reported as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ActivityController<StartupController> start = Robolectric.buildActivity(StartupController.class).setup();
        // The supplier yields null until a notification with id 606001 has been posted; the result
        // is that notification.
        Notification n = Launcher.await(() -> shadowOf(nm).getNotification(606001));
        start.destroy();
        // The title counts the two new messages, and both ids 1 and 2 are stored for USER.
        assertEquals("您收到2条新消息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(MessageDao.findMessage(1, USER));
        assertNotNull(MessageDao.findMessage(2, USER));
        // The notification's pending intent targets MessageController and carries the messages as
        // a serializable "VMessage" list; the first entry's image URL is a local path, so isFile
        // shows the picture was saved during the poll.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MessageController.class.getName(), open.getComponent().getClassName());
        List<VMessage> sent = (List<VMessage>) open.getSerializableExtra("VMessage");
        assertTrue(new File(sent.get(0).getImageUrl()).isFile());

        // polling again stores and reports nothing twice
        final Object[] again = new Object[1];
        // A second load through the repository; the anonymous callback writes into a one-element
        // array because it can only capture effectively final locals, and the await lambda reads
        // the same slot.
        MessageRepository.getInstance().loadAllMessages(new ResultCallback<List<VMessage>>() {
            @Override
            public void onResult(List<VMessage> result) {
                again[0] = result;
            }
        });
        assertEquals(0, ((List<?>) Launcher.await(() -> again[0])).size());
        // Counts rows across the whole Message table with LitePal, so two rows means the second
        // poll inserted nothing new.
        assertEquals(2, org.litepal.crud.DataSupport.count(com.tm.me.dao.Message.class));

        // U4: open the newest message, then delete the other row
        ActivityController<MessageController> list = Robolectric.buildActivity(MessageController.class, open).setup();
        Activity a = list.get();
        ListView rows = a.findViewById(R.id.list);
        assertEquals(2, rows.getAdapter().getCount());
        // Clicking the title of row 0 starts the detail screen with the message URL and marks that
        // message read; the supplier below returns null while the server's unread reply still
        // contains "id":2, and true once it is gone, after which the list holds one row.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.title).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("http://demo.example/update/news.html", detail.getStringExtra("url"));
        Launcher.await(() -> unreadOnServer().contains("\"id\":2") ? null : true);
        assertEquals(1, rows.getAdapter().getCount());
        // Deleting the last remaining row empties the adapter and the activity finishes itself.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.delete).performClick();
        assertEquals(0, rows.getAdapter().getCount());
        assertTrue(a.isFinishing());
        list.destroy();

        // the detail page shows the URL; back steps through its pages first
        ActivityController<MessageDetailController> page = Robolectric.buildActivity(MessageDetailController.class, detail).setup();
        ShadowWebView web = shadowOf((WebView) page.get().findViewById(R.id.detail_webview));
        assertEquals("http://demo.example/update/news.html", web.getLastLoadedUrl());
        // With two history entries the first back press calls goBack once; the second press finds
        // no page to return to and the activity finishes.
        web.pushEntryToHistory("http://demo.example/update/news.html");
        web.pushEntryToHistory("http://demo.example/update/more.html");
        pressBack(page.get());
        assertEquals(1, web.getGoBackInvocations());
        pressBack(page.get());
        assertTrue(page.get().isFinishing());
        page.destroy();
    }

    /**
     * Sends both the down and the up event, as a real key press does, so handling on either event
     * is reached.
     */
    private static void pressBack(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
