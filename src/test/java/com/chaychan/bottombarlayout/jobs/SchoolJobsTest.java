package com.chaychan.bottombarlayout.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Activity.LogingActivity;
import com.chaychan.bottombarlayout.Activity.MyNewsActivity;
import com.chaychan.bottombarlayout.Activity.MyNewsShowActivity;
import com.chaychan.bottombarlayout.Activity.SchoolDynamicsActivity;
import com.chaychan.bottombarlayout.Activity.SchoolShowActivity;
import com.chaychan.bottombarlayout.Activity.TopSchoolShowActivity;
import com.chaychan.bottombarlayout.AppHarness;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School and messages: the home tab, notices, system messages. */
public class SchoolJobsTest extends AppHarness {

    // ---- helpers ----

    /** Waits until the activity shows the text somewhere on screen. */
    protected void waitShows(Activity a, String text) {
        waitUntil("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> shows(a, text));
    }

    /** Taps row pos of the list (ListView/GridView) with the id. */
    protected void clickRow(Activity a, int listId, int pos) {
        AdapterView<?> lv = a.findViewById(listId);
        View row = lv.getAdapter().getView(pos, null, lv);
        lv.performItemClick(row, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the app at a closed port, so its next requests fail. */
    protected static void serverDown() {
        System.setProperty("school.server", "http://127.0.0.1:9");
    }

    // ---- home tab ----

    @Test
    public void homeTabShowsSchoolBannerNoticeAndColumnsAndOpensThem() {
        Man man = start();
        waitUntil("the latest notice", () -> "家长会通知".equals(text(man, R.id.gg)));
        assertEquals("第一实验小学", text(man, R.id.tv));
        assertEquals(View.VISIBLE, man.findViewById(R.id.convenientBanner).getVisibility()); // two banners: the carousel
        assertEquals(View.GONE, man.findViewById(R.id.iv).getVisibility());
        waitShows(man, "走进实验小学");
        assertTrue(shows(man, "我们的老师"));
        assertTrue(prefs().getValue("Frament1Data", "").contains("家长会通知"));

        click(man, R.id.sj2);
        SchoolShowActivity notice = next(man, SchoolShowActivity.class);
        waitUntil("the notice", () -> "家长会通知".equals(text(notice, R.id.tv)));
        assertEquals("2026-12-12 10:00", text(notice, R.id.times));

        clickRow(man, R.id.rv, 1);
        SchoolShowActivity column = next(man, SchoolShowActivity.class);
        assertEquals("名师风采", text(column, R.id.title));
        waitUntil("the column", () -> "我们的老师".equals(text(column, R.id.con)));
    }

    @Test
    public void noticeAndNewsListsOpenTheirItems() {
        Man man = start();
        click(man, R.id.ll1);
        TopSchoolShowActivity notices = next(man, TopSchoolShowActivity.class);
        waitShows(notices, "寒假放假通知");
        assertTrue(shows(notices, "家长会通知"));
        assertFalse(shows(notices, "校运会圆满落幕"));
        clickRow(notices, R.id.rv, 0);
        SchoolShowActivity a = next(notices, SchoolShowActivity.class);
        assertEquals("内容详情", text(a, R.id.title));
        waitUntil("notice 301", () -> "寒假放假通知".equals(text(a, R.id.tv)));

        click(man, R.id.ll2);
        TopSchoolShowActivity news = next(man, TopSchoolShowActivity.class);
        assertEquals("学校动态", text(news, R.id.tile));
        waitShows(news, "科技节作品展");
        assertTrue(shows(news, "校运会圆满落幕"));
        clickRow(news, R.id.rv, 1);
        SchoolShowActivity b = next(news, SchoolShowActivity.class);
        assertEquals("2", b.getIntent().getStringExtra("type"));
        waitUntil("news 312", () -> "科技节作品展".equals(text(b, R.id.tv)));
    }

    @Test
    public void homeTabRendersTheCacheAndSendsAnExpiredLoginBack() {
        Man man = start();
        waitUntil("the latest notice", () -> "家长会通知".equals(text(man, R.id.gg)));
        // once loaded, a new home tab draws the stored page without asking the server
        serverDown();
        Man again = open(Man.class);
        waitUntil("the cached notice", () -> "家长会通知".equals(text(again, R.id.gg)));
        System.setProperty("school.server", backend.url());

        Man expired = startWithToken("expired");
        waitForToast("登陆过期请重新登陆!");
        next(expired, LogingActivity.class);
        assertTrue(expired.isFinishing());
        assertEquals("", prefs().getValue("userId", ""));
    }

    @Test
    public void articleFailureOffersRetry() {
        start();
        serverDown();
        Bundle b = new Bundle();
        b.putString("orderId", "301");
        b.putString("type", "1");
        SchoolShowActivity a = open(SchoolShowActivity.class, new Intent().putExtras(b).setClass(org.robolectric.RuntimeEnvironment.getApplication(), SchoolShowActivity.class));
        waitShows(a, "加载失败，点击重试");
        System.setProperty("school.server", backend.url());
        clickText(a, "加载失败，点击重试");
        waitUntil("notice 301", () -> "寒假放假通知".equals(text(a, R.id.tv)));
    }

    @Test
    public void schoolDynamicsFetchesTheTopNoticesAndTellsWhenOffline() {
        start(); // nothing in the app opens this screen
        SchoolDynamicsActivity a = open(SchoolDynamicsActivity.class);
        advance(500);
        assertNull(toast());
        serverDown();
        open(SchoolDynamicsActivity.class);
        waitForToast("无法连接");
    }

    // ---- system messages ----

    @Test
    public void myMessagesListThePupilsAndSchoolMessagesAndOpenOne() {
        Man man = start();
        click(man, R.id.tab_me);
        click(man, R.id.sj5);
        MyNewsActivity news = next(man, MyNewsActivity.class);
        waitShows(news, "王小明到校提醒");
        assertTrue(shows(news, "流感防护提示"));
        assertFalse(shows(news, "王小红到校提醒"));
        clickRow(news, R.id.lv, 0);
        MyNewsShowActivity show = next(news, MyNewsShowActivity.class);
        waitUntil("the message", () -> "发信人:王小明到校提醒".equals(text(show, R.id.tv_title)));
        assertEquals("发布时间:2026-12-15 07:45", text(show, R.id.tv_time));
    }

    @Test
    public void myMessagesOpenedFromAPushUseItsPupilAndGoBackToMan() {
        start();
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyNewsActivity.class)
                .putExtra("JMessageExtra", "{\"n_extras\":{\"type\":\"xtxx\",\"school_id\":\"11\",\"stunoo\":\"20190002\"}}");
        MyNewsActivity news = open(MyNewsActivity.class, i);
        waitShows(news, "王小红到校提醒");
        assertFalse(shows(news, "王小明到校提醒"));
        click(news, R.id.setting);
        next(news, Man.class);
        assertTrue(news.isFinishing());
    }

    @Test
    public void myMessagesWithAnExpiredLoginGoToLogin() {
        start();
        prefs().setValue("App_token", "expired");
        MyNewsActivity news = open(MyNewsActivity.class);
        waitForToast("登陆过期!");
        next(news, LogingActivity.class);
        assertEquals("", prefs().getValue("studentid", ""));
    }

    // ---- more helpers ----

    /** Man for a stored parent whose token the server does not know. */
    protected Man startWithToken(String token) {
        prefs().setValue("App_token", token);
        prefs().setValue("userId", "1");
        prefs().setValue("schoolid", "11");
        prefs().setValue("UphomeData", "");
        return open(Man.class);
    }

    /** Taps the visible view that shows the text. */
    protected void clickText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows " + text);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
