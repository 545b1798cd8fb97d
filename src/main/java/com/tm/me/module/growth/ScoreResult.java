/*
 * Holds a named, labelled list of score ranges with a count and an enabled flag, plus two static
 * mappings.
 */
package com.tm.me.module.growth;

import java.util.List;

public class ScoreResult {

    public String name;
    public String label;
    public List<ScoreRange> ranges;
    public Integer count = 0;
    public boolean enabled;

    /**
     * Exact float comparison: 4 or above gives 1, 3 gives 2, 2 gives 3 and 1 gives 4; values such
     * as 2.5 or 0 give 0.
     */
    public static int levelFromScore(float score) {
        return score >= 4 ? 1 : score == 3 ? 2 : score == 2 ? 3 : score == 1 ? 4 : 0;
    }

    /**
     * Ages 2 or under, negatives included, give group 1, ages 3 to 5 give group 2, and all older
     * ages give group 3.
     */
    public static int ageGroup(int year) {
        if (year <= 2) {
            return 1;
        } else if (year >= 3 && year < 6) {
            return 2;
        } else if (year >= 6 && year <= 10) {
            return 3;
        } else {
            return 3;
        }
    }
}
