/*
 * Scores one session from its correct, wrong and missed counts, taken once without and once with
 * distraction. It maps them to levels 1 to 4 using age-keyed threshold tables read from the app's
 * assets. evaluateExtent grades the plain score, evaluateAntiDisturb grades how far the score
 * drops under distraction, and getAdjustedLevel combines the two unless the plain score is below
 * an age cutoff. Each evaluation reads its CSV again and takes the age from the current profile's
 * birthday.
 */
package com.tm.me.module.game;

import android.text.TextUtils;

import com.tm.me.MEApplication;
import com.tm.me.crash.AppLog;
import com.tm.me.module.common.UserSession;
import com.tm.me.utils.TimeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RainforestRecord {
    private int correctCount;
    private int wrongCount;
    private int missedCount;
    private int antiCorrectCount;
    private int antiWrongCount;
    private int antiMissedCount;

    public RainforestRecord(int correct, int wrong, int missed, int antiCorrect, int antiWrong, int antiMissed) {
        AppLog.i("%s", "热带雨林游戏记录");
        AppLog.i("%s", "正确数：" + correct);
        AppLog.i("%s", "错误数：" + wrong);
        AppLog.i("%s", "遗漏数：" + missed);
        AppLog.i("%s", "抗干扰正确数：" + antiCorrect);
        AppLog.i("%s", "抗干扰错误数：" + antiWrong);
        AppLog.i("%s", "抗干扰遗漏数：" + antiMissed);
        this.correctCount = correct;
        this.wrongCount = wrong;
        this.missedCount = missed;
        this.antiCorrectCount = antiCorrect;
        this.antiWrongCount = antiWrong;
        this.antiMissedCount = antiMissed;
    }

    /**
     * 按年龄查 zoo_extent.csv，得出等级（1-4）
     */
    public int evaluateExtent() {
        // For 15 correct, 2 wrong and 3 missed, 3 / 2f is 1.5, so the score is 15 - 3.5 = 11.5;
        // float division keeps the half point.
        double diff = correctCount - (wrongCount + missedCount / 2f);
        int age = TimeUtil.yearsSince(UserSession.getInstance().getCurrentProfile().getBirthday());
        try (InputStream input = MEApplication.getContext().getAssets().open("data/rule/zoo_extent.csv");
             BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {

            String line;
            int lineNumber = 0;
            while ((line = reader.readLine()) != null) {
                // The first two lines are headers and are skipped, as are empty lines.
                if (lineNumber <= 1 || TextUtils.isEmpty(line)) {
                    ++lineNumber;
                    continue;
                }
                // Columns are the age and three thresholds. With a row "5,6,9,12" and a score of
                // 11.5 the result is 3, since 11.5 is at least 9 but below 12.
                String[] items = line.split(",");
                try {
                    if (age == Integer.parseInt(items[0].trim())) {
                        if (diff >= Integer.parseInt(items[3].trim())) {
                            return 4;
                        } else if (diff >= Integer.parseInt(items[2].trim()) && diff < Integer.parseInt(items[3].trim())) {
                            return 3;
                        } else if (diff >= Integer.parseInt(items[1].trim()) && diff < Integer.parseInt(items[2].trim())) {
                            return 2;
                        } else if (diff < Integer.parseInt(items[1].trim())) {
                            return 1;
                        }
                    }
                } catch (Exception e) {
                    // A row that fails to parse is skipped, and a later row with the same age can
                    // still match.
                    e.printStackTrace();
                }

                ++lineNumber;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also returned when no row matches the age or the asset cannot be read.
        return 1;
    }

    public int evaluateAntiDisturb() {
        // This is the drop from the plain to the distracted score: a plain 11.5 and a distracted 9
        // give 2.5. A smaller drop earns a higher level.
        double diff = (double) (correctCount - (wrongCount + missedCount / 2f)) - (antiCorrectCount - (antiWrongCount + antiMissedCount / 2f));
        int age = TimeUtil.yearsSince(UserSession.getInstance().getCurrentProfile().getBirthday());
        try (InputStream input = MEApplication.getContext().getAssets().open("data/rule/zoo_antidisturb.csv");
             BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {

            String line;
            int lineNumber = 0;
            while ((line = reader.readLine()) != null) {
                if (lineNumber <= 1 || TextUtils.isEmpty(line)) {
                    ++lineNumber;
                    continue;
                }
                String[] items = line.split(",");
                try {
                    if (age == Integer.parseInt(items[0].trim())) {
                        // The comparisons run the other way here: with a row "5,6,4,2", a drop of
                        // 2.5 is above 2 but at most 4, giving 3.
                        if (diff <= Integer.parseInt(items[3].trim())) {
                            return 4;
                        } else if (diff <= Integer.parseInt(items[2].trim()) && diff > Integer.parseInt(items[3].trim())) {
                            return 3;
                        } else if (diff <= Integer.parseInt(items[1].trim()) && diff > Integer.parseInt(items[2].trim())) {
                            return 2;
                        } else if (diff > Integer.parseInt(items[1].trim())) {
                            return 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ++lineNumber;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Same raw score as in evaluateExtent; it may be negative.
     */
    public float getScore() {
        double diff = correctCount - (wrongCount + missedCount / 2f);
        return (float) diff;
    }

    /**
     * Below the age's cutoff, only the plain level counts. Otherwise both levels are averaged and
     * floored: at age 5, a score of 9 meets the cutoff of 8, and levels 3 and 4 give 3. Ages under
     * 2 have no cutoff.
     */
    public int getAdjustedLevel() {
        float score = correctCount - (wrongCount + missedCount / 2f);
        int age = TimeUtil.yearsSince(UserSession.getInstance().getCurrentProfile().getBirthday());
        if (age == 2) {
            if (score < 13) return evaluateExtent();
        } else if (age == 3) {
            if (score < 10) return evaluateExtent();
        } else if (age == 4) {
            if (score < 10) return evaluateExtent();
        } else if (age == 5) {
            if (score < 8) return evaluateExtent();
        } else if (age >= 6) {
            if (score < 11) return evaluateExtent();
        }

        int level = (int) Math.floor((evaluateExtent() + evaluateAntiDisturb()) * 1.0 / 2.0);
        return level;
    }
}
