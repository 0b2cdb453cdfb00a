/*
 * Robolectric tests for binding pupils to a parent, switching the current pupil, and the service
 * flags that open or block the entries of the service and pay tabs. Binding tests start from
 * bindingScreen, which logs in a parent who has no pupil. fillIn then drives the city, school and
 * class pickers in that order through pick, which finds the NumberPicker inside the newest
 * AlertDialog. The version helper opens the other binding screens with the same "type" extra.
 * Switching tests start logged in, change the pupil from the me tab, the pay tab or
 * MyStudentsActivity, and check prefs at once and the backend's "parents" row after a wait. The
 * static helpers tab, field and tap are also imported by PupilCardsTest.
 */
package com.chaychan.bottombarlayout.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.chaychan.bottombarlayout.Activity.AddSchoolsActivity;
import com.chaychan.bottombarlayout.Activity.AddSchoolsActivity2;
import com.chaychan.bottombarlayout.Activity.AddSchoolsActivity3;
import com.chaychan.bottombarlayout.Activity.AddSchoolsActivity5;
import com.chaychan.bottombarlayout.Activity.BusinessQueryActivity;
import com.chaychan.bottombarlayout.Activity.FoodCardsServiceActivity;
import com.chaychan.bottombarlayout.Activity.LogingActivity;
import com.chaychan.bottombarlayout.Activity.MealCardRechargeActivity;
import com.chaychan.bottombarlayout.Activity.MyStudentsActivity;
import com.chaychan.bottombarlayout.Activity.SafetyNoticeActivity;
import com.chaychan.bottombarlayout.AppHarness;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pupils and their cards: binding, switching, the service state and its gates. */
public class PupilJobsTest extends AppHarness {

    // ---- helpers

    /** The shown tab's fragment of Man. */
    static Fragment tab(Man man) {
        // Returns the first visible fragment in the manager's list; if none is visible it throws,
        // so the test fails here and not later on a null.
        for (Fragment f : man.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        throw new AssertionError("no tab shown");
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class, not at its superclasses; a missing
            // name surfaces as a RuntimeException that wraps the reflection error.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps a view of the fragment (the tabs share ids, so man.findViewById may find another tab's view). */
    static void tap(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as showing a dialog, before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the tab has both the school's and the pupil's service flags. */
    void waitForFlags(Fragment f) {
        // Reads the same two private fields as payTab does, so tab entries are tapped only after
        // both flag requests have landed.
        waitUntil("service flags", () -> (Boolean) field(f, "HttpStudentLogin") && (Boolean) field(f, "httpGOIng"));
    }

    Map<String, Object> pupil(String stuid) {
        return backend.state.find("pupils", "stuid", stuid);
    }

    static NumberPicker wheel(View v) {
        // Depth-first search that returns the first NumberPicker in the view tree, or null when
        // there is none.
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = wheel(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    /** Waits for the picker, checks it offers the items, and picks the one. */
    void pick(String item, String... offered) {
        // The picker can appear only after its list has loaded, so the wait needs a showing
        // AlertDialog whose window already holds a wheel.
        waitUntil("picker with " + item, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && wheel(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker w = wheel(d.getWindow().getDecorView());
        // The offered items must match the wheel's displayed values exactly and in order, so an
        // extra, missing or reordered entry fails the test.
        assertEquals(Arrays.asList(offered), Arrays.asList(w.getDisplayedValues()));
        // The item's index is used as the wheel value, which matches a wheel whose values count
        // from 0.
        w.setValue(Arrays.asList(w.getDisplayedValues()).indexOf(item));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Login as the parent without a pupil, which opens the binding screen. */
    AddSchoolsActivity bindingScreen() {
        // Logs in through the normal splash and login flow; a parent with no bound pupil is sent
        // to the first binding screen.
        LogingActivity login = splashToLogin();
        logIn(login, "13800000002", "654321");
        return next(login, AddSchoolsActivity.class);
    }

    /** Picks city, school and class on a binding screen (any version) and types the name. */
    void fillIn(Activity add, String school, String cls, String name) {
        click(add, R.id.ll1);
        // The city comes first because the school list depends on it; tapping school before a city
        // is refused.
        pick("北京市", "北京市", "上海市");
        click(add, R.id.ll2);
        pick(school, "第一实验小学", "光明中学");
        click(add, R.id.ll3);
        // The class wheel offers one class for one school and two for the other, so the expected
        // list follows the chosen school.
        if (school.equals("光明中学")) pick(cls, "初一三班");
        else pick(cls, "三年级一班", "五年级二班");
        type(add, R.id.tv4, name);
    }

    // ---- bind a pupil

    @Test
    public void bindingAPupilStoresHimAndOpensMan() {
        AddSchoolsActivity add = bindingScreen();
        fillIn(add, "光明中学", "初一三班", "李小华");
        click(add, R.id.tv);
        next(add, Man.class);
        // The new pupil's parent is the logged-in parent; String.valueOf lets the check pass
        // whether the backend stores the id as a number or as text.
        assertEquals("2", String.valueOf(pupil("20190003").get("parent")));
        assertEquals("20190003", prefs().getValue("studentid", ""));
        assertEquals("12", prefs().getValue("schoolid", ""));
        assertEquals("光明中学", prefs().getValue("schoolname", ""));
        assertEquals("李小华", prefs().getValue("studentname", ""));
        assertEquals("初一三班", prefs().getValue("classname", ""));
    }

    @Test
    public void bindingMistakesShowTheCodesMessages() {
        AddSchoolsActivity add = bindingScreen();
        click(add, R.id.ll2);
        // Checked without waiting: the missing-city refusal is local.
        assertEquals("请先选择城市！", toast());
        fillIn(add, "第一实验小学", "三年级一班", "");
        click(add, R.id.tv);
        // An empty name is refused locally with this message; the next two refusals come from the
        // server and are waited for.
        assertEquals("请绑先绑定学生!", toast());
        type(add, R.id.tv4, "张三");
        click(add, R.id.tv);
        waitForToast("该班没有此学生!");
        type(add, R.id.tv4, "王小明"); // the pupil of the other parent
        click(add, R.id.tv);
        waitForToast("此学生已绑定!");
        // The refused rebind leaves the other parent's pupil with its owner.
        assertEquals("1", String.valueOf(pupil("20190001").get("parent")));
    }

    @Test
    public void changingTheCityDropsThePickedSchoolAndClass() {
        AddSchoolsActivity add = bindingScreen();
        // The same reset rule is checked on three binding versions, each filled in fully before
        // the city is changed.
        for (Activity a : new Activity[]{add, version(AddSchoolsActivity3.class), version(AddSchoolsActivity5.class)}) {
            fillIn(a, "光明中学", "初一三班", "李小华");
            click(a, R.id.ll1);
            pick("上海市", "北京市", "上海市");
            // Changing the city clears both the school text and the class text.
            assertEquals("", text(a, R.id.tv2) + text(a, R.id.tv3));
        }
        click(add, R.id.tv);
        // After the reset the bind is refused with the same local message as an empty name, and
        // the pupil stays unbound.
        assertEquals("请绑先绑定学生!", toast());
        assertEquals("0", String.valueOf(pupil("20190003").get("parent")));
    }

    /** A binding screen of another version, started as its callers start AddSchoolsActivity: type "1". */
    <T extends Activity> T version(Class<T> c) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        Bundle b = new Bundle();
        b.putString("type", "1");
        i.putExtras(b);
        return open(c, i);
    }

    @Test
    public void bindingVersion3BindsAndCloses() {
        // The login is done only for what it leaves stored, such as the token; the first binding
        // screen it opens is not used.
        bindingScreen();
        AddSchoolsActivity3 add = version(AddSchoolsActivity3.class); // nothing opens it
        fillIn(add, "光明中学", "初一三班", "李小华");
        click(add, R.id.tv);
        waitUntil("bound", add::isFinishing);
        assertEquals("20190003", prefs().getValue("studentid", ""));
        assertEquals("2", String.valueOf(pupil("20190003").get("parent")));
    }

    @Test
    public void bindingVersion3LogsTheErrorOfAMissingToken() {
        bindingScreen();
        // Emptying the token makes the school request fail after the city pick.
        prefs().setValue("App_token", "");
        AddSchoolsActivity3 add = version(AddSchoolsActivity3.class);
        click(add, R.id.ll1);
        pick("上海市", "北京市", "上海市");
        click(add, R.id.ll2);
        waitForToast("网络延迟，请检查网络状态,点击重试");
        waitUntil("error log", () -> backend.state.t("errorlog").size() == 1);
        // The failure is logged to the backend's "errorlog", and the logged error contains the
        // path of the school request for the picked city.
        assertTrue(String.valueOf(backend.state.t("errorlog").get(0).get("error")).contains("getschool/ncity=2"));
    }

    @Test
    public void bindingVersion5BindsAndOpensMan() {
        bindingScreen();
        AddSchoolsActivity5 add = version(AddSchoolsActivity5.class); // only itself opens it
        fillIn(add, "第一实验小学", "五年级二班", "王小红");
        click(add, R.id.tv);
        // A pupil who is already bound is refused with the server's message, then the same screen
        // binds a free pupil and opens Man.
        waitForToast("此学生已绑定"); // the server's message
        fillIn(add, "光明中学", "初一三班", "李小华");
        click(add, R.id.tv);
        next(add, Man.class);
        assertEquals("20190003", prefs().getValue("studentid", ""));
    }

    @Test
    public void bindingVersion2OffersTheCitiesAndChecksTheOrderOfThePicks() {
        bindingScreen();
        AddSchoolsActivity2 add = version(AddSchoolsActivity2.class); // nothing opens it
        // Each pick is refused locally until the pick before it is made.
        click(add, R.id.ll2);
        assertEquals("请先选择城市！", toast());
        click(add, R.id.ll3);
        assertEquals("请先选择学校", toast());
        click(add, R.id.ll1);
        pick("上海市", "北京市", "上海市");
        assertEquals("上海市", text(add, R.id.tv1));
    }

    // ---- list and switch pupils

    @Test
    public void switchingOnTheMeTabStoresTheChosenPupil() {
        Man man = start();
        click(man, R.id.tab_me);
        Fragment me = tab(man);
        tap(me, R.id.rl1);
        // The wheel offers the parent's two pupils in this order.
        pick("王小红", "王小明", "王小红");
        // The prefs change as soon as the picker is confirmed, while the backend records the
        // choice later, which is why only the last check waits.
        assertEquals("20190002", prefs().getValue("studentid", ""));
        assertEquals("102", prefs().getValue("classid", ""));
        assertEquals("五年级二班", prefs().getValue("classname", ""));
        assertEquals("860000000000102", prefs().getValue("card_num", ""));
        assertTrue(shows(me.getView(), "王小红"));
        waitUntil("switch stored", () -> "20190002".equals(backend.state.find("parents", "uid", 1).get("last_stuid")));
    }

    @Test
    public void switchingOnThePayTabReloadsTheBalances() {
        Man man = start();
        click(man, R.id.tab_pay);
        Fragment pay = tab(man);
        // The pay tab shows the first pupil's balances only once they have loaded, so they are
        // waited for before switching.
        waitUntil("balances", () -> shows(pay.getView(), "128.50元") && shows(pay.getView(), "36.00元"));
        tap(pay, R.id.rl1);
        pick("王小红", "王小明", "王小红");
        assertEquals("20190002", prefs().getValue("studentid", ""));
        assertEquals("860000000000102", prefs().getValue("card_num", ""));
        // The switch makes the pay tab reload, and it now shows the second pupil's balances.
        waitUntil("new balances", () -> shows(pay.getView(), "未开通") && shows(pay.getView(), "12.00元"));
        waitUntil("switch stored", () -> "20190002".equals(backend.state.find("parents", "uid", 1).get("last_stuid")));
        // The row is edited while holding the lock on backend.state, the same object the backend
        // keeps its tables in.
        synchronized (backend.state) {
            pupil("20190001").put("parent", 0L); // unbound elsewhere: the list is shorter the next time
        }
        tap(pay, R.id.rl1);
        // With the first pupil unbound the wheel offers one name, and the stored card number stays
        // the second pupil's.
        pick("王小红", "王小红");
        assertEquals("860000000000102", prefs().getValue("card_num", ""));
    }

    @Test
    public void myStudentsListsThePupilsAndSwitches() {
        Man man = start();
        click(man, R.id.tab_me);
        tap(tab(man), R.id.sj);
        MyStudentsActivity my = next(man, MyStudentsActivity.class);
        ListView lv = my.findViewById(R.id.lv);
        // The list fills asynchronously, so both the adapter and its two rows are waited for.
        waitUntil("list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // A row is built through the adapter with no recycled view, so it shows exactly what the
        // adapter renders for that position.
        View second = lv.getAdapter().getView(1, null, lv);
        assertTrue(shows(second, "王小红") && shows(second, "五年级二班"));
        assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.bt2).getVisibility()); // the current one
        second.findViewById(R.id.bt2).performClick();
        // The switch button updates prefs at once, and the list later redraws so that the new
        // current pupil's button is hidden.
        assertEquals("20190002", prefs().getValue("studentid", ""));
        waitUntil("switch stored", () -> "20190002".equals(backend.state.find("parents", "uid", 1).get("last_stuid")));
        waitUntil("list again", () -> lv.getAdapter().getView(1, null, lv).findViewById(R.id.bt2).getVisibility() == View.GONE);
    }

    @Test
    public void aParentWithoutPupilsHasNoneToChoose() {
        bindingScreen();
        // Man is opened directly for a parent who has no pupil, so the pupil picker has nothing to
        // offer.
        Man man = open(Man.class);
        click(man, R.id.tab_me);
        tap(tab(man), R.id.rl1);
        waitForToast("您当前无学生可选择！");
    }

    // ---- service state and the gates of the pay and service tabs

    @Test
    public void serviceTabOpensTheServicesOfThePupil() {
        Man man = start();
        click(man, R.id.tab_service);
        Fragment f = tab(man);
        waitForFlags(f);
        // The service tab also shows the pupil's counts of pending meal-card and water-card
        // records.
        waitUntil("noqc counts", () -> shows(f.getView(), "有2条餐卡未圈存信息") && shows(f.getView(), "有1条水卡未圈存信息"));
        tap(f, R.id.ll3);
        next(man, SafetyNoticeActivity.class);
        tap(f, R.id.ll2);
        next(man, FoodCardsServiceActivity.class);
    }

    @Test
    public void payTabOpensMealCardRechargeWithTheSchoolsChannels() {
        Man man = start();
        click(man, R.id.tab_pay);
        Fragment f = tab(man);
        waitForFlags(f);
        tap(f, R.id.ll3);
        MealCardRechargeActivity m = next(man, MealCardRechargeActivity.class);
        // The recharge screen is opened with the "type" extra set to "1".
        assertEquals("1", m.getIntent().getStringExtra("type"));
    }

    @Test
    public void businessQueryShowsOpenExpiredAndClosedServices() {
        // The service rows are edited before start() so the screens' first loads read them; one
        // end date is moved into the past.
        Map<String, Object> sv = backend.state.find("pupil_services", "stuid", "20190001");
        sv.put("enddateqq", "2020-01-01");
        sv.put("isckopen", 4);
        Man man = start();
        click(man, R.id.tab_service);
        tap(tab(man), R.id.ll67);
        BusinessQueryActivity q = next(man, BusinessQueryActivity.class);
        waitUntil("rows", () -> text(q, R.id.tvyw_1).length() > 0);
        assertEquals("已开通", text(q, R.id.tvyw_1));
        assertEquals("有效期至:2099-12-31", text(q, R.id.tv1));
        assertEquals("已过期", text(q, R.id.tvyw_2));
        assertEquals("未开通", text(q, R.id.tvyw_3));
    }

    @Test
    public void gatesTellWhatIsNotOpen() {
        // Flags of both the school and the pupil are changed before start(), so the tabs' flag
        // requests return them.
        backend.state.find("school_services", "school_id", 11).put("isjkopen", 4);
        backend.state.find("school_services", "school_id", 11).put("isxfopen", 4);
        backend.state.find("pupil_services", "stuid", "20190001").put("ispaopen", 4);
        Man man = start();
        click(man, R.id.tab_service);
        Fragment f = tab(man);
        waitForFlags(f);
        tap(f, R.id.ll6);
        assertEquals("该学校未开通监控!", toast());
        tap(f, R.id.ll3);
        assertEquals("您还没开通此项业务，请在功能支付中开通！", toast());
        click(man, R.id.tab_pay);
        Fragment pay = tab(man);
        waitForFlags(pay);
        tap(pay, R.id.ll5);
        assertEquals("学校没有开通此业务!", toast());
        // None of the gated taps started an activity; each one only showed its toast.
        assertEquals(null, shadowOf(man).getNextStartedActivity());
    }

    @Test
    public void anExpiredTokenOnTheServiceTabLeadsToLogin() {
        Man man = start();
        // Clearing the backend's tokens after start() makes the stored token fail on the tab's
        // next request.
        backend.state.tokens.clear();
        click(man, R.id.tab_service);
        waitForToast("登陆过期!");
        next(man, LogingActivity.class);
        assertEquals("", prefs().getValue("App_token", ""));
    }
}
