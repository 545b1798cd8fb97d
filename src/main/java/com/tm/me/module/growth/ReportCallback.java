/*
 * Accepts a finished report, marks it ready and shows it through the controller's view, while a
 * null report leaves the view unchanged.
 */
package com.tm.me.module.growth;

import com.tm.me.module.common.ResultCallback;

class ReportCallback implements ResultCallback<TestReportData> {
   final LevelDetailController controller;

   ReportCallback(LevelDetailController controller) {
      this.controller = controller;
   }

   @Override
   public void onResult(TestReportData data) {
      if(data != null) {
         data.ready = true;
         this.controller.view.showReport(data);
      }

   }
}
