/*
 * Thin static wrappers: the existence check delegates to TFile, and makeDir also creates any
 * missing parent folders.
 */
package com.tm.ml.utils;

import java.io.File;

public class FileUtil {
	public static boolean isExist(String path)
	{
		return TFile.exists(path);
	}

	public static boolean makeDir(String path)
	{
		return new File(path).mkdirs();
	}
}
