/*
 * Drives the account screens through AppHarness, with the app running under Robolectric against a
 * backend whose state the tests read directly to confirm each change. Each test begins either
 * logged in through start() or at the splash through splashToLogin(), types into fields by id,
 * taps, and then checks the toast the screen shows; a screen opened by a tap is taken up with
 * next(). The private helpers share one path: tapMeRow reaches rows of TabFragment4, requestCode
 * gets the SMS code the backend recorded for a number, and settings opens Settings from the me
 * tab. Afterwards the preferences (token, phone, username, Privacy) are read to show what a change
 * or a logout leaves behind.
 */
package com.chaychan.bottombarlayout.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.chaychan.bottombarlayout.Activity.AboutActivity;
import com.chaychan.bottombarlayout.Activity.AddSchoolsActivity;
import com.chaychan.bottombarlayout.Activity.LogingActivity;
import com.chaychan.bottombarlayout.Activity.ModifyingUsernameActivity;
import com.chaychan.bottombarlayout.Activity.ModifypasswordActivity;
import com.chaychan.bottombarlayout.Activity.NewPasswordActivity;
import com.chaychan.bottombarlayout.Activity.PhoneNumberActivity;
import com.chaychan.bottombarlayout.Activity.RegisterActivity;
import com.chaychan.bottombarlayout.Activity.SettingActivity;
import com.chaychan.bottombarlayout.Activity.StartActivity;
import com.chaychan.bottombarlayout.Activity.TransparentActvity;
import com.chaychan.bottombarlayout.AppHarness;
import com.chaychan.bottombarlayout.Fragment.TabFragment4;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, password reset and change, name and phone change, settings, logout and the forced re-login. */
public class AccountJobsTest extends AppHarness {
    /**
     * A number with no parent behind it: registerMistakes asserts that parent(NEW_TEL) is null,
     * and the reset screen reports it as not registered.
     */
    static final String NEW_TEL = "13900000009";

    /** Opens the me tab and taps one of its rows. */
    private void tapMeRow(Man man, int id) {
        // The me tab is selected first so that TabFragment4 is added and has a view to search.
        click(man, R.id.tab_me);
        View row = null;
        // If several fragments are TabFragment4 the last one wins; if none is, row stays null and
        // performClick throws a NullPointerException.
        for (Fragment f : man.getSupportFragmentManager().getFragments())
            if (f instanceof TabFragment4) row = f.getView().findViewById(id);
        row.performClick();
        advance(0);
    }

    /** Taps the code button and waits for the "sent" toast; returns the code the stand-in sent. */
    private String requestCode(Activity a, String tel) {
        type(a, R.id.phone, tel);
        // msg_time is the button that asks for a code, and the number must already be typed into
        // phone.
        click(a, R.id.msg_time);
        waitForToast("发送成功请等待！");
        // The code is read from the backend's record keyed by the number, so the test never needs
        // the SMS itself.
        return backend.state.codes.get(tel);
    }

    private Map<String, Object> parent(String tel) {
        // Returns null when no parent holds that number; several tests rely on this to prove that
        // nothing was stored or that a record was re-keyed.
        return backend.state.find("parents", "tel", tel);
    }

    /** The me tab's 设置 row opens Settings. */
    private ActivityController<SettingActivity> settings(Man man) {
        tapMeRow(man, R.id.setting);
        // getNextStartedActivity consumes the intent the row started, which is then checked to
        // name Settings.
        Intent i = shadowOf(man).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), i.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, and the controller is
        // returned so a caller can cycle pause and resume later.
        return Robolectric.buildActivity(SettingActivity.class, i).setup();
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        LogingActivity login = splashToLogin();
        click(login, R.id.zc);
        RegisterActivity reg = next(login, RegisterActivity.class);
        // The code goes to NEW_TEL, and in this form it is typed into phone_num while the number
        // goes into phone.
        String code = requestCode(reg, NEW_TEL);
        type(reg, R.id.name, "赵家长");
        type(reg, R.id.pwd, "abcdef");
        type(reg, R.id.pwd2, "abcdef");
        type(reg, R.id.phone_num, code);
        click(reg, R.id.login);
        waitForToast("注册成功！");
        // A successful registration finishes the register screen and hands back to the login
        // screen that opened it.
        assertTrue(reg.isFinishing());
        assertEquals("赵家长", parent(NEW_TEL).get("name"));
        logIn(login, NEW_TEL, "abcdef");
        next(login, AddSchoolsActivity.class); // a new parent has no pupil yet
        // Logging in stores the phone number in the preferences.
        assertEquals(NEW_TEL, prefs().getValue("phone", ""));
    }

    @Test
    public void registerMistakes() {
        RegisterActivity reg = open(RegisterActivity.class);
        // Asking for a code for the already-registered TEL is refused and records no code, so a
        // real code is then requested for NEW_TEL.
        type(reg, R.id.phone, AppHarness.TEL);
        click(reg, R.id.msg_time);
        waitForToast("手机号码已经注册");
        String code = requestCode(reg, NEW_TEL);
        click(reg, R.id.login);
        // The empty-field check is read straight after the click with toast(), without waiting for
        // the server.
        assertEquals("输入项不能为空！", toast());
        type(reg, R.id.name, "赵家长");
        type(reg, R.id.pwd, "abcdef");
        type(reg, R.id.pwd2, "abcdeg");
        type(reg, R.id.phone_num, code);
        click(reg, R.id.login);
        waitForToast("两次密码不一致!");
        type(reg, R.id.pwd2, "abcdef");
        // The typed code is always different from the one sent: if the sent code is 000000, 111111
        // is typed, and otherwise 000000.
        type(reg, R.id.phone_num, code.equals("000000") ? "111111" : "000000");
        click(reg, R.id.login);
        waitForToast("短信验证码输入错误!");
        assertTrue(!reg.isFinishing());
        // After all three mistakes, no parent row exists for the number.
        assertNull(parent(NEW_TEL));
    }

    @Test
    public void resetForgottenPasswordFromLogin() {
        LogingActivity login = splashToLogin();
        click(login, R.id.newpassword);
        NewPasswordActivity reset = next(login, NewPasswordActivity.class);
        String code = requestCode(reset, TEL);
        type(reset, R.id.phone_num, code);
        type(reset, R.id.pwd, "newpass1");
        type(reset, R.id.pwds, "newpass1");
        click(reset, R.id.login);
        waitForToast("密码重置成功");
        assertTrue(reset.isFinishing());
        // The old password is now refused, which proves that the reset reached the stored record.
        logIn(login, TEL, PASSWORD);
        waitForToast("用户名或密码错误!");
        advance(7000);
        click(login, R.id.rl_gys); // untick, tick again
        logIn(login, TEL, "newpass1");
        next(login, Man.class);
    }

    @Test
    public void resetPasswordMistakes() {
        Man man = start();
        // On the me tab, the row sj9 opens the password reset screen.
        tapMeRow(man, R.id.sj9);
        NewPasswordActivity reset = next(man, NewPasswordActivity.class);
        click(reset, R.id.login);
        // With every field empty, the screen refuses before it sends anything.
        assertEquals("不能为空！", toast());
        type(reset, R.id.phone, NEW_TEL);
        click(reset, R.id.msg_time);
        // A code cannot be requested for a number that has no parent.
        waitForToast("该手机号码未注册");
        type(reset, R.id.pwd, "newpass1");
        type(reset, R.id.pwds, "newpass1");
        type(reset, R.id.phone_num, "123456");
        click(reset, R.id.login);
        // Submitting for an unregistered number is refused again even with every field filled.
        waitForToast("手机号未注册!");
        type(reset, R.id.phone, TEL);
        click(reset, R.id.login); // no code was sent to this number
        waitForToast("验证码错误");
        // None of the refused attempts changed the stored password.
        assertEquals(PASSWORD, parent(TEL).get("password"));
    }

    @Test
    public void changeNameShowsInSettings() {
        ActivityController<SettingActivity> sc = settings(start());
        SettingActivity set = sc.get();
        // Settings shows the logged-in parent's name in tv1 and the phone number in tv2.
        assertEquals("王家长", text(set, R.id.tv1));
        assertEquals(TEL, text(set, R.id.tv2));
        click(set, R.id.sj1);
        ModifyingUsernameActivity edit = next(set, ModifyingUsernameActivity.class);
        // Spaces alone count as empty, so the name is trimmed before it is checked.
        type(edit, R.id.tv, "   ");
        click(edit, R.id.settings);
        assertEquals("名字不能为空！", toast());
        type(edit, R.id.tv, "赵家长");
        click(edit, R.id.settings);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        // Settings is cycled through pause and resume, as it would be on returning from the edit
        // screen, before the new name is expected in tv1.
        sc.pause().resume();
        assertEquals("赵家长", text(set, R.id.tv1));
        assertEquals("赵家长", parent(TEL).get("name"));
    }

    @Test
    public void changedNameIsSentTrimmedAsItIsStored() {
        start();
        ModifyingUsernameActivity edit = open(ModifyingUsernameActivity.class);
        // The surrounding spaces are dropped both in the username preference and in the stored
        // record.
        type(edit, R.id.tv, " 赵家长 ");
        click(edit, R.id.settings);
        waitForToast("修改成功");
        assertEquals("赵家长", prefs().getValue("username", ""));
        assertEquals("赵家长", parent(TEL).get("name"));
    }

    @Test
    public void changeNameWithAnExpiredTokenIsRefused() {
        start();
        // A token the backend does not know makes it answer that the login has expired.
        prefs().setValue("App_token", "stale");
        ModifyingUsernameActivity edit = open(ModifyingUsernameActivity.class);
        type(edit, R.id.tv, "赵家长");
        click(edit, R.id.settings);
        waitForToast("登陆失效,请重新登陆");
        // On that refusal the edit screen stays open, and neither the preference nor the record
        // changes.
        assertTrue(!edit.isFinishing());
        assertEquals("王家长", prefs().getValue("username", ""));
        assertEquals("王家长", parent(TEL).get("name"));
    }

    @Test
    public void changePasswordGivenTheOldOne() {
        SettingActivity set = settings(start()).get();
        click(set, R.id.sj3);
        ModifypasswordActivity mod = next(set, ModifypasswordActivity.class);
        click(mod, R.id.confirm);
        assertEquals("输入框不能为空！", toast());
        // 000000 is used as the wrong old password, while the new password and its repeat match.
        type(mod, R.id.ordpassword, "000000");
        type(mod, R.id.newpassword, "abcdef");
        type(mod, R.id.confirm_number, "abcdef");
        click(mod, R.id.confirm);
        waitForToast("旧密码不正确!");
        type(mod, R.id.ordpassword, PASSWORD);
        // A new password equal to the old one is refused after the old one checks out.
        type(mod, R.id.newpassword, PASSWORD);
        type(mod, R.id.confirm_number, PASSWORD);
        click(mod, R.id.confirm);
        waitForToast("新密码不能和旧密码相同！");
        type(mod, R.id.newpassword, "abcdef");
        type(mod, R.id.confirm_number, "abcdef");
        click(mod, R.id.confirm);
        waitForToast("修改成功！");
        // A successful change sends the user to login, where only the new password is then used.
        LogingActivity login = next(mod, LogingActivity.class);
        logIn(login, TEL, "abcdef");
        next(login, Man.class);
    }

    @Test
    public void changePhoneFromTheMeTab() {
        Man man = start();
        tapMeRow(man, R.id.sj2);
        PhoneNumberActivity ph = next(man, PhoneNumberActivity.class);
        String code = requestCode(ph, NEW_TEL);
        // The same rule as in registerMistakes picks a code that cannot match the one sent.
        type(ph, R.id.phone_num, code.equals("000000") ? "111111" : "000000");
        click(ph, R.id.pay);
        waitForToast("验证码错误");
        type(ph, R.id.phone_num, code);
        click(ph, R.id.pay);
        waitForToast("手机号修改成功,请重新登陆");
        // After a phone change the app asks for a new login, and the old number and password now
        // log in under NEW_TEL.
        LogingActivity login = next(ph, LogingActivity.class);
        logIn(login, NEW_TEL, PASSWORD);
        next(login, Man.class);
        assertEquals(NEW_TEL, prefs().getValue("phone", ""));
        // The parent record moved to the new number, so nothing is left under TEL.
        assertNull(parent(TEL));
    }

    @Test
    public void changePhoneMistakes() {
        start();
        PhoneNumberActivity ph = open(PhoneNumberActivity.class);
        click(ph, R.id.msg_time);
        // Pressing the code button with no number shows its toast at once.
        assertEquals("请获取有效的验证码！", toast());
        click(ph, R.id.pay);
        assertEquals("输入框不能为空！", toast());
        // The server refuses this number as already registered even though the code typed was
        // never sent.
        type(ph, R.id.phone, "13800000002");
        type(ph, R.id.phone_num, "123456");
        click(ph, R.id.pay);
        waitForToast("手机号码已经注册");
    }

    @Test
    public void meTabLogoutThenSplashGoesToLogin() {
        Man man = start();
        // The row sj19 on the me tab opens About, which shows version 1.0.
        tapMeRow(man, R.id.sj19);
        AboutActivity about = next(man, AboutActivity.class);
        assertEquals("版本号:1.0", text(about, R.id.version));
        // On the me tab, sj1 logs out, which starts login and finishes the main screen.
        tapMeRow(man, R.id.sj1);
        next(man, LogingActivity.class);
        assertTrue(man.isFinishing());
        assertEquals("", prefs().getValue("App_token", ""));
        assertEquals("", prefs().getValue("studentid", ""));
        // This logout clears the token and the pupil id but keeps the privacy consent.
        assertEquals("true", prefs().getValue("Privacy", ""));
        Dialog before = ShadowDialog.getLatestDialog();
        StartActivity start = open(StartActivity.class);
        assertSame(before, ShadowDialog.getLatestDialog()); // no privacy dialog: the consent is kept
        // With no token, the splash moves on to login once its delay has passed.
        advance(6000);
        next(start, LogingActivity.class);
    }

    @Test
    public void settingsLinksAndLogout() {
        SettingActivity set = settings(start()).get();
        click(set, R.id.updatas);
        // waitUntil polls until the latest dialog shows the version string 1.1.
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1.1"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 升级
        // A one-element array lets the lambda store the intent it found, because a lambda can only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        waitUntil("the install step", () -> (install[0] = shadowOf(set).getNextStartedActivity()) != null);
        assertTrue(toast().startsWith("下载完成"));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // After the download, an install view intent for the package archive named app-1.1.apk is
        // started, with a toast that starts with the download message.
        assertEquals("app-1.1.apk", install[0].getData().getLastPathSegment());
        click(set, R.id.sj5);
        next(set, AboutActivity.class);
        click(set, R.id.sj2);
        next(set, PhoneNumberActivity.class);
        // The token is kept before logout so the test can later check that the server no longer
        // honours it.
        String token = prefs().getValue("App_token", "");
        click(set, R.id.sj7);
        next(set, LogingActivity.class);
        assertTrue(set.isFinishing());
        assertEquals("", prefs().getValue("App_token", ""));
        // Unlike the me-tab logout, the Settings logout also clears the Privacy consent.
        assertEquals("", prefs().getValue("Privacy", ""));
        // The backend drops the token after the logout request has reached it, which may be later
        // than the local clearing.
        waitUntil("the logout to end the token", () -> !backend.state.tokens.containsKey(token));
        // The old token is put back locally to show that the server now refuses it.
        prefs().setValue("App_token", token); // the old token is refused as expired
        ModifyingUsernameActivity edit = open(ModifyingUsernameActivity.class);
        type(edit, R.id.tv, "赵家长");
        click(edit, R.id.settings);
        waitForToast("登陆失效,请重新登陆");
    }

    @Test
    public void forcedReloginWipesDataAndLeadsToLogin() {
        start();
        // The extra Pultype set to 1 asks the screen for the forced re-login case.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TransparentActvity.class).putExtra("Pultype", "1");
        TransparentActvity t = open(TransparentActvity.class, i); // nothing in the app opens it
        // Just opening the screen clears the token and the user id, before any tap.
        assertEquals("", prefs().getValue("App_token", ""));
        assertEquals("", prefs().getValue("userId", ""));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Confirming the dialog starts login and finishes the transparent screen.
        clickInDialog(R.id.confirm);
        next(t, LogingActivity.class);
        assertTrue(t.isFinishing());
    }
}
