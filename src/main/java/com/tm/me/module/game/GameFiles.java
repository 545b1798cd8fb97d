/*
 * Manages the games installed under the external storage root. It builds each game's directory
 * from its type, deletes trees, extracts game archives and checks the local version.lua against
 * the required engine version. Paths are built in a chain: getStorageRoot, then getGamesRootPath,
 * then getGameDir, so most methods depend on getGameDirName's type mapping. Extraction goes
 * through unzip, which resolves each entry with entryFile before writing. fetchGameInfo routes the
 * repository's reply through GameVersionCheckCallback, so the caller gets it with its update flag
 * already set from the local files.
 */
package com.tm.me.module.game;

import android.os.Environment;

import com.tm.me.crash.AppLog;
import com.tm.me.data.HGameInfoRepository;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.HGameInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class GameFiles {

    /**
     * The index is type minus one, so type 1 maps to "pig" and type 3 to "cook".
     */
    private static final String[] gameDirs = new String[]{"pig", "zoo", "cook"};

    public static String getGamesRoot() {
        return getGamesRootPath();
    }

    /**
     * Deletes the installed game when src/version.lua is missing or an ENGINE_VERSION line holds a
     * value other than 2. A line "ENGINE_VERSION = 2" splits on "=" into "2" and keeps the game. A
     * line that cannot be parsed throws, is caught and ends the scan.
     */
    public static void checkGameVersion(int type) {
        File dirs = new File(getGameDir(type));
        if (dirs.exists()) {
            File versionfile = new File(dirs.getPath() + "/src/version.lua");
            if (!versionfile.exists()) {
                deleteRecursively(dirs);
                AppLog.i("%s", "version.lua 不存在");
            } else {
                String str;
                BufferedReader br = null;
                try {
                    FileReader fr = new FileReader(versionfile);
                    br = new BufferedReader(fr);
                    while ((str = br.readLine()) != null) {
                        if (str.contains("ENGINE_VERSION") && Integer.parseInt(str.trim().split("=")[1].trim()) != 2) {
                            AppLog.i("%s", "version.lua 版本不对");
                            deleteRecursively(dirs);
                            break;
                        }
                    }
                    AppLog.i("%s", "version.lua 版本匹配成功");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    /**
     * Works asynchronously: the result arrives through callback once the repository answers and
     * the local version has been compared.
     */
    public static void fetchGameInfo(final int type, ResultCallback<HGameInfo> callback) {
        GameVersionCheckCallback inner = new GameVersionCheckCallback(type, callback);
        HGameInfoRepository.getInstance().fetchGameInfo(type, inner);
    }

    /**
     * Deletes depth first, so each directory is empty before its own delete. Delete failures are
     * ignored and the walk goes on. A path that is neither a file nor a directory is left alone.
     */
    public static void deleteRecursively(File dirPath) {
        if (dirPath.isFile()) {
            dirPath.delete();
        } else if (dirPath.isDirectory()) {
            File[] files = dirPath.listFiles();
            if (files == null || files.length == 0) {
                dirPath.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            dirPath.delete();
        }
    }


    /**
     * Walks entries in stream order but copies each file's bytes from the ZipFile, so both views
     * of the archive stay open until the end. A file entry is created without making its parent
     * directories, so its directory entry must come earlier in the archive. Any exception,
     * including an entry rejected by entryFile, stops extraction and leaves already written files
     * in place; nothing is reported to the caller.
     */
    private static void unzip(String zipPath, String extPath) {
        int size;
        int BUFFER = 4096;
        String strEntry;

        File zipFile = new File(zipPath);
        ZipFile zip = null;
        ZipInputStream zipInputStream = null;
        try {
            zip = new ZipFile(zipFile);

            zipInputStream = new ZipInputStream(
                    new FileInputStream(zipFile));

            ZipEntry zipEntry;
            int count = 0;
            zip.size();

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                count++;
                if (zipEntry.isDirectory()) {
                    entryFile(extPath, zipEntry.getName()).mkdir();
                } else {

                    strEntry = zipEntry.getName();
                    File file = entryFile(extPath, strEntry);
                    if (!file.exists()) {
                        file.createNewFile();

                    }
                    OutputStream fileoutputstream = new FileOutputStream(
                            file);

                    try {
                        InputStream inputStream = zip.getInputStream(zipEntry);
                        try {
                            byte[] buffer = new byte[BUFFER];
                            while ((size = inputStream.read(buffer)) != -1) {
                                fileoutputstream.write(buffer, 0, size);
                            }
                        } finally {
                            inputStream.close();
                        }
                    } finally {
                        fileoutputstream.close();
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
                if (zip != null) {
                    zip.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Throws when the entry's canonical path is neither extPath itself nor below it, as with a
     * name like "../x". The separator-terminated prefix stops a sibling such as "/games2" from
     * passing as inside "/games".
     */
    private static File entryFile(String extPath, String entryName) throws IOException {
        String basePath = new File(extPath).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        File file = new File(extPath + "/" + entryName);
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return file;
    }

    public static String getGamesRootPath() {
        return getStorageRoot() + "/mindEdu/games";
    }

    public static void deleteGame(final int type) {
        File file = new File(getGameDir(type));
        if (file.exists()) {
            deleteTree(file);
        }
    }

    /**
     * Unlike deleteRecursively, this stops at the first child that fails to delete and returns
     * false, leaving the rest of the tree. True means target itself was removed.
     */
    static boolean deleteTree(File target) {
        if (target.isDirectory()) {
            String[] children = target.list();
            for (int i = 0; i < children.length; i++) {
                File subTarget = new File(target, children[i]);
                boolean success = deleteTree(subTarget);
                if (!success) {
                    return false;
                }
            }
        }
        return target.delete();
    }

    /**
     * Creates the external storage directory if it is absent. When that fails, it logs and returns
     * an empty path.
     */
    public static String getStorageRoot() {
        File home = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "");
        String result;
        if (!home.exists()) {
            if (!home.mkdirs()) {
                AppLog.e("cannot create pic pool dir");
                result = "";
            } else {
                result = home.getAbsolutePath();
            }
        } else {
            result = home.getAbsolutePath();
        }
        return result;
    }

    /**
     * Removes the current game directory, then extracts "<gameDir>.zip" into the games root. The
     * directory comes back only if the archive's entries begin with the game's folder name.
     */
    public static void unpackGame(int type) {
        try {
            File file = new File(getGameDir(type));

            if (file.exists()) {
                deleteTree(file);
            }

            String name = getGameDir(type) + ".zip";
            if (name != null) {
                unzip(name, getGamesRoot());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Valid types are 1 to 3; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static String getGameDirName(int type) {
        return gameDirs[type - 1];
    }

    public static String getGameDir(int type) {
        return String.format(Locale.CHINA, "%s/%s", getGamesRoot(), getGameDirName(type));
    }

    /**
     * Checks only that the directory exists, not its contents or version.
     */
    public static boolean isGameMissing(int type) {
        return !(new File(getGameDir(type)).exists());
    }
}
