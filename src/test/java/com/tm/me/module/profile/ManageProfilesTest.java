/*
 * Seeds one six-year-old profile, child 1000 of user 42, makes it current, then opens the
 * change-profile screen three times in an order the later stages rely on. The first pass adds a
 * second child with a name, a birthday and an avatar taken through the gallery-then-crop result
 * flow. The second pass switches back to the first child and renames it. The third long-presses
 * slot1 and deletes the second child after a confirmation dialog. Each stage is checked through
 * ProfileDao, the session's current profile and ImageCache, where the avatar is keyed by the child
 * id as a string.
 */
package com.tm.me.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.tm.me.R;
import com.tm.me.config.AppConfig;
import com.tm.me.dao.Profile;
import com.tm.me.dao.ProfileDao;
import com.tm.me.module.common.UserSession;
import com.tm.me.utils.ImageCache;
import com.tm.me.widget.AppTitleView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** U6: add a child with a picked and cropped avatar, switch, edit and delete (ChangeProfileController). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManageProfilesTest {

    /**
     * Builds a fresh screen each time and runs it through create, start and resume, so every stage
     * starts from the current database and session.
     */
    private static ActivityController<ChangeProfileController> open() {
        return Robolectric.buildActivity(ChangeProfileController.class).setup();
    }

    /**
     * The name of the session's current profile; most checks here compare against this.
     */
    private static String current() {
        return UserSession.getInstance().getCurrentProfile().getName();
    }

    @org.junit.Test
    public void addWithAvatarSwitchEditAndDelete() {
        AppConfig.getInstance().setLong("KEY_CURRENT_USER_ID", 42L);
        Profile first = new Profile();
        first.setChildId(1000L);
        first.setName("老大");
        first.setUserId(42L);
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -6);
        first.setBirthday(born.getTimeInMillis());
        first.save();
        // The first child must be current before the screen opens, because the later switch and
        // delete checks depend on which child is current.
        UserSession.getInstance().setCurrentProfile(1000L);

        // add a second child with an avatar from the gallery, cropped
        ActivityController<ChangeProfileController> c = open();
        Activity a = c.get();
        // Tapping slot3 should open the add form, which the next line checks through the name
        // input being visible.
        a.findViewById(R.id.slot3).performClick();
        assertTrue(a.findViewById(R.id.nameInput).isShown());
        ((EditText) a.findViewById(R.id.nameInput)).setText("老二");
        a.findViewById(R.id.birthdayText).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // January 1st, two years after the first child's birth year, makes the second child about
        // four to five years old.
        picker.updateDate(born.get(Calendar.YEAR) + 2, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.mainAvatar).performClick();
        ShadowActivity sa = shadowOf(a);
        // The avatar tap starts a gallery pick for a result. Feeding back a content Uri then makes
        // the screen start a crop request for a result.
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        Intent crop = sa.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 150x150 red bitmap stands as the crop result and is returned in the "data" extra.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Submitting saves the child and finishes the screen, and the checks below then read the
        // database directly.
        a.findViewById(R.id.submitButton).performClick();
        assertTrue(a.isFinishing());
        c.destroy();
        List<Profile> profiles = ProfileDao.findAllProfiles();
        assertEquals(2, profiles.size());
        // The added child is read as the second listed profile, and its id keys the cached avatar.
        long second = profiles.get(1).getChildId();
        // Adding a child also makes it the current one.
        assertEquals("老二", current());
        assertNotNull(ImageCache.loadImage("" + second));

        // switch back to the first child and edit its name
        c = open();
        a = c.get();
        a.findViewById(R.id.slot0).performClick();
        assertEquals("老大", current());
        ((AppTitleView) a.findViewById(R.id.titleView)).getRightButton().performClick();
        ((EditText) a.findViewById(R.id.nameInput)).setText("大宝");
        a.findViewById(R.id.saveButton).performClick();
        assertEquals("大宝", ProfileDao.findProfileByChildId(1000L).getName());
        c.destroy();

        // delete the second child after confirming
        c = open();
        a = c.get();
        // A long press on slot1 reveals its delete mark, and confirming in the dialog removes that
        // child.
        a.findViewById(R.id.slot1).performLongClick();
        a.findViewById(R.id.deleteMark1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        assertNull(ProfileDao.findProfileByChildId(second));
        // Deleting also drops the cached avatar, and the renamed first child stays current.
        assertNull(ImageCache.loadImage("" + second));
        assertEquals("大宝", current());
        c.destroy();
    }
}
