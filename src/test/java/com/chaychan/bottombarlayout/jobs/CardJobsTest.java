/*
 * Exercises the card record lists, the card top-ups and the ticket orders through AppHarness,
 * reading and editing the backend tables card_records, card_topups and ticket_orders to prove what
 * was stored. Screens are reached as a user would reach them: tab waits until a tab fragment's two
 * service flags are true, then tile taps a tile and takes the screen it starts. A list is read as
 * text by rows and texts, one string per row with a space after each TextView, so assertions
 * compare whole rows. Paging is driven by scrollToEnd and date filters by pickDate, and placed
 * orders are read back from the tables, with providerConfirms marking one paid so that later lists
 * show it.
 */
package com.chaychan.bottombarlayout.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.AbsListView;

import com.chaychan.bottombarlayout.Activity.FoodCardsServiceActivity;
import com.chaychan.bottombarlayout.Activity.FoodClipStorageActvity;
import com.chaychan.bottombarlayout.Activity.LogingActivity;
import com.chaychan.bottombarlayout.Activity.MealCardRechargeActivity;
import com.chaychan.bottombarlayout.Activity.OrderDetailsListActivity;
import com.chaychan.bottombarlayout.Activity.OrderInformationActvity;
import com.chaychan.bottombarlayout.Activity.PlaceOrderActvity;
import com.chaychan.bottombarlayout.Activity.PlaceOrderKingActvity;
import com.chaychan.bottombarlayout.Activity.ShoppingActivity;
import com.chaychan.bottombarlayout.Activity.WartCardsServiceActivity;
import com.chaychan.bottombarlayout.Activity.WaterCardServiceActivity;
import com.chaychan.bottombarlayout.Activity.WaterCityActivity;
import com.chaychan.bottombarlayout.Activity.WaterClipStorageActvity;
import com.chaychan.bottombarlayout.Activity.WaterKingActivity;
import com.chaychan.bottombarlayout.Activity.WaterMealCardRechargeActivity;
import com.chaychan.bottombarlayout.AppHarness;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.LoadMoreListView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Meal and water cards: spending and top-up records, top-ups, and ticket orders. */
public class CardJobsTest extends AppHarness {

    // ---- helpers ----

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not at its superclasses, and
            // setAccessible allows reading a private field.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field turns into an unchecked exception so that callers,
            // lambdas included, need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Man's tab, once both service queries have answered. */
    private Fragment tab(Man man, int tabId) {
        click(man, tabId);
        // The first visible fragment is taken as the tab that was just selected.
        for (Fragment f : man.getSupportFragmentManager().getFragments())
            if (f.isVisible()) {
                // Both flags are private Booleans of the fragment; a null one would throw when
                // unboxed, which fails the wait.
                waitUntil("service flags", () -> (Boolean) field(f, "HttpStudentLogin") && (Boolean) field(f, "httpGOIng"));
                return f;
            }
        // Reached only when no fragment is visible after the tap.
        throw new AssertionError("no tab shown");
    }

    /** Taps the tile of the tab and opens the screen it starts. */
    private <T extends Activity> T tile(Man man, Fragment f, int id, Class<T> screen) {
        f.getView().findViewById(id).performClick();
        // Idling the main looper runs the work posted by the click before the next screen is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return next(man, screen);
    }

    /** The texts of each row of the list, one string a row. */
    private static List<String> rows(Activity a, int id) {
        ListView lv = a.findViewById(id);
        List<String> out = new ArrayList<>();
        // A list with no adapter, or one that is not VISIBLE, yields no rows, so a hidden list
        // reads as empty.
        if (lv.getAdapter() == null || lv.getVisibility() != View.VISIBLE) return out;
        // Each row is built fresh with a null convertView, so the text reflects the adapter data
        // and not a recycled view.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(texts(lv.getAdapter().getView(i, null, lv)));
        return out;
    }

    private static String texts(View v) {
        // Each TextView contributes its text and one space, which is why expected rows end with a
        // space.
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        // Children are read depth-first in order, and any view that is neither a TextView nor a
        // group adds nothing.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Scrolls the list to its end, which asks for the next page. */
    private void scrollToEnd(Activity a) {
        LoadMoreListView lv = a.findViewById(R.id.rv);
        // The list is measured and laid out at 480 by 20000 pixels so that its rows fit and the
        // last one counts as shown.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 20000);
        // Reporting the idle scroll state is what makes the list ask for its next page.
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Picks the date in the date picker shown. */
    private void pickDate(int year, int month, int day) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The wheels are collected depth-first, so the first three are taken as year, month and
        // day.
        collect(d.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(year);
        // The month is passed as callers write it, 11 for November, matching the dates the tests
        // then expect.
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        // The positive button confirms the date, and idling lets the screen start its filtered
        // query.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The stored rows of a stand-in table whose field has the value. */
    private List<Map<String, Object>> stored(String table, String field, Object value) {
        // The read holds the state's monitor, the same lock providerConfirms takes when it writes.
        synchronized (backend.state) {
            return backend.state.all(table, field, value);
        }
    }

    /** What the payment provider would tell the server: the order is paid. */
    private void providerConfirms(Map<String, Object> order) {
        synchronized (backend.state) {
            // Marking the order paid in the table is all the later list needs to include it.
            order.put("paid", true);
        }
    }

    private static boolean dialogShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    // ---- spending records ----

    @Test
    public void mealSpendingPagesAndFiltersByDate() {
        Man man = start();
        FoodCardsServiceActivity a = tile(man, tab(man, R.id.tab_service), R.id.ll2, FoodCardsServiceActivity.class);
        // The first page holds 10 rows, and the newest record, 12 Nov, comes first.
        waitUntil("first page", () -> rows(a, R.id.rv).size() == 10);
        assertEquals("餐卡消费", text(a, R.id.tv1));
        assertEquals("2025-11-12 12:10:00 第一食堂 -12.50 50.00 ", rows(a, R.id.rv).get(0));
        scrollToEnd(a);
        // The second page adds the remaining 2 rows, 12 in all, and the oldest is 1 Nov.
        waitUntil("second page", () -> rows(a, R.id.rv).size() == 12);
        assertTrue(rows(a, R.id.rv).get(11).startsWith("2025-11-01 12:10:00"));
        scrollToEnd(a);
        // A third scroll finds nothing more and says so with a toast.
        waitForToast("没有更多信息!");
        pickedDayPagesFromOne(a);
    }

    /** After paging: picking 11 Nov lists that day and earlier, and the next page is their second (11 of them). */
    private void pickedDayPagesFromOne(Activity a) {
        click(a, R.id.rl1);
        pickDate(2025, 11, 11);
        // Picking 11 Nov drops 12 Nov, which leaves 11 records: a first page of 10, starting at 11
        // Nov.
        waitUntil("the days up to 11 Nov", () -> rows(a, R.id.rv).size() == 10);
        assertTrue(rows(a, R.id.rv).get(0).startsWith("2025-11-11 12:10:00"));
        scrollToEnd(a);
        // The second page of the filter adds the one remaining row, 1 Nov, which shows that paging
        // restarted from the first page.
        waitUntil("their second page", () -> rows(a, R.id.rv).size() == 11);
        assertTrue(rows(a, R.id.rv).get(10).startsWith("2025-11-01 12:10:00"));
    }

    @Test
    public void otherMealSpendingScreenListsTheRecords() {
        // nothing opens WaterCardServiceActivity: opened as a tile would, after the start
        start();
        WaterCardServiceActivity a = open(WaterCardServiceActivity.class);
        waitUntil("first page", () -> rows(a, R.id.rv).size() == 10);
        assertEquals("餐卡消费", text(a, R.id.tv1));
        assertTrue(rows(a, R.id.rv).get(0).startsWith("2025-11-12 12:10:00 第一食堂"));
        scrollToEnd(a);
        waitUntil("second page", () -> rows(a, R.id.rv).size() == 12);
        pickedDayPagesFromOne(a);
    }

    @Test
    public void waterSpendingListsAndFiltersByDate() {
        Man man = start();
        WartCardsServiceActivity a = tile(man, tab(man, R.id.tab_service), R.id.ll5, WartCardsServiceActivity.class);
        // The pupil has 3 water records, the newest from 5 Nov.
        waitUntil("records", () -> rows(a, R.id.rv).size() == 3);
        assertEquals("2025-11-05 09:30:00 教学楼饮水机 -1.50 45.50 ", rows(a, R.id.rv).get(0));
        scrollToEnd(a);
        // The water screen's end toast differs from the meal screen's.
        waitForToast("此时间段没有更多信息!");
        click(a, R.id.rl1);
        // Rows are added after the picker opens but before the date is picked, so the filtered
        // query sees them: the 10 added rows plus 2 of the 3 existing ones give 12.
        for (int d = 10; d < 20; d++) // 12 rows up to 4 Nov
            backend.state.t("card_records").add(State.map("stuid", "20190001", "card", "water", "created_at", "2025-10-" + d + " 09:30:00",
                    "didian", "教学楼饮水机", "amount", "-1.50", "balance", "50.00"));
        pickDate(2025, 11, 4);
        waitUntil("the days up to 4 Nov", () -> rows(a, R.id.rv).size() == 10);
        assertTrue(rows(a, R.id.rv).get(0).startsWith("2025-11-04"));
        scrollToEnd(a);
        // With 12 rows up to 4 Nov, the second page brings the count from 10 to 12.
        waitUntil("their second page", () -> rows(a, R.id.rv).size() == 12);
    }

    // ---- top-up records ----

    @Test
    public void mealTopUpRecordsShowWhatIsLoadedOntoTheCard() {
        Man man = start();
        FoodClipStorageActvity a = tile(man, tab(man, R.id.tab_service), R.id.ll66, FoodClipStorageActvity.class);
        waitUntil("top-ups", () -> rows(a, R.id.rv).size() == 3);
        assertEquals("餐卡圈存", text(a, R.id.tv1));
        // ic_wifi stays hidden while the list has rows.
        assertEquals(View.GONE, a.findViewById(R.id.ic_wifi).getVisibility());
        assertEquals("充值对象:王小明 充值金额:30.00 充值时间:2025-11-10 19:30:00 未 圈 存 ", rows(a, R.id.rv).get(0));
        assertTrue(rows(a, R.id.rv).get(2).contains("充值金额:100.00") && rows(a, R.id.rv).get(2).contains("已 圈 存"));
        scrollToEnd(a);
        // Scrolling past the 3 top-ups shows the end toast and adds no row.
        waitForToast("没有更多圈存信息!");
        assertEquals(3, rows(a, R.id.rv).size());
    }

    @Test
    public void mealTopUpsOpenedFromAPushPageOnForItsPupil() {
        start();
        for (int d = 10; d < 21; d++) // 11 top-ups of 王小红
            backend.state.t("card_topups").add(State.map("stuid", "20190002", "card", "eat", "credit", "10.00", "created_at", "2025-10-" + d + " 18:00:00",
                    "active", 1, "paid", true, "trade_no", "E202510" + d + "00002"));
        // The push extras name pupil 20190002, so the screen lists that pupil's top-ups instead of
        // the default pupil's.
        FoodClipStorageActvity a = open(FoodClipStorageActvity.class, new Intent(RuntimeEnvironment.getApplication(), FoodClipStorageActvity.class)
                .putExtra("JMessageExtra", "{\"n_extras\":{\"type\":\"skcz\",\"stunoo\":\"20190002\"}}"));
        waitUntil("first page", () -> rows(a, R.id.rv).size() == 10);
        scrollToEnd(a);
        // The 11 added top-ups fill a page of 10 and one more, and the last is the oldest, 10 Oct.
        waitUntil("second page", () -> rows(a, R.id.rv).size() == 11);
        assertTrue(rows(a, R.id.rv).get(10).startsWith("充值对象:王小红 充值金额:10.00 充值时间:2025-10-10"));
    }

    @Test
    public void waterTopUpRecordsList() {
        Man man = start();
        WaterClipStorageActvity a = tile(man, tab(man, R.id.tab_service), R.id.ll65, WaterClipStorageActvity.class);
        // The water card has 2 top-ups; the newer one, from 6 Nov, is not yet loaded onto the
        // card.
        waitUntil("top-ups", () -> rows(a, R.id.rv).size() == 2);
        assertEquals("水卡圈存", text(a, R.id.tv1));
        assertTrue(rows(a, R.id.rv).get(0).contains("2025-11-06") && rows(a, R.id.rv).get(0).contains("未 圈 存"));
        assertTrue(rows(a, R.id.rv).get(1).contains("已 圈 存"));
    }

    // ---- top-ups ----

    @Test
    public void mealTopUpByAlipayIsUnpaidUntilTheProviderConfirms() {
        Man man = start();
        Fragment pay = tab(man, R.id.tab_pay);
        MealCardRechargeActivity a = tile(man, pay, R.id.ll3, MealCardRechargeActivity.class);
        assertEquals("餐卡充值", text(a, R.id.tv_title));
        // The preset tv2 chooses 20.00, which the stored order's credit confirms.
        click(a, R.id.tv2);
        click(a, R.id.tv_pay);
        // The payment step ends with the failure toast and closes its dialog, yet the order is
        // already stored.
        waitForToast("支付失败");
        assertFalse(dialogShowing());
        // The first alipay top-up found supplies a trade number, which then fetches that order's
        // own row.
        Map<String, Object> order = stored("card_topups", "trade_no", stored("card_topups", "pay", "alipay").get(0).get("trade_no")).get(0);
        assertEquals("20.00", order.get("credit"));
        assertEquals(false, order.get("paid"));

        // Once the order is marked paid, the top-up list grows from three rows to four, with the
        // new 20.00 top-up first.
        providerConfirms(order);
        FoodClipStorageActvity list = tile(man, tab(man, R.id.tab_service), R.id.ll66, FoodClipStorageActvity.class);
        waitUntil("the new top-up", () -> rows(list, R.id.rv).size() == 4);
        assertTrue(rows(list, R.id.rv).get(0).contains("充值金额:20.00") && rows(list, R.id.rv).get(0).contains("未 圈 存"));
    }

    @Test
    public void waterTopUpByWeChatSendsTheOrder() {
        Man man = start();
        WaterMealCardRechargeActivity a = tile(man, tab(man, R.id.tab_pay), R.id.ll6, WaterMealCardRechargeActivity.class);
        assertEquals("水卡充值", text(a, R.id.tv_title));
        // sj1 selects WeChat, as the stored pay value shows, and tv7 takes a custom amount.
        click(a, R.id.sj1);
        type(a, R.id.tv7, "45");
        click(a, R.id.tv_pay);
        waitUntil("the order", () -> stored("card_topups", "pay", "wechat").size() == 1);
        Map<String, Object> order = stored("card_topups", "pay", "wechat").get(0);
        assertEquals("water", order.get("card"));
        // The custom amount 45 is stored with two decimals, as 45.00.
        assertEquals("45.00", order.get("credit"));
        assertEquals("20190001", order.get("stuid"));
        waitUntil("the dialog to close", () -> !dialogShowing());
    }

    @Test
    public void waterCustomAmountOpensAfterAPreset() {
        Man man = start();
        WaterMealCardRechargeActivity a = tile(man, tab(man, R.id.tab_pay), R.id.ll6, WaterMealCardRechargeActivity.class);
        click(a, R.id.tv11);
        // Choosing a preset and then the custom option shows the amount field and resets the
        // preset's colour to black_home.
        click(a, R.id.tv6);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv7).getVisibility());
        assertEquals(a.getResources().getColor(R.color.black_home), ((android.widget.TextView) a.findViewById(R.id.tv11)).getCurrentTextColor());
    }

    @Test
    public void refusedAmountsShowTheirMessage() {
        Man man = start();
        MealCardRechargeActivity a = tile(man, tab(man, R.id.tab_pay), R.id.ll3, MealCardRechargeActivity.class);
        click(a, R.id.tv6);
        click(a, R.id.tv_pay);
        // An empty custom amount is refused locally, with its toast read at once.
        assertEquals("金额不能为空！", toast());
        type(a, R.id.tv7, "301");
        click(a, R.id.tv_pay);
        // 301 is above 300, so it is refused locally before any request.
        assertEquals("自定义金额大于10小于300切不能等于0!", toast());
        type(a, R.id.tv7, "abc"); // the code sends text that is no number; the server refuses it
        click(a, R.id.tv_pay);
        waitForToast("充值金额不正确");
        // No refused amount left an unpaid top-up behind.
        assertTrue(stored("card_topups", "paid", false).isEmpty());
    }

    // ---- ticket orders ----

    @Test
    public void ticketOrderIsPricedPaidListedAndShownWithItsQrCode() throws Exception {
        start();
        // nothing opens ShoppingActivity: opened directly
        ShoppingActivity shop = open(ShoppingActivity.class);
        click(shop, R.id.ll2);
        WaterKingActivity king = next(shop, WaterKingActivity.class);
        click(king, R.id.pay);
        PlaceOrderKingActvity o = next(king, PlaceOrderKingActvity.class);
        // The first price is 120.00 for the default visitors.
        waitUntil("the price", () -> text(o, R.id.mymoney).equals("120.00"));
        click(o, R.id.rl4);
        // rl4 adds one adult: 2 × 120.00 = 240.00.
        waitUntil("two adults", () -> text(o, R.id.mymoney).equals("240.00"));
        click(o, R.id.rl6);
        // rl6 adds one pupil at 60.00: 240.00 + 60.00 = 300.00.
        waitUntil("and a pupil", () -> text(o, R.id.mymoney).equals("300.00"));
        click(o, R.id.rl2);
        // rl2 picks tomorrow, which keeps the same total.
        waitUntil("tomorrow's price", () -> text(o, R.id.mymoney).equals("300.00"));
        click(o, R.id.postmoney);
        // Payment ends with the failure toast, but the order is stored unpaid with the counts and
        // the day chosen.
        waitForToast("支付失败");
        Map<String, Object> order = stored("ticket_orders", "paid", false).get(0);
        assertEquals("300.00", order.get("money"));
        assertEquals("2", order.get("amount_adult"));
        assertEquals("1", order.get("amount_stu"));
        // The use date is tomorrow in ISO form, as rl2 chose.
        assertEquals(java.time.LocalDate.now().plusDays(1).toString(), order.get("use_date"));

        providerConfirms(order);
        click(shop, R.id.add);
        OrderDetailsListActivity list = next(shop, OrderDetailsListActivity.class);
        // Once the new order is paid, the list shows it first among 4 orders, followed by older
        // ones that are unused, used and expired.
        waitUntil("the orders", () -> rows(list, R.id.lv).size() == 4);
        assertTrue(rows(list, R.id.lv).get(0).startsWith("星光乐园门票 未使用 订单时间:" + order.get("ctime")));
        assertTrue(rows(list, R.id.lv).get(1).startsWith("星光乐园门票 未使用"));
        assertTrue(rows(list, R.id.lv).get(2).startsWith("星光乐园门票 已使用"));
        assertTrue(rows(list, R.id.lv).get(3).startsWith("水世界门票 已过期"));

        ListView lv = list.findViewById(R.id.lv);
        // Clicking position 0 with a freshly built row opens the details of the newest order.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        OrderInformationActvity info = next(list, OrderInformationActvity.class);
        waitUntil("the order", () -> text(info, R.id.tv2).equals(order.get("trade_no")));
        assertEquals("300.00", text(info, R.id.money));
        assertEquals("2", text(info, R.id.amount_adult));
        assertEquals(order.get("use_date"), text(info, R.id.use_time));

        // The QR image in iv_zxing is decoded back to its text.
        String qr = decode(((BitmapDrawable) ((android.widget.ImageView) info.findViewById(R.id.iv_zxing)).getDrawable()).getBitmap());
        assertEquals("http://mobile.tourapp.example/information/smrbkurl?trade_no=" + order.get("trade_no"), qr);
        // URL.getFile gives the path with its query, so the same page is fetched from the
        // backend's own address.
        String page = get(backend.url() + new URL(qr).getFile());
        assertTrue(page.contains(order.get("trade_no") + "") && page.contains("未使用"));
    }

    @Test
    public void waterCityTicketsCountPupilsAndPayByWeChat() {
        start();
        ShoppingActivity shop = open(ShoppingActivity.class);
        click(shop, R.id.ll1);
        WaterCityActivity city = next(shop, WaterCityActivity.class);
        click(city, R.id.pay);
        PlaceOrderActvity o = next(city, PlaceOrderActvity.class);
        // PlaceOrderActvity starts at the same 120.00.
        waitUntil("the price", () -> text(o, R.id.mymoney).equals("120.00"));
        click(o, R.id.rl6);
        // One pupil adds 60.00: 120.00 + 60.00 = 180.00.
        waitUntil("one pupil more", () -> text(o, R.id.mymoney).equals("180.00"));
        click(o, R.id.sj1);
        click(o, R.id.postmoney);
        waitUntil("the order", () -> stored("ticket_orders", "paid", false).size() == 1);
        Map<String, Object> order = stored("ticket_orders", "paid", false).get(0);
        assertEquals("180.00", order.get("money"));
        assertEquals("1", order.get("amount_stu"));
        // The order carries the logged-in pupil's id, 20190001.
        assertEquals("20190001", order.get("stu_id"));
    }

    @Test
    public void ticketPriceRefusesAPastDayAndNoVisitors() {
        start();
        PlaceOrderKingActvity o = open(PlaceOrderKingActvity.class);
        waitUntil("the price", () -> text(o, R.id.mymoney).equals("120.00"));
        click(o, R.id.rl1);
        // rl1 chooses a past day, which is refused and sets the price shown to 0.
        waitForToast("请选择今天及以后的日期");
        assertEquals("0", text(o, R.id.mymoney));
        click(o, R.id.rl2);
        // rl2 goes back to today, which restores 120.00.
        waitUntil("today's price", () -> text(o, R.id.mymoney).equals("120.00"));
        click(o, R.id.rl3);
        // rl3 leaves no visitor, which is refused and shows 0 again.
        waitForToast("请选择购票数量");
        assertEquals("0", text(o, R.id.mymoney));
        // The toast count is recorded so that a new toast can be detected even when its text
        // repeats the previous one.
        int toasts = ShadowToast.shownToastCount();
        click(o, R.id.postmoney); // the code pays with no visitor: the server refuses again
        waitUntil("the refusal", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("请选择购票数量", toast());
        // Neither refusal left an unpaid ticket order.
        assertTrue(stored("ticket_orders", "paid", false).isEmpty());
    }

    // ---- rules and errors ----

    @Test
    public void expiredLoginSendsRecordScreensToTheLogin() {
        start();
        prefs().setValue("App_token", "stale");
        FoodCardsServiceActivity meal = open(FoodCardsServiceActivity.class);
        // The meal record screen shows its expired toast and starts login, but stays open.
        waitForToast("登陆过期!");
        next(meal, LogingActivity.class);
        assertFalse(meal.isFinishing());
        prefs().setValue("App_token", "stale");
        prefs().setValue("studentid", "20190001");
        // With a stale token and a pupil id set, the water screen also starts login and finishes
        // itself.
        WartCardsServiceActivity water = open(WartCardsServiceActivity.class);
        next(water, LogingActivity.class);
        assertTrue(water.isFinishing());
    }

    @Test
    public void recordsOfAnotherParentsPupilAreRefused() {
        start();
        // Pupil 20190003 belongs to another parent, so the backend refuses its records.
        prefs().setValue("studentid", "20190003");
        FoodCardsServiceActivity a = open(FoodCardsServiceActivity.class);
        waitForToast("该学生不存在");
        FoodClipStorageActvity clip = open(FoodClipStorageActvity.class);
        // The top-up screen hides its list and shows ic_wifi when the records are refused.
        waitUntil("the empty view", () -> clip.findViewById(R.id.rv).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, clip.findViewById(R.id.ic_wifi).getVisibility());
    }

    private static String decode(Bitmap b) throws Exception {
        // getPixels fills one ARGB int per pixel, row by row, in the layout RGBLuminanceSource
        // expects.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The decoder throws if the image holds no readable QR code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // HttpURLConnection.getInputStream throws on an error status, so only a successful page is
        // returned; try-with-resources closes the stream.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
