/*
 * Tests the game hall against a local server started once for the class. The first test waits for
 * three zip names to be listed, taps the first, and waits until its files are unpacked and the zip
 * is gone. It then shows that the unzip step skips an entry whose path leaves the target folder.
 * The second test hand-builds a zip, corrupts one stored byte, and runs the download-finished
 * callback on it. It expects the install to report false and the game to stay not downloaded.
 */
package com.tm.me.module.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.me.Launcher;
import com.tm.me.R;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.StandInServer;

/** U29: the game hall lists the hall server's zips and installs a tapped one (203.0.113.17 is reached only through the proxy port). */
@RunWith(RobolectricTestRunner.class)
public class GameHallTest {

    /**
     * Runs once before both tests; the server serves files from the folder that
     * Launcher.standInFolder returns.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(Launcher.standInFolder());
    }

    @org.junit.Test
    public void listsZipsThenDownloadsAndUnpacksOne() throws Exception {
        GameHallController hall = Robolectric.buildActivity(GameHallController.class,
                new Intent(RuntimeEnvironment.getApplication(), GameHallController.class)).setup().get();
        final ListView list = hall.findViewById(R.id.lv_games);
        // The list fills in asynchronously, so Launcher.await waits until the adapter exists and
        // holds three entries.
        Launcher.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Adapter items are the zip file names; the row title shows the name without ".zip".
        assertEquals("cook.zip", list.getAdapter().getItem(0));
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_title);
        assertEquals("cook", row.getText().toString());

        final File base = hall.getExternalFilesDir(null);
        list.performItemClick(row, 0, 0);
        // Waits for both the unpacked file and the removal of the zip, so the download, the unzip
        // and the cleanup have all finished.
        Launcher.await(() -> new File(base, "cook/src/version.lua").isFile() && !new File(base, "cook.zip").exists());
        assertTrue(new GameResourceModel(hall).isDownloaded("cook.zip"));

        // the path guard: an entry climbing out of the target folder is not written
        File evil = new File(base, "evil.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(evil));
        zip.putNextEntry(new ZipEntry("../outside.txt"));
        zip.write(1);
        zip.close();
        new GameResourceModel(hall).unzip(evil.getPath(), new File(base, "in").getPath());
        assertFalse(new File(base, "outside.txt").exists());
    }

    @org.junit.Test
    public void anArchiveDamagedInTransferIsReportedAsFailedAndLeavesNoGame() throws Exception {
        GameHallController hall = Robolectric.buildActivity(GameHallController.class,
                new Intent(RuntimeEnvironment.getApplication(), GameHallController.class)).setup().get();
        GameResourceModel model = new GameResourceModel(hall);
        File base = hall.getExternalFilesDir(null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // Both entries are STORED with their exact size and CRC set up front, so their bytes
        // appear uncompressed in the archive and can be patched directly.
        for (int i = 1; i <= 2; i++) {
            byte[] data = ("return " + i).getBytes("UTF-8");
            ZipEntry entry = new ZipEntry("pig/" + i + ".lua");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(data.length);
            CRC32 crc = new CRC32();
            crc.update(data);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(data);
        }
        zip.close();
        // one byte of the second file changed on the way, so it no longer matches its CRC
        byte[] archive = bytes.toByteArray();
        // ISO-8859-1 maps each byte to one char, so the string index equals the byte offset.
        // "return " is 7 chars, so +7 is the digit of "return 2", which becomes '3' and no longer
        // matches the entry's CRC.
        archive[new String(archive, "ISO-8859-1").indexOf("return 2") + 7] = '3';
        // downloadPath is set directly and the bytes are written there, as if a download had just
        // completed to that file.
        model.downloadPath = new File(base, "pig.zip").getPath();
        FileOutputStream out = new FileOutputStream(model.downloadPath);
        out.write(archive);
        out.close();

        // A one-slot array lets the lambda store the result; null means no result has been
        // reported yet.
        final Boolean[] installed = new Boolean[1];
        model.callback = result -> installed[0] = result;
        // Calls onFinish directly, skipping any network transfer, so only the install step runs on
        // the corrupted file.
        new GameDownloadCallback(model, "pig.zip", model.callback).onFinish();
        Launcher.await(() -> installed[0] != null);
        assertFalse(installed[0]);
        assertFalse(model.isDownloaded("pig.zip"));
    }
}
