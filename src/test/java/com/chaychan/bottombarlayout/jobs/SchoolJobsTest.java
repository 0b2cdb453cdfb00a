/*
 * Drives the app's school and messaging screens end to end under Robolectric, against a backend
 * whose tables the tests seed and read through backend.state. Most tests begin with start() or
 * servicesTab() from AppHarness, reach a screen by tapping or by open(), wait for asynchronous
 * answers with waitUntil or waitShows, and then check views, toasts, stored preferences, started
 * intents or backend rows. After each simulated tap the main looper is idled, so posted UI work
 * runs before the next check. serverDown changes a JVM-wide system property, so tests that go on
 * after it set school.server back to backend.url(). The helpers at the end walk view trees to find
 * texts and pickers, and lay out RecyclerViews so their rows exist.
 */
package com.chaychan.bottombarlayout.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import com.chaychan.bottombarlayout.Service.JGService;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.VideoView;
import cn.jpush.android.api.JPushInterface;
import com.chaychan.bottombarlayout.Activity.HomechoolCommunicationActivity;
import com.chaychan.bottombarlayout.Activity.ImageActivity;
import com.chaychan.bottombarlayout.Activity.InBoxActivity;
import com.chaychan.bottombarlayout.Activity.PlusImageActivity;
import com.chaychan.bottombarlayout.Activity.TestActivity;
import com.chaychan.bottombarlayout.Activity.UserComplaintsActivity;
import com.chaychan.bottombarlayout.Activity.VideoPlayActivity;
import com.chaychan.bottombarlayout.Activity.VideoPlayListActivity;
import com.chaychan.bottombarlayout.Activity.VideoSurveillanceActivity;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.NumberPicker;
import com.chaychan.bottombarlayout.Activity.ApplyGorLeaveActivity;
import com.chaychan.bottombarlayout.Activity.CustomerActivity;
import com.chaychan.bottombarlayout.Activity.MapActivity;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.chaychan.bottombarlayout.Activity.CustomerQueryActivity;
import com.chaychan.bottombarlayout.Activity.CustomerServiceActivity;
import com.chaychan.bottombarlayout.Activity.CustomerShowActivity;
import com.chaychan.bottombarlayout.Activity.InBoxShowActivity;
import com.chaychan.bottombarlayout.Activity.InBoxShowSendActivity;
import com.chaychan.bottombarlayout.Activity.ParentommunicationActivity;
import com.chaychan.bottombarlayout.Activity.ParentommunicationShowActivity;
import com.chaychan.bottombarlayout.Activity.ResultInquiryActivity;
import com.chaychan.bottombarlayout.Activity.ResultInquiryShowActivity;
import com.chaychan.bottombarlayout.Activity.SchoolChatActivty;
import com.chaychan.bottombarlayout.Activity.StudentPhoneListActivity;
import com.chaychan.bottombarlayout.Fragment.Fragment6;
import com.chaychan.bottombarlayout.Fragment.Fragment7;
import com.chaychan.bottombarlayout.Fragment.TabFragment3;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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
import com.chaychan.bottombarlayout.Utils.LoadingDialog;

import backend.State;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School and messages: home tab, notices, system messages, mailbox, contacts and chats, scores, leave, customer service, complaints, video, push. */
public class SchoolJobsTest extends AppHarness {

    // ---- helpers ----

    /** Waits until the activity shows the text somewhere on screen. */
    protected void waitShows(Activity a, String text) {
        // The label names the quoted text and the activity's simple class name. The check is
        // passed as a lambda, so waitUntil evaluates it rather than it being computed once here.
        waitUntil("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> shows(a, text));
    }

    /** Taps row pos of the list (ListView/GridView) with the id. */
    protected void clickRow(Activity a, int listId, int pos) {
        // AdapterView covers both ListView and GridView, so one helper serves both kinds of list.
        AdapterView<?> lv = a.findViewById(listId);
        // getView with a null convertView builds a fresh row from the adapter, so the row need not
        // be laid out on screen for the tap to work.
        View row = lv.getAdapter().getView(pos, null, lv);
        // The position is passed as both position and id, so a listener that reads the id gets the
        // same number.
        lv.performItemClick(row, pos, pos);
        // Idling runs the work the click posted, such as a startActivity, before the caller looks
        // for the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the looper a little while, for requests still in flight. */
    protected void settle() {
        // Settles for a fixed 300 ms of wall time and idles every 20 ms, which gives about 15
        // rounds.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A real sleep gives background network threads time to post their results, which
                // the next idle then delivers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked so callers need not declare it.
                throw new RuntimeException(e);
            }
        }
    }

    /** Points the app at a closed port, so its next requests fail. */
    protected static void serverDown() {
        // Port 9 on loopback is expected to refuse connections. The property stays set for the
        // whole JVM until a test sets it back.
        System.setProperty("school.server", "http://127.0.0.1:9");
    }

    // ---- home tab ----

    @Test
    public void homeTabShowsSchoolBannerNoticeAndColumnsAndOpensThem() {
        Man man = start();
        // The notice text in R.id.gg shows that the home data request has answered.
        waitUntil("the latest notice", () -> "家长会通知".equals(text(man, R.id.gg)));
        assertEquals("第一实验小学", text(man, R.id.tv));
        assertEquals(View.VISIBLE, man.findViewById(R.id.convenientBanner).getVisibility()); // two banners: the carousel
        // The single image view stays hidden while the banner carousel is shown.
        assertEquals(View.GONE, man.findViewById(R.id.iv).getVisibility());
        waitShows(man, "走进实验小学");
        assertTrue(shows(man, "我们的老师"));
        // The home payload is cached in preferences under the key spelled Frament1Data, which is
        // the cache the next test relies on.
        assertTrue(prefs().getValue("Frament1Data", "").contains("家长会通知"));

        // sj2 opens the latest announcement in SchoolShowActivity.
        click(man, R.id.sj2);
        SchoolShowActivity notice = next(man, SchoolShowActivity.class);
        waitUntil("the notice", () -> "家长会通知".equals(text(notice, R.id.tv)));
        assertEquals("2026-12-12 10:00", text(notice, R.id.times));

        // Row 1 of the column list opens its column, and the column's name becomes the title.
        clickRow(man, R.id.rv, 1);
        SchoolShowActivity column = next(man, SchoolShowActivity.class);
        assertEquals("名师风采", text(column, R.id.title));
        waitUntil("the column", () -> "我们的老师".equals(text(column, R.id.con)));
    }

    @Test
    public void homeTabOfASchoolWithoutAnnouncementsShowsItsColumns() {
        // Removes every type-1 notice before the app starts, so the first home request sees none.
        // The type is compared as a string, so numeric and string values both match.
        backend.state.t("school_notices").removeIf(n -> "1".equals(String.valueOf(n.get("type"))));
        Man man = start();
        waitShows(man, "走进实验小学");
        assertTrue(prefs().getValue("Frament1Data", "").contains("走进实验小学"));
        click(man, R.id.sj2); // no announcement to open
        assertNull(shadowOf(man).getNextStartedActivity());
    }

    @Test
    public void noticeAndNewsListsOpenTheirItems() {
        Man man = start();
        // ll1 and ll2 both open TopSchoolShowActivity; the notice list holds the type-1 items and
        // the news list the type-2 items.
        click(man, R.id.ll1);
        TopSchoolShowActivity notices = next(man, TopSchoolShowActivity.class);
        waitShows(notices, "寒假放假通知");
        assertTrue(shows(notices, "家长会通知"));
        // The news item is absent here, which shows that the notice list filters by type.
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
        // News items pass type "2"; notices use "1", as the retry test below also does.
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
        // Restores the server for the expired-login part of this test.
        System.setProperty("school.server", backend.url());

        // startWithToken stores a token the server rejects, so the home request answers with an
        // expired login.
        Man expired = startWithToken("expired");
        waitForToast("登陆过期请重新登陆!");
        next(expired, LogingActivity.class);
        assertTrue(expired.isFinishing());
        // The expired login clears the stored userId as well as finishing Man.
        assertEquals("", prefs().getValue("userId", ""));
    }

    @Test
    public void articleFailureOffersRetry() {
        start();
        serverDown();
        Bundle b = new Bundle();
        b.putString("orderId", "301");
        b.putString("type", "1");
        // Opens the article directly with orderId 301 and type 1. The intent names its class
        // explicitly, so no resolution is needed.
        SchoolShowActivity a = open(SchoolShowActivity.class, new Intent().putExtras(b).setClass(RuntimeEnvironment.getApplication(), SchoolShowActivity.class));
        // The failure text is shown in place of the article; tapping it after the server returns
        // loads the article again.
        waitShows(a, "加载失败，点击重试");
        System.setProperty("school.server", backend.url());
        clickText(a, "加载失败，点击重试");
        waitUntil("notice 301", () -> "寒假放假通知".equals(text(a, R.id.tv)));
    }

    @Test
    public void schoolDynamicsFetchesTheTopNoticesAndTellsWhenOffline() {
        start(); // nothing in the app opens this screen
        open(SchoolDynamicsActivity.class);
        // After 500 ms of looper time no toast has appeared, meaning the request succeeded without
        // a message.
        advance(500);
        assertNull(toast());
        serverDown();
        open(SchoolDynamicsActivity.class);
        // With the server down, the same screen reports the failure as a toast.
        waitForToast("无法连接");
    }

    // ---- system messages ----

    @Test
    public void myMessagesListThePupilsAndSchoolMessagesAndOpenOne() {
        Man man = start();
        click(man, R.id.tab_me);
        // On the me tab, sj5 opens the system messages.
        click(man, R.id.sj5);
        MyNewsActivity news = next(man, MyNewsActivity.class);
        waitShows(news, "王小明到校提醒");
        assertTrue(shows(news, "流感防护提示"));
        // The second pupil's message is left out for the default pupil, so the list is per pupil.
        assertFalse(shows(news, "王小红到校提醒"));
        clickRow(news, R.id.lv, 0);
        MyNewsShowActivity show = next(news, MyNewsShowActivity.class);
        // The detail screen prefixes the sender and time labels to the values.
        waitUntil("the message", () -> "发信人:王小明到校提醒".equals(text(show, R.id.tv_title)));
        assertEquals("发布时间:2026-12-15 07:45", text(show, R.id.tv_time));
    }

    @Test
    public void myMessagesOpenedFromAPushUseItsPupilAndGoBackToMan() {
        start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyNewsActivity.class)
                .putExtra("JMessageExtra", "{\"n_extras\":{\"type\":\"xtxx\",\"school_id\":\"11\",\"stunoo\":\"20190002\"}}");
        MyNewsActivity news = open(MyNewsActivity.class, i);
        waitShows(news, "王小红到校提醒");
        assertFalse(shows(news, "王小明到校提醒"));
        // The setting button acts as back; because the screen came from a push, it returns to Man
        // and finishes.
        click(news, R.id.setting);
        next(news, Man.class);
        assertTrue(news.isFinishing());
    }

    @Test
    public void myMessagesWithAnExpiredLoginGoToLogin() {
        start();
        // The token is replaced after start(), so the rest of the stored login stays in place.
        prefs().setValue("App_token", "expired");
        MyNewsActivity news = open(MyNewsActivity.class);
        waitForToast("登陆过期!");
        next(news, LogingActivity.class);
        // The expired login clears the stored studentid.
        assertEquals("", prefs().getValue("studentid", ""));
    }

    // ---- parent mailbox ----

    @Test
    public void mailboxListsLettersWithTheirAttachmentsAndASentLetterShowsInTheOutbox() throws Exception {
        start();
        ParentommunicationActivity box = open(ParentommunicationActivity.class); // nothing in the app opens it
        // rows returns -1 until the page's list and adapter exist, so this waits for the inbox to
        // have two letters and the outbox one.
        waitUntil("the inbox and outbox", () -> rows(page(box, 0)) == 2 && rows(page(box, 1)) == 1);
        settle(); // each page asks up to three times; let the last answers land
        clickRow(page(box, 0), 0);
        InBoxShowActivity in = next(box, InBoxShowActivity.class);
        waitUntil("the letter", () -> "数学作业说明".equals(text(in, R.id.tv)));
        assertEquals("2026-11-03 18:00", text(in, R.id.times));
        click(in, R.id.fj); // its attachment
        waitForToast("下载成功！");
        // The attachment is saved under external storage with a name built from the letter id and
        // a fixed suffix, and its contents must match what the server sent.
        assertEquals("第五章练习题", downloaded("602远帆附件"));

        click(box, R.id.settings);
        ParentommunicationShowActivity write = next(box, ParentommunicationShowActivity.class);
        click(write, R.id.ll);
        // The contact picker dialog appears only once the contacts have loaded.
        waitUntil("the contacts", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Value 1 on the first NumberPicker in the dialog selects the second contact.
        numberPicker(picker.getWindow().getDecorView()).setValue(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen recipient's name fills the title field.
        assertEquals("李老师", text(write, R.id.tile));
        type(write, R.id.tv2, "周五接孩子");
        type(write, R.id.content, "周五下午由爷爷接。");
        click(write, R.id.settings);
        waitForToast("发送成功！");
        assertTrue(write.isFinishing());

        // A fresh mailbox is opened so that the outbox is fetched again and includes the letter
        // just sent.
        ParentommunicationActivity again = open(ParentommunicationActivity.class);
        click(again, R.id.ll_all);
        waitUntil("the outbox", () -> rows(page(again, 1)) == 2);
        settle();
        // Row 0 is the newest sent letter and row 1 the earlier one, as the two detail checks
        // show.
        clickRow(page(again, 1), 0);
        InBoxShowSendActivity sent = next(again, InBoxShowSendActivity.class);
        waitUntil("the sent letter", () -> "周五接孩子".equals(text(sent, R.id.tv)));
        clickRow(page(again, 1), 1);
        InBoxShowSendActivity earlier = next(again, InBoxShowSendActivity.class);
        waitUntil("the earlier letter", () -> "请假说明".equals(text(earlier, R.id.tv)));
        click(earlier, R.id.fj);
        waitForToast("下载成功！");
        assertEquals("请假条", downloaded("603远帆附件"));
    }

    /** A downloaded file's text, from the external storage where the letters save attachments. */
    private static String downloaded(String name) throws Exception {
        // Reads the whole file and decodes it as UTF-8.
        return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void aLetterNeedsTitleContentAndRecipient() {
        start();
        ParentommunicationShowActivity write = open(ParentommunicationShowActivity.class);
        type(write, R.id.tv2, "周五接孩子");
        type(write, R.id.content, "周五下午由爷爷接。");
        // Title and content are filled but no recipient is chosen, so the form must refuse to
        // send.
        click(write, R.id.settings); // no recipient chosen
        assertEquals("输入框不能为空！", toast());
        assertFalse(write.isFinishing());
        // The letters table keeps its three rows, so no send request reached the server.
        assertEquals(3, backend.state.t("school_letters").size());
    }

    // ---- contacts and chats ----

    @Test
    public void schoolChatRegistersTeachersAndGroupsAndContactsOpenChats() {
        start();
        SchoolChatActivty chat = open(SchoolChatActivty.class); // nothing in the app opens it
        // parlistData is written once the parents' group has been fetched; IMData holds the
        // teacher list.
        waitUntil("the parents' group", () -> !prefs().getValue("parlistData", "").isEmpty());
        assertTrue(prefs().getValue("IMData", "").contains("张老师"));
        // getUserInfo resolves user ids to display names from the stored lists, including the
        // customer-service user 10000.
        assertEquals("张老师", chat.getUserInfo("t1011").getName());
        assertEquals("李老师", chat.getUserInfo("t1012").getName());
        assertEquals("客服", chat.getUserInfo("10000").getName());
        assertEquals("三年级一班家长群", chat.getGroupInfo("g101p").getName());
        assertEquals("三年级一班教师群", chat.getGroupInfo("g101t").getName()); // on a first open too

        // iv opens the contact list, which shows the teachers' group and the parents' group at the
        // top.
        click(chat, R.id.iv);
        StudentPhoneListActivity contacts = next(chat, StudentPhoneListActivity.class);
        assertEquals("三年级一班教师群", text(contacts, R.id.grup));
        assertEquals("三年级一班家长群", text(contacts, R.id.grup1));
        waitShows(contacts, "李老师 ( 数学老师 )");
        assertTrue(shows(contacts, "张老师 ( 班主任 )"));
        // Row 1 is the second teacher, so the tap opens a private chat with t1012.
        clickRow(contacts, R.id.lv, 1);
        assertChat(contacts, "private", "t1012", "李老师");
        // Tapping grup opens the teachers' group chat, and ll1 opens the parents' group chat.
        click(contacts, R.id.grup);
        assertChat(contacts, "group", "g101t", "三年级一班教师群");
        click(contacts, R.id.ll1);
        assertChat(contacts, "group", "g101p", "三年级一班家长群");
    }

    @Test
    public void schoolChatWithAnExpiredLoginDoesNotStayLoading() {
        start();
        prefs().setValue("App_token", "expired");
        open(SchoolChatActivty.class);
        // Passes once a LoadingDialog exists and has been dismissed, which proves the rejected
        // answer still closes it.
        waitUntil("the teachers' answer to close the loading dialog",
                () -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void contactsWithoutStoredListsAskTheServerAndKeepTheParentsGroup() {
        start();
        // Opened directly, the contact list fetches its lists and stores the parents' group id and
        // name in preferences.
        StudentPhoneListActivity contacts = open(StudentPhoneListActivity.class);
        waitShows(contacts, "张老师 ( 班主任 )");
        waitUntil("the parents' group", () -> "g101p".equals(prefs().getValue("TeaGroupId", "")));
        assertEquals("三年级一班家长群", prefs().getValue("tGroupName", ""));
        assertEquals("三年级一班教师群", text(contacts, R.id.grup));
    }

    // ---- scores (services tab) ----

    @Test
    public void scoresListTheClassExamsAndThePupilsScores() {
        Man man = start();
        click(man, R.id.tab_service);
        // clickTile is needed because the home tab holds views with the same ids.
        clickTile(man, R.id.ll7);
        ResultInquiryActivity exams = next(man, ResultInquiryActivity.class);
        waitShows(exams, "期中考试");
        assertTrue(shows(exams, "期末考试"));
        clickRecyclerRow(exams, 0);
        ResultInquiryShowActivity scores = next(exams, ResultInquiryShowActivity.class);
        // Advancing 200 ms inside the check lets delayed posts run on every poll until the scores
        // appear.
        waitUntil("the scores", () -> { advance(200); return shows(scores, "98分"); });
        assertTrue(shows(scores, "语文") && shows(scores, "95分"));
        // The second exam has no scores, so its detail screen shows a toast instead.
        clickRecyclerRow(exams, 1);
        next(exams, ResultInquiryShowActivity.class);
        waitForToast("成绩暂无上传！");
    }

    // ---- customer service ----

    @Test
    public void customerServiceShowsTopQuestionsCategoriesAndAnswers() {
        Man man = start();
        click(man, R.id.tab_me);
        click(man, R.id.sj10);
        CustomerServiceActivity service = next(man, CustomerServiceActivity.class);
        waitShows(service, "餐卡丢了怎么办");
        assertEquals("[餐卡丢了怎么办, 水卡充值未到账, 亲情号码怎么设置]", rowTexts(service.findViewById(R.id.lv)).toString()); // the first three
        clickRow(service, R.id.lv, 1);
        CustomerShowActivity answer = next(service, CustomerShowActivity.class);
        waitUntil("the answer", () -> "问题名称:水卡充值未到账".equals(text(answer, R.id.tv_title)));

        // ll4 opens one category, and its list holds only that category's questions.
        click(service, R.id.ll4);
        CustomerQueryActivity meal = next(service, CustomerQueryActivity.class);
        assertEquals("餐卡问题", text(meal, R.id.name));
        waitUntil("the meal card questions", () -> rowTexts(meal.findViewById(R.id.lv)).toString().equals("[餐卡丢了怎么办, 餐卡余额怎么查]"));
        clickRow(meal, R.id.lv, 1);
        CustomerShowActivity second = next(meal, CustomerShowActivity.class);
        waitUntil("the answer", () -> "问题名称:餐卡余额怎么查".equals(text(second, R.id.tv_title)));
    }

    @Test
    public void phoneServiceCallsTheServiceNumberOnlyWithPermission() {
        start();
        CustomerServiceActivity service = open(CustomerServiceActivity.class);
        waitShows(service, "餐卡丢了怎么办");
        click(service, R.id.ll2); // no permission yet: it is asked for, no call
        // Robolectric records the runtime permission request as a started activity with this
        // action, so no call intent has been sent yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(service).getNextStartedActivity().getAction());
        // Delivers a denial for request code 1 by hand; the toast shows the screen handled the
        // refusal.
        service.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败！", toast());
        // With CALL_PHONE granted, the second tap starts a direct call to the service number.
        shadowOf(service.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(service, R.id.ll2);
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }

    // ---- home-school page and school video (services tab, behind the service gates) ----

    @Test
    public void homeSchoolPageLoadsTheImPageForTheParentsToken() throws Exception {
        // servicesTab waits until the service states have arrived.
        Man man = servicesTab();
        clickTile(man, R.id.ll1);
        HomechoolCommunicationActivity page = next(man, HomechoolCommunicationActivity.class);
        String token = prefs().getValue("App_token", "");
        String url = shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl();
        // The web page URL carries the parent's stored token as a query parameter.
        assertEquals("http://api.campus.example/api/im?token=" + token, url);
        // Opening the page stores hongdian as "true" in preferences.
        assertEquals("true", prefs().getValue("hongdian", ""));
        // the page the stand-in serves at that path is the parent's
        URL there = new URL(backend.url() + new URL(url).getFile());
        try (java.io.InputStream in = there.openStream()) {
            // readAllBytes reads the whole page before it is decoded as UTF-8.
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("王家长"));
        }
        click(page, R.id.setting); // not opened from a push: back just closes
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        // opened from a tapped push (its payload under JMessageExtra), back goes to the main screen
        HomechoolCommunicationActivity pushed = open(HomechoolCommunicationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HomechoolCommunicationActivity.class).putExtra("JMessageExtra", "{\"n_extras\":{\"type\":\"jxgtim\",\"stunoo\":\"20190001\"}}"));
        click(pushed, R.id.setting);
        // Back from the push-opened page starts Man instead of only closing.
        next(pushed, Man.class);
    }

    @Test
    public void schoolVideoListsDevicesAndPlaysTheChosenChannel() {
        Man man = servicesTab();
        clickTile(man, R.id.ll6);
        VideoPlayListActivity list = next(man, VideoPlayListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        // Waits until the adapter exists and holds both devices.
        waitUntil("the devices", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // recyclerRow lays the list out first, so row 1 has a view holder.
        View offline = recyclerRow(list, 1);
        assertEquals("操场", ((TextView) offline.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("离线", ((TextView) offline.findViewById(R.id.tv_state)).getText().toString());
        // Tapping an offline device shows a toast and starts nothing.
        offline.performClick();
        assertEquals("设备已离线!", toast());
        assertNull(shadowOf(list).getNextStartedActivity());

        View online = recyclerRow(list, 0);
        assertEquals("在线", ((TextView) online.findViewById(R.id.tv_state)).getText().toString());
        online.performClick();
        VideoSurveillanceActivity live = next(list, VideoSurveillanceActivity.class);
        assertEquals("校门口", live.getIntent().getStringExtra("Name"));
        VideoView video = live.findViewById(R.id.vv_videoView);
        waitUntil("the stream", () -> shadowOf(video).getVideoURIString() != null);
        // The play screen sets the HLS address it received for the online device's channel.
        assertEquals("http://203.0.113.1:10005/rtp/34020000001320000001_34020000001310000001/hls.m3u8", shadowOf(video).getVideoURIString());
    }

    @Test
    public void aCameraWithoutChannelsOrGoneOfflineShowsNoStreamAndDoesNotCrash() {
        start();
        // Adds a third device that is online but has an empty channel list.
        backend.state.t("school_devices").add(State.map("school_id", 11, "deviceId", "34020000001320000003", "online", 1, "channels", new java.util.ArrayList<>()));
        VideoPlayListActivity list = open(VideoPlayListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        waitUntil("the devices", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        recyclerRow(list, 2).performClick(); // no channel: nothing to play
        assertNull(shadowOf(list).getNextStartedActivity());
        // The first device is marked offline after the list arrived, so only the play screen's own
        // request sees it.
        backend.state.t("school_devices").get(0).put("online", 0); // goes offline after the list came
        recyclerRow(list, 0).performClick();
        VideoSurveillanceActivity live = next(list, VideoSurveillanceActivity.class);
        waitForToast("获取播放地址失败!");
        // No video URI is set when the play address cannot be fetched.
        assertNull(shadowOf((VideoView) live.findViewById(R.id.vv_videoView)).getVideoURIString());
    }

    @Test
    public void videoListTellsWhenTheServerCannotBeReached() {
        start();
        serverDown();
        open(VideoPlayListActivity.class);
        // The unreachable server is reported with an error-code toast.
        waitForToast("服务器异常，错误代码1005!");
    }

    // ---- complaints ----

    @Test
    public void complaintWithPhotosIsSentAsOneRequest() throws Exception {
        Man man = start();
        click(man, R.id.tab_me);
        click(man, R.id.sj4);
        UserComplaintsActivity form = next(man, UserComplaintsActivity.class);
        GridView grid = form.findViewById(R.id.gridView);
        // Settling lets the grid lay out its cells, so getChildCount counts the add cell.
        settle();
        // The last child is the add cell, which starts a content picker for a result.
        clickGridCell(grid, grid.getChildCount() - 1); // the add cell
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent picked = new Intent();
        // ClipData carries two picked files, as a multi-select returns them; the first item is
        // created with an empty label.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture("a.png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture("b.png"))));
        picked.setClipData(clip);
        // Feeds the pick back to the form as a successful result.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(3, grid.getAdapter().getCount()); // two photos and the add cell

        settle();
        clickGridCell(grid, 0); // preview
        Intent preview = shadowOf(form).getNextStartedActivityForResult().intent;
        // The preview gets the intent through a parcel, so deleting there changes only its own
        // copy of the list.
        PlusImageActivity plus = open(PlusImageActivity.class, parcelled(preview));
        assertEquals("1/2", text(plus, R.id.tv_position));
        click(plus, R.id.delete);
        click(plus, R.id.setting);
        // The preview's result is parcelled back to the form, which then rebuilds its grid from
        // it.
        shadowOf(form).receiveResult(preview, shadowOf(plus).getResultCode(), parcelled(shadowOf(plus).getResultIntent()));
        assertEquals(2, grid.getAdapter().getCount()); // one photo left and the add cell

        type(form, R.id.tile, "校车晚点");
        type(form, R.id.et_context, "本周校车三次晚到。");
        click(form, R.id.settings);
        waitForToast("投诉成功!");
        assertTrue(form.isFinishing());
        Map<String, Object> c = backend.state.t("school_complaints").get(0);
        assertEquals("校车晚点", c.get("title"));
        assertEquals("本周校车三次晚到。", c.get("content"));
        assertEquals("20190001", c.get("stunoo"));
        assertEquals("101", c.get("class_id"));
        // Only the photo kept in the preview is uploaded with the complaint.
        assertEquals(1, ((List<?>) c.get("photos")).size()); // the photo kept in the preview only
    }

    @Test
    public void complaintWithAnExpiredLoginFailsAndNetworkErrorKeepsTheForm() {
        start();
        prefs().setValue("App_token", "expired");
        UserComplaintsActivity form = open(UserComplaintsActivity.class);
        // The empty form is submitted with an expired token; the failure toast appears and the
        // screen finishes.
        click(form, R.id.settings);
        waitForToast("投诉失败,请稍后重试!");
        assertTrue(form.isFinishing());
        serverDown();
        UserComplaintsActivity again = open(UserComplaintsActivity.class);
        click(again, R.id.settings);
        // A network error leaves the form open so the entry is not lost.
        waitForToast("网络异常请检查网络后重试!");
        assertFalse(again.isFinishing());
        // Neither attempt stored a complaint.
        assertTrue(backend.state.t("school_complaints").isEmpty());
    }

    // ---- push ----

    @Test
    public void pushBroadcastsStoreTheRegistrationIdAndATappedOneOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A received custom message does not touch the stored registration id.
        app.sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"xtxx\",\"out\":\"1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", prefs().getValue("NewPusid", ""));

        // The registration broadcast stores its id under NewPusid.
        app.sendBroadcast(push(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-7")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reg-7", prefs().getValue("NewPusid", ""));

        // without a JSON extra the registration id is stored too
        app.sendBroadcast(push(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-8"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reg-8", prefs().getValue("NewPusid", ""));

        // None of these broadcasts started a screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // a tapped notification keeps the stored id and opens the screen for its type
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"jxgtim\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reg-8", prefs().getValue("NewPusid", ""));
        assertEquals(HomechoolCommunicationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"xtxx\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyNewsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, JGService.class), 0)); // the push service is declared too
    }

    // ---- screens nothing opens ----

    @Test
    public void imageInboxTestAndPlayScreensOpenAsTheyAre() {
        // orderId carries the image address that is shown.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("orderId", "http://img.campus.example/banner/11-1.jpg");
        ImageActivity image = open(ImageActivity.class, i);
        click(image, R.id.iv); // a tap closes the preview
        assertTrue(image.isFinishing());
        // The inbox and test screens open and stay open.
        assertFalse(open(InBoxActivity.class).isFinishing());
        assertFalse(open(TestActivity.class).isFinishing());
        VideoPlayActivity play = open(VideoPlayActivity.class);
        // The play screen sets this fixed video path on its VideoView.
        assertEquals("http://stream.example:9001/live/device/0/0/recording/recording.m3u8",
                shadowOf((VideoView) play.findViewById(R.id.wv)).getVideoPath());
    }

    // ---- more helpers ----

    /** The list of the mailbox's page: 0 the inbox (Fragment6), 1 the outbox (Fragment7). */
    protected ListView page(ParentommunicationActivity box, int i) {
        // Scans every attached fragment that has a view; index 0 picks Fragment6 and 1 picks
        // Fragment7.
        for (Fragment f : box.getSupportFragmentManager().getFragments())
            if (f.getView() != null && (i == 0 ? f instanceof Fragment6 : f instanceof Fragment7)) return f.getView().findViewById(R.id.rv);
        // Null means the page's fragment has no view yet; rows() turns that into -1.
        return null;
    }

    /** The text of each row of the list, as its adapter draws it (first text view of the row). */
    protected static java.util.List<String> rowTexts(ListView lv) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // The adapter is re-checked on every pass, and a missing adapter gives an empty list.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) out.add(firstText(lv.getAdapter().getView(i, null, lv)));
        return out;
    }

    private static String firstText(View v) {
        // The search is depth-first. A view group skips children whose text is empty, but a bare
        // TextView returns its text even when empty.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null && !t.isEmpty()) return t;
            }
        return null;
    }

    protected static int rows(ListView lv) {
        // Returns -1 for a missing list or adapter, so "not ready" differs from an empty list's 0.
        return lv == null || lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    protected void clickRow(ListView lv, int pos) {
        // Same tap as the id-based clickRow, for a list taken from a fragment.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void clickRecyclerRow(Activity a, int pos) {
        // recyclerRow lays the list out before the tap.
        recyclerRow(a, pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static NumberPicker numberPicker(View v) {
        // Depth-first; the first NumberPicker found is returned, or null if the tree has none.
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = numberPicker(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        return null;
    }

    /** The activity asked RongIM for the chat: the conversation intent with its type, target and title. */
    protected void assertChat(Activity a, String type, String target, String title) {
        // Reads the next started intent and checks its action, its path /conversation/<type>, and
        // the targetId and title query parameters.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("/conversation/" + type, i.getData().getPath());
        assertEquals(target, i.getData().getQueryParameter("targetId"));
        assertEquals(title, i.getData().getQueryParameter("title"));
    }

    /** Man on the services tab once its service states have arrived. */
    protected Man servicesTab() {
        Man man = start();
        click(man, R.id.tab_service);
        // tv_nace's text gains its expected prefix only once the service states are shown.
        waitUntil("the service states", () -> text(man, R.id.tv_nace).startsWith("有"));
        // Settling lets the rest of the tab's requests land before tiles are tapped.
        settle();
        return man;
    }

    /** Taps a tile of the services tab (TabFragment3; the home tab has views with the same ids). */
    protected void clickTile(Man man, int id) {
        for (Fragment f : man.getSupportFragmentManager().getFragments())
            if (f instanceof TabFragment3) f.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent as another screen receives it: through a parcel, so lists in it are copies. */
    protected static Intent parcelled(Intent i) {
        android.os.Parcel p = android.os.Parcel.obtain();
        i.writeToParcel(p, 0);
        // The parcel is rewound to position 0 after writing, otherwise reading would start at the
        // end.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        // recycle returns the parcel to its pool once the copy has been read.
        p.recycle();
        return copy;
    }

    protected View recyclerRow(Activity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.rv);
        // An exact 1080 by 1920 measure and layout make the RecyclerView bind its rows; without
        // them findViewHolderForAdapterPosition finds no holder. Only rows that fit in that height
        // are bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    protected void clickGridCell(GridView grid, int pos) {
        // getChildAt counts laid-out children, so pos matches the adapter position only while the
        // grid is at its top.
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small PNG in the app's files, as a picked picture. */
    protected static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // A 40 by 30 ARGB bitmap, saved as a PNG; PNG is lossless, so the quality of 100 does not
        // change it.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A JPush broadcast as the SDK sends it to the app's receiver. */
    protected static Intent push(String action) {
        // The category and package aim the broadcast at the app's own receiver.
        return new Intent(action).addCategory("com.chaychan.bottombarlayout").setPackage("com.chaychan.bottombarlayout");
    }

    /** Man for a stored parent whose token the server does not know. */
    protected Man startWithToken(String token) {
        prefs().setValue("App_token", token);
        // Stores a user, a school and an empty UphomeData next to the token before Man opens.
        prefs().setValue("userId", "1");
        prefs().setValue("schoolid", "11");
        prefs().setValue("UphomeData", "");
        return open(Man.class);
    }

    /** Taps the visible view that shows the text. */
    protected void clickText(Activity a, String text) {
        // Searches from the window's decor view, so any view on screen can match.
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows " + text);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // Invisible views and their subtrees are skipped, and a match needs the exact full text.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    // ---- leave request and shop map (services tab), online customer service ----

    @Test
    public void leaveRequestNeedsEveryFieldAndIsStoredForThePupil() {
        Man man = servicesTab();
        clickTile(man, R.id.ll50);
        ApplyGorLeaveActivity leave = next(man, ApplyGorLeaveActivity.class);
        // Sets the start time to a year in 2098, then fills in the reason but leaves the end time
        // empty.
        pickYear(leave, R.id.tv1, 2098);
        type(leave, R.id.et_context, "发烧，在家休息。");
        // Without an end time the form refuses to submit and stays open.
        click(leave, R.id.updata); // no end time
        assertEquals("必选项不能为空！", toast());
        assertFalse(leave.isFinishing());
        pickYear(leave, R.id.tv2, 2099);
        click(leave, R.id.updata);
        waitForToast("请假申请已提交!");
        assertTrue(leave.isFinishing());
        Map<String, Object> l = backend.state.t("school_leaves").get(0);
        // The start time is stored as year-month-day hour:minute with the chosen year.
        assertTrue(String.valueOf(l.get("stime")).matches("2098-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(String.valueOf(l.get("etime")).startsWith("2099-"));
        assertEquals("发烧，在家休息。", l.get("reason"));
        // The leave request is stored with the pupil, school and class ids from the login.
        assertEquals("[20190001, 11, 101]", java.util.Arrays.asList(l.get("stunoo"), l.get("school_id"), l.get("class_id")).toString());
    }

    @Test
    public void shopMapMarksTheSchoolsShopsAndCentresOnThem() {
        Man man = servicesTab();
        clickTile(man, R.id.ll10);
        MapActivity map = next(man, MapActivity.class);
        AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
        // Waits until both shops have been placed as markers on the map.
        waitUntil("the shops", () -> amap.getMapScreenMarkers().size() == 2);
        List<Marker> shops = amap.getMapScreenMarkers();
        assertEquals("校园文具店 学府路12号", shops.get(0).getTitle() + " " + shops.get(0).getSnippet());
        assertEquals("阳光书店 学府路20号", shops.get(1).getTitle() + " " + shops.get(1).getSnippet());
        LatLng centre = amap.getCameraPosition().target;
        // The camera is centred on the shop position, checked to within 1e-6 degrees.
        assertEquals(39.9052, centre.latitude, 1e-6);
        assertEquals(116.4084, centre.longitude, 1e-6);
    }

    @Test
    public void onlineCustomerServiceOpensThePrivateChatWithTheServiceUser() {
        start();
        CustomerServiceActivity service = open(CustomerServiceActivity.class);
        // ll1 opens CustomerActivity, which starts the private chat with user 10000 and finishes.
        click(service, R.id.ll1);
        CustomerActivity online = next(service, CustomerActivity.class);
        assertChat(online, "private", "10000", "客服");
        assertTrue(online.isFinishing());
    }

    /** Taps the time field, turns the picker's year wheel to the year and confirms. */
    protected void pickYear(Activity a, int field, int year) {
        click(a, field);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first NumberPicker in the dialog must be the year wheel, because that is the one set
        // here.
        numberPicker(picker.getWindow().getDecorView()).setValue(year);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
