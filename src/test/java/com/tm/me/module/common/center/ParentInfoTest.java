/*
 * Fills in the parent-info screen and checks where saving puts the values. A Users row for user 42
 * is created first so the screen has a record to update; the test then types a name, picks the
 * male button, sets a birthday through the date dialog and saves. It reads back both the Users row
 * and the AppConfig keys, and expects the screen to finish.
 */
package com.tm.me.module.common.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.tm.me.R;
import com.tm.me.config.AppConfig;
import com.tm.me.dao.UsersDao;
import com.tm.me.dao.Users;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** U8: the parent's name, sex and birthday go into Users and app.config. */
@RunWith(RobolectricTestRunner.class)
public class ParentInfoTest {

    @org.junit.Test
    public void savedInfoReachesUsersAndConfig() {
        AppConfig.getInstance().setLong("KEY_CURRENT_USER_ID", 42L);
        Users user = new Users();
        user.setUserId(42L);
        UsersDao.saveIfAbsent(user);

        ActivityController<PersonalInfoController> c = Robolectric.buildActivity(PersonalInfoController.class).setup();
        Activity a = c.get();
        ((EditText) a.findViewById(R.id.name_edit)).setText("王爸爸");
        a.findViewById(R.id.radio_man).performClick();
        a.findViewById(R.id.birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePicker and Calendar, so 4 is May; the read-back below
        // expects MONTH 4 for the same reason.
        picker.updateDate(1985, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so anything the positive button posts has run before save is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_save).performClick();

        Users saved = UsersDao.findByUserId(42L);
        assertEquals("王爸爸", saved.getUserName());
        // The male button is stored as sex 1 in Users and as true under the config sex key.
        assertEquals(1, saved.getSex());
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(saved.getUserbirthday());
        assertEquals(1985, birthday.get(Calendar.YEAR));
        assertEquals(4, birthday.get(Calendar.MONTH));
        assertEquals("王爸爸", AppConfig.getInstance().getString("KEY_CURRENT_USER_NAME", ""));
        assertTrue(AppConfig.getInstance().getBoolean("KEY_CURRENT_USER_SEX", false));
        assertEquals(saved.getUserbirthday(), AppConfig.getInstance().getLong("KEY_CURRENT_USER_BIRTHDAY", -1));
        assertTrue(a.isFinishing());
        c.destroy();
    }
}
