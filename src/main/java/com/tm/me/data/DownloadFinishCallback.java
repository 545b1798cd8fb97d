/*
 * Download callback for an XML table. Once the temporary file is complete, it computes the file's
 * MD5. Only when that matches the server's value does it append a version tag and rename the file
 * over the table file. Start, progress and failure events are ignored.
 */
package com.tm.me.data;

import com.tm.me.config.StoragePaths;
import com.tm.me.crash.AppLog;
import com.tm.ml.net.FileDownloader.DownloadCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.security.MessageDigest;

class DownloadFinishCallback implements DownloadCallBack {
    final XmlVersionCallback owner;

    DownloadFinishCallback(XmlVersionCallback owner, String tablename, String tmpFilePath, String md5, int version) {
        this.owner = owner;
        this.tablename = tablename;
        this.tmpFilePath = tmpFilePath;
        this.md5 = md5;
        this.version = version;
    }

    private final String tablename;

    private final String tmpFilePath;

    private final String md5;

    private final int version;

    @Override
    public void onFail(Throwable error) {

    }

    @Override
    public void onFinish() {

        File file = new File(StoragePaths.dataDir + "/" + tablename + ".xml");

        File tmpfile = new File(tmpFilePath);

        try {
            FileInputStream io = new FileInputStream(tmpfile);

            // Reads in 1 MiB chunks so large files are hashed without loading them whole.
            byte[] bytes = new byte[1048576];
            int readCount = 0; // 每次读取字节数

            MessageDigest digest = MessageDigest.getInstance("MD5");

            while ((readCount = io.read(bytes, 0, 1048576)) > 0) {
                digest.update(bytes, 0, readCount);
            }
            io.close();

            // The comparison is case-sensitive against uppercase hex, so the server's md5 must
            // also be uppercase to match. On a mismatch, the temporary file is left where it is.
            String md5_file = AppUpdater.toHex(digest.digest());
            AppLog.i("MD5 %s,%s", tmpfile.getName(), md5_file);

            // 校验通过后追加版本号并替换原文件
            if (md5_file.equals(md5)) {

                // The old file is removed before the rename. The version is appended only after
                // hashing, so the checksum covers just the downloaded bytes; XmlVersionCallback
                // later reads this tag as the local version.
                file.delete();
                FileWriter writer = new FileWriter(tmpfile, true);
                writer.write("\n<version>" + version + "</version>\n");
                writer.flush();
                writer.close();

                tmpfile.renameTo(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(int totalSize, int downloadedSize) {

    }

    @Override
    public void onStart() {

    }
}
