/*
 * Holds two completed-level counts of a game session, logs them on creation and combines them into
 * one level.
 */
package com.tm.me.module.game;

import com.tm.me.crash.AppLog;

public class LevelRecord {
    private static int initialCorrect = 2;
    private static int initialWrong = 2;
    private static int initialTotal = 20;
    private int levelCount;
    // 过关数
    private int undisturbedLevels;
    private int antiDisturbLevels;

    /**
     * Stores the three counts as given.
     */
    public LevelRecord(int levelCount, int undisturbedLevels, int antiDisturbLevels) {
        AppLog.i("%s", "小猪游戏记录");
        AppLog.i("%s", "无干扰完成关卡数：" + undisturbedLevels);
        AppLog.i("%s", "抗干扰完成关卡数：" + antiDisturbLevels);
        this.levelCount = levelCount;
        this.undisturbedLevels = undisturbedLevels;
        this.antiDisturbLevels = antiDisturbLevels;
    }

    public int getUndisturbedLevels() {
        return undisturbedLevels;
    }

    public int getAntiDisturbLevels() {
        return antiDisturbLevels;
    }

    /**
     * Below 2 undisturbed levels, the undisturbed count is returned as is. Otherwise the result is
     * the floored mean of both counts, so 5 and 2 give floor(3.5) = 3.
     */
    public int getAverageLevel() {
        // 无干扰完成关卡数
        int level = getUndisturbedLevels();
        if (level >= 2) {
            level = (int) Math.floor((getUndisturbedLevels() + getAntiDisturbLevels()) * 1.0 / 2.0);
        }
        return level;
    }
}
