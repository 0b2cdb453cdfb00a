/*
 * Robolectric tests that drive the app's location and safety screens against an in-memory backend
 * whose tables (`backend.state.t(...)`) hold lists of string maps. Each test seeds or reads those
 * tables, opens a screen (from the main screen's service tab or directly), drives its views with
 * the harness helpers, then checks the list rows' text, toasts and the backend rows left behind.
 * `tile` stores the main screen and its service fragment in fields that `retap` reuses, so `tile`
 * must run first in a test. `loadMore` and `field` reach private listeners and flags by
 * reflection, and the main looper is idled so their posted work lands before the next wait.
 */
package com.chaychan.bottombarlayout.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import android.support.v4.app.Fragment;

import com.chaychan.bottombarlayout.Activity.AddLoveNumberActivity;
import com.chaychan.bottombarlayout.Activity.AddNumberActivity;
import com.chaychan.bottombarlayout.Activity.AlarmListActivity;
import com.chaychan.bottombarlayout.Activity.ElectronicFenceActivity;
import com.chaychan.bottombarlayout.Activity.ElectronicStudentCardActivity;
import com.chaychan.bottombarlayout.Activity.FaHistoricalTrackActivity;
import com.chaychan.bottombarlayout.Activity.FaSecurityFenceListActivity;
import com.chaychan.bottombarlayout.Activity.FaSecurityFenceSettingActivity;
import com.chaychan.bottombarlayout.Activity.HistoricalTrackActivity;
import com.chaychan.bottombarlayout.Activity.ModifyLoveNumberActivity;
import com.chaychan.bottombarlayout.Activity.Map1Activity;
import com.chaychan.bottombarlayout.Activity.SafetyNoticeActivity;
import com.chaychan.bottombarlayout.Activity.SecurityAlarmHistoricalTrackActivity;
import com.chaychan.bottombarlayout.Activity.SecurityFenceListActivity;
import com.chaychan.bottombarlayout.Activity.SecurityFenceSettingActivity;
import com.chaychan.bottombarlayout.AppHarness;
import com.chaychan.bottombarlayout.Fragment.TabFragment3;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.LoadMoreListView;
import com.chaychan.bottombarlayout.inputtip.InputtipsActivity;

import com.lzy.okgo.OkGo;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import backend.State;

import static com.chaychan.bottombarlayout.jobs.SafetyJobsTest.CARD;
import static com.chaychan.bottombarlayout.jobs.SafetyJobsTest.pick;
import static com.chaychan.bottombarlayout.jobs.SafetyJobsTest.rows;
import static com.chaychan.bottombarlayout.jobs.SafetyJobsTest.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location and safety: notices, the safe-location map, tracks, fence records, alarms and fences. */
public class SafetyPlacesTest extends AppHarness {

    /**
     * Looks only at fields declared on the object's own runtime class, not its superclasses; a
     * missing name ends as a RuntimeException wrapping NoSuchFieldException.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            // Lets fields that are not public be read.
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Set by tile and read by retap; calling retap before tile fails on the null services
     * fragment.
     */
    private Man man;
    private Fragment services;

    /** From the start, taps the service tab's tile once its service flags have come, and opens what it starts. */
    private <T extends Activity> T tile(int id, Class<T> screen) {
        man = start();
        click(man, R.id.tab_service);
        // Keeps the last TabFragment3 that the fragment manager holds.
        for (Fragment f : man.getSupportFragmentManager().getFragments()) if (f instanceof TabFragment3) services = f;
        // Both flags on the service fragment must read true before a tile is tapped.
        waitUntil("service flags", () -> (Boolean) field(services, "HttpStudentLogin") && (Boolean) field(services, "httpGOIng"));
        return retap(id, screen);
    }

    /** Taps the tile of the service tab again (back on the main screen). */
    private <T extends Activity> T retap(int id, Class<T> screen) {
        // The click goes through the stored fragment's view, so that fragment must still be
        // attached to the main screen.
        services.getView().findViewById(id).performClick();
        return next(man, screen);
    }

    /** Scrolls to the end of the list: its load-more listener runs. */
    private void loadMore(Activity a, int id) {
        ((LoadMoreListView.OnLoadMoreListener) field(a.findViewById(id), "mOnLoadMoreListener")).onloadMore();
        // Runs the main-thread tasks the listener posted, so the caller's waits see the new
        // request under way.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks yesterday in the screen's date picker. */
    private void pickYesterday(Activity a, int id) {
        Calendar c = Calendar.getInstance();
        // Calendar rolls over month and year, so on the first of a month this gives the previous
        // month's last day.
        c.add(Calendar.DAY_OF_MONTH, -1);
        click(a, id);
        // Calendar.MONTH is zero-based, hence the +1: January, held as 0, is picked as 1.
        pick(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** The rows of a fence list; -1 while its second load has emptied the addresses the rows show. */
    private static int count(Activity list) {
        try {
            // rows throws when an adapter row points past the emptied address list; returning -1
            // matches no expected count, so waitUntil keeps polling.
            return rows(list, R.id.lv).size();
        } catch (IndexOutOfBoundsException e) {
            return -1;
        }
    }

    /** Asserts that the row shows each of the parts. */
    private static void has(String row, String... parts) {
        // The failure message names both the row and the missing part.
        for (String p : parts) assertTrue(row + " lacks " + p, row.contains(p));
    }

    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // day(0) is today and day(1) yesterday, in the same yyyy-MM-dd form the screens print.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Adds a family number through the add screen: relation wheel index and phone. */
    private void addFamilyNumber(AddLoveNumberActivity list, int relation, String tel) {
        click(list, R.id.add);
        AddNumberActivity add = next(list, AddNumberActivity.class);
        click(add, R.id.rl);
        pick(relation);
        type(add, R.id.fat, tel);
        click(add, R.id.goning);
        // Returning only after the add screen finishes lets the next step act on the list screen
        // again.
        waitUntil("the add screen to close", add::isFinishing);
    }

    @Test
    public void familyNumbersAreAddedListedAndEdited() {
        // A number belonging to student 20190002; the list below expects exactly two rows, so this
        // one must not be shown.
        backend.state.t("lovetels").add(State.map("id", "6", "stunoo", "20190002", "tel", "13900000000", "name_type", "1")); // the other pupil's
        AddLoveNumberActivity list = tile(R.id.ll4, AddLoveNumberActivity.class);
        addFamilyNumber(list, 1, "13911112222");
        // The add screen's toast ends in an ASCII '!', while the edit screen's toast checked later
        // ends in a full-width '！'.
        assertEquals("添加成功!", toast());
        addFamilyNumber(list, 3, "13933334444");
        AddLoveNumberActivity list2 = retap(R.id.ll4, AddLoveNumberActivity.class);
        waitUntil("two numbers", () -> rows(list2, R.id.rv).size() == 2);
        // Relation wheel index 1 is shown as 妈妈, index 3 as 奶奶, and index 6 (used in the edit) as
        // 家人.
        assertTrue(rows(list2, R.id.rv).get(0).startsWith("妈妈 13911112222"));
        assertTrue(rows(list2, R.id.rv).get(1).startsWith("奶奶 13933334444"));

        // Row 1, the second added number, is edited through its bt1 button.
        tapInRow(list2, R.id.rv, 1, R.id.bt1);
        ModifyLoveNumberActivity edit = next(list2, ModifyLoveNumberActivity.class);
        type(edit, R.id.phone, "13955556666");
        click(edit, R.id.rl);
        pick(6);
        click(edit, R.id.goning);
        waitForToast("添加成功！");
        AddLoveNumberActivity list3 = retap(R.id.ll4, AddLoveNumberActivity.class);
        waitUntil("the edited number", () -> rows(list3, R.id.rv).size() == 2 && rows(list3, R.id.rv).get(1).startsWith("家人 13955556666"));
        // Table index 2 is the second added number (index 0 is the seeded one); after the edit it
        // still belongs to student 20190001.
        assertEquals("20190001", backend.state.t("lovetels").get(2).get("stunoo"));
    }

    @Test
    public void safetyNoticesArePagedAndPickedByDay() {
        SafetyNoticeActivity notices = tile(R.id.ll3, SafetyNoticeActivity.class);
        // Ten notices make the first page; the second page adds two more, 12 in all, and a third
        // load finds none.
        waitUntil("the first page", () -> rows(notices, R.id.rv).size() == 10);
        assertEquals(day(1) + " 16:30:00 王小明已于" + day(1) + " 16:30离校", rows(notices, R.id.rv).get(0));
        loadMore(notices, R.id.rv);
        waitUntil("the second page", () -> rows(notices, R.id.rv).size() == 12);
        has(rows(notices, R.id.rv).get(11), day(6) + " 07:50进校");
        loadMore(notices, R.id.rv);
        waitForToast("没有更多信息!");
        pickYesterday(notices, R.id.rl1); // the day's first page, after two pages
        // Yesterday holds two notices, the leave at 16:30 and the entry at 07:50.
        waitUntil("yesterday's notices", () -> rows(notices, R.id.rv).size() == 2);
        has(rows(notices, R.id.rv).get(1), day(1) + " 07:50进校");
        click(notices, R.id.rl1);
        // A day with no notices gives the empty-period toast instead of rows.
        pick(2020, 1, 1);
        waitForToast("该时间段无信息！");
    }

    @Test
    public void noticesOfAnExpiredLoginSendBackToTheLogin() {
        start();
        // Replacing the stored token makes the notice screen's first request answer as an expired
        // login.
        prefs().setValue("App_token", "gone");
        SafetyNoticeActivity notices = open(SafetyNoticeActivity.class);
        next(notices, com.chaychan.bottombarlayout.Activity.LogingActivity.class);
        assertEquals("登陆过期，请重新登陆!", toast());
        // The expired login also clears the stored student id.
        assertEquals("", prefs().getValue("studentid", ""));
    }

    @Test
    public void safeLocationShowsTheCardsLatestPlace() {
        Map1Activity map = tile(R.id.ll49, Map1Activity.class);
        // The address line starts with the locating time (today) and ends with the place name.
        waitUntil("the place", () -> text(map, R.id.address).endsWith("位置:北京市西城区今日1号位置"));
        assertTrue(text(map, R.id.address).startsWith("定位时间:" + day(0)));
    }

    @Test
    public void tracksAreListedByDayAndPaged() {
        start();
        // nothing in the app opens the track screens: they are opened directly
        FaHistoricalTrackActivity track = open(FaHistoricalTrackActivity.class);
        // Today has three records; from yesterday on the first page holds ten and the second adds
        // seven, 17 in all.
        waitUntil("today's records", () -> rows(track, R.id.lv).size() == 3);
        has(rows(track, R.id.lv).get(0), "北京市西城区今日1号位置");
        pickYesterday(track, R.id.time_choice);
        waitUntil("a page from yesterday on", () -> rows(track, R.id.lv).size() == 10);
        loadMore(track, R.id.lv);
        waitUntil("the next page", () -> rows(track, R.id.lv).size() == 17);
        has(rows(track, R.id.lv).get(16), day(1) + " 08:00:00", "北京市东城区第1号路口");

        SecurityAlarmHistoricalTrackActivity alarmTrack = open(SecurityAlarmHistoricalTrackActivity.class);
        waitUntil("today's records", () -> rows(alarmTrack, R.id.lv).size() == 3);
        pickYesterday(alarmTrack, R.id.time_choice);
        waitUntil("a page", () -> rows(alarmTrack, R.id.lv).size() == 10);
        loadMore(alarmTrack, R.id.lv);
        waitUntil("the next page", () -> rows(alarmTrack, R.id.lv).size() == 17);

        HistoricalTrackActivity pupilTrack = open(HistoricalTrackActivity.class);
        waitUntil("today's records", () -> rows(pupilTrack, R.id.lv).size() == 3);
        has(rows(pupilTrack, R.id.lv).get(0), "电量:61", "北京市西城区今日1号位置");
        pickYesterday(pupilTrack, R.id.time_choice);
        waitUntil("a page of yesterday", () -> rows(pupilTrack, R.id.lv).size() == 10);
        has(rows(pupilTrack, R.id.lv).get(0), day(1));
        loadMore(pupilTrack, R.id.lv);
        // The pupil track's second page adds four rows (10 + 4 = 14); the next load returns an
        // empty page.
        waitUntil("the next page", () -> rows(pupilTrack, R.id.lv).size() == 14);
        loadMore(pupilTrack, R.id.lv); // the empty last page
        // OkGo's shared OkHttp dispatcher; zero running plus queued calls means the empty page's
        // answer has arrived.
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitUntil("its answer", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        advance(10);
        // After the empty last page the screen's loading dialog must not be left showing.
        assertFalse(((Dialog) field(pupilTrack, "loadingDialog")).isShowing());
    }

    @Test
    public void fenceRecordsOfTheDayArePaged() {
        start();
        ElectronicStudentCardActivity hub = open(ElectronicStudentCardActivity.class);
        click(hub, R.id.ll8);
        ElectronicFenceActivity records = next(hub, ElectronicFenceActivity.class);
        waitUntil("a page", () -> rows(records, R.id.lv).size() == 10);
        // Rows read "entered fence 学校1" style text dated today; the twelfth, on the second page,
        // is a leave event for 学校12.
        has(rows(records, R.id.lv).get(0), "王小明进入围栏:学校1", day(0));
        loadMore(records, R.id.lv);
        waitUntil("the next page", () -> rows(records, R.id.lv).size() == 12);
        has(rows(records, R.id.lv).get(11), "王小明离开围栏:学校12");
    }

    @Test
    public void alarmsOfThePickedDayShowTimeAndPlace() {
        start();
        AlarmListActivity alarms = open(AlarmListActivity.class); // nothing in the app opens it
        // With no alarm today the screen shows its empty-data text rather than rows.
        waitUntil("no alarm today", () -> shows(alarms, "暂无数据"));
        pickYesterday(alarms, R.id.time_choice);
        waitUntil("two alarms", () -> rows(alarms, R.id.lv).size() == 2);
        List<String> r = rows(alarms, R.id.lv);
        // The alarm place is printed as latitude,longitude text.
        has(r.get(0), "报警时间:" + day(1) + " 09:00:00", "报警地点:39.9087,116.3975");
        has(r.get(1), "报警时间:" + day(1) + " 15:00:00");
    }

    /** Adds a fence on the setting screen: name, an address from the input tips, the radius wheel index, in or out. */
    private void addFence(Activity list, String name, String place, int radius, boolean in) {
        click(list, R.id.time_choice);
        FaSecurityFenceSettingActivity form = next(list, FaSecurityFenceSettingActivity.class);
        type(form, R.id.name, name);
        chooseAddress(form, place);
        // Gpslat is set only once the chosen address has been geocoded; tapping on before then
        // would leave the fence without a place.
        waitUntil("the geocoded place", () -> field(form, "Gpslat") != null);
        click(form, R.id.adress_safedistance);
        pick(radius);
        // tv2 marks the fence as an entry fence, tv1 as an exit fence.
        click(form, in ? R.id.tv2 : R.id.tv1);
        click(form, R.id.dw_time);
        // The time-slot dialog appears only when the card has a location-report slot, which the
        // calling test seeds in locreports.
        waitUntil("the time slots", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        pick(0);
        click(form, R.id.save);
        waitUntil("the form to close", form::isFinishing);
        assertEquals("添加成功", toast());
    }

    /** Taps the address row, types the place in the input tips and takes the first tip back to the form. */
    private void chooseAddress(Activity form, String place) {
        click(form, R.id.address);
        InputtipsActivity tips = next(form, InputtipsActivity.class);
        type(tips, R.id.input_edittext, place);
        ListView lv = tips.findViewById(R.id.inputtip_list);
        waitUntil("tips", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // Taps the first tip at position 0; no row view is needed.
        lv.performItemClick(null, 0, 0);
        // Choosing a tip finishes the tips screen straight away.
        assertTrue(tips.isFinishing());
        // Robolectric does not deliver activity results by itself, so the tips screen's result
        // code and intent are handed to the form by hand.
        shadowOf(form).receiveResult(tips.getIntent(), shadowOf(tips).getResultCode(), shadowOf(tips).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fencesAreAddedListedAndDeleted() {
        start();
        // The location-report slot with id 9 for the card; a saved fence records it as lrid "9".
        backend.state.t("locreports").add(State.map("id", "9", "tnumber", CARD, "stime", "07:00", "etime", "18:00", "itime", "5", "week", "1,2,3,4,5"));
        FaSecurityFenceListActivity list = open(FaSecurityFenceListActivity.class); // nothing in the app opens it
        addFence(list, "学校", "第一实验小学", 2, true);
        addFence(list, "家", "幸福小区", 4, false);
        // Moving the second fence north gives the two rows different places, so the check after
        // the delete can tell whose place the remaining row shows.
        backend.state.t("fences").get(1).put("latitude", "39.95"); // home a little north of the school
        FaSecurityFenceListActivity list2 = open(FaSecurityFenceListActivity.class);
        long settle = System.currentTimeMillis() + 500; // the list loads twice (initView and onResume): let both land
        waitUntil("two fences", () -> System.currentTimeMillis() > settle && count(list2) == 2);
        String first = rows(list2, R.id.lv).get(0);
        // Radius wheel index 2 is shown as 300米 and index 4 as 500米; tv2 shows 入 and tv1 shows 出.
        has(first, "学校", "围栏地点:39.9", "围栏范围:300米", "围栏设置: 入");
        has(rows(list2, R.id.lv).get(1), "家", "围栏范围:500米", "围栏设置: 出");
        assertEquals("9", backend.state.t("fences").get(0).get("lrid"));
        String home = rows(list2, R.id.lv).get(1);
        // Deleting row 0 (the school) must leave the home row first, with exactly its earlier
        // text.
        tapInRow(list2, R.id.lv, 0, R.id.del);
        waitForToast("删除成功!");
        assertEquals(home, rows(list2, R.id.lv).get(0)); // with its own place
        // Reopening loads from the backend, confirming the delete reached it and not just the
        // adapter.
        FaSecurityFenceListActivity list3 = open(FaSecurityFenceListActivity.class);
        waitUntil("one fence", () -> count(list3) == 1);
        has(rows(list3, R.id.lv).get(0), "家");
    }

    @Test
    public void fenceFormNeedsANameAndATimeSlot() {
        start();
        FaSecurityFenceListActivity list = open(FaSecurityFenceListActivity.class);
        click(list, R.id.time_choice);
        FaSecurityFenceSettingActivity form = next(list, FaSecurityFenceSettingActivity.class);
        click(form, R.id.address);
        // Tapping the address before a name is typed toasts and opens no tips screen.
        assertEquals("您还没设置安全围栏名称", toast());
        click(form, R.id.dw_time);
        // No location-report slot was seeded, so the time-slot tap and the save are both refused
        // and no fence is stored.
        waitForToast("请您先绑定定位时间段！");
        click(form, R.id.save);
        assertEquals("请您先到绑定定位时间段页面绑定定位时间段!", toast());
        assertTrue(backend.state.t("fences").isEmpty());
    }

    @Test
    public void fenceFormsSavedBeforeAnAddressAskForOne() {
        start();
        backend.state.t("locreports").add(State.map("id", "9", "tnumber", CARD, "stime", "07:00", "etime", "18:00", "itime", "5", "week", "1,2,3,4,5"));
        FaSecurityFenceListActivity list = open(FaSecurityFenceListActivity.class);
        click(list, R.id.time_choice);
        FaSecurityFenceSettingActivity form = next(list, FaSecurityFenceSettingActivity.class);
        type(form, R.id.name, "学校");
        click(form, R.id.dw_time);
        waitUntil("the time slots", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        pick(0);
        click(form, R.id.save);
        // Name and slot are set but no address, so saving is refused and the form stays open.
        assertEquals("请您先设置安全围栏地址", toast());
        assertFalse(form.isFinishing());

        SecurityFenceListActivity pupilList = open(SecurityFenceListActivity.class);
        click(pupilList, R.id.time_choice);
        SecurityFenceSettingActivity pupilForm = next(pupilList, SecurityFenceSettingActivity.class);
        type(pupilForm, R.id.name, "外婆家");
        // The pupil form needs no time slot; only the missing address stops the save.
        click(pupilForm, R.id.save);
        assertEquals("请先选择地址", toast());
        assertFalse(pupilForm.isFinishing());
        // Neither form wrote a fence to either table.
        assertTrue(backend.state.t("fences").isEmpty() && backend.state.t("enclosures").isEmpty());
    }

    @Test
    public void pupilFencesAreAddedListedAndDeletedByTap() {
        start();
        SecurityFenceListActivity list = open(SecurityFenceListActivity.class); // nothing in the app opens it
        // Each triple is name, address to search, and radius wheel index.
        for (String[] f : new String[][]{{"学校", "第一实验小学", "1"}, {"外婆家", "和平里", "7"}}) {
            click(list, R.id.time_choice);
            SecurityFenceSettingActivity form = next(list, SecurityFenceSettingActivity.class);
            type(form, R.id.name, f[0]);
            chooseAddress(form, f[1]);
            waitUntil("the geocoded place", () -> field(form, "Gpslat") != null);
            click(form, R.id.adress_safedistance);
            pick(Integer.parseInt(f[2]));
            click(form, R.id.save);
            waitUntil("the form to close", form::isFinishing);
        }
        // Pupil fences keep their latitude in the dimension column.
        backend.state.t("enclosures").get(1).put("dimension", "39.95"); // granny a little north of the school
        SecurityFenceListActivity list2 = open(SecurityFenceListActivity.class);
        long settle = System.currentTimeMillis() + 500; // the list loads twice (initView and onResume): let both land
        // count returns -1 while the second load is landing, so the wait only ends on a settled
        // list of two.
        waitUntil("two fences", () -> System.currentTimeMillis() > settle && count(list2) == 2);
        has(rows(list2, R.id.lv).get(0), "学校", "围栏地点:39.9");
        // Radius wheel index 7 is shown as 800米.
        has(rows(list2, R.id.lv).get(1), "外婆家", "围栏范围:800米");
        String granny = rows(list2, R.id.lv).get(1);
        ListView lv = list2.findViewById(R.id.lv);
        // On the pupil list, tapping the row itself deletes it; there is no separate delete
        // button.
        lv.performItemClick(null, 0, 0);
        waitForToast("删除成功!");
        assertEquals(granny, rows(list2, R.id.lv).get(0)); // with its own place
        assertEquals("外婆家", backend.state.t("enclosures").get(0).get("name"));
        // Only 外婆家 is left in the backend after the delete.
        assertEquals(1, backend.state.t("enclosures").size());
    }
}
