/*
 * Plain data holder pairing a type and a minimum and maximum value with a grade.
 */
package com.tm.me.module.growth;

public class ScoreRange {

    public int type;
    public int minValue;
    public int maxValue;
    public int grade;
}
