/*
 * Turns the test results of one survey into chart ranges for the plan's ScoreResult. Each result
 * becomes a ScoreRange whose minValue is the measured value. Grade and maxValue come from the
 * standard score and the level mapping, except for age group 1, which uses fixed thresholds. It
 * then sets count from the test's overall score, clears it when a key result has value 1, and
 * copies the task status name and label. An empty or null list falls back to standard-score ranges
 * with zeroed values.
 */
package com.tm.me.module.growth;

import com.tm.me.dao.StandardScore;
import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.TestResult;
import com.tm.me.data.ScoreRepository;
import com.tm.me.module.common.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class PlanTestResultCallback implements ResultCallback<List<TestResult>>{
	PlanTestResultCallback(PlanModel owner, int type,
			ScoreRepository provider,ScoreResult result, String surveyId,ResultCallback callback){
		this.owner = owner;
		this.callback = callback;
		this.type = type;
		this.surveyId = surveyId;
		this.provider = provider;
		this.result = result;
	}
	private final ResultCallback callback;
	private final String surveyId;
	private final ScoreRepository provider;
	private final int type;
	private final ScoreResult result;
	@Override
    public void onResult(List<TestResult> t) {
			  if (t != null && t.size() > 0) {
				List<ScoreRange> r  = new ArrayList<ScoreRange>();
				int sum = 0;
				for(int i=0;i<t.size();i++){
					TestResult tr = t.get(i);
					ScoreRange range = new ScoreRange();
					range.minValue = tr.getValue();
					if(type != 1){
						range.grade = provider.getScore(type, tr.getPropertyID());
						range.maxValue =  ScoreResult.levelFromScore(range.minValue);
					}else{
						range.grade = 2;
						// Age group 1 mapping: a value of 2.5 gives maxValue 2 and a value of 1
						// gives 4, the same rule as ScoreLevelMapper.
						range.maxValue = range.minValue >= 2?2:4;
					}
					range.type = tr.getPropertyID();
					sum += range.minValue;
					r.add(range);
				 }
				 this.result.ranges = r;
				 Test test = provider.getTest(surveyId);
				 // Without a stored test, the result is delivered right away with count 0.
				 if(test == null){
					 result.count = 0;
					 callback.onResult(result);
					 return;
				 }
				 // A fractional score is truncated toward zero before levelFromScore, so 3.8 maps
				 // as 3.
				 result.count = ScoreResult.levelFromScore((float) (int) test.getScore());
				List<TestResult> results =  TestDao.findKeyTestResults(surveyId);
				if(results != null){
						for(int i =0;i<results.size();i++){
							// The first key result with value 1 sets enabled and forces count back
							// to 0, and the loop stops there.
							if(results.get(i).getValue() == 1){
								this.result.enabled = true;
								this.result.count = 0;
								break;
							}
						}
				}
				provider.loadTaskStatus(new TestCopyCallback(this,result));
			  }else{
				List<ScoreRange> ranges = new ArrayList<ScoreRange>();
				List<StandardScore> scores = provider.getScores(type);
				if(scores != null){
						for(int i=0;i<scores.size();i++){
							StandardScore s = scores.get(i);
							ScoreRange range = new ScoreRange();
							range.minValue = 0;
							range.grade = s.getValue();
							range.maxValue = 0;
							range.type = s.getType();
							ranges.add(range);
						}
						result.ranges = ranges;
						result.count = 0;
				}
			}  
		  
    }

	final PlanModel owner;
}
