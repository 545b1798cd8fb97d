/*
 * Exercises the personal centre screen for user 42 with one seeded child. The test opens
 * PersonalCenterController and follows each click to the activity it starts, adds and deletes
 * children between pause/resume cycles to check which avatars are shown, and feeds picked images
 * back through pickImage. next() and name() read the next started component and a TextView's text.
 * Finally it checks that ImageCache holds the picked avatar and background.
 */
package com.tm.me.module.common.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.config.AppConfig;
import com.tm.me.dao.Profile;
import com.tm.me.dao.ProfileDao;
import com.tm.me.module.common.SettingsController;
import com.tm.me.module.common.SettingsFeedbackController;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.profile.ChangeProfileController;
import com.tm.me.module.profile.ProfileModel;
import com.tm.me.module.profile.ProfileData;
import com.tm.me.utils.ImageCache;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

/** U7: the personal centre's ActionEvents (children, settings, feedback, parent avatar, background); pictures decoded as on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCenterTest {

    /**
     * Takes the next started intent off the shadow's queue, so each call consumes one start and
     * calls must follow the order of the clicks.
     */
    private static String next(ShadowActivity sa) {
        return sa.getNextStartedActivity().getComponent().getClassName();
    }

    private static String name(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Expects the click to start an activity for result with ACTION_GET_CONTENT, registers real
     * PNG bytes for the URI on the shadow content resolver so the screen's decode reads an actual
     * image, then returns RESULT_OK with that URI as the data.
     */
    private static void pickImage(Activity a, int viewId, String uri) {
        a.findViewById(viewId).performClick();
        ShadowActivity sa = shadowOf(a);
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Bitmap image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the bytes.
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(a.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(png.toByteArray()));
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    @org.junit.Test
    public void eventsOpenTheirScreensAndPickedImagesAreKept() {
        AppConfig.getInstance().setLong("KEY_CURRENT_USER_ID", 42L);
        AppConfig.getInstance().setString("KEY_CURRENT_USER_NAME", "王妈妈");
        Profile child = new Profile();
        child.setChildId(1000L);
        child.setName("小明");
        child.setUserId(42L);
        child.save();
        // Makes child 1000 the current profile before the screen opens.
        UserSession.getInstance().setCurrentProfile(1000L);
        // Both cached images are removed first, so the later non-null loads prove the picks wrote
        // them.
        ImageCache.deleteImage("temp");
        ImageCache.deleteImage("backgroud");

        ActivityController<PersonalCenterController> c = Robolectric.buildActivity(PersonalCenterController.class).setup();
        Activity a = c.get();
        ShadowActivity sa = shadowOf(a);
        assertEquals("王妈妈", name(a, R.id.parent_name));

        a.findViewById(R.id.add_child).performClick();
        Intent create = sa.getNextStartedActivity();
        assertEquals(ChangeProfileController.class.getName(), create.getComponent().getClassName());
        // Adding a child sends createProfile 1; clicking an existing child later sends 0.
        assertEquals(1, create.getIntExtra("createProfile", 0));
        // the child added there shows when the centre is shown again
        ProfileData data = new ProfileData();
        data.name = "小红";
        data.birthday = Calendar.getInstance();
        data.birthday.add(Calendar.YEAR, -4);
        // Adds a four-year-old through ProfileModel directly instead of driving the create screen,
        // with an empty callback; pause and resume make the centre read the profiles again.
        new ProfileModel(a).addProfile(0, data, ok -> { });
        c.pause().resume();
        assertEquals("小红", name(a, R.id.avatar2));
        // with a third child shown and the second deleted, the two left are shown
        data.name = "小刚";
        new ProfileModel(a).addProfile(0, data, ok -> { });
        c.pause().resume();
        // Deletes the profile at index 1 of findAllProfiles; the expected text is the two
        // remaining names, then an empty third avatar (hence the trailing space), with the third
        // row hidden.
        ProfileDao.deleteProfileByChildId(ProfileDao.findAllProfiles().get(1).getChildId());
        c.pause().resume();
        assertEquals("小明 小刚 ", name(a, R.id.avatar1) + " " + name(a, R.id.avatar2) + " " + name(a, R.id.avatar3));
        assertFalse(a.findViewById(R.id.child_row3).isShown());
        a.findViewById(R.id.child1).performClick();
        assertEquals(0, sa.getNextStartedActivity().getIntExtra("createProfile", 0));
        a.findViewById(R.id.add_child_button).performClick();
        assertEquals(ChangeProfileController.class.getName(), next(sa));
        a.findViewById(R.id.settings_row).performClick();
        assertEquals(SettingsController.class.getName(), next(sa));
        a.findViewById(R.id.feedback_row).performClick();
        assertEquals(SettingsFeedbackController.class.getName(), next(sa));

        pickImage(a, R.id.avatar, "content://media/images/1");
        assertNotNull(ImageCache.loadImage("temp"));
        pickImage(a, R.id.background, "content://media/images/2");
        assertNotNull(ImageCache.loadImage("backgroud"));
        c.destroy();
    }
}
