/*
 * Wraps an Android Context so that databases opened through it live in a "database" folder at the
 * root of external storage when that storage is mounted, and in the usual per-app database
 * directory otherwise. Both openOrCreateDatabase overrides resolve the file through
 * getDatabasePath. When the file is missing there, getDatabasePath first seeds it by copying the
 * app asset of the same name, so a prebuilt database can ship with the app.
 */
package com.nd.smartcan.datalayer.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.nd.smartcan.datalayer.manager.SdkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context context) {
        super(context);
    }

    /**
     * 重写并返回数据库的存储路径到新指定目录，即SD卡的目录
     */
    @Override
    public File getDatabasePath(String name) {
        File result = null;
        // 判断SD卡是否已挂载
        Boolean sdExist = Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
        if (!sdExist) {// 如果不存在
            Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
            // Storage not mounted: no asset copy happens on this path, and the default per-app
            // location is returned unchanged.
            result = super.getDatabasePath(name);
        } else {// 如果存在
            // 获取新的数据库文件存放的完整路径
            String absoluteLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/database";
            String databaseFilename = absoluteLocation + "/" + name;
            File dirFile = new File(absoluteLocation);
            // If the folder cannot be created, opening the output stream below throws, and the
            // catch path is taken.
            if (!dirFile.exists()) {
                // 如果指定目录不存在，就创建目录
                dirFile.mkdirs();
            }
            result = new File(databaseFilename);
            if (!result.exists()) {
                // 数据库文件不存在时从assets导入
                try {
                    // The asset name is the database name itself, so name "app.db" reads
                    // assets/app.db, and a missing asset throws IOException. The copy runs in 8 KB
                    // chunks until read returns 0 or -1.
                    InputStream inputStream = SdkManager.sharedManager().getApp().getAssets().open(name);
                    FileOutputStream fos = new FileOutputStream(result);
                    byte char_buffer[] = new byte[0x2000];
                    for(;;){
                        int read = inputStream.read(char_buffer);
                        if(read <= 0){
                            break;
                        }
                        fos.write(char_buffer, 0, read);
                    }
                    fos.close();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The partial copy is removed but the path is still returned, so the caller
                    // then creates an empty database at that location.
                    result.delete();
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * 重写创建数据库，使用自定义的数据库路径
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The mode, factory and error handler arguments are not used; the file from
        // getDatabasePath is opened or created with no cursor factory.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    /**
     * 重写创建数据库，使用自定义的数据库路径
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler)
    {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

}
