/*
 * Builds the paths of the log, game, upload and data folders under the app's external files
 * directory and creates any that are missing. All of this happens once, when the class is first
 * initialized.
 */
package com.tm.me.config;

import com.tm.me.MEApplication;
import com.tm.ml.utils.FileUtil;

/**
 * 工程文件夹路径
 */
public class StoragePaths
{

	/**
	 * 日志文件保存
	 */
	public static String logDir = null;

	/**
	 * 游戏文件保存
	 */
	public static String gameDir = null;

	/**
	 * 上传文件保存
	 */
	public static String uploadDir = null;

	/**
	 * 数据保存
	 */
	public static String dataDir = null;

	static
	{
		// This runs at class load, so MEApplication must already hold a Context when any of these
		// fields is first read.
		String rootDir = MEApplication.getContext().getExternalFilesDir(null).getAbsolutePath();
		logDir = rootDir + "/log";
		gameDir = rootDir + "/game";
		uploadDir = rootDir + "/upload";
		dataDir = rootDir + "/data";
		if (!FileUtil.isExist(logDir))
		{
			FileUtil.makeDir(logDir);
		}
		if (!FileUtil.isExist(gameDir))
		{
			FileUtil.makeDir(gameDir);
		}
		if (!FileUtil.isExist(uploadDir))
		{
			FileUtil.makeDir(uploadDir);
		}
		if (!FileUtil.isExist(dataDir))
		{
			FileUtil.makeDir(dataDir);
		}
	}
}
