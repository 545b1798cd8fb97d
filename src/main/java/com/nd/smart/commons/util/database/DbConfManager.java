package com.nd.smart.commons.util.database;

import android.database.sqlite.SQLiteDatabase;

import com.nd.utilities.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库版本配置管理器
 **/
public class DbConfManager {
	private static final int READ_BUFFER = 1024;
	private DbDict mDict;

	/**
	 * 构造函数
	 * 
	 * @param db
	 *            数据库对象
	 */
	public DbConfManager(SQLiteDatabase db) {
		// Building the DbDict creates table_dict and index_dict on the calling thread if they are
		// absent.
		mDict = new DbDict(db);
	}

	public static DbConfManager newInstance(SQLiteDatabase db) {
		return new DbConfManager(db);
	}

	/**
	 * 读取数据库配置文件 并将读取都的文件转换成字符串
	 * 
	 * @param inputStream 配置文件流
	 * @return 文件内容，读取失败时返回null
	 */
	final String readFile(InputStream inputStream) {
		// Reads the whole stream into memory and decodes it as UTF-8. The stream is closed whether
		// or not reading succeeds. On IOException the result is null.
		String result = null;
		ByteArrayOutputStream boutStr = new ByteArrayOutputStream();
		int len = 0;
		byte buffer[] = new byte[READ_BUFFER];
		try {
			len = 0;
			while ((len = inputStream.read(buffer, 0, READ_BUFFER)) != -1) {
				boutStr.write(buffer, 0, len);
			}
			result = new String(boutStr.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 
	 * @Title：updateTable
	 * @Description：更新表视图
	 * @param json
	 *            json 字符串
	 */
	final void updateTable(final String json) {
		mDict.updateTableDict(json);
	}

	/**
	 * 
	 * @Title：updateDB
	 * @Description：更新数据库
	 * @param inputStream
	 *            数据库配置文件流
	 */
	public void updateDB(final InputStream inputStream) {

		// Checked here so that the caller gets the exception, not the background thread.
		if (null == inputStream) {
			throw new NullPointerException();
		}

		// Returns at once. The schema is applied later on a new thread, and two calls run in no
		// fixed order.
		new Thread(new Runnable() {
			public void run() {

				String json = readFile(inputStream);

				if (null != json) {
					Logger.i(getClass(), "解析出来的数据表结果" + json);
					updateTable(json);
				} else {
					Logger.e(getClass(), "movie table init failed!!!");
				}

			}
		}).start();

	}
}
