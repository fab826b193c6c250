/*
 * Checks the SDK's helper classes: validation of usernames, phone numbers, passwords, SMS codes
 * and ID cards, plus phone masking; plain and validation toasts and the progress dialog;
 * dp-to-pixel conversion; time-string formats; string-set storage in both PreferenceUtil classes;
 * and the login response builder refusing an empty code.
 */
package com.zk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.QueuedWork;
import android.widget.TextView;

import com.zk.xg.huawei.res.UIManager;
import com.zk.xg.huawei.utils.JsonMaker;
import com.zk.xg.huawei.utils.PreferenceUtil;
import com.zk.xg.huawei.utils.TimeUtil;
import com.zk.xg.huawei.utils.UiUtil;
import com.zk.xg.huawei.utils.ValidatorUtil;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

public class HelpersTest extends SdkTest {

    @Test
    public void validatorChecks() {
        // 13800138000 is typed as a phone number and 1234567890 as one-click. abc123 is a custom
        // name, while the letters-only abcdef is invalid.
        assertEquals(ValidatorUtil.PHONE_NUMBER, ValidatorUtil.validateUserNameType("13800138000"));
        assertEquals(ValidatorUtil.EMAIL, ValidatorUtil.validateUserNameType("player.one@mail.com"));
        assertEquals(ValidatorUtil.CUSTOM_NAME, ValidatorUtil.validateUserNameType("abc123"));
        assertEquals(ValidatorUtil.ONE_CLICK, ValidatorUtil.validateUserNameType("1234567890"));
        assertEquals(ValidatorUtil.INVALID_NAME, ValidatorUtil.validateUserNameType("abcdef"));
        // A leading 2 fails the phone check, a leading digit fails the custom-name check, and null
        // or a 5-character password fails the password check.
        assertFalse(ValidatorUtil.validatePhoneNum("23800138000"));
        assertFalse(ValidatorUtil.validateCustomUserName("1abc23"));
        assertFalse(ValidatorUtil.validatePassword(null));
        assertFalse(ValidatorUtil.validatePassword("12345"));
        assertTrue(ValidatorUtil.validateUserName("player01"));
        assertFalse(ValidatorUtil.isNotContainSpace("a b"));
        assertTrue(ValidatorUtil.validateSMSCode("123456"));
        // A single space is not accepted as an SMS code.
        assertFalse(ValidatorUtil.validateSMSCode(" "));
        // Masking keeps the first 3 and last 4 digits of an 11-digit number (138****8000), while a
        // 7-digit input gives an empty string.
        assertEquals("138****8000", ValidatorUtil.ellipsesTel("13800138000"));
        assertEquals("", ValidatorUtil.ellipsesTel("1380013"));
        // The 18-character ID card accepts an uppercase X as its last character but not a
        // lowercase x.
        assertTrue(ValidatorUtil.isIDCard("11010519491231002X"));
        assertFalse(ValidatorUtil.isIDCard("11010519491231002x"));
    }

    @Test
    public void toastsShowTheirTextAndValidationToastsTellWhatIsWrong() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // latestToast reads the most recent toast, so each assertion follows its own show call.
        UiUtil.showLongToast(activity, "hello");
        assertEquals("hello", latestToast());
        UiUtil.showShortToast(activity, android.R.string.ok);
        assertEquals(activity.getString(android.R.string.ok), latestToast());
        UiUtil.showLongToastOnUiThread(activity, "on ui thread");
        assertEquals("on ui thread", latestToast());

        // Each failing input shows its own toast: an account shorter than 6 characters, a password
        // shorter than 6, a bad SMS code, or a wrong phone number.
        assertFalse(UiUtil.validateInput(activity, "abc", "123456"));
        assertEquals("账号不能少于6位", latestToast());
        assertFalse(UiUtil.validateInput(activity, "player01", "123"));
        assertEquals("密码不能少于6位哦～", latestToast());
        assertFalse(UiUtil.validateSmsCode(activity, "12345"));
        assertEquals("验证码为4位数字哦～", latestToast());
        assertFalse(UiUtil.validateTel(activity, "1380013800"));
        assertEquals("手机号码不正确～", latestToast());
        assertTrue(UiUtil.validateInput(activity, "player01", "123456"));
    }

    @Test
    public void theProgressDialogShowsItsTextAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UiUtil.showProgressDialog(activity, "加载中...");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The loading text is in the view with id oppo_zk_tv_loading_remind, looked up by name
        // through UIManager.
        TextView text = dialog.findViewById(UIManager.getID(activity, "oppo_zk_tv_loading_remind"));
        assertEquals("加载中...", text.getText().toString());
        UiUtil.hideProgressDialog(activity);
        assertFalse(dialog.isShowing());

        float density = activity.getResources().getDisplayMetrics().density;
        // dp2px rounds to the nearest pixel: 10 dp at density 1.5 gives (int)(15 + 0.5) = 15, and
        // at density 2.75 gives (int)(27.5 + 0.5) = 28.
        assertEquals((int) (10 * density + 0.5f), UiUtil.dp2px(activity, 10));
    }

    @Test
    public void timeStringsAndPreferenceSets() throws Exception {
        // now() separates every field with dashes, nowYYDDMM() uses the date, a space and a
        // colon-separated time, and nowDay() is the date alone.
        assertTrue(TimeUtil.now().matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}"));
        assertTrue(TimeUtil.nowYYDDMM().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertTrue(TimeUtil.nowDay().matches("\\d{4}-\\d{2}-\\d{2}"));
        // unixTime is in seconds, and the 5-second window allows for the gap between the two
        // reads.
        assertTrue(Math.abs(TimeUtil.unixTime() - System.currentTimeMillis() / 1000) < 5);
        // nowHour must equal the hour formatted in GMT+08:00 from ShadowSystem's clock.
        SimpleDateFormat chinaHour = new SimpleDateFormat("yyyy-MM-dd-HH");
        chinaHour.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        assertEquals(chinaHour.format(new Date(ShadowSystem.currentTimeMillis())), TimeUtil.nowHour());

        // putSet with true adds a value and with false removes it, so after adding s1 and s2 and
        // removing s1 only s2 remains; a key never written reads as null.
        assertNull(PreferenceUtil.getSet(app, "servers"));
        PreferenceUtil.putSet(app, "servers", "s1", true);
        PreferenceUtil.putSet(app, "servers", "s2", true);
        PreferenceUtil.putSet(app, "servers", "s1", false);
        assertEquals(Collections.singleton("s2"), PreferenceUtil.getSet(app, "servers"));
        // The dialog package's PreferenceUtil holds r1 and r2 once both have been added.
        com.zk.xg.huawei.ui.dialog.PreferenceUtil.putSet(app, "roles", "r1", true);
        com.zk.xg.huawei.ui.dialog.PreferenceUtil.putSet(app, "roles", "r2", true);
        assertEquals(new LinkedHashSet<>(Arrays.asList("r1", "r2")), com.zk.xg.huawei.ui.dialog.PreferenceUtil.getSet(app, "roles"));
        com.zk.xg.huawei.ui.dialog.PreferenceUtil.putSet(app, "roles", "r1", false);
        // QueuedWork.waitToFinish flushes queued SharedPreferences writes, so
        // shared_prefs/user.xml on disk already shows r1 removed and r2 kept.
        QueuedWork.waitToFinish();
        String stored = new String(Files.readAllBytes(new File(app.getDataDir(), "shared_prefs/user.xml").toPath()));
        assertTrue(stored, stored.contains("<string>r2</string>") && !stored.contains("<string>r1</string>"));
    }

    @Test
    public void theLoginResponseWrapsANonEmptyCode() throws Exception {
        // An empty code is refused with a NullPointerException whose message is "code or account
        // is null"; the AssertionError after the call fails the test if nothing is thrown.
        assertEquals("c0de", JsonMaker.makeLoginResponse("c0de").getString("code"));
        try {
            JsonMaker.makeLoginResponse("");
            throw new AssertionError("an empty code must be refused");
        } catch (NullPointerException expected) {
            assertEquals("code or account is null", expected.getMessage());
        }
    }
}
