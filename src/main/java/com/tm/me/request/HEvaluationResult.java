/*
 * A Serializable result holding per-dimension scores as a string-to-string map and an overall
 * score as a double. It has only getters and setters, with no validation.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

import java.io.Serializable;
import java.util.HashMap;

public class HEvaluationResult extends BaseEntity implements Serializable {
		// 维度得分
		private HashMap<String, String> dimensionScore;
		// 总成绩
		private double surveyScore;

		/**
		 * Returns the stored map itself, so the caller's edits change this object.
		 */
		public HashMap<String, String> getDimensionScore() {
			return dimensionScore;
		}

		public double getSurveyScore() {
			return surveyScore;
		}

		public void setDimensionScore(HashMap<String, String> dimensionScore) {
			this.dimensionScore = dimensionScore;
		}

		public void setSurveyScore(double surveyScore) {
			this.surveyScore = surveyScore;
		}

}
