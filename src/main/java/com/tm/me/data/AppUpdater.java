/*
 * Drives app and data updates. checkUpdate asks the server for a newer build and stores its URL,
 * downloadApk fetches that build into the external cache, and installApk installs the downloaded
 * file, so these must run in that order. For data, loadXmlFiles lists the local XML tables and
 * asks the server about each one; XmlVersionCallback and DownloadFinishCallback then replace a
 * file when the server has a higher version. One shared instance is reached through
 * AppUpdaterHolder, and a lazily built UpdateApi serves all requests.
 */
package com.tm.me.data;

import android.content.Context;

import com.tm.me.MEApplication;
import com.tm.me.base.ContextProvider;
import com.tm.me.config.StoragePaths;
import com.tm.me.dao.Abilities;
import com.tm.me.dao.base.AbilityProperty;
import com.tm.me.dao.base.AbilityStandard;
import com.tm.me.dao.base.Comics;
import com.tm.me.dao.base.CourseEverydayStory;
import com.tm.me.dao.base.CourseEverydayTip;
import com.tm.me.dao.base.CourseGame;
import com.tm.me.dao.base.CourseWeeklyTest;
import com.tm.me.dao.base.Keyword;
import com.tm.me.dao.base.KnowledgeKeyword;
import com.tm.me.dao.base.KnowledgePoint;
import com.tm.me.dao.base.KnowledgeScope;
import com.tm.me.dao.base.ParentTest;
import com.tm.me.dao.base.ParentTestShowResult;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.UpdateApi;
import com.tm.ml.net.FileDownloader;
import com.tm.ml.net.FileDownloader.DownloadCallBack;
import com.tm.ml.utils.PackageUtil;

import java.io.File;
import java.util.Locale;

/**
 * 更新仓库类
 */
public class AppUpdater extends ContextProvider {

    private UpdateApi request = null;


    /**
     * Set by downloadApk and read by installApk; null until a download has started.
     */
    private String apkPath;
    /**
     * Written by UpdateCheckCallback when the server returns an update URL; downloadApk reads it.
     */
    String updateUrl;
    /**
     * Kept so UpdateCheckCallback can report the outcome of the latest checkUpdate; a newer call
     * replaces it.
     */
    ResultCallback<Boolean> resultCallback;
    private Context context;

    AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * Turns bytes into uppercase hex, two characters each, e.g. 0x0A becomes "0A" and the byte -1
     * becomes "FF". Masking with 0xFF stops negative bytes from sign-extending into eight hex
     * digits.
     */
    static String toHex(byte[] buffer) {
        StringBuffer sb = new StringBuffer(buffer.length);
        String temp;
        for (int i = 0; i < buffer.length; i++) {
            temp = Integer.toHexString(0xFF & buffer[i]);
            if (temp.length() < 2)
                sb.append(0);
            sb.append(temp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Loading the holder class on first use gives a lazily created single instance.
     */
    public static AppUpdater getInstance() {
        return AppUpdaterHolder.instance;
    }

    /**
     * Creates each table object and calls its init() in this fixed order, then starts
     * TableLoadThread only after all of them.
     */
    public static void initTables() {
        AbilityStandard abilityStandard = new AbilityStandard();
        abilityStandard.init();

        Abilities abilities = new Abilities();
        abilities.init();

        AbilityProperty abilityProperty = new AbilityProperty();
        abilityProperty.init();

        KnowledgeScope knowledgeScope = new KnowledgeScope();
        knowledgeScope.init();

        KnowledgePoint knowledgePoint = new KnowledgePoint();
        knowledgePoint.init();

        Keyword keyword = new Keyword();
        keyword.init();

        KnowledgeKeyword knowledgeKeyword = new KnowledgeKeyword();
        knowledgeKeyword.init();

        Comics comics = new Comics();
        comics.init();

        ParentTest parentTest = new ParentTest();
        parentTest.init();

        CourseEverydayTip everydayTip = new CourseEverydayTip();
        everydayTip.init();

        CourseEverydayStory everydayStory = new CourseEverydayStory();
        everydayStory.init();

        CourseWeeklyTest weeklyTest = new CourseWeeklyTest();
        weeklyTest.init();

        CourseGame courseGame = new CourseGame();
        courseGame.init();

        ParentTestShowResult parentTestShowResult = new ParentTestShowResult();
        parentTestShowResult.init();


        TableLoadThread loadThread = new TableLoadThread();
        loadThread.start();
    }

    private UpdateApi getRequest() {
        // Built on first use; if construction throws, the field stays null and the next call tries
        // again.
        if (request == null) {
            try {
                request = new UpdateApi(context, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return request;
    }
    /**
     * 检查APP版本更新
     * <pre>
     *     更新检测参数：当前版本号
     * </pre>
     *
     * @param callback 该参数将告知检查结果，即版本是否可以升级。
     */
    public void checkUpdate(ResultCallback<Boolean> callback) {
        resultCallback = callback;
        // The installed package's version is sent so the server can decide whether a newer build
        // exists.
        int version = PackageUtil.getPackageVersion(context, context.getPackageName());
        getRequest().checkUpdate(version, new UpdateCheckCallback(this));
    }

    /**
     * 版本下载
     *
     * @param callback 该参数将告知版本下载进度。
     */
    public void downloadApk(final DownloadCallBack callback) {
        // The file is named by the current time in milliseconds, so each download gets a new file.
        apkPath = String.format(Locale.CHINA, "%s/%d.apk", context.getExternalCacheDir(), System.currentTimeMillis());
        FileDownloader downloader = null;
        try {
            downloader = new FileDownloader(updateUrl, apkPath);
        } catch (Exception e) {
            e.printStackTrace();
            // A downloader that cannot be created is reported through the callback's onFail, and
            // nothing is downloaded.
            callback.onFail(e);
            return;
        }
        // Data arrives in 10240-byte blocks, and progress is reported through the caller's
        // callback.
        downloader.setBlockSize(10240);
        downloader.setCallBack(callback);
        downloader.download();
    }

    public void fetchXmlVersion(String tablename) {
        // XmlVersionCallback compares the server's version with the local file and downloads a
        // newer one.
        getRequest().getXmlByTablename(tablename, new XmlVersionCallback(this, tablename));
    }

    /**
     * 安装APP
     */
    public void installApk() {
        // Installs the file at apkPath, so downloadApk must have run and finished first.
        PackageUtil.installPackage(MEApplication.getContext(), new File(apkPath));
    }

    public void loadXmlFiles() {
        File root = new File(StoragePaths.dataDir);

        // Only names ending in ".xml" are kept, so temporary ".xml_tmp" downloads are skipped.
        String[] names = root.list(new XmlFileFilter(this));
        for (int i = 0; i < names.length; i++) {
            // The table name is the file name without its extension, e.g. "comics.xml" gives
            // "comics".
            String name = names[i].replace(".xml", "");

            fetchXmlVersion(name);
        }
    }
}
