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

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.StandInServer;

/** U29: the game hall lists the hall server's zips and installs a tapped one (203.0.113.17 is reached only through the proxy port). */
@RunWith(RobolectricTestRunner.class)
public class GameHallTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(Launcher.standInFolder());
    }

    @org.junit.Test
    public void listsZipsThenDownloadsAndUnpacksOne() throws Exception {
        GameHallController hall = Robolectric.buildActivity(GameHallController.class,
                new Intent(RuntimeEnvironment.getApplication(), GameHallController.class)).setup().get();
        final ListView list = hall.findViewById(R.id.lv_games);
        Launcher.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("cook.zip", list.getAdapter().getItem(0));
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_title);
        assertEquals("cook", row.getText().toString());

        final File base = hall.getExternalFilesDir(null);
        list.performItemClick(row, 0, 0);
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
}
