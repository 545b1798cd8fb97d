/*
 * Handles uncaught exceptions. In debug builds the stack trace goes to the log and false is
 * returned. Otherwise a background backup task is started, the trace is appended to a per-day text
 * file, and true is returned. The trace text is built in memory first. writeLog then opens the
 * file named by getLogFilePath in append mode for each entry, so all entries from one day share
 * one file.
 */
package com.tm.me.crash;

import android.content.Context;

import com.tm.me.MEApplication;
import com.tm.me.config.StoragePaths;
import com.tm.ml.exception.ExceptionHandler;
import com.tm.ml.utils.TDate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

public class CrashHandler extends ExceptionHandler {
    public CrashHandler(Context context) {
        super(context);
    }

    /**
     * 日志文件路径
     */
    private String getLogFilePath() {
        // The file name follows the log_yyyyMMdd.txt pattern, so every crash on the same day lands
        // in the same file.
        String dateStr = TDate.getInstance().toDateString("yyyyMMdd");
        String path = String.format(Locale.CHINA, "%s/log_%s.txt", StoragePaths.logDir, dateStr);

        File file = new File(path);

        // Missing parent folders are created first. If creating the file fails, the error is only
        // printed and the path is still returned, leaving FileOutputStream to create the file or
        // fail later.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Prints the trace into an in-memory writer so it can be logged or written as one string.
     */
    private String stackTraceToString(Throwable throwable) {
        StringWriter writer = null;
        PrintWriter printWriter = null;
        try {
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            writer.flush();

        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }
        // Reading the text after the finally block works because closing a StringWriter keeps its
        // buffer.
        return writer.toString();
    }

    public void writeLog(String log) {
        try {
            // Each entry is a timestamp line, the text, then a blank line, all with CRLF endings.
            // It is written as UTF-8 and appended to the day's file, and any failure is printed
            // and swallowed.
            String html = String.format(Locale.CHINA, "%s\r\n%s\r\n\r\n", TDate.getInstance().toDateString(), log);

            FileOutputStream outputStream = new FileOutputStream(getLogFilePath(), true);
            try {
                outputStream.write(html.getBytes("utf8"));
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected boolean handleException(Thread thread, Throwable throwable) {

        if (MEApplication.getContext().isDebug()) {

            AppLog.e(stackTraceToString(throwable));

            return false;
        } else {
            try {
                // The backup runs on its own thread and is started before the log write, so the
                // two run at the same time. Errors starting it are ignored so that the log is
                // still written.
                CrashReportTask task = new CrashReportTask(this);
                new Thread(task).start();
            } catch (Exception e) {
            }
            writeLog(stackTraceToString(throwable));

            return true;
        }
    }
}
