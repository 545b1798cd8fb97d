/*
 * Plain data holder for one test report: its type and score, two flags, four text fields, and its
 * list of result items.
 */
package com.tm.me.module.growth;

import java.util.List;

public class TestReportData {

    public int type;
    public int score;
    public boolean ready;
    public boolean hasLevel;
    public String code;
    public String summary;
    public String detail;
    public String footnote;
    public List<ResultItem> items;

}
