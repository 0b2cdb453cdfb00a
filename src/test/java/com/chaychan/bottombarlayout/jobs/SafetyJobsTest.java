/*
 * Robolectric tests for the card settings screens reached from the ElectronicStudentCardActivity
 * hub: location report schedules, do-not-disturb periods, allowed callers, key-dial and SOS
 * numbers, and family numbers. rows and texts flatten each adapter row into one line of text. pick
 * turns the wheels of a picker and calls their change listener the way a finger would. schedule
 * fills the time forms through those pickers. settle and toasted wait out lists that load twice
 * and late toasts. Each test adds, edits and deletes through the screens, then checks the rendered
 * rows and the backend tables keyed by CARD. Some tests seed tables directly or set a bad token to
 * check refusals and expired logins.
 */
package com.chaychan.bottombarlayout.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Activity.AddLoveNumberActivity;
import com.chaychan.bottombarlayout.Activity.AddNumberActivity;
import com.chaychan.bottombarlayout.Activity.AllowCallListActivity;
import com.chaychan.bottombarlayout.Activity.AllowCallSettingsActivity;
import com.chaychan.bottombarlayout.Activity.DontDisturbPositioningSettingsActivity;
import com.chaychan.bottombarlayout.Activity.DontDisturbPositioningSettingsActivity1;
import com.chaychan.bottombarlayout.Activity.DontDisturbPositioningSettingsListActivity;
import com.chaychan.bottombarlayout.Activity.ElectronicStudentCardActivity;
import com.chaychan.bottombarlayout.Activity.FamilyPhoneActivity;
import com.chaychan.bottombarlayout.Activity.LogingActivity;
import com.chaychan.bottombarlayout.Activity.ModifyLoveNumberActivity;
import com.chaychan.bottombarlayout.Activity.ModifyPositioningSettingsActivity;
import com.chaychan.bottombarlayout.Activity.PositioningSettingsActivity;
import com.chaychan.bottombarlayout.Activity.PositioningSettingsListActivity;
import com.chaychan.bottombarlayout.AppHarness;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location and safety: report schedules, do-not-disturb, allowed callers, key-dial/SOS and family numbers. */
public class SafetyJobsTest extends AppHarness {
    /**
     * The card number the hub shows for the started pupil; the backend rows in "locreports" and
     * "cardkeys" are keyed by it.
     */
    static final String CARD = "860000000000101";

    /** The card settings hub: nothing in the app opens it, so it is opened directly after the start. */
    protected ElectronicStudentCardActivity hub() {
        // Starting first gives the hub a logged-in pupil and a stored card number.
        start();
        return open(ElectronicStudentCardActivity.class);
    }

    /** The texts of each row of the list, joined. */
    protected static List<String> rows(Activity a, int id) {
        ListView lv = a.findViewById(id);
        List<String> out = new ArrayList<>();
        // With no adapter yet the list reads as empty, so callers can poll rows(...).size()
        // safely.
        if (lv.getAdapter() == null) return out;
        // Each row is rendered fresh through getView, its texts joined, trimmed and squeezed to
        // single spaces, giving lines such as a time range, a week list, an interval and the two
        // button labels.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(texts(lv.getAdapter().getView(i, null, lv)).trim().replaceAll("\\s+", " "));
        return out;
    }

    protected static String texts(View v) {
        // Buttons are TextViews too, so their labels appear in the row text; each text gets a
        // trailing space so that neighbours stay apart.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Taps the view of a row, as the adapter builds it. */
    protected static void tapInRow(Activity a, int listId, int row, int viewId) {
        ListView lv = a.findViewById(listId);
        // The click goes to a freshly built row view, so it runs whatever listener the adapter
        // binds for that position now.
        lv.getAdapter().getView(row, null, lv).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheels of the showing picker to the values (moving each as a finger would) and confirms. */
    protected static void pick(int... values) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected in view-tree order, so values[0] goes to the first wheel, as
        // pick(7, 30) sets hour 7 and minute 30.
        collect(d.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            NumberPicker w = wheels.get(i);
            int old = w.getValue();
            // NumberPicker.setValue does not notify its listener, so the listener is called here
            // by hand, but only when the value really changed.
            w.setValue(values[i]);
            NumberPicker.OnValueChangeListener l = shadowOf(w).getOnValueChangeListener();
            if (l != null && old != values[i]) l.onValueChange(w, old, values[i]);
        }
        // The positive button applies the choice, and idling runs what it posted before the caller
        // reads the form.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View v, List<NumberPicker> out) {
        // Nested pickers inside a NumberPicker are not searched; every other ViewGroup is walked
        // depth-first.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Waits until the form closes after its save, then checks the toast it showed. */
    protected void saved(Activity form, String toast) {
        waitUntil("the form to close", form::isFinishing);
        // showedToast searches every toast shown so far, so a later toast from a list reload
        // cannot hide this one.
        assertTrue(ShadowToast.showedToast(toast));
    }

    /** Lists load twice on opening (initView and onResume): lets the second load land before a row is touched. */
    protected void settle() {
        // The condition depends only on the clock, so the wait lasts at least 500 ms, long enough
        // for the second load to land.
        long end = System.currentTimeMillis() + 500;
        waitUntil("both loads", () -> System.currentTimeMillis() > end);
    }

    /** Waits for a toast, also when a list's late load has toasted after it. */
    protected void toasted(String text) {
        // Unlike toast(), which gives the latest toast, this waits until the text has appeared at
        // any point.
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    protected List<Map<String, Object>> table(String name) {
        return backend.state.t(name);
    }

    /** Fills the report-schedule form: start and end time, the interval wheel index, and taps updata. */
    private void schedule(Activity form, int h1, int m1, int h2, int m2, int interval) {
        // The start and end pickers each take an hour wheel and a minute wheel.
        click(form, R.id.tv1);
        pick(h1, m1);
        click(form, R.id.tv2);
        pick(h2, m2);
        // A negative interval skips the interval wheel; the do-not-disturb forms pass -1 because
        // they have none.
        if (interval >= 0) {
            click(form, R.id.tv3);
            pick(interval);
        }
        click(form, R.id.updata);
    }

    @Test
    public void reportSchedulesAreAddedListedEditedAndDeleted() {
        ElectronicStudentCardActivity hub = hub();
        assertEquals("2.设备手机号:" + CARD, text(hub, R.id.num));
        click(hub, R.id.ll5);
        PositioningSettingsListActivity list = next(hub, PositioningSettingsListActivity.class);
        click(list, R.id.rl1);
        PositioningSettingsActivity add = next(list, PositioningSettingsActivity.class);
        // Interval wheel index 2 gives the 10 shown in the first row.
        schedule(add, 7, 30, 8, 0, 2); // 10 minutes
        saved(add, "添加成功");
        click(list, R.id.rl1);
        add = next(list, PositioningSettingsActivity.class);
        click(add, R.id.tv5);  // Tuesday off
        click(add, R.id.tv9);  // Saturday on
        // The form starts with days 1 to 5, so taking Tuesday off and adding Saturday and Sunday
        // lists 1,3,4,5,6,7.
        click(add, R.id.tv10); // Sunday on, with one tap
        schedule(add, 16, 0, 17, 45, 0); // 3 minutes
        saved(add, "添加成功");

        // The list is reopened from the hub so its rows come from a fresh load.
        click(hub, R.id.ll5);
        PositioningSettingsListActivity list2 = next(hub, PositioningSettingsListActivity.class);
        waitUntil("two schedules", () -> rows(list2, R.id.rv).size() == 2);
        assertEquals("07:30—08:00 周:1,2,3,4,5 间隔:10 修改 删除", rows(list2, R.id.rv).get(0));
        assertEquals("16:00—17:45 周:1,3,4,5,6,7 间隔:3 修改 删除", rows(list2, R.id.rv).get(1));

        tapInRow(list2, R.id.rv, 0, R.id.bt1);
        ModifyPositioningSettingsActivity edit = next(list2, ModifyPositioningSettingsActivity.class);
        click(edit, R.id.tv10); // Sunday on
        schedule(edit, 6, 45, 7, 15, 3); // 15 minutes
        saved(edit, "修改成功");
        // Saving the edit sends the list through a reload, and settle lets that reload land before
        // a row is tapped.
        settle();
        // Deleting row 1 removes the afternoon schedule and leaves the edited one.
        tapInRow(list2, R.id.rv, 1, R.id.bt2);
        waitUntil("the deleted row gone", () -> rows(list2, R.id.rv).size() == 1);
        click(hub, R.id.ll5);
        PositioningSettingsListActivity list3 = next(hub, PositioningSettingsListActivity.class);
        waitUntil("one schedule", () -> rows(list3, R.id.rv).size() == 1);
        assertEquals("06:45—07:15 周:1,2,3,4,5,7 间隔:15 修改 删除", rows(list3, R.id.rv).get(0));
        assertEquals(1, table("locreports").size());
        assertEquals(CARD, table("locreports").get(0).get("tnumber"));
    }

    @Test
    public void aScheduleTappedWhileTheListReloadsAndTwoQuickDeletesHitTheirOwnRows() {
        hub();
        // Three schedules are seeded directly, with ids 91 to 93 and start hours 1 to 3.
        for (int i = 1; i <= 3; i++)
            table("locreports").add(backend.state.map("id", "9" + i, "tnumber", CARD, "stime", "0" + i + ":00", "etime", "09:00", "itime", "5", "week", "1"));
        ActivityController<PositioningSettingsListActivity> screen = Robolectric.buildActivity(PositioningSettingsListActivity.class).setup();
        PositioningSettingsListActivity list = screen.get();
        waitUntil("three schedules", () -> rows(list, R.id.rv).size() == 3);
        settle();
        // Pausing and resuming starts a reload, and the tap below lands while it runs; the edit
        // screen must still get the third row's id.
        screen.pause().resume(); // back on the list, which reloads
        tapInRow(list, R.id.rv, 2, R.id.bt1);
        assertEquals("93", next(list, ModifyPositioningSettingsActivity.class).getIntent().getStringExtra("id"));
        settle();
        ListView lv = list.findViewById(R.id.rv);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.bt2).performClick();
        // the server takes the first delete; its answer waits on the main looper while the second row is tapped
        for (long end = System.currentTimeMillis() + 5000; table("locreports").size() == 3 && System.currentTimeMillis() < end; ) Thread.yield();
        // The second tap uses the adapter as it stood before the first answer was handled; it must
        // still delete the row that was shown second.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.bt2).performClick();
        waitUntil("two rows gone", () -> rows(list, R.id.rv).size() == 1 && table("locreports").size() == 1);
        // Ids 91 and 92 are gone, so only the schedule starting at 03:00 remains.
        assertEquals("03:00—09:00 周:1 间隔:5 修改 删除", rows(list, R.id.rv).get(0));
    }

    @Test
    public void scheduleFormsRefuseEmptyTimesAndAnExpiredTokenListsNothing() {
        ElectronicStudentCardActivity hub = hub();
        click(hub, R.id.ll5);
        PositioningSettingsListActivity list = next(hub, PositioningSettingsListActivity.class);
        click(list, R.id.rl1);
        PositioningSettingsActivity add = next(list, PositioningSettingsActivity.class);
        click(add, R.id.tv1);
        // Only the start time is set, which is enough for the local refusal.
        pick(7, 0);
        click(add, R.id.updata);
        assertEquals("必选项不能为空！", toast());
        click(hub, R.id.ll9);
        DontDisturbPositioningSettingsListActivity dnd = next(hub, DontDisturbPositioningSettingsListActivity.class);
        click(dnd, R.id.rl1);
        DontDisturbPositioningSettingsActivity addDnd = next(dnd, DontDisturbPositioningSettingsActivity.class);
        click(addDnd, R.id.updata);
        assertEquals("必选项不能为空！", toast());
        // Neither refused form wrote anything to the backend.
        assertTrue(table("locreports").isEmpty() && table("disturbs").isEmpty());

        table("locreports").add(backend.state.map("id", "9", "tnumber", CARD, "stime", "07:00", "etime", "08:00", "itime", "5", "week", "1"));
        // A token the backend does not know makes the list load fail, and the screen shows its
        // empty view instead of the seeded row.
        prefs().setValue("App_token", "gone");
        PositioningSettingsListActivity expired = open(PositioningSettingsListActivity.class);
        waitUntil("the empty view", () -> shows(expired, "暂无数据"));
        assertTrue(rows(expired, R.id.rv).isEmpty());
    }

    @Test
    public void doNotDisturbPeriodsAreAddedListedEditedAndDeleted() {
        ElectronicStudentCardActivity hub = hub();
        click(hub, R.id.ll9);
        DontDisturbPositioningSettingsListActivity list = next(hub, DontDisturbPositioningSettingsListActivity.class);
        click(list, R.id.rl1);
        DontDisturbPositioningSettingsActivity add = next(list, DontDisturbPositioningSettingsActivity.class);
        schedule(add, 8, 0, 11, 30, -1);
        saved(add, "添加成功");
        click(list, R.id.rl1);
        add = next(list, DontDisturbPositioningSettingsActivity.class);
        click(add, R.id.tv4); // Monday off
        // From the default days 1 to 5, taking Monday off and adding Sunday lists 2,3,4,5,7.
        click(add, R.id.tv10); // Sunday on
        schedule(add, 14, 0, 16, 0, -1);
        saved(add, "添加成功");

        click(hub, R.id.ll9);
        DontDisturbPositioningSettingsListActivity list2 = next(hub, DontDisturbPositioningSettingsListActivity.class);
        waitUntil("two periods", () -> rows(list2, R.id.rv).size() == 2);
        assertEquals("08:00—11:30 周:1,2,3,4,5 修改 删除", rows(list2, R.id.rv).get(0));
        assertEquals("14:00—16:00 周:2,3,4,5,7 修改 删除", rows(list2, R.id.rv).get(1));

        tapInRow(list2, R.id.rv, 1, R.id.bt1);
        DontDisturbPositioningSettingsActivity1 edit = next(list2, DontDisturbPositioningSettingsActivity1.class);
        // The edited period ends up with days 1 to 5 plus Sunday, whatever days the row had before
        // the edit.
        click(edit, R.id.tv10); // Sunday on
        schedule(edit, 13, 30, 15, 0, -1);
        saved(edit, "修改成功");
        settle();
        // Row 0, the morning period, is deleted, leaving the edited one.
        tapInRow(list2, R.id.rv, 0, R.id.bt2);
        waitUntil("the deleted row gone", () -> rows(list2, R.id.rv).size() == 1);
        click(hub, R.id.ll9);
        DontDisturbPositioningSettingsListActivity list3 = next(hub, DontDisturbPositioningSettingsListActivity.class);
        waitUntil("one period", () -> rows(list3, R.id.rv).size() == 1);
        assertEquals("13:30—15:00 周:1,2,3,4,5,7 修改 删除", rows(list3, R.id.rv).get(0));
    }

    @Test
    public void allowedCallersAreAddedListedAndDeleted() {
        ElectronicStudentCardActivity hub = hub();
        click(hub, R.id.ll4);
        AllowCallListActivity list = next(hub, AllowCallListActivity.class);
        // The empty list announces itself with a toast, which may come from either of its two
        // loads.
        toasted("暂无数据!");
        for (String n : new String[]{"13912345678", "01062345678"}) {
            click(list, R.id.rl1);
            AllowCallSettingsActivity add = next(list, AllowCallSettingsActivity.class);
            type(add, R.id.tv1, n);
            click(add, R.id.updata);
            saved(add, "添加成功");
        }
        click(hub, R.id.ll4);
        AllowCallListActivity list2 = next(hub, AllowCallListActivity.class);
        waitUntil("two numbers", () -> rows(list2, R.id.rv).size() == 2);
        // Rows keep the order of adding; each row shows the number followed by a time label.
        assertTrue(rows(list2, R.id.rv).get(0).startsWith("号码:13912345678 时间："));
        assertTrue(rows(list2, R.id.rv).get(1).startsWith("号码:01062345678"));
        settle();
        tapInRow(list2, R.id.rv, 0, R.id.bt2);
        waitUntil("the deleted row gone", () -> rows(list2, R.id.rv).size() == 1);
        // After deleting row 0, the backend keeps only the second number.
        assertEquals("01062345678", table("dails").get(0).get("number"));
    }

    @Test
    public void allowedCallerNeedsANumberAndTheServerRefusesLetters() {
        ElectronicStudentCardActivity hub = hub();
        click(hub, R.id.ll4);
        AllowCallListActivity list = next(hub, AllowCallListActivity.class);
        click(list, R.id.rl1);
        AllowCallSettingsActivity add = next(list, AllowCallSettingsActivity.class);
        click(add, R.id.updata);
        assertTrue(ShadowToast.showedToast("必选项不能为空！"));
        type(add, R.id.tv1, "abc");
        click(add, R.id.updata);
        // The letter check is the server's: the form stays open and nothing is stored.
        toasted("号码格式不正确");
        assertTrue(!add.isFinishing() && table("dails").isEmpty());
    }

    @Test
    public void keyDialAndSosNumbersAreSavedAndShownAgain() {
        ElectronicStudentCardActivity hub = hub();
        click(hub, R.id.ll1);
        FamilyPhoneActivity phones = next(hub, FamilyPhoneActivity.class);
        // The screen loads the saved numbers first; with none saved, tv1 is empty.
        waitForToast("获取成功");
        assertEquals("", text(phones, R.id.tv1));
        click(phones, R.id.updata);
        // The A-key number is required and is checked locally.
        assertEquals("A键号码不能为空!", toast());
        type(phones, R.id.tv1, "13800000001");
        type(phones, R.id.tv2, "13800000002");
        type(phones, R.id.tv4, "13800000004");
        click(phones, R.id.updata);
        // Saving makes two writes: the key numbers, and the SOS number taken from tv1 when tv5 is
        // empty. Both are waited for.
        waitUntil("both saves", () -> phones.isFinishing() && "13800000001".equals(keys().get("keysos")));
        // The key slots are joined with commas and keep their positions, so the empty third slot
        // leaves two commas in a row.
        assertEquals("13800000001,13800000002,,13800000004", keys().get("keynum"));

        click(hub, R.id.ll1);
        FamilyPhoneActivity again = next(hub, FamilyPhoneActivity.class);
        waitUntil("the numbers", () -> "13800000004".equals(text(again, R.id.tv4)));
        assertEquals("13800000002", text(again, R.id.tv2));
        assertEquals("", text(again, R.id.tv3));
        // On reopening, tv5 shows the stored SOS number, which the first save took from tv1.
        assertEquals("13800000001", text(again, R.id.tv5));
        type(again, R.id.tv5, "13900000009");
        click(again, R.id.updata);
        waitUntil("the SOS number", () -> "13900000009".equals(keys().get("keysos")));
    }

    private Map<String, Object> keys() {
        // The "cardkeys" row whose number is CARD; both saves land in it.
        return backend.state.find("cardkeys", "number", CARD);
    }

    @Test
    public void familyNumberMistakesAndAnExpiredLogin() {
        start();
        AddLoveNumberActivity list = open(AddLoveNumberActivity.class);
        click(list, R.id.add);
        AddNumberActivity add = next(list, AddNumberActivity.class);
        click(add, R.id.goning);
        // An empty form is refused locally; a short number goes to the server and is refused
        // there, leaving "lovetels" empty.
        assertEquals("必选项不能为空！", toast());
        type(add, R.id.fat, "12345");
        click(add, R.id.goning);
        waitForToast("添加失败,请查看手机号是否正确!");
        assertTrue(table("lovetels").isEmpty());

        // One family number is seeded directly so that the edit screen has a row to open.
        table("lovetels").add(backend.state.map("id", "5", "stunoo", "20190001", "tel", "13911112222", "name_type", "1"));
        AddLoveNumberActivity list2 = open(AddLoveNumberActivity.class);
        waitUntil("one number", () -> rows(list2, R.id.rv).size() == 1);
        tapInRow(list2, R.id.rv, 0, R.id.bt1);
        ModifyLoveNumberActivity edit = next(list2, ModifyLoveNumberActivity.class);
        type(edit, R.id.phone, "13955556666");
        click(edit, R.id.goning);
        // Without the parent identity picked, the edit is refused locally even though a phone
        // number was typed.
        assertEquals("请输入手机号和家长身份", toast());
        click(edit, R.id.rl);
        // pick(0) sets the identity wheel to its first value.
        pick(0);
        type(edit, R.id.phone, "139");
        click(edit, R.id.goning);
        waitForToast("修改失败,请输入正确的手机号!");
        // The refused edit leaves the seeded number unchanged.
        assertEquals("13911112222", table("lovetels").get(0).get("tel"));

        prefs().setValue("App_token", "gone");
        AddLoveNumberActivity expired = open(AddLoveNumberActivity.class);
        next(expired, LogingActivity.class);
        // An unknown token sends the list to login with an expiry toast and clears the stored
        // pupil id.
        assertEquals("登陆过期!", toast());
        assertEquals("", prefs().getValue("studentid", ""));
    }
}
