/*
 * Robolectric tests that drive the pupil-photo, card-device and card-payment screens against the
 * harness's in-process backend, then check what reached its tables and the stored prefs. Each test
 * calls start(), moves between screens with click, tap and next, and waits with waitUntil or
 * waitForToast wherever an answer comes back asynchronously. pupil and orders read rows straight
 * from backend.state. payTab holds every payment test until the pay tab has both of its service
 * flags. pickImage answers the gallery request that a screen left pending. The tab, tap and field
 * helpers come from PupilJobsTest and serverDown comes from SchoolJobsTest, so these tests share
 * their behaviour.
 */
package com.chaychan.bottombarlayout.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.chaychan.bottombarlayout.Activity.BindingDeviceActivity;
import com.chaychan.bottombarlayout.Activity.ElectronicStudentCardActivity;
import com.chaychan.bottombarlayout.Activity.FunctionalPaymentActivity;
import com.chaychan.bottombarlayout.Activity.LogingActivity;
import com.chaychan.bottombarlayout.Activity.ReplaceTerminalActivity;
import com.chaychan.bottombarlayout.Activity.StudentPhoneActivity;
import com.chaychan.bottombarlayout.Activity.StudentsCardActivity;
import com.chaychan.bottombarlayout.Activity.TuitionActivity;
import com.chaychan.bottombarlayout.Activity.TuitionFeeActivity;
import com.chaychan.bottombarlayout.AppHarness;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static com.chaychan.bottombarlayout.jobs.PupilJobsTest.field;
import static com.chaychan.bottombarlayout.jobs.PupilJobsTest.tab;
import static com.chaychan.bottombarlayout.jobs.PupilJobsTest.tap;
import static com.chaychan.bottombarlayout.jobs.SchoolJobsTest.serverDown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pupil's photo, the card device and the card payments. */
public class PupilCardsTest extends AppHarness {

    /**
     * Returns the "pupils" row whose stuid matches, as the backend holds it at the moment of the
     * call, so each read sees the latest writes.
     */
    Map<String, Object> pupil(String stuid) {
        return backend.state.find("pupils", "stuid", stuid);
    }

    /**
     * Rows of "pay_orders" in the order they were added; the tests rely on that order when they
     * read index 0 as the first payment and index 1 as the second.
     */
    List<Map<String, Object>> orders() {
        return backend.state.t("pay_orders");
    }

    /** The pay tab, once it has the school's and the pupil's service flags. */
    Fragment payTab(Man man) {
        click(man, R.id.tab_pay);
        // Looked up through the fragment manager after the click, because the visible fragment is
        // the only dependable handle on the tab just shown.
        Fragment f = tab(man);
        // Both private flags are read by reflection on every poll; the taps that follow then run
        // against the flags the server sent, not against the fields' starting values.
        waitUntil("service flags", () -> (Boolean) field(f, "HttpStudentLogin") && (Boolean) field(f, "httpGOIng"));
        return f;
    }

    /** Answers the gallery pick the activity asked for with a file holding the bytes. */
    static void pickImage(Activity a, byte[] bytes) throws Exception {
        // Pops the most recent startActivityForResult of the activity; the action check proves
        // that the dialog's choosePhoto led to a gallery pick and not to the camera.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        // The bytes are written to a real temporary file so the activity can open the returned
        // file Uri and upload exactly these bytes.
        File f = File.createTempFile("photo", ".jpg");
        Files.write(f.toPath(), bytes);
        // receiveResult delivers onActivityResult with the request code of the intent that was
        // asked for, so the activity's own result branch runs.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    // ---- pupil photo

    @Test
    public void pupilPhotoIsUploadedForTheCurrentPupil() throws Exception {
        Man man = start();
        // Granting the storage permission up front lets the screen go straight to its choice
        // dialog instead of stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(man, R.id.tab_me);
        // tap clicks inside the tab's own view, because the tabs reuse the same ids.
        tap(tab(man), R.id.sj0);
        StudentPhoneActivity sp = next(man, StudentPhoneActivity.class);
        assertEquals("学生:王小明", text(sp, R.id.tv1));
        assertEquals("班级:三年级一班", text(sp, R.id.tv3));
        click(sp, R.id.tv5);
        clickInDialog(R.id.choosePhoto);
        // The content is arbitrary; it only has to come back byte for byte from the "uploads"
        // table.
        byte[] photo = "photo of 王小明".getBytes("UTF-8");
        pickImage(sp, photo);
        waitUntil("upload", () -> ShadowToast.showedToast("上传成功!"));
        String img = (String) pupil("20190001").get("img");
        assertTrue(img.startsWith(backend.url() + "/uploads/"));
        // The stored avatar value is the uploaded URL followed by "?=" and a suffix, so only its
        // prefix can be compared.
        assertTrue(prefs().getValue("stuimager", "").startsWith(img + "?="));
        // Removing backend.url() from the stored URL leaves the path, which is the key of the
        // "uploads" row.
        assertArrayEquals(photo, (byte[]) backend.state.find("uploads", "path", img.substring(backend.url().length())).get("bytes"));
        // The other pupil's image stays empty, which shows the upload was attached only to the
        // current pupil.
        assertEquals("", pupil("20190002").get("img"));
    }

    @Test
    public void avatarOfTheMeTabIsCroppedAndUploaded() throws Exception {
        Man man = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(man, R.id.tab_me);
        tap(tab(man), R.id.heard_image);
        clickInDialog(R.id.choosePhoto);
        pickImage(man, "picked".getBytes("UTF-8"));
        // After the pick, the activity asks for a crop; that second request is popped here and
        // answered with a bitmap in the "data" extra.
        ShadowActivity.IntentForResult crop = shadowOf(man).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(man).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Unlike the photo screen, this path stores the bare upload URL, which is why the pupil
        // row and prefs can be compared for equality below.
        waitUntil("avatar stored", () -> prefs().getValue("stuimager", "").startsWith(backend.url() + "/uploads/"));
        assertEquals(prefs().getValue("stuimager", ""), pupil("20190001").get("img"));
    }

    // ---- the card device

    @Test
    public void cardDeviceIsBoundThenReplaced() {
        start();
        ElectronicStudentCardActivity hub = open(ElectronicStudentCardActivity.class); // nothing in the app opens it
        // The hub shows the card number of the started pupil, read from prefs before anything is
        // bound.
        assertEquals("2.设备手机号:860000000000101", text(hub, R.id.num));
        click(hub, R.id.rl1);
        BindingDeviceActivity bind = next(hub, BindingDeviceActivity.class);
        type(bind, R.id.tv1, "小明的卡");
        type(bind, R.id.tv2, "860000000000201");
        click(bind, R.id.updata);
        // The bind screen closes itself only after the server accepts, so its finishing is the
        // signal to read the toast and the stored values.
        waitUntil("bound", bind::isFinishing);
        assertEquals("绑定成功", toast());
        // Both the local pref and the backend row must carry the new number; the replace screen
        // reads it back in tv2 below.
        assertEquals("860000000000201", prefs().getValue("card_num", ""));
        assertEquals("860000000000201", pupil("20190001").get("terminal_number"));

        click(hub, R.id.ll7);
        ReplaceTerminalActivity replace = next(hub, ReplaceTerminalActivity.class);
        assertEquals("860000000000201", text(replace, R.id.tv2));
        type(replace, R.id.tv1, "小明的新卡");
        type(replace, R.id.tv3, "860000000000301");
        click(replace, R.id.updata);
        // A successful replacement sends the parent back to login, and the stored token is wiped,
        // as the last check shows.
        next(replace, LogingActivity.class);
        assertEquals("更换成功,请重新登录", toast());
        assertEquals("860000000000301", pupil("20190001").get("terminal_number"));
        assertEquals("", prefs().getValue("App_token", ""));
    }

    @Test
    public void unbindingTheCardDeviceLogsOut() {
        start();
        ElectronicStudentCardActivity hub = open(ElectronicStudentCardActivity.class);
        click(hub, R.id.ll2);
        // The unbind asks for confirmation in a dialog first; only the confirm button sends the
        // request.
        clickInDialog(R.id.confirm);
        next(hub, LogingActivity.class);
        assertEquals("解绑成功", toast());
        assertEquals("", pupil("20190001").get("terminal_number"));
        // Unbinding empties the pupil's terminal number and the stored token.
        assertEquals("", prefs().getValue("App_token", ""));
    }

    @Test
    public void cardDeviceMistakesAreRefused() {
        start();
        BindingDeviceActivity bind = open(BindingDeviceActivity.class);
        type(bind, R.id.tv1, "小明的卡");
        click(bind, R.id.updata);
        // This toast is checked without waiting because the empty-field check runs locally, before
        // any request.
        assertEquals("必填项不能为空!", toast());
        type(bind, R.id.tv2, "860000000000102"); // 王小红's card
        click(bind, R.id.updata);
        // The duplicate-card refusal comes from the server, so it arrives later and is waited for.
        waitForToast("该设备已被绑定");
        assertEquals("860000000000101", pupil("20190001").get("terminal_number"));
        ReplaceTerminalActivity replace = open(ReplaceTerminalActivity.class);
        click(replace, R.id.updata);
        // The replace screen's own empty-field message ends with a full-width mark, unlike the
        // bind screen's.
        assertEquals("必选项不能为空！", toast());
    }

    // ---- card payments (the payment stand-ins answer unpaid)

    @Test
    public void functionalPaymentQuotesTheChosenServicesAndOrders() {
        Man man = start();
        tap(payTab(man), R.id.ll2);
        FunctionalPaymentActivity fp = next(man, FunctionalPaymentActivity.class);
        waitUntil("package price", () -> "184元".equals(text(fp, R.id.pay1))); // six services, long period
        // Each choice makes the screen ask the server for a new price, so every step waits for the
        // shown price instead of reading it at once.
        click(fp, R.id.tv3); // short period
        waitUntil("short period", () -> "46元".equals(text(fp, R.id.pay1)));
        click(fp, R.id.ll1); // without the safety notices
        waitUntil("without patz", () -> "36元".equals(text(fp, R.id.pay1)));
        click(fp, R.id.login);
        // The payment answers unpaid, so the failure toast marks the point where the order already
        // exists.
        waitForToast("支付失败");
        Map<String, Object> o = orders().get(0);
        assertEquals("36", o.get("money"));
        // Five of the six service indexes remain; index 2 is the one dropped by the ll1 tap, and
        // the order's money is the last shown price without its unit.
        assertEquals("0,1,3,4,5", o.get("items"));
        assertEquals("alipay", o.get("channel"));
        assertEquals("20190001", o.get("stuid"));
    }

    @Test
    public void aChoiceWithoutItsPriceIsNotPaidAtTheOldOne() {
        Man man = start();
        tap(payTab(man), R.id.ll2);
        FunctionalPaymentActivity fp = next(man, FunctionalPaymentActivity.class);
        waitUntil("package price", () -> "184元".equals(text(fp, R.id.pay1)));
        // serverDown changes this property, so it is saved here and restored once the failed price
        // request has toasted.
        String server = System.getProperty("school.server");
        serverDown(); // the short period's price cannot be had
        click(fp, R.id.tv3);
        waitForToast("网络连接失败，请检查网络后重新操作!");
        System.setProperty("school.server", server);
        // The failed price request leaves the amount at zero, and the pay tap is refused locally
        // without creating an order.
        click(fp, R.id.login);
        assertEquals("支付金额不能为0！", toast());
        assertTrue(orders().isEmpty());
    }

    @Test
    public void cardReplacementFeeGoesToAlipayOrWeChat() {
        Man man = start();
        tap(payTab(man), R.id.ll4);
        StudentsCardActivity card = next(man, StudentsCardActivity.class);
        assertEquals("学生姓名:王小明", text(card, R.id.tv5));
        click(card, R.id.pay);
        // The first payment uses the screen's default channel; sj1 switches the channel for the
        // second one.
        waitForToast("支付失败");
        click(card, R.id.sj1);
        click(card, R.id.pay);
        // The second order is written asynchronously, so the count is polled before the list is
        // indexed.
        waitUntil("wechat order", () -> orders().size() == 2);
        assertEquals("alipay", orders().get(0).get("channel"));
        assertEquals("wechat", orders().get(1).get("channel"));
        assertEquals("10", orders().get(1).get("money"));
        assertEquals("学生补卡", orders().get(1).get("subject"));
    }

    @Test
    public void schoolFeeIsOrderedWithTheTypedAmount() {
        Man man = start();
        tap(payTab(man), R.id.ll5);
        TuitionFeeActivity fees = next(man, TuitionFeeActivity.class);
        click(fees, R.id.sj1);
        TuitionActivity t = next(fees, TuitionActivity.class);
        // sj1 opens the fee screen for one fee kind, whose name appears in tv6.
        assertEquals("住宿费", text(t, R.id.tv6));
        click(t, R.id.tv1);
        // Without an amount the refusal is local and no order is made.
        assertEquals("金额不为空！", toast());
        type(t, R.id.tv3, "1200");
        click(t, R.id.tv1);
        waitForToast("支付失败");
        Map<String, Object> o = orders().get(0);
        assertEquals("1200", o.get("money"));
        // The order carries the typed amount unchanged, a fee code in items, and a subject built
        // from the fee name, pupil name and class.
        assertEquals("zhusufei", o.get("items"));
        assertEquals("住宿费支付-王小明-三年级一班", o.get("subject"));
    }
}
