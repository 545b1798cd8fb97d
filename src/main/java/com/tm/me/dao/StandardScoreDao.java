/*
 * Reads and writes StandardScore norm rows keyed by age and type, and reads AbilityStandard rows
 * for a scope.
 */
package com.tm.me.dao;

import com.tm.me.dao.base.AbilityStandard;

import java.util.List;

import org.litepal.crud.DataSupport;

public class StandardScoreDao {

    /**
     * The parameter is matched against the scopeId column.
     */
    public static List<AbilityStandard> findAbilityStandardsByScope(int scheme_id) {
        List<AbilityStandard> abilityStandardResult;
        abilityStandardResult = DataSupport.where("scopeId = ? ", String.valueOf(scheme_id))
                .find(AbilityStandard.class);
        return abilityStandardResult;
    }

    public static List<StandardScore> findStandardScores(int age, int type) {
        List<StandardScore> normResult = null;
        normResult = DataSupport.where("age = ? and type=?", String.valueOf(age),
                String.valueOf(type))
                .find(StandardScore.class);
        return normResult;
    }

    /**
     * Returns LitePal's save result, or false for a null score without touching the database.
     */
    public static boolean saveStandardScore(StandardScore score) {
        if (score != null) {
            return score.save();
        }
        return false;
    }

    public static List<StandardScore> findStandardScoresByAge(int age) {
        List<StandardScore> scores = DataSupport.where("age = ?", String.valueOf(age)).find
                (StandardScore.class);
        return scores;
    }

    /**
     * An age of -1 clears the whole table, while any other age deletes only rows with that exact
     * age. Returns true only when at least one row was deleted, so a delete that matches nothing
     * gives false.
     */
    public static boolean deleteStandardScoresByAge(int age) {
        int deleteResult = 0;
        if (age == -1) {
            deleteResult = DataSupport.deleteAll(StandardScore.class);
        } else {
            deleteResult = DataSupport.deleteAll(StandardScore.class, "age = ?", String
                    .valueOf(age));
        }
        return deleteResult > 0;
    }
}
