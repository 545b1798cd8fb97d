/*
 * Handles the server's version reply for one XML table. It reads the local file's version tag, and
 * if the server version is higher, it downloads the server file to a temporary path.
 * DownloadFinishCallback then verifies its MD5 and replaces the table file. Request failures and a
 * null reply do nothing.
 */
package com.tm.me.data;

import android.util.Xml;

import com.tm.me.config.StoragePaths;
import com.tm.ml.net.FileDownloader;
import com.tm.ml.net.RequestCallback;
import com.tm.ml.net.TJson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class XmlVersionCallback implements RequestCallback<Object> {
    final AppUpdater owner;

    XmlVersionCallback(AppUpdater owner, String tablename) {
        this.owner = owner;
        this.tablename = tablename;
    }

    private final String tablename;

    @Override
    public void onFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onSuccess(Object data) {
        if (data == null) {
            return;
        }
        TJson json = (TJson) data;

        try {
            int version = json.getInt("version");
            String url = json.getString("url");
            String md5 = json.getString("md5");

            //检测本地文件版本
            File file = new File(StoragePaths.dataDir + "/" + tablename + ".xml");

            // Stays -1 when the file is missing or unreadable or has no version tag, so any server
            // version of 0 or more triggers a download.
            int localVersion = -1;

            FileReader reader = null;
            try {
                reader = new FileReader(file);

                XmlPullParser parser = Xml.newPullParser();

                parser.setInput(reader);

                int type = parser.getEventType();

                while (type != XmlPullParser.END_DOCUMENT) {
                    // Only the first version start tag is used; the text event after it holds the
                    // number that DownloadFinishCallback appended.
                    if (type == XmlPullParser.START_TAG && parser.getName().equals("version")) {
                        parser.next();
                        localVersion = Integer.parseInt(parser.getText());
                        break;
                    }
                    type = parser.next();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


            // Only a strictly lower local version leads to a download: local 3 against server 4
            // downloads, while equal versions do not.
            if (localVersion < version) {
                //请求xml文件

                String tmpFilePath = String.format(Locale.CHINA, "%s/%s.xml_tmp", StoragePaths.dataDir, tablename);

                FileDownloader downloader = null;
                try {
                    // The download goes to <table>.xml_tmp beside the table file, so the current
                    // file stays in use until the checksum passes. A downloader that cannot be
                    // created ends the update quietly.
                    downloader = new FileDownloader(url, tmpFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // Uses 5120-byte blocks, half the block size used for APK downloads.
                downloader.setBlockSize(5120);

                // The expected md5 and the new version travel with the callback, which appends
                // that version to the file after verification.
                downloader.setCallBack(new DownloadFinishCallback(this, tablename, tmpFilePath, md5, version));
                downloader.download();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
