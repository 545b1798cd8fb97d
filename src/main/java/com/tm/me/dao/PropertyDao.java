/*
 * Queries Property rows, each bounded by an age range and by a grade or a score range.
 * hasPropertyForAge and deletePropertiesByAge share the same inclusive age test.
 * isPropertySyncNeeded decides whether the Property table must be refetched by comparing its row
 * count with that of ParentTestShowResult.
 */
package com.tm.me.dao;

import com.tm.me.api.EvaluationApiProvider;
import com.tm.me.dao.base.ParentTestShowResult;
import com.tm.me.notice.course.SurveyEvaluation;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 查询用户能力的dao
 */
public class PropertyDao {

    /**
     * Both age bounds are inclusive and the first matching row wins. Returns null when none
     * matches.
     */
    public static Property findProperty(int age, String grade, int propertyId) {
        List<Property> properties = null;
        properties = DataSupport
                .where("age_start <= ? and age_end >=? and grade =? and property_id = ?",
                        String.valueOf(age), String.valueOf(age), grade,
                        String.valueOf(propertyId))
                .find(Property.class);
        if (properties == null || properties.size() == 0) {
            return null;
        }
        return properties.get(0);
    }

    /**
     * Any exception from the delete is swallowed.
     */
    public static void deleteAllProperties() {
        try {
            DataSupport.deleteAll(Property.class);
        } catch (Exception e) {
        }
    }

    public static boolean hasPropertyForAge(int age) {
        List<Property> responses = null;
        responses = DataSupport
                .where("age_start <= ? and age_end >=?", String.valueOf(age),
                        String.valueOf(age))
                .find(Property.class);
        if (responses == null || responses.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Selects by an inclusive age range and an inclusive score range, with score bound as the
     * argument for both score bounds. Returns the first match or null.
     */
    public static Property findPropertyByScore(int age, String score, int propertyId) {
        List<Property> properties = null;
        properties = DataSupport
                .where("age_start <= ? and age_end >=? and score_start <=? and score_end>=? and property_id = ?",
                        String.valueOf(age), String.valueOf(age), score, score,
                        String.valueOf(propertyId))
                .find(Property.class);
        if (properties == null || properties.size() == 0) {
            return null;
        }
        return properties.get(0);
    }

    public static void deletePropertiesByAge(int age) {
        try {
            DataSupport.deleteAll(Property.class, "age_start <= ? and age_end >=?", String
                    .valueOf(age), String.valueOf(age));
        } catch (Exception e) {
        }
    }

    /**
     * 判断是否需要重新同步property
     */
    public static boolean isPropertySyncNeeded() {
        // Only the SurveyEvaluation provider can need a sync; with any other provider the answer
        // is false.
        if (EvaluationApiProvider.getInstance() instanceof SurveyEvaluation) {
            int propertyAmount = 0;

            // A sync is needed when the two tables differ in row count, for instance 40 properties
            // against 42 show results, or when counting throws. Equal counts mean no sync.
            try {
                propertyAmount = DataSupport.count(Property.class);
                int parentTestAmount = DataSupport.count(ParentTestShowResult.class);
                if (propertyAmount == parentTestAmount) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        return false;
    }
}
