/*
 * A LitePal row holding one scored value for a property within a survey and test type. TestDao
 * queries these rows by surveyID, type and propertyID.
 */
package com.tm.me.dao;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class TestResult extends DataSupport implements Serializable {

    private int propertyID;

    private String surveyID;

    /**
     * Test type code: TestDao deletes type 3 separately and reads key results with type 1.
     */
    private int type;

    private int value;

    public int getPropertyID() {
        return propertyID;
    }

    public String getSurveyID() {
        return surveyID;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public void setPropertyID(int propertyID) {
        this.propertyID = propertyID;
    }

    public void setSurveyID(String surveyID) {
        this.surveyID = surveyID;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
