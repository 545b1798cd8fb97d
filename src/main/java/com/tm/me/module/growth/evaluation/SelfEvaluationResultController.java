/*
 * Pairs an EvaluationBase model with an EvaluationAltFragment view; its onInitComplete adds
 * nothing beyond the base class.
 */
package com.tm.me.module.growth.evaluation;

import com.tm.me.base.BaseController;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class SelfEvaluationResultController extends BaseController {

    private EvaluationBase selfModel;
    private EvaluationAltFragment selfView;

    @Override
    public TModel onCreateModel() {
        selfModel = new EvaluationBase();
        return selfModel;
    }

    @Override
    public TView onCreateView() {
        selfView = new EvaluationAltFragment();
        return selfView;
    }

    @Override
    protected void onInitComplete() {
        super.onInitComplete();
    }


}
