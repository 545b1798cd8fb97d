/*
 * Exercises registration by phone and SMS code, and the three-step password reset, against the
 * account server that StandInServer starts once for the class. SMS codes are read back from that
 * server's record of the last text sent to a number. Screen actions finish off the main thread, so
 * await polls for up to 20 seconds, advancing the main looper 50 ms at a time. The helpers built
 * on it wait for a started activity, a popup title or a toast. The countdown statics of
 * ValidateController and FindPwdStepTwoController are shortened inside each test and reset to 60
 * after it, because statics outlive a single test.
 */
package com.tm.me.module.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.tm.me.Launcher;
import com.tm.me.R;
import com.tm.me.module.boot.LoginController;
import com.tm.me.widget.MessageView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.StandInServer;

/** U27 register with phone and SMS code, U28 reset a password by SMS, against the stand-in account service. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * The Robolectric application, whose shadow records started activities and popup windows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the local account server once for both tests, from the folder Launcher supplies.
        StandInServer.start(Launcher.standInFolder());
    }

    @After
    public void restoreCountdowns() {
        // Puts both the default and the running count back to 60, so a shortened countdown from
        // one test cannot leak into the next.
        ValidateController.defaultCountdown = ValidateController.countdownSeconds = 60;
        FindPwdStepTwoController.defaultCountdown = FindPwdStepTwoController.countdownSeconds = 60;
    }

    /** Runs the main looper in step with the clock, so the one-second countdown ticks follow the count thread. */
    private static void await(Callable<Boolean> check) throws Exception {
        // The loop checks at most every 50 ms of wall time, and any exception from check
        // propagates at once. After 20 seconds fail throws an AssertionError.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (check.call()) return;
        }
        fail("timed out");
    }

    /** The stand-in's view of the phone: the last code texted to it. */
    private static String smsCode(String phone) throws Exception {
        // The "\A" delimiter makes next() return the whole response body as one token.
        String sms = new Scanner(new URL("https://aqapi.account.example/v0.3/smses/" + phone).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
        // Keeps only the digits of the "code" field. If the body holds no such field, replaceAll
        // returns it unchanged.
        return sms.replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
    }

    private static String phone(int n) {
        // Builds an eleven-digit number starting with 13 whose last digit is n. For example, a
        // clock remainder of 12345678 and n 1 give 13000000000 + 123456780 + 1 = 13123456781.
        // Numbers built with different n never coincide.
        return String.valueOf(13000000000L + System.currentTimeMillis() % 100000000L * 10 + n);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Waits until a new activity start is recorded. The array lets the lambda hand the intent out,
     * and getNextStartedActivity consumes it.
     */
    private Intent started() throws Exception {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private String popupText() {
        MessageView popup = (MessageView) shadowOf(app).getLatestPopupWindow();
        // Null means no popup exists or the last one has been dismissed.
        return popup == null || !popup.isShowing() ? null : popup.getTitleView().getText().toString();
    }

    /**
     * On timeout the AssertionError from fail is swapped for an assertEquals that reports the
     * expected and the actual popup text.
     */
    private void awaitPopup(String text) throws Exception {
        try {
            await(() -> text.equals(popupText()));
        } catch (AssertionError e) {
            assertEquals(text, popupText());
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens a new registration screen, fills nickname Tom, password secret1, the given
     * confirmation and phone, and submits.
     */
    private RegistrationController fillRegistration(String confirm, String phone) {
        RegistrationController reg = open(RegistrationController.class, new Intent(app, RegistrationController.class));
        type(reg, R.id.et_register_nickName, "Tom");
        type(reg, R.id.et_register_password, "secret1");
        type(reg, R.id.et_register_comfirm_password, confirm);
        type(reg, R.id.et_register_phone, phone);
        reg.findViewById(R.id.registration_submit_button).performClick();
        return reg;
    }

    @org.junit.Test
    public void registersWithSmsCodeAndRefusesTheSamePhoneTwice() throws Exception {
        // A 3-second countdown keeps the wait for the resend button short.
        ValidateController.defaultCountdown = ValidateController.countdownSeconds = 3;
        String phone = phone(1);
        RegistrationController reg = fillRegistration("secret2", phone);
        // A confirmation that does not match the password is refused by popup, before any SMS is
        // sent.
        awaitPopup("2次输入密码不一致");
        type(reg, R.id.et_register_comfirm_password, "secret1");
        reg.findViewById(R.id.registration_submit_button).performClick();
        // The validation screen receives the phone, password and nickname as extras.
        Intent next = started();
        awaitToast("短信发送成功");
        assertEquals(ValidateController.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("phoneNum"));
        assertEquals("secret1", next.getStringExtra("pwd"));
        assertEquals("Tom", next.getStringExtra("userName"));

        // the resend button waits out the countdown, then texts a new code
        ValidateController validate = open(ValidateController.class, next);
        final Button again = validate.findViewById(R.id.verification_again_btn);
        assertFalse(again.isEnabled());
        // Waits while the button shows a one-digit seconds count, for example (2s), and then until
        // the countdown re-enables it.
        await(() -> again.getText().toString().matches("再次获取验证码\\(\\ds\\)"));
        await(again::isEnabled);
        assertEquals("再次获取验证码", again.getText().toString());
        // Saves the first code so that the resend can be detected by a different code reaching the
        // server.
        String first = smsCode(phone);
        again.performClick();
        assertFalse(again.isEnabled());
        await(() -> !smsCode(phone).equals(first));

        // The superseded first code is refused, and the latest code then completes registration.
        type(validate, R.id.verification_num_et, first);
        validate.findViewById(R.id.verification_sure).performClick();
        awaitToast("注册失败-");
        type(validate, R.id.verification_num_et, smsCode(phone));
        validate.findViewById(R.id.verification_sure).performClick();
        awaitToast("注册成功");

        // the button is back at 0; the form texts again only once the count thread restores the default
        await(() -> again.isEnabled() && ValidateController.countdownSeconds == ValidateController.defaultCountdown);
        fillRegistration("secret1", phone);
        // Registering the same phone again is refused by the server at the SMS step.
        awaitPopup("短信发送失败:手机号码已经被注册过");
    }

    @org.junit.Test
    public void resetsThePasswordBySmsAndReturnsToLogin() throws Exception {
        // A 2-second countdown keeps step two's resend wait short.
        FindPwdStepTwoController.defaultCountdown = FindPwdStepTwoController.countdownSeconds = 2;
        String phone = phone(2);
        // Registers the account directly through UCManager, using the code read from the server,
        // so the reset has an existing account to work on.
        UCManager.getInstance().sendSMSCodeToUser(phone, SMSOpType.REGISTER);
        UCManager.getInstance().registeUser(phone, "oldpass1", smsCode(phone));

        FindPwdStepOneController one = open(FindPwdStepOneController.class, new Intent(app, FindPwdStepOneController.class));
        // A number built with another suffix is not registered, so step one is refused.
        type(one, R.id.account, phone(3));
        one.findViewById(R.id.submit).performClick();
        awaitPopup("短信发送失败:手机号码未注册");
        type(one, R.id.account, phone);
        one.findViewById(R.id.submit).performClick();
        Intent toTwo = started();
        assertEquals(phone, toTwo.getStringExtra("phoneNum"));

        // step two's resend (FindPwdSmsRequestTask) reports back on its own screen
        FindPwdStepTwoController two = open(FindPwdStepTwoController.class, toTwo);
        final Button again = two.findViewById(R.id.step_two_again_btn);
        await(again::isEnabled);
        // Clears the earlier toasts so awaitToast can only match the toast raised by this resend.
        ShadowToast.reset();
        again.performClick();
        awaitToast("短信发送成功");
        String code = smsCode(phone);
        type(two, R.id.step_num_et, code);
        two.findViewById(R.id.step_two_sure).performClick();
        Intent toThree = started();
        // Step three receives the entered code as "num" together with the phone.
        assertEquals(code, toThree.getStringExtra("num"));
        assertEquals(phone, toThree.getStringExtra("phoneNum"));

        FindPwdStepThreeController three = open(FindPwdStepThreeController.class, toThree);
        type(three, R.id.step_three_pwd, "newpass1");
        type(three, R.id.step_three_pwd_again, "newpass2");
        three.findViewById(R.id.step_three_sure).performClick();
        // Mismatched new passwords are refused by popup before anything is sent.
        awaitPopup("两次输入的密码不一致");
        type(three, R.id.step_three_pwd_again, "newpass1");
        three.findViewById(R.id.step_three_sure).performClick();
        Intent login = started();
        assertEquals(LoginController.class.getName(), login.getComponent().getClassName());
        // The login screen is started with finish set to 1, the phone, the new password and the
        // CLEAR_TOP flag, which is checked through the mask.
        assertEquals(1, login.getIntExtra("finish", 0));
        assertEquals(phone, login.getStringExtra("phoneNum"));
        assertEquals("newpass1", login.getStringExtra("passWord"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // the account service now takes the new password
        final Object[] signedIn = new Object[1];
        UCManager.getInstance().login(phone, "newpass1", new LoginCallback() {
            public void onSuccess(CurrentUser user) { signedIn[0] = user; }
            public void onFailed(AccountException e) { signedIn[0] = e; }
        });
        await(() -> signedIn[0] != null);
        // Clears the login before asserting, so the session is reset whether or not the assertion
        // passes.
        UCManager.getInstance().clearLoginState();
        // On failure the message shows what arrived, such as the exception.
        assertTrue(String.valueOf(signedIn[0]), signedIn[0] instanceof CurrentUser);
    }
}
