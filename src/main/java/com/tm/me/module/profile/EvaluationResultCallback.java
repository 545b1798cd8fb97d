/*
 * Callback receiving a Boolean outcome for ProfileController. On true it forwards to
 * EvaluationController when the controller's evaluation field equals 1, and it closes the
 * controller in every true case. On false nothing happens.
 */
package com.tm.me.module.profile;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.growth.evaluation.EvaluationController;

class EvaluationResultCallback implements ResultCallback<Boolean> {
    final ProfileController controller;

    EvaluationResultCallback(ProfileController controller) {
        this.controller = controller;
    }

    public void onResult(Boolean result) {
        if (result) {
            if (controller.evaluation == 1) {
                controller.forward(EvaluationController.class);
            }

            controller.close();
        }
    }
}
