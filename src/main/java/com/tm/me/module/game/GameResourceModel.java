/*
 * Downloads game archives into the app's external files directory, can unpack archives with
 * per-file progress, and reports back through overridable hooks. downloadGame hands the transfer
 * to FileDownloader, and unzip posts each file's progress fraction to ProgressHandler, which calls
 * onProgress on its own thread. onDestrory stops work through the downloader, the cancelled flag
 * and the queued progress messages.
 */
package com.tm.me.module.game;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tm.me.base.BaseModel;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.GameDataApi;
import com.tm.ml.net.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class GameResourceModel extends BaseModel {
    String basePath;
    String downloadPath;
    /**
     * Read by unzip between entries and set to true by onDestrory.
     */
    boolean cancelled = false;
    Handler handler;
    ResultCallback<Boolean> callback;
    private FileDownloader downloader = null;
    private Context context;
    private Thread unzipThread;

    public GameResourceModel(Context context) {
        // The handler is built without a Looper, so it binds to the constructing thread's Looper;
        // the model must therefore be created on a thread that has one.
        this.handler = new ProgressHandler(this);
        downloadPath = null;
        this.context = context;
        basePath = context.getExternalFilesDir(null).getAbsolutePath();
    }

    void startUnzip(final String src, final String dest) {
        new Thread(new UnzipTask(this, src, dest)).start();
    }

    private void reportProgress(float progress) {
        // Code 100000 is shared with ProgressHandler and onDestrory, and the float travels boxed
        // in obj.
        Message message = handler.obtainMessage(100000, progress);
        handler.sendMessage(message);
    }

    /**
     * Returns false when an error stops the extraction.
     */
    final boolean unzip(String zipFilePath, String descDir) {
        ZipFile zipFile = null;
        ZipInputStream zis = null;
        // count includes directory entries. With one directory and three files, the first file
        // reports 2 / 4 = 0.5.
        int count = 0;
        try {
            int total;
            File file = new File(zipFilePath);
            try {
                // The archive is opened twice: ZipInputStream walks the entries in stored order,
                // while ZipFile supplies the entry count and each entry's data.
                zipFile = new ZipFile(file);
                zis = new ZipInputStream(new FileInputStream(file));


                total = zipFile.size();
                ZipEntry entry = null;

                // A cancel is noticed only between entries, and a cancelled run still returns
                // true.
                while (!cancelled && ((entry = zis.getNextEntry()) != null) ) {
                    count ++;
                    if (entry.isDirectory()) {
                        File dirFile = resolveEntry(descDir, entry.getName());
                        // mkdir makes one level only, so a nested directory relies on its parent's
                        // entry coming first. A file whose directory does not exist makes
                        // createNewFile throw, and the whole unzip then returns false.
                        dirFile.mkdir();
                    }else{
                        String fileName = entry.getName();
                        File myFile = resolveEntry(descDir, fileName);
                        if(!myFile.exists()){
                            myFile.createNewFile();
                        }
                        OutputStream os = new FileOutputStream(myFile);
                        try {
                            InputStream is = zipFile.getInputStream(entry);
                            try {
                                byte[] buffer = new byte[4096];
                                int readed = 0;
                                while((readed = is.read(buffer)) != -1){
                                    os.write(buffer, 0, readed);
                                }
                            } finally {
                                is.close();
                            }
                        } finally {
                            os.close();
                        }
                        reportProgress((float)count / total);

                    }
                }
                zis.close();
                return true;
            } catch (Exception e) {
                // Any failure, including an entry rejected by resolveEntry, is printed and yields
                // false; files written before it stay on disk.
                e.printStackTrace();
            }
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Canonical paths resolve ../ segments and links: with descDir /data/g, the entry ../x becomes
     * /data/x and is rejected. The separator suffix stops /data/g2/a from passing as inside
     * /data/g.
     */
    private static File resolveEntry(String descDir, String entryName) throws IOException {
        File target = new File(descDir + "/" + entryName);
        String basePath = new File(descDir).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside target directory: " + entryName);
        }
        return target;
    }

    /**
     * Empty hooks for subclasses such as GameHallModel; onProgress receives a fraction from 0 to
     * 1.
     */
    public void onProgress(float progress) {

    }

    public void onStatus(String progress) {

    }

    public void onFinished() {

    }

    public void loadGameList(final ResultCallback<List<String>> callback) {
        GameDataApi api = null;
        try {
            // If the API cannot be constructed, the method returns without ever calling callback.
            api = new GameDataApi(context, null);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        api.getServerList(new GameListRequestCallback(this, callback));
    }

    public void downloadGame(String name, ResultCallback<Boolean> callback) {
        this.callback = callback;
        String url = "http://203.0.113.17/webroot/MEGameServer/" + name;
        downloadPath = basePath + "/" + name;

        try {
            // Each call replaces downloader and callback, so onDestrory can cancel only the latest
            // download.
            downloader = new FileDownloader(url, downloadPath);
            downloader.setCallBack(new GameDownloadCallback(this, name, callback));
            downloader.setBlockSize(10240);
            downloader.download();
        } catch (Exception e) {
            // A setup failure is reported synchronously: onFinished runs first, then the callback
            // receives false.
            e.printStackTrace();
            onFinished();
            callback.onResult(false);
        }
    }

    public boolean isDownloaded(String name) {
        // Checks for the unpacked folder, not the archive: cook.zip is looked for as
        // basePath/cook.
        return new File(basePath + "/" + name.replace(".zip", "")).exists();
    }

    @Override
    public void onDestrory() {
        super.onDestrory();
        // cancelled is set before join so the unzip loop can end; join blocks the calling thread
        // until the current entry has finished copying.
        if (downloader != null) {
            downloader.cancel();
        }
        if(unzipThread != null && unzipThread.isAlive()){
            try {
                cancelled = true;
                unzipThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Dropping the queued progress messages keeps onProgress from running after teardown.
        if (handler != null && handler.hasMessages(100000)) {
            handler.removeMessages(100000);
        }
    }
}
