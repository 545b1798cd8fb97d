package com.tm.me.dao;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class AbilityPropertyDao {
    /**
     * by a testId find property ids
     *
     * @param testId
     * @return List<Integer> ids, or null if none
     */
    public static List<Integer> findPropertyIdsByTestId(int testId) {
        List<Abilities> abilities = DataSupport.where("test_id = ? ", String.valueOf(testId))
                .find(Abilities.class);
        List<Integer> propertyIds = new ArrayList<Integer>();
        // Returns null instead of an empty list when no rows match, so callers must null-check.
        if (abilities == null || abilities.size() == 0) {
            return null;
        }

        for (int i = 0; i < abilities.size(); i++) {
            // property_id is read as a string; parseInt throws NumberFormatException if any row
            // holds non-numeric text.
            propertyIds.add(Integer.parseInt(abilities.get(i).getProperty_id()));
        }

        return propertyIds;
    }

}
