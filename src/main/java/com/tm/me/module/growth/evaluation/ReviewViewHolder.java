/*
 * Caches a review row's three text views; EvaluationReviewAdapter keeps it in each row's tag.
 */
package com.tm.me.module.growth.evaluation;

import android.widget.TextView;

class ReviewViewHolder {
     TextView contentText ;

     TextView frequencyText;
     TextView gradeText ;

}
