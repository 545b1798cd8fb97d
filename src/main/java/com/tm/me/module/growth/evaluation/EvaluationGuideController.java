/*
 * Shows the guide page that comes before the questionnaire. On init it puts the parent guide text
 * into EvaluationGuideView, and when that view posts event code 13 it forwards to
 * EvaluationController.
 */
package com.tm.me.module.growth.evaluation;

import com.tm.me.base.BaseController;
import com.tm.me.event.ValueEvent;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

@Deprecated
public class EvaluationGuideController extends BaseController {

    private EvaluationGuideView guideView;

    private static String parentGuideText = "   为了综合评定宝宝的注意力水平，请您在随后的问卷中仔细阅读所给问题，并点选符合描述的选项，之后我们会为您推荐符合宝宝情况的教养建议。";

    private static String childGuideText = "   为了综合评定孩子的注意力水平，首先请您仔细阅读随后的问卷并作答。\n\n问卷结束后，需要您指导孩子进行约10分钟的任务测试，详细评估其注意力的三个重点维度，以便我们为您的孩子制定相应的专属训练课程。";

    @Override
    public TModel onCreateModel() {
        // No model is created; the page only shows text and a start button.
        return null;
    }

    @Override
    public TView onCreateView() {
        guideView = new EvaluationGuideView();
        return guideView;
    }

    @Override
    public void onEvent(ValueEvent event) {
        switch (event.getCode()) {
            case 13: {
                forward(EvaluationController.class);
                break;
            }
        }
    }

    @Override
    protected void onInitComplete() {
        super.onInitComplete();
        guideView.setGuideText(parentGuideText);
    }

    
}
