/*
 * Tests the feedback screen with images picked through a ContentProvider under the "gallery"
 * authority, which serves files from the app's files directory that picture fills with
 * random-pixel PNGs. The first test checks the empty-text and over-500-character messages, picks
 * four images (one of them over 1 MB) and has a fifth pick refused. It then submits, runs the
 * timeout task by hand, waits for the server's late answer and reads back what the server kept for
 * the user. The second test picks a file no decoder can read and checks that the bitmap and path
 * lists stay in step. tip idles the main looper and reads the latest popup's title.
 */
package com.tm.me.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.Launcher;
import com.tm.me.R;
import com.tm.me.module.boot.StartupTest;
import com.tm.me.config.AppConfig;
import com.tm.me.widget.MessageView;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.Scanner;

import server.StandInServer;

/** U25: feedback text is checked, up to four images are picked, the multipart upload reaches the server; a late answer after the timeout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {

    private static final long USER = 9025L;

    /** The gallery: content://gallery/<file name> answers the file and its _data path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and set by each test before the provider is registered; query and openFile
         * resolve the URI's last path segment against it.
         */
        static File dir;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Answers any query, whatever its projection or selection, with one row whose _data
            // column holds the file's local path.
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{new File(dir, uri.getLastPathSegment()).getPath()});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file read-only; a missing file makes this throw FileNotFoundException.
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI claims image/png, including files that are not PNGs, which the second test
            // relies on.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void freshHost() throws Exception {
        StartupTest.prepareHost();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(Launcher.standInFolder());
    }

    private static void picture(File file, int side) throws Exception {
        // One ARGB int per pixel, e.g. side 700 gives 490,000 pixels.
        int[] pixels = new int[side * side];
        // Seeding with the side gives each size the same image on every run; random colours leave
        // PNG compression little to save, so the 700-pixel image exceeds 1 MB, as asserted below.
        Random random = new Random(side);
        // The alpha byte is forced to 0xff and the low 24 bits take a random colour.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static String tip() {
        // Idling first lets posted UI work show the popup before its title is read; the cast fails
        // if the latest popup is not a MessageView.
        shadowOf(Looper.getMainLooper()).idle();
        return ((MessageView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow())
                .getTitleView().getText().toString();
    }

    @org.junit.Test
    public void textIsCheckedImagesAreSentAndALateAnswerFollowsTheTimeout() throws Exception {
        // The upload is made under this user id, and the server's kept record is fetched below by
        // the same id.
        AppConfig.getInstance().setLong("KEY_CURRENT_USER_ID", USER);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Gallery.dir = RuntimeEnvironment.getApplication().getFilesDir();
        picture(new File(Gallery.dir, "small.png"), 40);
        picture(new File(Gallery.dir, "large.png"), 700);
        assertTrue(new File(Gallery.dir, "large.png").length() > 1024 * 1024);
        Robolectric.setupContentProvider(Gallery.class, "gallery");

        ActivityController<SettingsFeedbackController> c = Robolectric.buildActivity(SettingsFeedbackController.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsFeedbackController.class)).setup();
        SettingsFeedbackController a = c.get();
        FeedbackFragment view = (FeedbackFragment) a.getView();
        TextView advice = a.findViewById(R.id.advice);

        a.findViewById(R.id.submit).performClick();
        assertEquals("请您先输入建议内容", tip());
        // 501 'x' characters, one past the limit: the counter reads 501/500 and the submit is
        // refused without a progress dialog.
        advice.setText(new String(new char[501]).replace('\0', 'x'));
        assertEquals("501/500", ((TextView) a.findViewById(R.id.title_view)).getText().toString());
        a.findViewById(R.id.submit).performClick();
        assertEquals("输入文本超长，最大支持500个字符", tip());
        assertNull(view.progressDialog);

        // Picks the large image, then the small one three times; repeats are accepted, giving four
        // previews.
        for (String name : new String[]{"large.png", "small.png", "small.png", "small.png"}) {
            a.findViewById(R.id.rightButton).performClick();
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertEquals("image/*", pick.getType());
            // Feeds the gallery URI back as the result of the pick request, as a gallery app
            // would.
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/" + name)));
        }
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.previewContainer)).getChildCount());
        a.findViewById(R.id.rightButton).performClick();
        assertEquals("图片最多只能加4张", tip());
        // The fifth tap shows the limit message and starts no pick.
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // the server answers after the 60 s timer has fired (TController's java.util.Timer runs on
        // real time, so the test runs the timer's task)
        advice.setText("很好用");
        a.findViewById(R.id.submit).performClick();
        assertTrue(view.progressDialog.isShowing());
        // Runs the timeout task directly instead of waiting 60 s; it reports a timeout while the
        // request is still in flight.
        new SubmitTimeoutRunnable(view).run();
        assertEquals("提交失败超时", tip());
        String kept = null;
        // Polls for up to 15 s, 50 ms apart, until the late answer replaces the timeout tip with
        // the success message, then fetches what the server kept.
        for (long end = System.currentTimeMillis() + 15000; kept == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            if ("提交成功".equals(tip())) {
                kept = read("http://api.service.example/android/v1/suggest/upload?userId=" + USER);
            }
        }
        if (kept == null) fail("no answer");
        // The kept record must hold the text and four png suffixes joined by semicolons.
        assertTrue(kept, kept.contains("\"advice\":\"很好用\"") && kept.contains("\"suffix\":\"png;png;png;png\""));
        // Splitting on .png" into four pieces means three stored names end in .png, and one ends
        // in .jpg, so the large picture is stored under a .jpg name.
        assertTrue(kept, kept.matches("(?s).*\\.jpg\".*") && kept.split("\\.png\"").length == 4);
        // a timer that fires after the answer changes nothing
        new SubmitTimeoutRunnable(view).run();
        assertEquals("提交成功", tip());
        assertFalse(a.isFinishing());
    }

    @org.junit.Test
    public void aPickTheDecoderCannotReadAddsNoPreviewAndLaterPicksStayPaired() throws Exception {
        Gallery.dir = RuntimeEnvironment.getApplication().getFilesDir();
        // A text file with a .png name that no image decoder can read.
        Files.write(new File(Gallery.dir, "notes.png").toPath(), "shopping list".getBytes("UTF-8"));
        picture(new File(Gallery.dir, "small.png"), 40);
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        SettingsFeedbackController a = Robolectric.buildActivity(SettingsFeedbackController.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsFeedbackController.class)).setup().get();
        FeedbackFragment view = (FeedbackFragment) a.getView();
        LinearLayout previews = a.findViewById(R.id.previewContainer);

        for (String name : new String[]{"notes.png", "small.png"}) {
            a.findViewById(R.id.rightButton).performClick();
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://gallery/" + name)));
            // The unreadable pick adds no preview and the next pick adds exactly one.
            assertEquals(name.equals("notes.png") ? 0 : 1, previews.getChildCount());
        }
        // Both lists hold one entry, the small image, so the failed decode added to neither list
        // and the bitmap and path stay paired.
        assertEquals(1, view.bitmaps.size());
        assertEquals(1, view.imagePaths.size());
        assertEquals(new File(Gallery.dir, "small.png").getPath(), view.imagePaths.get(0));
    }

    private static String read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        // The \A delimiter makes Scanner return the whole stream as a single token.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
}
