/*
 * Rates three recorded durations of the cook game on a scale of 1 to 4 against per-age thresholds
 * read from CSV assets, then averages the three ratings. Each rating getter works out the current
 * profile's age in whole years, scans its own file for the row with that age, and compares its
 * duration with that row's thresholds. Nothing is cached, so every call reads the file and the
 * profile again, and getAverageRating reads all three files.
 */
package com.tm.me.module.game;

import android.text.TextUtils;

import com.tm.me.MEApplication;
import com.tm.me.crash.AppLog;
import com.tm.me.module.common.UserSession;
import com.tm.me.utils.TimeUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CookRatingCalculator {
    private float chooseTime;
    private float distributionTime;
    private float transferTime;

    /**
     * The three durations are logged and stored unchanged; they are compared directly with the CSV
     * thresholds, so they must use the same unit.
     */
    public CookRatingCalculator(float choose, float distribution, float transfer) {
        AppLog.i("%s","cook游戏记录");
        AppLog.i("%s","选择性时长："+choose);
        AppLog.i("%s","分配性时长："+distribution);
        AppLog.i("%s","转移性时长："+transfer);
        chooseTime = choose;
        distributionTime = distribution;
        transferTime = transfer;
    }

    public float getChooseRating() {
        // The age must equal a row's first column exactly, or the rating falls back to 1.
        int age = TimeUtil.yearsSince(UserSession.getInstance().getCurrentProfile().getBirthday());
        try (InputStream assets = MEApplication.getContext().getAssets().open("data/rule/cook_choose.csv");
             BufferedReader reader = new BufferedReader(new InputStreamReader(assets))) {
            String line = null;
            for (int i = 0; (line = reader.readLine()) != null; i++) {
                // i counts every line read, so the first two lines (i = 0 and 1) are never parsed,
                // and neither are empty lines.
                if (i <= 1 || TextUtils.isEmpty(line)) continue;
                String[] split = line.split(",");
                // A row that fails to parse, for example one with too few columns or a non-numeric
                // cell, is logged and skipped, and the scan goes on.
                try {
                    int year = Integer.parseInt(split[0].trim());
                    if (age == year) {
                        int level4Max = Integer.parseInt(split[1].trim());
                        // Thresholds are checked from best to worst, so a shorter time scores
                        // higher. With the row 6,10,20,30 and age 6, a time of 15 fails 10 but
                        // passes 20 and scores 3, while a time of 35 passes none and scores 1.
                        if (chooseTime<=level4Max) return 4;
                        int level3Max = Integer.parseInt(split[2].trim());
                        if (chooseTime<=level3Max) return 3;
                        int level2Max = Integer.parseInt(split[3].trim());
                        if (chooseTime<=level2Max) return 2;
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when no row has the age or the asset cannot be read, so a missing table
        // gives the same result as the lowest score.
        return 1;
    }

    public float getDistributionRating() {
        // Same scan as getChooseRating, against cook_distribution.csv.
        int age = TimeUtil.yearsSince(UserSession.getInstance().getCurrentProfile().getBirthday());
        try (InputStream assets = MEApplication.getContext().getAssets().open("data/rule/cook_distribution.csv");
             BufferedReader reader = new BufferedReader(new InputStreamReader(assets))) {
            String line = null;
            for (int i = 0; (line = reader.readLine()) != null; i++) {
                if (i <= 1 || TextUtils.isEmpty(line)) continue;
                String[] split = line.split(",");
                try {
                    int year = Integer.parseInt(split[0].trim());
                    if (age == year) {
                        int level4Max = Integer.parseInt(split[1].trim());
                        if (distributionTime<=level4Max) return 4;
                        int level3Max = Integer.parseInt(split[2].trim());
                        if (distributionTime<=level3Max) return 3;
                        int level2Max = Integer.parseInt(split[3].trim());
                        if (distributionTime<=level2Max) return 2;
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public float getTransferRating() {
        // Same scan as getChooseRating, against cook_transfer.csv.
        int age = TimeUtil.yearsSince(UserSession.getInstance().getCurrentProfile().getBirthday());
        try (InputStream assets = MEApplication.getContext().getAssets().open("data/rule/cook_transfer.csv");
             BufferedReader reader = new BufferedReader(new InputStreamReader(assets))) {
            String line = null;
            for (int i = 0; (line = reader.readLine()) != null; i++) {
                if (i <= 1 || TextUtils.isEmpty(line)) continue;
                String[] split = line.split(",");
                try {
                    int year = Integer.parseInt(split[0].trim());
                    if (age == year) {
                        int level4Max = Integer.parseInt(split[1].trim());
                        if (transferTime<=level4Max) return 4;
                        int level3Max = Integer.parseInt(split[2].trim());
                        if (transferTime<=level3Max) return 3;
                        int level2Max = Integer.parseInt(split[3].trim());
                        if (transferTime<=level2Max) return 2;
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public float getAverageRating() {
        // Mean of the three ratings, so it lies between 1 and 4: ratings of 4, 3 and 1 give 8 / 3,
        // about 2.67.
        float total = getChooseRating() + getDistributionRating() + getTransferRating();
        return total / 3;
    }
}
