/*
 * Builds a growth report's verdict into a shared GrowthRecord when the test list arrives through
 * onResult. The first test's score, truncated to an int, picks a property record whose comment and
 * recommendation seed the title and advice. Key test results with value 1 mark the report as
 * flagged: they merge bits into the record's score, force rank 5 and replace the title, advice,
 * summary and note with fixed text. When not flagged, age group 1 gets a fixed note for levels 3
 * and 4. Other age groups get an HTML note built from the weakest matched dimensions, a training
 * frequency chosen by rank and a comment looked up from the question-versus-game score gap.
 */
package com.tm.me.module.growth;

import com.tm.me.dao.Property;
import com.tm.me.dao.PropertyDao;
import com.tm.me.dao.StandardScore;
import com.tm.me.dao.Test;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.TestResult;
import com.tm.me.data.ScoreRepository;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.growth.ctrl.AttentionDimension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ReportBuilder implements ResultCallback<List<Test>> {
	final ReportResultsCallback host;
	private final int childAge;
	private final String surveyId;
	/**
	 * Written in place; onResult returns nothing, and its whole output is the changes made to this
	 * record.
	 */
	private final GrowthRecord state;
	private final int pageIndex;
	private final int ageGroup;

	ReportBuilder(ReportResultsCallback host, int childAge,
			String surveyId, GrowthRecord state,
			int pageIndex, int ageGroup) {
		this.host = host;
		this.childAge = childAge;
		this.surveyId = surveyId;
		this.state = state;
		this.pageIndex = pageIndex;
		this.ageGroup = ageGroup;
	}

	@Override
	public void onResult(List<Test> tests) {
		// A null or empty test list leaves the record unchanged.
		if ((tests != null) && (tests.size() > 0)) {
			int score = (int) tests.get(0).getScore();
			Property property = PropertyDao.findProperty(this.childAge,
					String.valueOf(score), 0);
			List<TestResult> keyResults = TestDao.findKeyTestResults(this.surveyId);
			// set when any key result is flagged
			int flagged = 0;
			if (keyResults != null) {
				for (int k = 0; k < keyResults.size(); k++) {
					TestResult testResult = keyResults.get(k);
					if (testResult.getValue() == 1) {
						flagged = 1;
						// Property 6 adds 1 and property 7 adds 2 to the record's score, never
						// passing 3. Starting from 0, a flag on 6 then on 7 goes 0 to 1 to 3. A
						// repeated flag leaves the score unchanged.
						if (testResult.getPropertyID() == 6) {
							if (this.state.getScore() == 2) {
								this.state.setScore(3);
							} else if (this.state.getScore() == 0) {
								this.state.setScore(1);
							}
						} else if (testResult.getPropertyID() == 7) {
							if (this.state.getScore() == 1) {
								this.state.setScore(3);
							} else if (this.state.getScore() == 0) {
								this.state.setScore(2);
							}
						}
					}
				}
			}
			// Rank 5 is kept for flagged reports; otherwise the rank comes from the score's level.
			this.state.setRank(flagged != 0 ? 5 : ScoreResult.levelFromScore(score));
			String recommendation = "";
			// Without a matching property, the title is left unchanged and the recommendation
			// stays empty.
			if (property != null) {
				this.state.setTitle(property.getComment());
				recommendation = property.getRecommend();
			}
			// This overwrites the title set from the property just above.
			if (flagged != 0) {
				this.state.setTitle("请注意!本次测试，可能有注意力缺陷多动障碍方面的情况，注意缺陷多动障碍的诊断需结合临床表现，软件评测仅供参考。");
				this.state.setAdvice("更多问题，可前往顾问团求助育儿专家。");
				this.state.setSummary("专家答疑");
			}
			// On page 1 the alternate recommendation always replaces recommendation, leaving it empty
			// when no property is found.
			if (this.pageIndex == 1) {
				recommendation = "";
				Property altProperty = PropertyDao.findProperty(
						this.childAge, String.valueOf(score), -2);
				if (altProperty != null) {
					recommendation = altProperty.getRecommend();
				}
			}
			// For ageGroup 1, only levels 3 and 4 write advice text; other levels leave setDate
			// untouched.
			if (this.ageGroup == 1) {
				if (ScoreResult.levelFromScore(score) == 3) {
					this.state
							.setNote("@1@孩子表现良好，建议通过适当的注意力训练进一步提升专注力，还可以继续优化家庭教育行为和方式，为宝贝营造更有利于注意力发展的环境。<br/>@1@在日常生活中，家长可以多与孩子一起玩一些针对注意力培养的亲子游戏，促进孩子专注力进一步的发展，建议频率为一周2次，一次20-40分钟。想要了解更多关于不同维度注意力的亲子游戏，可以关注后续的个性化课程。");
				} else if (ScoreResult.levelFromScore(score) == 4) {
					this.state
							.setNote("@1@宝贝表现一般？没关系。通过一些训练营针对性的训练，如亲子互动游戏、专注习惯培养以及调整家庭教育的行为，帮助孩子提高专注能力。今天的努力，明天的超越。<br/>@1@在日常生活中，家长可以多与孩子一起玩一些针对注意力培养的亲子游戏，促进孩子专注力进一步的发展，建议频率为一周4次，一次20-40分钟。想要了解更多关于不同维度注意力的亲子游戏，可以关注后续的个性化课程。");
				}
			} else {
				String weakAreasText;
				// Items are filtered by the same colorLevel-to-standard-type match the report
				// fragment uses for its charts.
				List<ResultItem> items = this.state.getProperties();
				if ((items != null) && (items.size() > 0)) {
					List<StandardScore> standardScores = ScoreRepository.getInstance()
							.getScores(this.ageGroup);
					ArrayList<ResultItem> shownItems = new ArrayList<ResultItem>();
					for (int m = 0; m < items.size(); m++) {
						ResultItem item = items.get(m);
						int matched = 0;
						for (int n = 0; n < standardScores.size(); n++) {
							if ((standardScores.get(n).getType() == item.colorLevel)
									|| ((items.size() == 1) && (item.colorLevel == 0))) {
								matched = 1;
								break;
							}
						}
						if (matched != 0)
							shownItems.add(item);
					}
					// Sorted ascending, so shownItems.get(0) holds the lowest score.
					Collections.sort(shownItems, new ScoreComparator(this));
					// A single item adds its dimension name unless its score is exactly 4.0.
					if (shownItems.size() == 1) {
						if (shownItems.get(0).score != 4.0F) {
							weakAreasText = ",<font color='#ff6600'>尤其在" + AttentionDimension.getDimensionName(shownItems.get(0).colorLevel) + "方面," + "</font>";
						} else {
							weakAreasText = "";
						}
					} else if (!shownItems.isEmpty() && shownItems.get(0).score != 4.0F) {
						String dimensionNames = "";
						if (shownItems.get(0).score == 2.0F) {
							for (int k = 0; k < shownItems.size(); k++)
								if (shownItems.get(k).score == 2.0F)
									dimensionNames = dimensionNames + "," + AttentionDimension.getDimensionName(shownItems.get(k).colorLevel);
						} else if (shownItems.get(0).score == 3.0F) {
							int k = 0;
							while (k < shownItems.size()) {
								if (shownItems.get(k).score == 3.0F)
									dimensionNames = dimensionNames + "," + AttentionDimension.getDimensionName(shownItems.get(k).colorLevel);
								k++;
							}
						} else {
							for (int k = 0; k < shownItems.size(); k++)
								if (shownItems.get(k).score < 2.0F)
									dimensionNames = dimensionNames + "," + AttentionDimension.getDimensionName(shownItems.get(k).colorLevel);
						}
						// substring(1) drops the leading comma, turning ",A,B" into "A,B".
						weakAreasText = ",<font color='#ff6600'>尤其在" + dimensionNames.substring(1) + "方面," + "</font>";
					} else {
						weakAreasText = "";
					}
				} else {
					weakAreasText = "";
				}
				// Ranks 1 to 4 add a training-frequency sentence; rank 5, which flagged reports
				// get, adds nothing.
				if (this.state.getRank() == 1)
					weakAreasText = weakAreasText + "。建议训练频率为一周1-2次，一次20-40分钟。";
				else if (this.state.getRank() == 2)
					weakAreasText = weakAreasText + "。建议训练频率为一周2-3次，一次20-40分钟。";
				else if (this.state.getRank() == 3)
					weakAreasText = weakAreasText + "。建议训练频率为一周3-4次，一次20-40分钟。";
				else if (this.state.getRank() == 4)
					weakAreasText = weakAreasText + "。建议训练频率为一周5-7次，一次20-40分钟。";
				List<Test> questionTests = TestDao.findTestsBySurveyAndType(this.surveyId, Test.TEST_TYPE_QUESTION);
				List<Test> gameTests = TestDao.findTestsBySurveyAndType(this.surveyId, Test.TEST_TYPE_GAME);
				String commentHtml;
				if ((questionTests != null) && (gameTests != null)) {
					float sum = 0.0F;
					for (int k = 0; k < gameTests.size(); k++) {
						sum = (float) (sum + gameTests.get(k).getScore());
					}
					// For example, game scores 70 and 90 give a mean of 80, so a first question
					// score of 80 looks up the gap 80 - 80 = 0 under type -1.
					float mean = sum / gameTests.size();
					Property gapProperty = PropertyDao.findPropertyByScore(this.childAge, String.valueOf(questionTests.get(0).getScore() - mean), -1);
					if (gapProperty != null)
						commentHtml = "<font color='#ff6600'>" + gapProperty.getComment() + "</font>";
					else
						commentHtml = "";
				} else {
					commentHtml = "";
				}
				// Three paragraphs: the gap comment with the recommendation, a fixed sentence
				// ending in the weak-area and frequency text, and a fixed closing line.
				String advice = "@1@" + commentHtml + recommendation + "<br/><br/>"
						+ "@1@注意力各维度同样重要，家长可以通过有针对性的亲子游戏、注意力专项测试等进一步培养孩子的专注力" + weakAreasText + "<br/><br/>" + "@1@想要了解更多关于不同维度注意力的亲子游戏，可以关注后续的个性化课程。";
				this.state.setNote(advice);
				// Flagged reports replace the note just built with fixed text.
				if (flagged != 0) {
					this.state
							.setNote("@1@家长可以先根据孩子行为和日常表现，初步判断孩子是否有多动症的倾向。<br/>@1@1、注意力缺陷:孩子在游戏或学习等活动中，常常难以保持注意力，经常丢失玩具、课本等，很容易受到外界的影响，往往不嗯能够按照要求完成任务。<br/>@1@2、活动过多：常常手脚动个不停或在座位上扭来扭去，话比较多、比较急，在不适合的场合过分地奔来奔去，不能耐心地排队等待轮换上场。<br/>@1@上述两项症状如果孩子有多数符合、并持续一段时间以上，建议家长与专业心理咨询和医疗机构、正规医院联系，进一步检查以确定孩是否真的有多动症。");
				}
			}
		}
	}
}
