/*
 * Robolectric tests that drive the app from its launch screen through its privacy dialog, its
 * countdown, its login screen and the four tabs of Man. Each test either seeds the stored
 * preferences or walks the flow from the start, using the calls it inherits from AppHarness, and
 * then checks which activity came next, what was stored or which text or toast appeared. The
 * countdown tests wait 6000 ms and the login tests wait 7000 ms between attempts, so both rely on
 * the harness clock rather than real time.
 */
package com.chaychan.bottombarlayout.jobs;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.chaychan.bottombarlayout.Activity.AddSchoolsActivity;
import com.chaychan.bottombarlayout.Activity.LogingActivity;
import com.chaychan.bottombarlayout.Activity.StartActivity;
import com.chaychan.bottombarlayout.AppHarness;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash, the login and the main screen. */
public class StartJobsTest extends AppHarness {

    @Test
    public void agreeingToPrivacyStoresItAndOpensLogin() {
        splashToLogin();
        // The answer is kept as the string "true" under the key Privacy, the same value the
        // countdown tests seed to get past the dialog.
        assertEquals("true", prefs().getValue("Privacy", ""));
    }

    @Test
    public void decliningPrivacyClosesTheApp() {
        StartActivity start = open(StartActivity.class);
        // Declining must finish StartActivity and start no next screen; Robolectric's
        // getNextStartedActivity gives null when none was started.
        clickInDialog(R.id.btn_cancle);
        assertTrue(start.isFinishing());
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void backOnThePrivacyDialogKeepsItUntilAnswered() {
        StartActivity start = open(StartActivity.class);
        // Back is pressed and then the same 6000 ms pass that the countdown tests wait, yet the
        // dialog must still show: while privacy is unanswered, neither back nor the countdown may
        // move the app on.
        ShadowDialog.getLatestDialog().onBackPressed();
        advance(6000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickInDialog(R.id.btn_sure);
        next(start, LogingActivity.class);
    }

    @Test
    public void countdownOpensManForAStoredParent() {
        // With Privacy already true no dialog may appear, as the assertion after the launch
        // checks; the token, user, school and class ids form the stored state under which the
        // countdown must pick Man.
        prefs().setValue("Privacy", "true");
        prefs().setValue("App_token", "t");
        prefs().setValue("userId", "1");
        prefs().setValue("schoolid", "11");
        prefs().setValue("classid", "101");
        StartActivity start = open(StartActivity.class);
        assertEquals(null, ShadowDialog.getLatestDialog());
        advance(6000);
        next(start, Man.class);
    }

    @Test
    public void countdownOpensLoginWithoutToken() {
        // Only Privacy is seeded, so no App_token is stored and the countdown must pick the login
        // screen instead of Man.
        prefs().setValue("Privacy", "true");
        StartActivity start = open(StartActivity.class);
        advance(6000);
        next(start, LogingActivity.class);
    }

    @Test
    public void loginStoresTheParentAndPupilAndOpensMan() {
        start();
        // Only a non-empty token is required, since its value is not fixed, while the ids and
        // names must match the parent and pupil exactly.
        assertTrue(prefs().getValue("App_token", "").length() > 0);
        assertEquals("1", prefs().getValue("userId", ""));
        assertEquals("20190001", prefs().getValue("studentid", ""));
        assertEquals("11", prefs().getValue("schoolid", ""));
        assertEquals("101", prefs().getValue("classid", ""));
        assertEquals("王小明", prefs().getValue("studentname", ""));
        assertEquals("第一实验小学", prefs().getValue("schoolname", ""));
    }

    @Test
    public void manShowsItsFourTabsWithTheirFirstData() {
        Man man = start();
        // Each tab check waits until the new tab's text shows and the previous tab's text is gone,
        // so a tab left visible under the new one fails the test.
        waitUntil("the home tab's school", () -> shows(man, "第一实验小学") && shows(man, "家长会通知"));
        click(man, R.id.tab_pay);
        waitUntil("the pay tab's balances", () -> shows(man, "128.50元") && !shows(man, "家长会通知"));
        click(man, R.id.tab_service);
        waitUntil("the service tab's notices", () -> shows(man, "有2条餐卡未圈存信息") && !shows(man, "128.50元"));
        click(man, R.id.tab_me);
        waitUntil("the me tab's pupil", () -> shows(man, "王小明") && !shows(man, "有2条餐卡未圈存信息"));
    }

    @Test
    public void recreatedManShowsOneTabOnly() {
        start();
        // A second Man is built and set to the me tab before it is recreated; after restoring,
        // exactly one fragment may be visible, so any tab restored next to the selected one fails
        // the count.
        ActivityController<Man> c = Robolectric.buildActivity(Man.class).setup();
        click(c.get(), R.id.tab_me);
        c.recreate();
        advance(0);
        int visible = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) if (f.isVisible()) visible++;
        assertEquals(1, visible);
    }

    @Test
    public void parentWithoutPupilIsSentToAddSchool() {
        LogingActivity login = splashToLogin();
        // A number other than TEL, whose login yields a parent with no pupil; AddSchoolsActivity
        // must then receive the extra "type" as the string "1".
        logIn(login, "13800000002", "654321");
        Activity add = next(login, AddSchoolsActivity.class);
        assertEquals("1", add.getIntent().getStringExtra("type"));
    }

    @Test
    public void loginMistakesShowTheCodesMessages() {
        LogingActivity login = splashToLogin();
        // Three failures in turn, each with its own toast: a wrong password for TEL, an
        // unregistered number, and an empty password.
        logIn(login, TEL, "000000");
        waitForToast("用户名或密码错误!");
        // 7000 ms pass before the next attempt, longer than a long Android toast stays shown.
        advance(7000);
        click(login, R.id.rl_gys); // untick, tick again
        logIn(login, "13900000009", "123456");
        waitForToast("该手机号码未注册!");
        advance(7000);
        click(login, R.id.rl_gys);
        logIn(login, TEL, "");
        waitForToast("用户名和密码不能为空！");
    }

    @Test
    public void loginNeedsTheAgreementTicked() {
        LogingActivity login = splashToLogin();
        // Both fields are filled but the agreement row rl_gys is never clicked, so the login click
        // must only toast and start no activity.
        type(login, R.id.name, TEL);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.login);
        assertEquals("请您先同意下方的服务协议，即可登陆!", toast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
