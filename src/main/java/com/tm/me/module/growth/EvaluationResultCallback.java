/*
 * Wraps freshly evaluated result items in a report headed as the evaluation result, with the task
 * controller's button text as its footnote, and shows it through the controller's view.
 */
package com.tm.me.module.growth;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.growth.ctrl.TaskController;

import java.util.List;

class EvaluationResultCallback implements ResultCallback<List<ResultItem>> {
   final LevelDetailController controller;

   EvaluationResultCallback(LevelDetailController controller) {
      this.controller = controller;
   }

   @Override
   public void onResult(List<ResultItem> resultItems) {
      TestReportData data = new TestReportData();
      data.detail = "评测结果";
      data.items = resultItems;
      data.footnote = TaskController.getInstance().getButtonText();
      // Left false here, unlike ReportCallback, which marks its reports ready.
      data.ready = false;
      this.controller.view.showReport(data);
   }
}
