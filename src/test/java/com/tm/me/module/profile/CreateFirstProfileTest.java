/*
 * Drives the profile screen opened with the evaluation extra set to 1, the way it is reached when
 * no profile exists yet. A one-character nickname is refused by toast, and birthdays one and
 * eleven years back are refused by popup tips while the database stays empty. A birthday five
 * years back then saves exactly one profile for user 42, makes it the session's current profile,
 * starts the evaluation screen and finishes this one. pickBirthday and tip are the helpers that
 * set a date through the dialog and read the popup's title.
 */
package com.tm.me.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tm.me.R;
import com.tm.me.config.AppConfig;
import com.tm.me.dao.Profile;
import com.tm.me.dao.ProfileDao;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.growth.evaluation.EvaluationController;
import com.tm.me.widget.MessageView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** U5: the first child profile, from Plan Start with no profile (extra evaluation=1). */
@RunWith(RobolectricTestRunner.class)
public class CreateFirstProfileTest {

    /**
     * Clicks the birthday field to open the date dialog and sets it yearsAgo years and one more
     * month before today, so the age never sits on the exact anniversary. For example, yearsAgo 5
     * gives about five years and one month. It then presses OK and idles the main looper so the
     * dialog's posted result runs before the next step.
     */
    private static void pickBirthday(Activity a, int yearsAgo) {
        a.findViewById(R.id.profile_birthday).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -yearsAgo);
        day.add(Calendar.MONTH, -1);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the title text of the latest popup window, which the test treats as a MessageView;
     * with no popup shown yet it throws instead of returning a value.
     */
    private static String tip() {
        return ((MessageView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow())
                .getTitleView().getText().toString();
    }

    @org.junit.Test
    public void wrongEntriesAreRefusedThenTheProfileIsSavedAndTheQuestionnaireOpens() {
        // Stores user 42 as the current user, which the saved profile is checked against further
        // down.
        AppConfig.getInstance().setLong("KEY_CURRENT_USER_ID", 42L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileController.class).putExtra("evaluation", 1);
        ActivityController<ProfileController> c = Robolectric.buildActivity(ProfileController.class, intent).setup();
        Activity a = c.get();
        EditText name = a.findViewById(R.id.profile_nick);

        name.setText("A");
        a.findViewById(R.id.register_btn).performClick();
        // A one-character name breaks the two-to-twelve length rule, so the form is refused by
        // toast before the birthday is checked.
        assertEquals("字符长度在2-12个之间", ShadowToast.getTextOfLatestToast());

        name.setText("小明");
        pickBirthday(a, 1);
        a.findViewById(R.id.register_btn).performClick();
        assertEquals("2岁以后才需要注意力的训练", tip());
        pickBirthday(a, 11);
        a.findViewById(R.id.register_btn).performClick();
        assertEquals("10岁以后注意力基本发展完善", tip());
        // Both out-of-range ages were refused, so nothing may have been written yet.
        assertTrue(ProfileDao.findAllProfiles().isEmpty());

        pickBirthday(a, 5);
        a.findViewById(R.id.register_btn).performClick();
        List<Profile> saved = ProfileDao.findAllProfiles();
        assertEquals(1, saved.size());
        assertEquals("小明", saved.get(0).getName());
        assertEquals(42L, saved.get(0).getUserId());
        // Saving also makes the new child the session's current profile.
        assertEquals(saved.get(0).getChildId(), UserSession.getInstance().getCurrentProfile().getChildId());
        assertEquals(EvaluationController.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        c.destroy();
    }
}
