/*
 * Tests of the mall part of the app, run under Robolectric against the shared backend state
 * (backend.state), entering from the main screen's service tab and its mall tile. Helpers lay
 * views out so list rows exist, wait until OkGo's OkHttp dispatcher has no calls left, and seed
 * orders and addresses straight into backend tables, which the screens then read and change. Each
 * test walks one user path through the mall: home, search and sort, a product, the cart,
 * confirming and paying an order, delivery addresses, the order tabs, categories and favourites.
 * Each test checks both the texts on screen and the backend rows afterwards. Steps must run in
 * order: next is called only after the click that starts that screen, and settle is run before
 * reading rows that come from replies.
 */
package com.chaychan.bottombarlayout.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Activity.AddConsigneeAddressActivity;
import com.chaychan.bottombarlayout.Activity.CollectionActvity;
import com.chaychan.bottombarlayout.Activity.LogingActivity;
import com.chaychan.bottombarlayout.Activity.ModifyConsigneeAddressActivity;
import com.chaychan.bottombarlayout.Activity.OrderListActivity;
import com.chaychan.bottombarlayout.Activity.Pay1Activity;
import com.chaychan.bottombarlayout.Activity.PaymentDetailsActivity;
import com.chaychan.bottombarlayout.Activity.CommodityClassificationActvity;
import com.chaychan.bottombarlayout.Activity.MyOrderActivity;
import com.chaychan.bottombarlayout.Activity.NewShoppingActivity;
import com.chaychan.bottombarlayout.Activity.PayActivity;
import com.chaychan.bottombarlayout.Activity.ProductDetailsActivity;
import com.chaychan.bottombarlayout.Activity.ProductScreeningActivity;
import com.chaychan.bottombarlayout.Activity.ProductScreeningActivity1;
import com.chaychan.bottombarlayout.Activity.ReceivingAddressListActivity;
import com.chaychan.bottombarlayout.Activity.ShoppingCartActvity;
import com.chaychan.bottombarlayout.Fragment.TabFragment5;
import com.chaychan.bottombarlayout.Fragment.TabFragment6;
import com.chaychan.bottombarlayout.Fragment.TabFragment7;
import com.chaychan.bottombarlayout.Fragment.TabFragment8;
import com.chaychan.bottombarlayout.Fragment.TabFragment9;
import com.chaychan.bottombarlayout.AppHarness;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Mall;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school mall, from TabFragment3's 新智能超市 tile: home, search, product, cart, order and pay, addresses, my orders. */
public class MallJobsTest extends AppHarness {

    // ---- helpers ----

    /** Start, the service tab, the mall tile: the mall home once its featured products are in. */
    protected NewShoppingActivity mallHome() {
        // start gives the main screen; the service tab must be selected before its ll9 tile can be
        // clicked.
        Man man = start();
        click(man, R.id.tab_service);
        click(man, R.id.ll9);
        NewShoppingActivity home = next(man, NewShoppingActivity.class);
        // The featured list gets its adapter only once the mall sign-in and the product request
        // have both been answered. A refused sign-in leaves the adapter null (see
        // mallRefusingTheSignInShowsTheMessage), so that case cannot go through this helper.
        waitUntil("featured products", () -> ((RecyclerView) home.findViewById(R.id.rv1)).getAdapter() != null);
        return home;
    }

    /** Lays the view out (rows of lists exist only then; a list view fills its rows on the second pass) and returns it. */
    protected static <V extends View> V laidOut(V v) {
        // Two passes, because a ListView creates its rows only in a layout that follows an earlier
        // measure; one pass is enough for a RecyclerView but does no harm.
        for (int pass = 0; pass < 2; pass++) {
            // The width is fixed at 1080 and the height may grow to 20000, so every row of the
            // short lists used here is laid out rather than left off screen.
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, 1080, v.getMeasuredHeight());
        }
        return v;
    }

    /** The text of the view textId in each row of the list. */
    protected static List<String> column(ViewGroup list, int textId) {
        // Without a layout, getChildCount would be zero and the column would come back empty.
        laidOut(list);
        List<String> out = new ArrayList<>();
        // Only rows that currently exist as child views are read, in screen order, so the result
        // follows the list's display order rather than the backend's order.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            // Rows that lack the view are skipped. In the cart, the ExpandableListView mixes shop
            // rows and product rows: tv_shop_name yields only the two shop names, and tv_name
            // yields only the products.
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** Lets every request in flight (the screens send some twice) and the requests their replies start be answered and delivered. */
    protected void settle() {
        // Every screen here sends its requests through OkGo, so the dispatcher of OkGo's client
        // sees all the mall traffic.
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Three rounds, because a reply can start a further request. Each round waits for no
        // running and no queued calls, then advances the clock by 10 so that posted reply handlers
        // run. A chain longer than three requests would not be fully settled.
        for (int round = 0; round < 3; round++) {
            waitUntil("replies", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            advance(10);
        }
    }

    /** Like next, but gives the screen's controller, to pause and resume it as the user comes back to it. */
    protected <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        // A one-element array lets the lambda hand the intent it found back out.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a later next on the same screen
        // will not see this start again.
        waitUntil(expected.getSimpleName() + " to start", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Only the class name of the target is compared; the intent's extras are left to the
        // tests.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // setup drives the new activity through create, start and resume. Keeping the controller
        // lets a test call pause().resume(), which makes screens that load in onResume load again.
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    /** A seeded order of the parent (mall user 1) to the default address, as order/submit stores them. */
    protected Map<String, Object> seedOrder(long productId, long n, long status) {
        // Seeds one order for user 1 with count n and the given status. From the tests: 1 is 待付款,
        // 3 待发货, 4 待收货, 2 已完成 and 0 cancelled. The returned map is the live row, so tests read
        // later status changes from it directly.
        return Mall.order(backend.state, 1L, productId, n, status, State.map("consignee", "王家长", "phone", "13800000001",
                "region", "北京市-北京市-东城区", "detailedAddress", "和平里1号"));
    }

    /** Taps the order-list tab and gives the list of its page once loaded (null adapter: no rows). */
    protected RecyclerView tab(OrderListActivity orders, int tabId, Class<? extends Fragment> page) {
        // The tab's page has to be shown before its fragment view exists.
        click(orders, tabId);
        // Lays out the whole window, so that the page the tab selects gets its view created and
        // measured before its list is looked up.
        laidOut(orders.getWindow().getDecorView());
        RecyclerView[] rv = new RecyclerView[1];
        // Several fragments can be attached at once; only the one of the requested class with a
        // view is taken. If more than one matches, the last one wins.
        waitUntil(page.getSimpleName(), () -> {
            for (Fragment f : orders.getSupportFragmentManager().getFragments())
                if (page.isInstance(f) && f.getView() != null) rv[0] = f.getView().findViewById(R.id.rv);
            return rv[0] != null;
        });
        // The page sends its order request when it appears, so the rows are read only after all
        // replies are in.
        settle();
        return laidOut(rv[0]);
    }

    protected void pickRegion(Activity form) {
        // cd_adress opens the region picker dialog.
        click(form, R.id.cd_adress);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button accepts the picker's initial choice, which the address tests then
        // expect as 河南省-郑州市-二七区.
        advance(10);
    }

    protected void fillAddress(Activity form, String name, String detail) {
        // All three text fields plus a region are needed, or saving shows 必选项不能为空！; the phone is
        // the same in every call.
        type(form, R.id.names, name);
        type(form, R.id.tel, "13800000009");
        type(form, R.id.all_address, detail);
        // The region is picked last. It overwrites any region the form already had, as the edit
        // test shows.
        pickRegion(form);
    }

    protected List<Map<String, Object>> table(String name) {
        // Returns the backend's own list, so adding, clearing or editing its maps changes what the
        // next request answers.
        return backend.state.t(name);
    }

    /** The parent's default delivery address, as the address screens store it. */
    protected Map<String, Object> seedAddress() {
        // The id and status are strings while userId is a long, matching the types the address
        // screens store; status "1" marks the default address.
        Map<String, Object> a = State.map("addressId", "900", "userId", 1L, "consignee", "王家长", "phone", "13800000001",
                "region", "北京市-北京市-东城区", "detailedAddress", "和平里1号", "status", "1");
        // The row is added before any screen loads addresses, so confirming an order finds it.
        table("mall_addresses").add(a);
        return a;
    }

    /** Opens the product at the grid position from the mall home, once it is loaded. */
    protected ProductDetailsActivity product(NewShoppingActivity home, int position) {
        // rv1 has no child views until it is laid out.
        laidOut(home.findViewById(R.id.rv1));
        ((RecyclerView) home.findViewById(R.id.rv1)).getChildAt(position).findViewById(R.id.ll).performClick();
        ProductDetailsActivity details = next(home, ProductDetailsActivity.class);
        // The stock text gets its 商品库存: prefix only when the product reply has been shown, so this
        // marks the details as loaded.
        waitUntil("product", () -> text(details, R.id.stock).startsWith("商品库存:"));
        return details;
    }

    protected void pickSort(Activity screening, int position) {
        // ll_place_tab opens the sort options as a popup window, not a dialog, hence the lookup
        // through the application shadow.
        click(screening, R.id.ll_place_tab);
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 3 is the ascending-price option in every test that uses it; the id passed
        // equals the position.
        options.performItemClick(null, position, position);
        // Picking an option sends a new search, so the rows are read only after it settles.
        settle();
    }

    protected static Object field(Object o, String name) {
        // Throws ClassCastException if o is not a Map, and returns null when the key is absent.
        return ((Map<?, ?>) o).get(name);
    }

    // ---- mall home ----

    @Test
    public void mallHomeSignsInAndShowsBannerAndFeaturedProducts() {
        NewShoppingActivity home = mallHome();
        // The mall sign-in stores its token and the mall user id in the app's preferences; later
        // requests depend on them.
        assertTrue(prefs().getValue("ShoppingToken", "").length() > 0);
        assertEquals("1", prefs().getValue("ShoppingUserId", ""));
        // The banner widget holds its ViewPager as its first child; two pages means two banner
        // entries.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.xbanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // Grid positions 0, 1 and 2 used by the product helper refer to these three products, in
        // this order.
        assertEquals(Arrays.asList("儿童洗护套装", "洗护小样", "自动铅笔"), column(home.findViewById(R.id.rv1), R.id.tv_title));
        assertTrue(shows(home, "¥39.9"));
        ((RecyclerView) home.findViewById(R.id.rv1)).getChildAt(2).findViewById(R.id.ll).performClick();
        Activity details = next(home, ProductDetailsActivity.class);
        // The product id travels in the extra named orderId, and its category in Cid.
        assertEquals("203", details.getIntent().getStringExtra("orderId"));
        assertEquals("2", details.getIntent().getStringExtra("Cid"));
        click(home, R.id.ll1);
        // The categories screen's setting button returns the test to the home screen, where ll2 is
        // then clicked.
        click(next(home, CommodityClassificationActvity.class), R.id.setting);
        click(home, R.id.ll2);
        Activity favourites = next(home, CollectionActvity.class);
        click(favourites, R.id.setting);
        // The favourites screen's setting button finishes it.
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void mallRefusingTheSignInShowsTheMessage() {
        Man man = start();
        // Changing the parent's password in the backend makes the mall sign-in fail while the
        // app's own start still succeeds.
        backend.state.find("parents", "uid", 1).put("password", "changed");
        click(man, R.id.tab_service);
        click(man, R.id.ll9);
        NewShoppingActivity home = next(man, NewShoppingActivity.class);
        waitForToast("商城登陆异常!");
        // On refusal no token is stored and no product request follows, so the featured list keeps
        // a null adapter.
        assertEquals("", prefs().getValue("ShoppingToken", ""));
        assertNull(((RecyclerView) home.findViewById(R.id.rv1)).getAdapter());
    }

    // ---- search and sort ----

    @Test
    public void searchListsByKeywordSortsAndOpensAProduct() {
        NewShoppingActivity home = mallHome();
        // ll opens the keyword search with an empty input.
        click(home, R.id.ll);
        ProductScreeningActivity search = next(home, ProductScreeningActivity.class);
        waitUntil("results", () -> ((RecyclerView) search.findViewById(R.id.rv)).getAdapter() != null);
        settle();
        // With no keyword typed, the first results are the two 洗护 products.
        assertEquals(Arrays.asList("儿童洗护套装", "洗护小样"), column(search.findViewById(R.id.rv), R.id.tv_title));
        // Typing alone sends a new search; no button is pressed.
        type(search, R.id.input, "笔");
        settle();
        assertEquals(Arrays.asList("自动铅笔", "笔记本"), column(search.findViewById(R.id.rv), R.id.tv_title));
        pickSort(search, 3); // 价格升序
        // The sort label is set with a trailing space, so the comparison includes it.
        assertEquals("价格升序 ", ((TextView) search.findViewById(R.id.cb_place)).getText().toString());
        // Ascending price puts 笔记本 before 自动铅笔, which costs 12.
        assertEquals(Arrays.asList("笔记本", "自动铅笔"), column(search.findViewById(R.id.rv), R.id.tv_title));
        type(search, R.id.input, "没有的东西");
        settle();
        // A search with no match clears the adapter rather than leaving the earlier rows.
        assertNull(((RecyclerView) search.findViewById(R.id.rv)).getAdapter());
        type(search, R.id.input, "笔记");
        settle();
        ((RecyclerView) search.findViewById(R.id.rv)).getChildAt(0).performClick();
        Activity details = next(search, ProductDetailsActivity.class);
        assertEquals("204", details.getIntent().getStringExtra("orderId"));
        assertEquals("2", details.getIntent().getStringExtra("Cid"));
    }

    /** The category search opened as the category list opens it (see categoriesOpenTheirProducts), with its id and name as the fallback keyword. */
    @Test
    public void categorySearchListsOneCategoryAndSorts() {
        // Called only so that the mall sign-in has stored its token; the category search is then
        // started directly.
        mallHome();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductScreeningActivity1.class);
        i.putExtra("Cid", "1");
        // For the category search, orderId carries the category name, which is searched whenever
        // the input is empty.
        i.putExtra("orderId", "洗护");
        ProductScreeningActivity1 search = open(ProductScreeningActivity1.class, i);
        waitUntil("results", () -> ((RecyclerView) search.findViewById(R.id.rv)).getAdapter() != null);
        assertEquals(Arrays.asList("儿童洗护套装", "洗护小样"), column(search.findViewById(R.id.rv), R.id.tv_title));
        pickSort(search, 3); // 价格升序, the empty input sends the fallback keyword
        // 洗护小样 is the cheaper of the two, so ascending price reverses the first order.
        assertEquals(Arrays.asList("洗护小样", "儿童洗护套装"), column(search.findViewById(R.id.rv), R.id.tv_title));
        type(search, R.id.input, "套装");
        settle();
        assertEquals(Arrays.asList("儿童洗护套装"), column(search.findViewById(R.id.rv), R.id.tv_title));
    }

    // ---- a product ----

    @Test
    public void productShowsCollectsAndGoesIntoTheCart() {
        NewShoppingActivity home = mallHome();
        ProductDetailsActivity details = product(home, 0);
        assertEquals("儿童洗护套装", text(details, R.id.title));
        // Price and stock come from the product reply: 39.9 and 10 for the first product.
        assertEquals("39.9元", text(details, R.id.price));
        assertEquals("商品库存:10", text(details, R.id.stock));
        assertEquals("商家:校园超市", text(details, R.id.tv4));
        assertEquals("商家咨询电话:010-66660001", text(details, R.id.tell));
        assertEquals("收藏", text(details, R.id.save));
        click(details, R.id.ll1);
        waitForToast("已收藏!");
        assertEquals("已收藏", text(details, R.id.save));
        // The collect row stores the product id as the string "201".
        assertEquals("201", field(table("mall_collects").get(0), "commodityId"));
        click(details, R.id.ll1);
        // A second tap on ll1 removes the collect row instead of adding one, and the label goes
        // back.
        waitUntil("uncollected", () -> text(details, R.id.save).equals("收藏"));
        assertTrue(table("mall_collects").isEmpty());
        click(details, R.id.rl1);
        waitForToast("加入成功!");
        click(details, R.id.rl1);
        // Adding a product already in the cart shows 已添加购物车 and adds no second row, as the size
        // check shows.
        waitForToast("已添加购物车");
        assertEquals(1, table("mall_cart").size());
        click(details, R.id.ll1);
        waitUntil("collected", () -> table("mall_collects").size() == 1);
        // A freshly opened details screen reads the collected state from the backend, not from the
        // earlier screen.
        assertEquals("已收藏", text(product(home, 0), R.id.save)); // opened again, it shows as collected
    }

    @Test
    public void addingToCartIsRefusedOnceTheTapsPassTheStock() {
        NewShoppingActivity home = mallHome();
        // With stock 1, one cart row is allowed and the second tap must be refused.
        ProductDetailsActivity details = product(home, 1); // 洗护小样, stock 1
        assertEquals("商品库存:1", text(details, R.id.stock));
        click(details, R.id.rl1);
        waitForToast("加入成功!");
        click(details, R.id.rl1);
        // The refusal is read at once with toast() rather than waited for, so it comes from the
        // screen before any request. settle then ensures that no second cart row arrives later.
        assertEquals("无库存!", toast());
        settle();
        assertEquals(1, table("mall_cart").size());
    }

    // ---- buy now, confirm, submit, pay ----

    @Test
    public void buyNowConfirmsSubmitsAndLeavesTheOrderToPay() {
        // Seeding a default address first lets the confirm screen show it and lets submission go
        // through.
        seedAddress();
        NewShoppingActivity home = mallHome();
        ProductDetailsActivity details = product(home, 2); // 自动铅笔 12
        // rl2 buys now, skipping the cart; the confirm screen totals one unit, 1 × 12 = 12.0.
        click(details, R.id.rl2);
        MyOrderActivity order = next(details, MyOrderActivity.class);
        waitUntil("confirmed", () -> text(order, R.id.tv4).equals("合计:12.0元"));
        assertEquals("王家长", text(order, R.id.tv1));
        assertEquals("北京市-北京市-东城区", text(order, R.id.tv3));
        // The confirm list groups items under their shop name.
        assertEquals(Arrays.asList("文具店"), column(order.findViewById(R.id.rv), R.id.tv_title));
        assertTrue(shows(order, "自动铅笔"));
        click(order, R.id.tv10);
        PayActivity pay = next(order, PayActivity.class);
        assertEquals("¥:12.0", text(pay, R.id.tv5));
        // Submitting creates the order before the pay screen opens; the pay screen carries its
        // orderNum under orderId.
        Map<String, Object> placed = table("mall_orders").get(0);
        assertEquals(placed.get("orderNum"), pay.getIntent().getStringExtra("orderId"));
        // Status 1 means waiting to pay; payAmount is stored as a double.
        assertEquals(1L, placed.get("status"));
        assertEquals(12.0, placed.get("payAmount"));
        click(pay, R.id.sj1); // Alipay
        assertTrue(shows(pay.findViewById(R.id.sj1), "支付宝支付"));
        click(pay, R.id.pay);
        // After the failed payment the pay screen closes, and the order stays at status 1, ready
        // to pay later.
        waitForToast("支付失败");
        assertTrue(pay.isFinishing());
        assertEquals(1L, placed.get("status"));
    }

    @Test
    public void orderAndPayRefuseAMissingAddressAndShortStock() {
        NewShoppingActivity home = mallHome();
        ProductDetailsActivity details = product(home, 2);
        click(details, R.id.rl2);
        // The controller is kept so the screen can be resumed after an address is added elsewhere.
        ActivityController<MyOrderActivity> screen = nextController(details, MyOrderActivity.class);
        MyOrderActivity order = screen.get();
        waitUntil("confirmed", () -> text(order, R.id.tv4).equals("合计:12.0元"));
        // Without any address, the add-address prompt is shown and the address block is hidden.
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_address).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.myaddress).getVisibility());
        click(order, R.id.tv10);
        waitForToast("您还没有填写收货地址");
        // The missing address is refused before any order is written.
        assertTrue(table("mall_orders").isEmpty());
        click(order, R.id.add_address);
        next(order, ReceivingAddressListActivity.class);
        seedAddress(); // added there (see the address tests); back on the order screen it confirms again
        // Resuming the confirm screen makes it confirm again, so it picks up the address seeded
        // while it was paused.
        screen.pause().resume();
        waitUntil("address", () -> text(order, R.id.tv1).equals("王家长"));
        Map<String, Object> pencil = backend.state.find("mall_products", "id", 203);
        // Product stock is stored as a string; setting it to "0" makes the submit request fail on
        // stock.
        pencil.put("num", "0");
        click(order, R.id.tv10);
        waitForToast("购买失败,库存不足!");
        // Restoring stock lets the same confirm screen submit without being reopened.
        pencil.put("num", "50");
        click(order, R.id.tv10);
        PayActivity pay = next(order, PayActivity.class);
        // Emptying the stock again after submission shows that the pay step checks stock on its
        // own.
        pencil.put("num", "0"); // sold out before paying
        click(pay, R.id.pay); // WeChat
        waitForToast("商品库存不足!");
        // Clearing the toasts ensures the next wait sees a new stock message, not the one already
        // shown.
        ShadowToast.reset();
        click(pay, R.id.sj1);
        click(pay, R.id.pay);
        waitForToast("商品库存不足!");
        // A stock refusal keeps the pay screen open, unlike a failed payment.
        assertFalse(pay.isFinishing());
    }

    // ---- the cart ----

    @Test
    public void cartListsByShopDeletesAndChecksOut() {
        seedAddress();
        NewShoppingActivity home = mallHome();
        for (int p : new int[]{0, 2}) {
            // before is captured on each pass so the lambda can wait for exactly one new row per
            // product.
            int before = table("mall_cart").size();
            click(product(home, p), R.id.rl1);
            waitUntil("added", () -> table("mall_cart").size() == before + 1);
        }
        click(home, R.id.shoppingcat);
        ShoppingCartActvity cart = next(home, ShoppingCartActvity.class);
        ExpandableListView list = cart.findViewById(R.id.elv_shopping_car);
        // The list becomes visible only once the cart reply is in; two groups means two shops.
        waitUntil("cart", () -> list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(Arrays.asList("校园超市", "文具店"), column(list, R.id.tv_shop_name));
        assertEquals(Arrays.asList("儿童洗护套装", "自动铅笔"), column(list, R.id.tv_name));
        // tv_titlebar_right switches the cart into edit mode, where btn_delete is available.
        click(cart, R.id.tv_titlebar_right); // 编辑
        click(cart, R.id.btn_delete);
        // Deleting with nothing selected is refused on screen, so the toast is read at once.
        assertEquals("请选择要删除的商品", toast());
        // Children run 校园超市, 儿童洗护套装, 文具店, 自动铅笔, so index 1 is the first product row.
        list.getChildAt(1).findViewById(R.id.iv_select).performClick(); // 儿童洗护套装
        click(cart, R.id.btn_delete);
        clickInDialog(R.id.tv_logout_confirm);
        // The deletion is confirmed in a dialog; only then does the backend row go.
        waitUntil("deleted", () -> table("mall_cart").size() == 1);
        settle();
        assertEquals(Arrays.asList("自动铅笔"), column(list, R.id.tv_name));
        click(cart, R.id.ll_select_all);
        // Select all now covers the one remaining item, 自动铅笔 at 12.0.
        assertEquals("¥12.0", text(cart, R.id.tv_total_price));
        click(cart, R.id.btn_order);
        MyOrderActivity order = next(cart, MyOrderActivity.class);
        waitUntil("confirmed", () -> text(order, R.id.tv4).equals("合计:12.0元"));
        click(order, R.id.tv10);
        PayActivity pay = next(order, PayActivity.class);
        click(pay, R.id.pay); // WeChat: the pay request goes out, no WeChat app here
        settle();
        // Submitting from the cart removes the ordered items from the cart, even though no payment
        // completes.
        assertTrue(table("mall_cart").isEmpty());
        assertEquals(1, table("mall_orders").size());
        assertEquals("文具店", table("mall_orders").get(0).get("shopName"));
        assertEquals(1L, table("mall_orders").get(0).get("status"));
    }

    // ---- delivery addresses ----

    @Test
    public void addressesAddedInTheFormShowInTheList() {
        NewShoppingActivity home = mallHome();
        click(home, R.id.ll3);
        ActivityController<ReceivingAddressListActivity> screen = nextController(home, ReceivingAddressListActivity.class);
        ReceivingAddressListActivity list = screen.get();
        // On the list screen, save opens the add form.
        click(list, R.id.save);
        AddConsigneeAddressActivity add = next(list, AddConsigneeAddressActivity.class);
        type(add, R.id.names, "王家长");
        click(add, R.id.save);
        // With only a name typed, the form refuses to save.
        assertEquals("必选项不能为空！", toast());
        fillAddress(add, "王家长", "和平里1号");
        assertEquals("河南省-郑州市-二七区", text(add, R.id.cd_adress));
        click(add, R.id.save);
        waitForToast("保存成功!");
        assertTrue(add.isFinishing());
        click(list, R.id.save);
        AddConsigneeAddressActivity second = next(list, AddConsigneeAddressActivity.class);
        fillAddress(second, "王奶奶", "花园路2号");
        // sj5 clears the default flag, so this address is stored with status "0".
        click(second, R.id.sj5); // not the default
        click(second, R.id.save);
        waitUntil("second saved", () -> second.isFinishing());
        // The list loads in onResume, so resuming shows both new addresses.
        screen.pause().resume();
        waitUntil("list", () -> ((RecyclerView) list.findViewById(R.id.rv)).getAdapter() != null);
        settle();
        RecyclerView rows = laidOut(list.findViewById(R.id.rv));
        assertEquals(Arrays.asList("王家长", "王奶奶"), column(rows, R.id.name));
        // Each address line joins the region and the detailed address with "-".
        assertEquals(Arrays.asList("河南省-郑州市-二七区-和平里1号", "河南省-郑州市-二七区-花园路2号"), column(rows, R.id.address));
        assertEquals("1", field(table("mall_addresses").get(0), "status"));
        assertEquals("0", field(table("mall_addresses").get(1), "status"));
    }

    @Test
    public void addressListSetsTheDefaultDeletesOnlyOthersAndEdits() {
        seedAddress();
        table("mall_addresses").add(State.map("addressId", "901", "userId", 1L, "consignee", "王奶奶", "phone", "13800000009",
                "region", "北京市-北京市-西城区", "detailedAddress", "花园路2号", "status", "0"));
        NewShoppingActivity home = mallHome();
        click(home, R.id.ll3);
        ReceivingAddressListActivity list = next(home, ReceivingAddressListActivity.class);
        waitUntil("list", () -> ((RecyclerView) list.findViewById(R.id.rv)).getAdapter() != null);
        settle();
        RecyclerView rows = laidOut(list.findViewById(R.id.rv));
        // ll1 on the second row makes it the default; the backend moves status "1" from the first
        // address to it.
        rows.getChildAt(1).findViewById(R.id.ll1).performClick();
        waitForToast("设置成功!");
        assertEquals("0", table("mall_addresses").get(0).get("status"));
        assertEquals("1", table("mall_addresses").get(1).get("status"));
        // The list reloads after the change, so it is laid out again before its rows are used.
        settle();
        laidOut(rows).getChildAt(1).findViewById(R.id.ll3).performClick();
        // Deleting the default address is refused on screen without a request.
        assertEquals("默认地址禁止删除!", toast());
        rows.getChildAt(0).findViewById(R.id.ll3).performClick();
        waitForToast("删除成功!");
        // After deletion only 901 is left; it is now row 0 and also the first backend row.
        assertEquals(Arrays.asList("王奶奶"), column(rows, R.id.name));
        assertEquals(1, table("mall_addresses").size());
        rows.getChildAt(0).findViewById(R.id.ll2).performClick();
        ModifyConsigneeAddressActivity edit = next(list, ModifyConsigneeAddressActivity.class);
        // The edit screen gets the address id under AddressId.
        assertEquals("901", edit.getIntent().getStringExtra("AddressId"));
        click(edit, R.id.save);
        // The edit form opens with empty fields, so saving at once is refused.
        assertEquals("必选项不能为空！", toast());
        fillAddress(edit, "王奶奶", "花园路8号");
        click(edit, R.id.save);
        waitForToast("保存成功!");
        // The edit overwrites the row in place, including the region from the picker.
        assertEquals("花园路8号", table("mall_addresses").get(0).get("detailedAddress"));
        assertEquals("河南省-郑州市-二七区", table("mall_addresses").get(0).get("region"));
    }

    @Test
    public void addressListEmptiesWhenItsLastAddressIsGone() {
        seedAddress();
        NewShoppingActivity home = mallHome();
        click(home, R.id.ll3);
        ActivityController<ReceivingAddressListActivity> screen = nextController(home, ReceivingAddressListActivity.class);
        RecyclerView rows = screen.get().findViewById(R.id.rv);
        waitUntil("list", () -> rows.getAdapter() != null);
        settle();
        assertEquals(Arrays.asList("王家长"), column(rows, R.id.name));
        // Clearing the table stands for addresses deleted elsewhere; the screen learns of it only
        // when it loads again.
        table("mall_addresses").clear(); // deleted elsewhere
        screen.pause().resume();
        settle();
        // An empty reply must remove the old row, not leave the previous list on screen.
        assertEquals(Arrays.asList(), column(rows, R.id.name));
    }

    @Test
    public void addressListSendsAnExpiredMallSignInBackToLogin() {
        NewShoppingActivity home = mallHome();
        // Clearing the tokens makes the stored mall token invalid while the preferences still hold
        // it.
        table("mall_tokens").clear();
        click(home, R.id.ll3);
        ReceivingAddressListActivity list = next(home, ReceivingAddressListActivity.class);
        next(list, LogingActivity.class);
        // On a rejected token the list screen opens the login screen, finishes itself and empties
        // the stored token.
        assertTrue(list.isFinishing());
        assertEquals("", prefs().getValue("ShoppingToken", ""));
    }

    // ---- my orders ----

    @Test
    public void ordersShowInTheirTabsAndMoveAsTheirStateChanges() {
        // One order waits for payment (2 × 39.9) and one is shipped (1 × 12).
        Map<String, Object> waiting = seedOrder(201, 2, 1);
        Map<String, Object> shipped = seedOrder(203, 1, 4);
        NewShoppingActivity home = mallHome();
        click(home, R.id.ll4);
        OrderListActivity orders = next(home, OrderListActivity.class);
        // ll_nopay shows the page with every order, whatever its state.
        RecyclerView all = tab(orders, R.id.ll_nopay, TabFragment5.class);
        assertEquals(Arrays.asList("文具店", "校园超市"), column(all, R.id.tv_title));
        assertEquals(Arrays.asList("待收货", "待付款"), column(all, R.id.tv49));
        assertEquals(Arrays.asList("确认收货", "支付订单"), column(all, R.id.tv5));
        // The footer counts 2 items and totals 2 × 39.9 = 79.8.
        assertTrue(shows(all, "共计(2)件商品  合计: ¥79.8"));
        // ll_all shows only orders waiting for payment; ll_all4 only shipped ones.
        assertEquals(Arrays.asList("校园超市"), column(tab(orders, R.id.ll_all, TabFragment6.class), R.id.tv_title));
        assertEquals(Arrays.asList("文具店"), column(tab(orders, R.id.ll_all4, TabFragment8.class), R.id.tv_title));
        // The all-orders list is fetched again after the other tabs were shown.
        all = tab(orders, R.id.ll_nopay, TabFragment5.class);
        // On a shipped order, ll_pay confirms receipt.
        all.getChildAt(0).findViewById(R.id.ll_pay).performClick(); // 确认收货
        waitForToast("操作成功!");
        assertEquals(2L, shipped.get("status"));
        // A final copy of the list lets the lambda use it, since all is reassigned.
        RecyclerView reloaded = all;
        waitUntil("reloaded", () -> column(reloaded, R.id.tv49).equals(Arrays.asList("已完成", "待付款")));
        assertEquals(Arrays.asList("文具店"), column(tab(orders, R.id.ll_all5, TabFragment9.class), R.id.tv_title));
        // With nothing left to receive, that page's list has no adapter.
        assertNull(tab(orders, R.id.ll_all4, TabFragment8.class).getAdapter());
        RecyclerView toPay = tab(orders, R.id.ll_all, TabFragment6.class);
        // On an order waiting for payment, ll_del cancels it and sets status 0.
        toPay.getChildAt(0).findViewById(R.id.ll_del).performClick();
        waitForToast("取消成功!");
        assertEquals(0L, waiting.get("status"));
        // After cancelling the last row the adapter stays but holds no items, unlike the empty
        // page above.
        assertEquals(0, toPay.getAdapter().getItemCount());
    }

    @Test
    public void viewingAnOrderToShipLeavesItsLabel() {
        seedOrder(203, 1, 3);
        NewShoppingActivity home = mallHome();
        click(home, R.id.ll4);
        OrderListActivity orders = next(home, OrderListActivity.class);
        RecyclerView all = tab(orders, R.id.ll_nopay, TabFragment5.class);
        // On an order waiting to ship, ll_pay opens its details instead of changing its state.
        all.getChildAt(0).findViewById(R.id.ll_pay).performClick(); // 查看订单
        next(orders, PaymentDetailsActivity.class);
        // Opening the details leaves the row's state label as it was.
        assertEquals(Arrays.asList("待发货"), column(all, R.id.tv49));
    }

    @Test
    public void payingAWaitingOrderFromTheListLeavesItToPay() {
        Map<String, Object> waiting = seedOrder(201, 2, 1);
        NewShoppingActivity home = mallHome();
        click(home, R.id.ll4);
        OrderListActivity orders = next(home, OrderListActivity.class);
        // On an order waiting for payment, ll_pay opens Pay1Activity, not the details.
        tab(orders, R.id.ll_nopay, TabFragment5.class).getChildAt(0).findViewById(R.id.ll_pay).performClick(); // 支付订单
        Pay1Activity pay = next(orders, Pay1Activity.class);
        // The total is 2 × 39.9 = 79.8, taken from the seeded order.
        assertEquals("¥:79.8", text(pay, R.id.tv5));
        // Pay1Activity carries the order number under DataJson and the shop under User_id.
        assertEquals(waiting.get("orderNum"), pay.getIntent().getStringExtra("DataJson"));
        assertEquals("1", pay.getIntent().getStringExtra("User_id")); // the shop, for order/shopPay
        click(pay, R.id.sj1); // Alipay
        assertTrue(shows(pay.findViewById(R.id.sj1), "支付宝支付"));
        click(pay, R.id.pay);
        waitForToast("支付失败");
        assertTrue(pay.isFinishing());
        // The failed payment closes the screen and leaves the order at status 1.
        assertEquals(1L, waiting.get("status"));
    }

    @Test
    public void orderDetailsFollowTheOrderAndConfirmReceipt() {
        Map<String, Object> order = seedOrder(203, 1, 3);
        NewShoppingActivity home = mallHome();
        click(home, R.id.ll4);
        OrderListActivity orders = next(home, OrderListActivity.class);
        // ll_all3 lists the orders waiting to ship.
        RecyclerView toShip = tab(orders, R.id.ll_all3, TabFragment7.class);
        assertEquals(Arrays.asList("文具店"), column(toShip, R.id.tv_title));
        // The backend row changes before the details are opened, so the details load the shipped
        // state.
        order.put("status", 4L); // the shop ships it
        order.put("expressName", "顺丰");
        order.put("expressNumber", "SF1001");
        toShip.getChildAt(0).findViewById(R.id.ll_pay).performClick();
        PaymentDetailsActivity details = next(orders, PaymentDetailsActivity.class);
        waitUntil("details", () -> text(details, R.id.name).equals("待收货"));
        // The express field joins the carrier name and the tracking number with "-".
        assertEquals("顺丰-SF1001", text(details, R.id.tv11));
        assertEquals("王家长", text(details, R.id.tv1));
        assertEquals("北京市-北京市-东城区-和平里1号", text(details, R.id.tv3));
        assertTrue(shows(details, (String) order.get("orderNum")));
        assertEquals("¥12.0", text(details, R.id.allpay));
        assertEquals("文具店", text(details, R.id.tv_store_name));
        assertTrue(shows(laidOut(details.findViewById(R.id.rv)), "自动铅笔"));
        // tv9, the cancel action, is hidden for a shipped order and shown for one waiting to pay.
        assertEquals(View.GONE, details.findViewById(R.id.tv9).getVisibility());
        click(details, R.id.tv10); // confirm receipt
        // Confirming receipt here shows the same message as cancelling.
        waitForToast("取消成功!"); // the code's text for it
        assertTrue(details.isFinishing());
        // Receipt sets status 2, so the order moves to the completed tab.
        assertEquals(2L, order.get("status"));
        tab(orders, R.id.ll_all5, TabFragment9.class).getChildAt(0).findViewById(R.id.ll_pay).performClick();
        PaymentDetailsActivity done = next(orders, PaymentDetailsActivity.class);
        waitUntil("completed", () -> text(done, R.id.name).equals("已完成"));
    }

    /** The lists send a waiting order to payment, never to its details; the details are opened as the lists open them. */
    @Test
    public void orderDetailsBuyAgainAndCancelAWaitingOrder() {
        Map<String, Object> order = seedOrder(201, 1, 1);
        mallHome();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaymentDetailsActivity.class);
        // Details are keyed by the order's id, not its orderNum, passed as a string under
        // DataJson.
        i.putExtra("DataJson", "" + order.get("id"));
        PaymentDetailsActivity details = open(PaymentDetailsActivity.class, i);
        waitUntil("details", () -> text(details, R.id.name).equals("待付款"));
        // tv7 starts a new confirm for the same product, with one unit at 39.9.
        click(details, R.id.tv7); // buy again: the same product, once
        MyOrderActivity again = next(details, MyOrderActivity.class);
        waitUntil("the product confirmed", () -> "合计:39.9元".equals(text(again, R.id.tv4)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv9).getVisibility());
        click(details, R.id.tv9);
        waitForToast("取消成功!");
        assertTrue(details.isFinishing());
        // Cancelling from the details sets status 0 and closes the screen.
        assertEquals(0L, order.get("status"));
    }

    // ---- categories and favourites ----

    @Test
    public void categoriesOpenTheirProducts() {
        NewShoppingActivity home = mallHome();
        click(home, R.id.ll1);
        CommodityClassificationActvity categories = next(home, CommodityClassificationActvity.class);
        ListView list = categories.findViewById(R.id.lv);
        waitUntil("categories", () -> list.getAdapter() != null);
        // The categories come from the backend in this order; item 1 is 文具.
        assertEquals(Arrays.asList("洗护", "文具"), column(list, R.id.tv_filter));
        list.performItemClick(null, 1, 1);
        ProductScreeningActivity1 search = next(categories, ProductScreeningActivity1.class);
        // The category list opens the category search with the id in Cid and the name in orderId.
        assertEquals("2", search.getIntent().getStringExtra("Cid"));
        assertEquals("文具", search.getIntent().getStringExtra("orderId"));
        waitUntil("results", () -> ((RecyclerView) search.findViewById(R.id.rv)).getAdapter() != null);
        settle();
        assertEquals(Arrays.asList("自动铅笔", "笔记本"), column(search.findViewById(R.id.rv), R.id.tv_title));
        // With the input empty, the sort searches by the category's name; ascending price puts 笔记本
        // first.
        pickSort(search, 3); // 价格升序, the empty input searches the category's name
        assertEquals(Arrays.asList("笔记本", "自动铅笔"), column(search.findViewById(R.id.rv), R.id.tv_title));
        type(search, R.id.input, "铅笔");
        settle();
        assertEquals(Arrays.asList("自动铅笔"), column(search.findViewById(R.id.rv), R.id.tv_title));
        // Emptying the input goes back to searching the category's name, which keeps the chosen
        // sort.
        type(search, R.id.input, ""); // emptied, it searches the category's name again
        settle();
        assertEquals(Arrays.asList("笔记本", "自动铅笔"), column(search.findViewById(R.id.rv), R.id.tv_title));
    }

    @Test
    public void favouritesListTheCollectedProductsAndOpenThem() {
        NewShoppingActivity home = mallHome();
        for (int p : new int[]{0, 2}) {
            click(product(home, p), R.id.ll1);
            waitForToast("已收藏!");
            // Each wait must see a toast from its own collect, so the earlier one is cleared.
            ShadowToast.reset();
        }
        click(home, R.id.ll2);
        CollectionActvity favourites = next(home, CollectionActvity.class);
        RecyclerView rv = favourites.findViewById(R.id.rv);
        waitUntil("favourites", () -> rv.getAdapter() != null);
        assertEquals(Arrays.asList("儿童洗护套装", "自动铅笔"), column(rv, R.id.tv_title));
        // Favourite rows open the product with the same extras as the home grid.
        rv.getChildAt(1).performClick();
        ProductDetailsActivity details = next(favourites, ProductDetailsActivity.class);
        assertEquals("203", details.getIntent().getStringExtra("orderId"));
        assertEquals("2", details.getIntent().getStringExtra("Cid"));
        waitUntil("product", () -> text(details, R.id.title).equals("自动铅笔"));
    }

    @Test
    public void noFavouritesShowsTheEmptyView() {
        NewShoppingActivity home = mallHome();
        click(home, R.id.ll2);
        CollectionActvity favourites = next(home, CollectionActvity.class);
        waitUntil("empty view", () -> shows(favourites, "暂无数据"));
        // With no favourites, the list is hidden and the empty view shown instead.
        assertEquals(View.GONE, favourites.findViewById(R.id.rv).getVisibility());
    }
}
