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

/**
 * Fills the GrowthRecord from a test list. Only the first test's score, truncated to int, drives
 * the property lookup and level. A null or empty list changes nothing.
 */
class ReportBuilder implements ResultCallback<List<Test>> {
	final ReportResultsCallback host;
	private final int scaleId;
	private final String testType;
	private final GrowthRecord state;
	private final int useAltProperty;
	private final int scaleType;

	ReportBuilder(ReportResultsCallback host, int scaleId,
			String testType, GrowthRecord state,
			int useAltProperty, int scaleType) {
		this.host = host;
		this.scaleId = scaleId;
		this.testType = testType;
		this.state = state;
		this.useAltProperty = useAltProperty;
		this.scaleType = scaleType;
	}

	@Override
	public void onResult(List<Test> tests) {
		if ((tests != null) && (tests.size() > 0)) {
			int i = (int) tests.get(0).getScore();
			Property localProperty = PropertyDao.findProperty(this.scaleId,
					String.valueOf(i), 0);
			List<TestResult> localList = TestDao.findKeyTestResults(this.testType);
			// set when any key result is flagged
			int j = 0;
			if (localList != null) {
				for (int k = 0; k < localList.size(); k++) {
					TestResult localTestResult = localList.get(k);
					if (localTestResult.getValue() == 1) {
						j = 1;
						// Score acts as two flags: a flagged property 6 adds 1 and a flagged
						// property 7 adds 2, so 0 becomes 1 or 2 and getting the other flag raises
						// it to 3. Repeating the same property changes nothing. For example, 6
						// then 7 goes 0, 1, 3.
						if (localTestResult.getPropertyID() == 6) {
							if (this.state.getScore() == 2) {
								this.state.setScore(3);
							} else if (this.state.getScore() == 0) {
								this.state.setScore(1);
							}
						} else if (localTestResult.getPropertyID() == 7) {
							if (this.state.getScore() == 1) {
								this.state.setScore(3);
							} else if (this.state.getScore() == 0) {
								this.state.setScore(2);
							}
						}
					}
				}
			}
			this.state.setRank(j != 0 ? 5 : ScoreResult.levelFromScore(i));
			String str3 = "";
			if (localProperty != null) {
				this.state.setTitle(localProperty.getComment());
				str3 = localProperty.getRecommend();
			}
			// This runs after the property title so the flagged text overwrites it.
			if (j != 0) {
				this.state.setTitle("请注意!本次测试，可能有注意力缺陷多动障碍方面的情况，注意缺陷多动障碍的诊断需结合临床表现，软件评测仅供参考。");
				this.state.setAdvice("更多问题，可前往顾问团求助育儿专家。");
				this.state.setSummary("专家答疑");
			}
			// The alternate recommendation always replaces str3, leaving it empty when no property
			// is found.
			if (this.useAltProperty == 1) {
				str3 = "";
				Property localProperty2 = PropertyDao.findProperty(
						this.scaleId, String.valueOf(i), -2);
				if (localProperty2 != null) {
					str3 = localProperty2.getRecommend();
				}
			}
			// For scaleType 1, only levels 3 and 4 write advice text; other levels leave setDate
			// untouched.
			if (this.scaleType == 1) {
				if (ScoreResult.levelFromScore(i) == 3) {
					this.state
							.setDate("@1@孩子表现良好，建议通过适当的注意力训练进一步提升专注力，还可以继续优化家庭教育行为和方式，为宝贝营造更有利于注意力发展的环境。<br/>@1@在日常生活中，家长可以多与孩子一起玩一些针对注意力培养的亲子游戏，促进孩子专注力进一步的发展，建议频率为一周2次，一次20-40分钟。想要了解更多关于不同维度注意力的亲子游戏，可以关注后续的个性化课程。");
				} else if (ScoreResult.levelFromScore(i) == 4) {
					this.state
							.setDate("@1@宝贝表现一般？没关系。通过一些训练营针对性的训练，如亲子互动游戏、专注习惯培养以及调整家庭教育的行为，帮助孩子提高专注能力。今天的努力，明天的超越。<br/>@1@在日常生活中，家长可以多与孩子一起玩一些针对注意力培养的亲子游戏，促进孩子专注力进一步的发展，建议频率为一周4次，一次20-40分钟。想要了解更多关于不同维度注意力的亲子游戏，可以关注后续的个性化课程。");
				}
			} else {
				String str1;
				List<ResultItem> items = this.state.getProperties();
				if ((items != null) && (items.size() > 0)) {
					List<StandardScore> localList1 = ScoreRepository.getInstance()
							.getScores(this.scaleType);
					ArrayList<ResultItem> list2 = new ArrayList<ResultItem>();
					for (int m = 0; m < items.size(); m++) {
						ResultItem localResultItem = items.get(m);
						int i1 = 0;
						// An item is kept when its colorLevel matches a standard-score type, or
						// when it is the only item and its colorLevel is 0.
						for (int n = 0; n < localList1.size(); n++) {
							if ((localList1.get(n).getType() == localResultItem.colorLevel)
									|| ((items.size() == 1) && (localResultItem.colorLevel == 0))) {
								i1 = 1;
								break;
							}
						}
						if (i1 != 0)
							list2.add(localResultItem);
					}
					// Sorted ascending, so list2.get(0) holds the lowest score.
					Collections.sort(list2, new ScoreComparator(this));
					if (list2.size() == 1) {
						if (list2.get(0).score != 4.0F) {
							str1 = ",<font color='#ff6600'>尤其在" + AttentionDimension.getDimensionName(list2.get(0).colorLevel) + "方面," + "</font>";
						} else {
							str1 = "";
						}
					} else if (!list2.isEmpty() && list2.get(0).score != 4.0F) {
						String str2 = "";
						if (list2.get(0).score == 2.0F) {
							for (int i3 = 0; i3 < list2.size(); i3++)
								if (list2.get(i3).score == 2.0F)
									str2 = str2 + "," + AttentionDimension.getDimensionName(list2.get(i3).colorLevel);
						} else if (list2.get(0).score == 3.0F) {
							int i4 = 0;
							while (i4 < list2.size()) {
								if (list2.get(i4).score == 3.0F)
									str2 = str2 + "," + AttentionDimension.getDimensionName(list2.get(i4).colorLevel);
								i4++;
							}
						} else {
							for (int i5 = 0; i5 < list2.size(); i5++)
								if (list2.get(i5).score < 2.0F)
									str2 = str2 + "," + AttentionDimension.getDimensionName(list2.get(i5).colorLevel);
						}
						str1 = ",<font color='#ff6600'>尤其在" + str2.substring(1) + "方面," + "</font>";
					} else {
						str1 = "";
					}
				} else {
					str1 = "";
				}
				// Ranks other than 1 to 4, including the flagged rank 5, get no frequency
				// sentence.
				if (this.state.getRank() == 1)
					str1 = str1 + "。建议训练频率为一周1-2次，一次20-40分钟。";
				else if (this.state.getRank() == 2)
					str1 = str1 + "。建议训练频率为一周2-3次，一次20-40分钟。";
				else if (this.state.getRank() == 3)
					str1 = str1 + "。建议训练频率为一周3-4次，一次20-40分钟。";
				else if (this.state.getRank() == 4)
					str1 = str1 + "。建议训练频率为一周5-7次，一次20-40分钟。";
				List<Test> list1 = TestDao.findTestsBySurveyAndType(this.testType, 1);
				List<Test> list2 = TestDao.findTestsBySurveyAndType(this.testType, 2);
				String str5;
				if ((list1 != null) && (list2 != null)) {
					// The lookup key is the first type-1 score minus the mean of the type-2
					// scores. For example, 10 minus the mean of 6 and 8 gives the key "3.0".
					float f = 0.0F;
					for (int i6 = 0; i6 < list2.size(); i6++) {
						f = (float) (f + list2.get(i6).getScore());
					}
					float f1 = f / list2.size();
					Property localProperty1 = PropertyDao.findPropertyByScore(this.scaleId, String.valueOf(list1.get(0).getScore() - f1), -1);
					if (localProperty1 != null)
						str5 = "<font color='#ff6600'>" + localProperty1.getComment() + "</font>";
					else
						str5 = "";
				} else {
					str5 = "";
				}
				String str4 = "@1@" + str5 + str3 + "<br/><br/>"
						+ "@1@注意力各维度同样重要，家长可以通过有针对性的亲子游戏、注意力专项测试等进一步培养孩子的专注力" + str1 + "<br/><br/>" + "@1@想要了解更多关于不同维度注意力的亲子游戏，可以关注后续的个性化课程。";
				this.state.setDate(str4);
				// A flagged result replaces the whole text composed just above.
				if (j != 0) {
					this.state
							.setDate("@1@家长可以先根据孩子行为和日常表现，初步判断孩子是否有多动症的倾向。<br/>@1@1、注意力缺陷:孩子在游戏或学习等活动中，常常难以保持注意力，经常丢失玩具、课本等，很容易受到外界的影响，往往不嗯能够按照要求完成任务。<br/>@1@2、活动过多：常常手脚动个不停或在座位上扭来扭去，话比较多、比较急，在不适合的场合过分地奔来奔去，不能耐心地排队等待轮换上场。<br/>@1@上述两项症状如果孩子有多数符合、并持续一段时间以上，建议家长与专业心理咨询和医疗机构、正规医院联系，进一步检查以确定孩是否真的有多动症。");
				}
			}
		}
	}
}
