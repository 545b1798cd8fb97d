package com.tm.me.module.growth.test;

import android.view.View;

class TaskChoiceClickListener implements View.OnClickListener {
    final TestGuideController owner;
    private final int taskIndex;

    TaskChoiceClickListener(TestGuideController owner, int taskIndex) {
        this.owner = owner;
        this.taskIndex = taskIndex;
    }

    @Override
    public void onClick(View view) {
        // Any exception here, including a null wifiDialog, is ignored so startGame still runs for
        // taskIndex.
        try {
            owner.wifiDialog.dismiss();
            owner.wifiDialog.cancel();
        }catch (Exception e){
        }
        owner.startGame(taskIndex);
    }
}
