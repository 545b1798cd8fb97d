/*
 * Home screen controller: creates MainModel and LaunchFragment, then turns each ValueEvent code
 * into navigation. Most codes forward to one controller. Code 9 picks the profile screen when
 * there is no current profile and the personal center otherwise, code 41 shows a coming-soon
 * dialog, and code 26 returns to MainWrapperController with CLEAR_TOP. Unknown codes are only
 * logged.
 */
package com.tm.me.module.common;

import android.content.Intent;

import com.tm.me.base.BaseController;
import com.tm.me.crash.AppLog;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.center.PersonalCenterController;
import com.tm.me.module.course.CourseActivityController;
import com.tm.me.module.course.CourseGameController;
import com.tm.me.module.course.CourseParentesController;
import com.tm.me.module.growth.PlanController;
import com.tm.me.module.help.HelpController;
import com.tm.me.module.knowledge.KnowledgeController;
import com.tm.me.module.profile.ProfileController;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class MainController
        extends BaseController {
    /**
     * Kept so event 41 can show its dialog on it.
     */
    private LaunchFragment launchView;

    public TModel onCreateModel() {
        return new MainModel();
    }

    public TView onCreateView() {
        this.launchView = new LaunchFragment();
        return this.launchView;
    }

    public void onEvent(ValueEvent event) {
        Intent intent;
        switch (event.getCode()) {
            case 9:
                // Without a current profile the user goes to profile setup before reaching the
                // personal center.
                if (UserSession.getInstance().getCurrentProfile() == null) {
                    forward(ProfileController.class);
                } else {
                    forward(PersonalCenterController.class);
                }
                break;
            case 10:
                forward(KnowledgeController.class);
                break;
            case 1:
                forward(SettingsController.class);
                break;
            case 3:
                forward(HelpController.class);
                break;
            case 2:
                forward(PlanController.class);
                break;
            case 38:
                forward(CourseGameController.class);
                break;
            case 39:
                forward(CourseParentesController.class);
                break;
            case 40:
                forward(CourseActivityController.class);
                break;
            case 41:
                this.launchView.showDialog("敬请期待", "正在建设中...");
                break;
            case 26:
                intent = new Intent();
                // CLEAR_TOP closes activities above an existing MainWrapperController in the task
                // instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                forward(MainWrapperController.class, intent);
                break;
            default:
                AppLog.e("unknow click event");
        }
    }

    protected void onInitComplete() {
        super.onInitComplete();
    }
}
