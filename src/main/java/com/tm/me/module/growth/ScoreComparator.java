package com.tm.me.module.growth;

import java.util.Comparator;

class ScoreComparator implements Comparator
{
  final ReportBuilder builder;

  ScoreComparator(ReportBuilder builder)
  {
    this.builder = builder;
  }

  /**
   * Orders by ascending score. Scores are compared exactly, so only equal scores compare as
   * equal.
   */
  public int compareScore(ResultItem item1, ResultItem item2)
  {
    return Double.compare(item1.score, item2.score);
  }

  @Override
  public int compare(Object object1, Object object2)
  {
    return compareScore((ResultItem)object1, (ResultItem)object2);
  }
}
