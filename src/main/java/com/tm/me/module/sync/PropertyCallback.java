/*
 * Turns server property rows into local Property records. onSuccess casts the result to a list,
 * and saveProperties copies the ability, age range, property id, score range and comment of each
 * row into a new Property, then logs the ability and saves the record.
 */
package com.tm.me.module.sync;

import com.tm.me.crash.AppLog;
import com.tm.me.dao.Property;
import com.tm.me.request.HPropertyTable;
import com.tm.ml.net.RequestCallback;

import java.util.List;

/**
 * Stores the property rows returned by loadPropertyTables. A failure stores nothing.
 */
class PropertyCallback implements RequestCallback {

    /**
     * A null list saves nothing; each row is saved as a newly created Property.
     */
    public void saveProperties(List<HPropertyTable> properties) {
        if (properties != null) {
            for (int j = 0; j < properties.size(); j++) {
                Property property = new Property();
                property.setAbliity(properties.get(j).getAbility());

                property.setAge_end(properties.get(j).getAge_end());
                property.setAge_start(properties.get(j).getAge_start());
                property.setProperty_id(properties.get(j).getProperty_id());
                property.setScore_start(properties.get(j).getScore_start());
                property.setScore_end(properties.get(j).getScore_end());
                property.setComment(properties.get(j).getComment());

                AppLog.i("%s", "loadAbilityProperty:" + properties.get(j).getAbility());
                property.save();
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        // A result that is not a List fails at this cast with ClassCastException.
        saveProperties((List<HPropertyTable>)result);
    }

    @Override
    public void onFail(int code, String msg) {
    }
}
