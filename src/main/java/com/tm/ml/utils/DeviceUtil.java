/*
 * Gathers device facts: CPU time and usage from Linux /proc files, free and total space from
 * StatFs, the app's memory class, and connectivity from ConnectivityManager. Byte sizes are
 * computed as long values, and the Readable variants pass them to Formatter.formatFileSize for
 * display units.
 */
package com.tm.ml.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceUtil {
	public static long getAppCpuTime(int pid)
	{
		// 从proc中获取该进程的 utime-cpu stime-cpu cutime-cpu cstime-cpu的时间
		String[] cpuInfos;
		cpuInfos = null;
		try {
			// Reads only the first line of /proc/<pid>/stat; a missing or unreadable file returns
			// 0 after printing the stack trace.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
			new FileInputStream("/proc/"+pid+"/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			cpuInfos = load.split(" ");
		} catch (IOException ex) {
			ex.printStackTrace();
			return 0;
		}

		// Zero-based tokens 13 to 16 are the stat fields utime, stime, cutime and cstime, in clock
		// ticks; their sum is the CPU time of the process and its waited-for children.
		long appCpuTime = Long.parseLong(cpuInfos[13])
			+ Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
			+ Long.parseLong(cpuInfos[16]);
		
		return appCpuTime;
	}

	/**
	 * @param sampleTime 毫秒
	 * @throws InterruptedException
	 */
	public static float getCpuUsageRate(int sampleTime) throws InterruptedException
	{
		float r = 0.0f;
		CPUInfo begin = getCurrentCpuInfo();
		// Negative sample times are clamped to zero so Thread.sleep does not throw.
		Thread.sleep(Math.max(sampleTime, 0));
		CPUInfo end = getCurrentCpuInfo();
		if (begin == null || end == null) return r;
		// Share of elapsed ticks that were busy: work going from 1000 to 1100 and idle from 3000
		// to 3300 gives 100 / 400 = 0.25. If no ticks pass, both deltas are 0 and the float
		// division yields NaN.
		r = (float)(end.work-begin.work)/(float)((end.work+end.idle)-(begin.work+begin.idle));
		return r;
	}
	
	private static CPUInfo getCurrentCpuInfo()
	{
		CPUInfo rtn = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
			new FileInputStream("/proc/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			// The first line of /proc/stat starts with the cpu label followed by two spaces, so
			// splitting on one space leaves an empty token at index 1 and user time at index 2.
			String[] cpuInfos = load.split(" ");
			rtn = new CPUInfo();
			// Work sums user, nice, system, iowait, irq and softirq (indices 2, 3, 4, 6, 7, 8);
			// idle is index 5 alone.
			rtn.work = Long.parseLong(cpuInfos[2])
					+ Long.parseLong(cpuInfos[3] ) + Long.parseLong(cpuInfos[4])
					+ Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[7])
					+ Long.parseLong(cpuInfos[8]);
			rtn.idle = Long.parseLong(cpuInfos[5]);

		} catch (IOException ex) {
			ex.printStackTrace();
			rtn = null;
		}
		return rtn;
	}
	
	/**
	* 获取目录可用大小
	* @param dir
	*/
	public static long getDirAvailableSize(String dir)
	{
			File path = new File(dir);
			StatFs stat = new StatFs(path.getPath());
			// Both StatFs values are widened to long before multiplying, so 4096-byte blocks times
			// 1,000,000 blocks gives 4,096,000,000 bytes without int overflow.
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
	}
	
	/***
	 * 获取应用内存上限
	 * @param context
	 */
	public static int getMemoryLimit(Context context)
	{
		ActivityManager am = (ActivityManager) context.
	    getSystemService(Context.ACTIVITY_SERVICE);
		// The memory class is the per-app heap size, in megabytes, that the system suggests.
		int memClass= am.getMemoryClass(); 
		return memClass;
	}
	
	/**
	* 获取目录可用大小,换算成K.M.G.T....
	* @param context
	* @param dir
	*/
	public static String getReadableDirAvailableSize(Context context,String dir)
	{
		return Formatter.formatFileSize(context, getDirAvailableSize(dir));
	}
	
	/**
	* 获取ROM可用大小,换算成K.M.G.T....
	* @param context
	*/
	public static String getReadableRomAvailableSize(Context context)
	{
		return Formatter.formatFileSize(context, getRomAvailableSize());
	}
	
	/**
	* 获取总ROM大小,换算成K.M.G.T....
	* @param context
	*/
	public static String getReadableRomTotalSize(Context context)
	{
		return Formatter.formatFileSize(context, getRomTotalSize());
	}
	
	/**
	* 获取目录总大小,换算成K.M.G.T....
	*/
	public static String getReadableSDTotalSize(Context context,String dir)
	{
		return Formatter.formatFileSize(context, getDirTotalSize(dir));
	}
	
	/**
	* 获取ROM可用大小
	*/
	public static long getRomAvailableSize()
	{
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long availableSize = blockSize * availableBlocks;
		return availableSize;
	}
	
		/**
	 * 获取目录总大小
	 */
	public static long getDirTotalSize(String dir)
	{
			File path = new File(dir);
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long blockCount = stat.getBlockCount();
			long totalSize = blockSize * blockCount;
			return totalSize;
	}
	/**
	* 获取总ROM大小
	*/
	public static long getRomTotalSize()
	{
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long blockCount = stat.getBlockCount();
		long totalSize = blockSize * blockCount;
		return totalSize;
	}
	
	/**
	 * 当前网络是否为WiFi
	 * @param conn
	 * @throws Exception
	 */
	public static boolean isNetworkInWifi(ConnectivityManager conn) throws Exception
	{
		// No active network is reported as an exception rather than false, so callers can tell it
		// apart from a non-WiFi connection.
		NetworkInfo netInfo = conn.getActiveNetworkInfo();
		if (netInfo == null)
		{
			throw new Exception("no active network");
		}
		else
		{
			return netInfo.getType() == ConnectivityManager.TYPE_WIFI? true:false;
		}
	}
	
	/**
	 * 网络是否通畅
	 * @param context
	 */
	public static boolean isNetworkreachable(Context context)
	{
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// False when there is no active network; otherwise the network's own availability flag.
		return conn.getActiveNetworkInfo()!=null ? conn.getActiveNetworkInfo().isAvailable():false;
	}
	
	/**
	 * 网络是否通畅
	 * @param conn
	 */
	public static boolean isNetworkreachable(ConnectivityManager conn)
	{
		return conn.getActiveNetworkInfo()!=null ? conn.getActiveNetworkInfo().isAvailable():false;
	}

	/**
	 * cpu占用率
	 *
	 */
	static class CPUInfo
	{
		public long idle;
		public long work;
		public CPUInfo()
		{
			idle= 0;
			work = 0;
		}
	}
}
