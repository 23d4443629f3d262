/*
 * Robolectric tests that drive the violation-reporting screens end to end against the server
 * supplied by ServerTest. Each test is logged in as PHONE by setUp, and most first register a
 * real-name reporter through the app's own NetManager and NetService calls. They then start
 * activities, type into fields, tap views and poll with waitFor until asynchronous replies change
 * the screen. Helpers turn callbacks into blocking results, read list sizes and texts, fake a drag
 * gesture, answer camera and gallery intents with generated JPEG files, and fetch SMS codes from
 * the server. Several tests pass the Intent one screen started into the next start call, so each
 * step relies on the previous screen's navigation.
 */
package com.example.trafficmanager3.activity;

import static com.example.trafficmanager3.TestSupport.latestToast;
import static com.example.trafficmanager3.TestSupport.start;
import static com.example.trafficmanager3.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.ServerTest;
import com.example.trafficmanager3.TestSupport;
import com.example.trafficmanager3.adpter.QueryReportAdapter;
import com.example.trafficmanager3.entity.ReportQuery;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.net.NetService;
import com.example.trafficmanager3.utils.GsonUtils;
import com.example.trafficmanager3.utils.SystemUtils;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Violation reports and the reporter's account (issue 10), from Home against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends ServerTest {
    /**
     * PHONE is the logged-in account, while BANK_PHONE is the number that receives SMS codes and
     * is sent as the bank phone when registering.
     */
    private static final String PHONE = "13612345678";
    private static final String BANK_PHONE = "13987654321";
    /**
     * Reused both as registration input and as the value the details screen is expected to show
     * back.
     */
    private static final String ID_CARD = "120104199003071234";
    private static final String BANK_CARD = "6222021200001234561";

    /**
     * Runs before every test, so each server call made by the helpers and screens acts for the
     * PHONE account.
     */
    @Before
    public void setUp() {
        TestSupport.login(server, PHONE);
    }

    /** One request of the app's own net classes; the callback's data once it comes. */
    private static Object call(Consumer<NetManager.RequestCallback> request) {
        // The callback may arrive on another thread, so its reply is published through an
        // AtomicReference that waitFor polls; the array holds the result code and the data.
        AtomicReference<Object[]> reply = new AtomicReference<>();
        // The message argument is dropped; only the code and data are kept.
        request.accept((code, data, msg) -> reply.set(new Object[]{code, data}));
        // assertTrue fails the test if waitFor returns false before any reply arrives.
        assertTrue(waitFor(() -> reply.get() != null));
        // Any code other than success fails here, so callers can cast the returned data without
        // checking it.
        assertEquals(NetConstants.NetErrorCode.ERROR_SUCCESS, reply.get()[0]);
        return reply.get()[1];
    }

    private void register() {
        // A code must be requested first so that server.codeFor(BANK_PHONE) has a value to pass to
        // regUserReal.
        call(cb -> NetManager.getInstance().getVCode(BANK_PHONE, cb));
        String reply = (String) call(cb -> NetManager.getInstance().regUserReal("王晓明", ID_CARD, BANK_CARD, BANK_PHONE,
                PHONE, server.codeFor(BANK_PHONE), "0", cb));
        // The raw reply text is also the assertion message, so a refused registration shows the
        // server's answer in the failure.
        assertTrue(reply, reply.contains("\"status\":1"));
    }

    private static int count(Activity activity, int recyclerView) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(recyclerView)).getAdapter();
        // Returns -1 while the adapter is not yet attached, so a wait such as count(...) == 2
        // keeps polling instead of throwing.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the latest CommomDialog (or ToastDialog) on screen, or null. */
    private static String dialogText() {
        // Scans from the most recently shown dialog backwards and skips dismissed dialogs or ones
        // without a dialog_content view. A newer on-screen dialog therefore wins over an older
        // one, and null means none is showing.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            TextView content = dialogs.get(i).findViewById(R.id.dialog_content);
            if (dialogs.get(i).isShowing() && content != null) {
                return content.getText().toString();
            }
        }
        return null;
    }

    /** Opens the user-type popup as a user taps it and confirms the type it shows first. */
    private static void chooseFirstUserType(Activity activity) {
        activity.findViewById(R.id.lin_select_name_type).performClick();
        // The popup is fetched from the application shadow because the tap opens it as a
        // PopupWindow rather than a Dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.select_jam_type_over).performClick();
        // Confirming without moving the selection keeps the first entry, which the tv_name label
        // must then display.
        assertEquals("个人用户", text(activity, R.id.tv_name));
    }

    /** Asks for the SMS code of the bank phone on a screen's tv_huoqu and types it in et_code. */
    private void typeCode(Activity activity) {
        // Advancing the main looper 61 seconds runs any pending countdown ticks, so tv_huoqu
        // accepts a new tap even if a code was requested moments earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // an earlier countdown ends
        // The wait below requires a code different from this one. Without it, a code left from
        // register() or an earlier request would satisfy the wait at once and a stale value would
        // be typed.
        String earlier = server.codeFor(BANK_PHONE);
        activity.findViewById(R.id.tv_huoqu).performClick();
        assertTrue(waitFor(() -> server.codeFor(BANK_PHONE) != null && !server.codeFor(BANK_PHONE).equals(earlier)));
        type(activity, R.id.et_code, server.codeFor(BANK_PHONE));
    }

    /** Pulls the list up past its end, as a finger does. */
    private static void pullUp(PullToRefreshScrollView view) {
        // Scrolls the inner view to its bottom first, since the pull-up only starts from the end
        // of the content; the large offset is beyond any content height used here.
        view.getRefreshableView().scrollTo(0, 100_000);
        // All events share one timestamp; only their order and coordinates matter to the gesture
        // handling.
        long t = System.currentTimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Moves from y=296 to y=-1000 in 4-pixel steps, which gives 325 move events over 1296
        // pixels. The small steps give the widget a continuous drag well past its pull threshold.
        for (int y = 296; y >= -1000; y -= 4) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Releasing the touch at the final position ends the pull, and that release is what asks
        // for the next page.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, -1000, 0));
    }

    /** Taps a chooser of ReportActivity and one of its items; false while its list is loading. */
    private static boolean pick(ReportActivity report, int item, int field) {
        // Clearing the recorded dialogs makes a null below mean that this tap opened nothing,
        // rather than finding a dialog from an earlier attempt.
        ShadowAlertDialog.reset();
        report.findViewById(field).performClick();
        if (ShadowAlertDialog.getLatestAlertDialog() == null) {
            // Returning false lets waitFor call pick again until the chooser's items have loaded
            // and a dialog appears.
            return false;
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return true;
    }

    private static File photo(String name) throws IOException {
        // The path is the working directory string with the name appended directly.
        File file = new File(SystemUtils.getWorkingDirectory(RuntimeEnvironment.getApplication()) + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40x30 bitmap compressed at quality 80 gives a small but real JPEG for the
            // screen to load.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** The photo dialog's camera (a file written where the camera was told) or album choice. */
    private static void addPhoto(ReportActivity report, boolean camera) throws IOException {
        report.findViewById(R.id.report_add_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.btn_takephoto : R.id.btn_get_from_album).performClick();
        // Reads the intent the photo choice launched, so the test can check its action and answer
        // it like the camera or gallery would.
        Intent asked = shadowOf(report).getNextStartedActivityForResult().intent;
        Intent result = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera reply carries no data; the picture must already exist where EXTRA_OUTPUT
            // pointed, so it is written under the working directory with that URI's last path
            // segment.
            photo(output.getLastPathSegment());
        } else {
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            final String path = photo("album.jpg").getPath();
            Uri picked = Uri.parse("content://gallery.example/images/7"); // a gallery app's answer
            // The stub cursor reports a first row and returns the album file's path for any
            // column. This is how the screen resolves the picked content URI to a file, and close
            // does nothing.
            shadowOf(report.getContentResolver()).setCursor(picked, new BaseCursor() {
                @Override
                public boolean moveToFirst() {
                    return true;
                }

                @Override
                public String getString(int column) {
                    return path;
                }

                @Override
                public void close() {
                }
            });
            result = new Intent().setData(picked);
        }
        // Delivers RESULT_OK to the activity's result handler; result stays null in the camera
        // branch.
        shadowOf(report).receiveResult(asked, Activity.RESULT_OK, result);
    }

    private void sendReport(String plate, String pic) {
        // Sends a report straight through NetService, bypassing the form; the same picture path
        // fills all three photo slots, which is why a details screen later shows three photos.
        call(cb -> NetService.getInstance().reportProblemInfo(plate, "02", "1039", "卫津路与复康路交口", 117.17, 39.1,
                pic, pic, pic, "2026-12-17 08:30:00", "2026-12-17 08:40:00", "南开区", NetManager.response(cb, false)));
    }

    @Test
    public void aReportWithPhotosTakenAndPickedIsSentFromHome() throws IOException {
        register();
        // Declares that the device has a camera before the home screen is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.home_menu_grid);
        // Taps the first cell of the home grid; its started Intent is reused to open a fresh
        // report screen for each plate.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        for (String plate : new String[]{"津A12345", "津B67890"}) {
            ReportActivity report = start(ReportActivity.class, started);
            type(report, R.id.report_address, "卫津路与复康路交口");
            // Submitting before any photo is added must be refused with the photo toast.
            report.findViewById(R.id.report_submit).performClick();
            assertEquals("请拍摄违法照片", latestToast());
            addPhoto(report, true);
            addPhoto(report, false);
            assertEquals(2, count(report, R.id.report_photos));
            // The time field is filled automatically; only its leading "20" is checked.
            assertTrue(text(report, R.id.report_time).startsWith("20"));
            // Picks item 1 of the plate-type chooser, retrying while its list still loads, and the
            // field must then show that type's label.
            assertTrue(waitFor(() -> pick(report, 1, R.id.report_plate_type)));
            assertEquals("小型汽车", text(report, R.id.report_plate_type));
            assertTrue(waitFor(() -> pick(report, 0, R.id.report_violation)));
            report.findViewById(R.id.report_submit).performClick();
            // With photos, type and violation set, a missing plate number is the next thing
            // refused.
            assertEquals("请输入车牌号码", latestToast());
            type(report, R.id.report_plate, plate);
            report.findViewById(R.id.report_submit).performClick();
            // The screen finishing is the sign that the submission was accepted.
            assertTrue(waitFor(report::isFinishing));
            assertEquals("举报成功", latestToast());
        }
        ReportRecordingActivity records = Robolectric.buildActivity(ReportRecordingActivity.class).setup().get();
        // Both reports sent in the loop must appear in the reporter's record list.
        assertTrue(waitFor(() -> count(records, R.id.query_recyclerView) == 2));
    }

    @Test
    public void anUnregisteredUserBecomesAReporterThroughTheAgreement() {
        // No register() here, so the report screen finishes at once and starts the verified login
        // screen instead.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        assertTrue(waitFor(report::isFinishing));
        VerifedLoginActivity login = start(VerifedLoginActivity.class, shadowOf(report).getNextStartedActivity());
        type(login, R.id.et_phone, BANK_PHONE);
        typeCode(login);
        login.findViewById(R.id.btn_login).performClick();
        // Polled because the login check is asynchronous; the toast says the number has no
        // reporter account.
        assertTrue(waitFor(() -> "该手机号未注册举报账号".equals(latestToast())));

        login.findViewById(R.id.btn_registed).performClick();
        ReportAgreementActivity agreement = start(ReportAgreementActivity.class, shadowOf(login).getNextStartedActivity());
        // web_view is searched rather than cast, since the WebView may sit inside it.
        android.webkit.WebView web = find(agreement.findViewById(R.id.web_view));
        // The agreement page arrives through loadDataWithBaseURL, so the wait ends once that call
        // has been recorded.
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("违法举报用户协议"));
        agreement.findViewById(R.id.agree).performClick();

        VerifiedRegisteredActivity register = start(VerifiedRegisteredActivity.class, shadowOf(agreement).getNextStartedActivity());
        type(register, R.id.et_name, "王晓明");
        type(register, R.id.et_id_card, ID_CARD);
        type(register, R.id.et_id_bank, BANK_CARD);
        type(register, R.id.et_phone, BANK_PHONE);
        typeCode(register);
        chooseFirstUserType(register);
        register.findViewById(R.id.btn_registed).performClick();
        // After a successful registration the screen finishes and starts ReportActivity.
        assertTrue(waitFor(register::isFinishing));
        assertEquals("注册成功", latestToast());
        assertEquals(ReportActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search returning the first WebView at or below the given view, or null when
     * there is none.
     */
    private static android.webkit.WebView find(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView web = find(((android.view.ViewGroup) view).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }

    @Test
    public void registrationRefusesAMalformedIdAndShowsTheServersStatuses() {
        VerifiedRegisteredActivity register = Robolectric.buildActivity(VerifiedRegisteredActivity.class).setup().get();
        type(register, R.id.et_name, "王晓明");
        type(register, R.id.et_id_bank, BANK_CARD);
        type(register, R.id.et_phone, BANK_PHONE);
        chooseFirstUserType(register);
        // A 14-character ID is refused locally; the toast is checked without waiting, and its
        // expected text begins with a space.
        type(register, R.id.et_id_card, "12010419900307");
        type(register, R.id.et_code, "123456");
        // Every field is filled except the code, which is a fixed value never requested from the
        // server.
        register.findViewById(R.id.btn_registed).performClick();
        assertEquals(" 身份证号格式不正确", latestToast());

        // status 2: a code that was never sent
        type(register, R.id.et_id_card, ID_CARD);
        // Reuses the unrequested code from above, so the server answers with its
        // wrong-or-expired-code status, shown in a dialog.
        register.findViewById(R.id.btn_registed).performClick();
        assertTrue(waitFor(() -> "验证码错误或已失效".equals(dialogText())));
        // status 4: the right form, but a check digit that the real-name check refuses
        type(register, R.id.et_id_card, "120104199003071235");
        typeCode(register);
        register.findViewById(R.id.btn_registed).performClick();
        assertTrue(waitFor(() -> dialogText() != null && dialogText().startsWith("1、请核对姓名是否准确")));
        // status 3: registered already
        register();
        type(register, R.id.et_id_card, ID_CARD);
        typeCode(register);
        register.findViewById(R.id.btn_registed).performClick();
        assertTrue(waitFor(() -> "该账号已注册，请直接登录".equals(dialogText())));
        // After that refusal the registration screen must stay open.
        assertTrue(!register.isFinishing());
    }

    @Test
    public void myReportsPageBySevenAndOpenTheirDetailsAndPhotos() {
        register();
        // Nine reports give one full page of seven plus a second page of two.
        for (int i = 1; i <= 9; i++) {
            sendReport("津A0000" + i, "upload/" + i + ".jpg");
        }
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        report.findViewById(R.id.report_records).performClick();
        ReportRecordingActivity records = start(ReportRecordingActivity.class, shadowOf(report).getNextStartedActivity());
        // Only the first page of seven is loaded when the screen opens.
        assertTrue(waitFor(() -> count(records, R.id.query_recyclerView) == 7));
        PullToRefreshScrollView pull = records.findViewById(R.id.pullto_refreash);
        pullUp(pull);
        assertTrue(waitFor(() -> count(records, R.id.query_recyclerView) == 9));

        RecyclerView list = records.findViewById(R.id.query_recyclerView);
        // The list is measured and laid out by hand, tall enough that a view holder exists for
        // position 8; without layout findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Position 8, the last row, holds the first report sent (plate ending 1), as the
        // assertions on the details screen confirm.
        list.findViewHolderForAdapterPosition(8).itemView.performClick();
        ReportDatilsActivity details = start(ReportDatilsActivity.class, shadowOf(records).getNextStartedActivity());
        assertEquals("举报车牌：津A00001", text(details, R.id.report_car));
        assertEquals("待审", text(details, R.id.report_state));
        assertEquals(3, count(details, R.id.mRecycleview));

        RecyclerView photos = details.findViewById(R.id.mRecycleview);
        // Tapping photo 1 must open the pager on that same page among all three photos.
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mRecycleview_item).performClick();
        ViewPagerJuBaoDatilsActivity viewer = start(ViewPagerJuBaoDatilsActivity.class, shadowOf(details).getNextStartedActivity());
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aReusedReportRowShowsTheRejectionReasonOnlyForANotAdoptedReport() {
        // The first row is not adopted and carries a reason; the second is pending and has none.
        ReportQuery query = GsonUtils.fromJson("{rows:[{ILLT_TIME:'2024-05-0108:30',ILLT_STATE_NAME:'未采纳',"
                + "NOTADOPTEDREASON:'照片不清晰'},{ILLT_TIME:'2024-05-0209:00',ILLT_STATE_NAME:'待审'}]}", ReportQuery.class);
        // Raw types let the test create and bind a holder without naming the adapter's holder
        // class.
        RecyclerView.Adapter adapter = new QueryReportAdapter(query.getRows());
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.lin_weicaina).getVisibility());
        // Binding the same holder to the second row checks that a recycled row hides the reason
        // block again instead of keeping it visible.
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.lin_weicaina).getVisibility());
    }

    @Test
    public void bonusPaymentsShowOnceAReportIsAdopted() {
        register();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        report.findViewById(R.id.report_bonus).performClick();
        Intent bonus = shadowOf(report).getNextStartedActivity();
        BonusPaymentActivity none = start(BonusPaymentActivity.class, bonus);
        // Before any adopted report, the empty-record label must become visible.
        assertTrue(waitFor(() -> none.findViewById(R.id.tv_jilu_ling).getVisibility() == View.VISIBLE));

        sendReport("津C24680", "upload/1.jpg");
        // Marks the report just sent as adopted with an amount of 50, which the payment row must
        // then show.
        server.adopt(PHONE, 0, "50");
        // A second screen from the same Intent reloads the list.
        BonusPaymentActivity bills = start(BonusPaymentActivity.class, bonus);
        assertTrue(waitFor(() -> count(bills, R.id.bonus_recyclerView) == 1));
        RecyclerView list = bills.findViewById(R.id.bonus_recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(row.findViewById(R.id.tv_bonus_payment) != null
                && ((TextView) row.findViewById(R.id.tv_bonus_payment)).getText().toString().equals("奖励金额:50元"));
        assertEquals(View.GONE, bills.findViewById(R.id.tv_jilu_ling).getVisibility());
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgainByThePullUp() {
        register();
        sendReport("津C24680", "upload/1.jpg");
        server.adopt(PHONE, 0, "50");
        // Points the app at an unreachable address so both screens' first loads fail; it must be
        // set before the activities are built.
        System.setProperty("traffic.server", TestSupport.nowhere());
        ReportRecordingActivity records = Robolectric.buildActivity(ReportRecordingActivity.class).setup().get();
        // The dialog shown during the first load is captured right after setup, and its closing
        // shows the failed request has finished.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !loading.isShowing()));
        BonusPaymentActivity bills = Robolectric.buildActivity(BonusPaymentActivity.class).setup().get();
        Dialog loadingBills = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !loadingBills.isShowing()));
        // The real address is restored before pulling, so the pull-up must fetch the first page
        // again to reach one row on each screen.
        System.setProperty("traffic.server", server.baseUrl());
        pullUp(records.findViewById(R.id.pullto_refreash));
        pullUp(bills.findViewById(R.id.pullto_refreash));
        assertTrue(waitFor(() -> count(records, R.id.query_recyclerView) == 1 && count(bills, R.id.bonus_recyclerView) == 1));
    }

    @Test
    public void reporterDetailsAreLoadedEditedAndSaved() {
        register();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        report.findViewById(R.id.report_msg_modify).performClick();
        Intent modify = shadowOf(report).getNextStartedActivity();
        MsgModifyActivity details = start(MsgModifyActivity.class, modify);
        // Waits until the loaded details fill the name field, then checks the ID and user type
        // filled alongside it.
        assertTrue(waitFor(() -> text(details, R.id.et_name).equals("王晓明")));
        assertEquals(ID_CARD, text(details, R.id.tv_id_card));
        assertEquals("个人用户", text(details, R.id.tv_name));
        type(details, R.id.et_name, "王小明");
        chooseFirstUserType(details);
        typeCode(details);
        // Saving needs the edited name, a user type and a fresh SMS code.
        details.findViewById(R.id.btn_modify).performClick();
        assertTrue(waitFor(details::isFinishing));
        assertEquals("修改成功", latestToast());

        MsgModifyActivity again = start(MsgModifyActivity.class, modify);
        // Reopening with the same Intent must show the saved name, proving the change reached the
        // server.
        assertTrue(waitFor(() -> text(again, R.id.et_name).equals("王小明")));
    }

    @Test
    public void theBoundDeviceIsShownAndUnbound() {
        register();
        // Binds a device for the account before the unbind screen is opened.
        call(cb -> NetService.getInstance().bindReal("DVR-20261217-01", NetManager.response(cb, false)));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        report.findViewById(R.id.report_unbind).performClick();
        Intent unbind = shadowOf(report).getNextStartedActivity();
        UnbundEquipmentActivity device = start(UnbundEquipmentActivity.class, unbind);
        assertTrue(waitFor(() -> text(device, R.id.jiebang_user).equals("DVR-20261217-01")));
        device.findViewById(R.id.btn_jiebang).performClick();
        assertTrue(waitFor(device::isFinishing));
        assertEquals("解绑成功", latestToast());

        UnbundEquipmentActivity none = start(UnbundEquipmentActivity.class, unbind);
        // With the device unbound, reopening shows the tv_yincang label.
        assertTrue(waitFor(() -> none.findViewById(R.id.tv_yincang).getVisibility() == View.VISIBLE));
    }

    @Test
    public void theCompaniesBoundToTheLicenceAreListedAndOneIsUnbound() {
        register();
        // Registers a company for the account and binds two devices to it, so the list has two
        // rows.
        call(cb -> NetService.getInstance().regCompany("天津顺达物流有限公司", "91120104MA05K1234X", "李华", "13711112222",
                "upload/licence.jpg", NetManager.response(cb, false)));
        call(cb -> NetService.getInstance().bind("LOG-0001", NetManager.response(cb, false)));
        call(cb -> NetService.getInstance().bind("LOG-0002", NetManager.response(cb, false)));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        report.findViewById(R.id.report_unbind_qiye).performClick();
        UnbundQiYeEquipmentActivity companies = start(UnbundQiYeEquipmentActivity.class, shadowOf(report).getNextStartedActivity());
        assertTrue(waitFor(() -> count(companies, R.id.query_recyclerView) == 2));

        RecyclerView list = companies.findViewById(R.id.query_recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Each row is a single TextView showing the device code and the company name on two lines.
        TextView first = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("LOG-0001\n天津顺达物流有限公司", first.getText().toString());
        first.performClick();
        // Tapping a row opens a confirmation dialog, and its queren button performs the unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.queren).performClick();
        assertTrue(waitFor(() -> "解绑成功".equals(latestToast())));
        // The row is removed from the list on screen without reopening it.
        assertEquals(1, count(companies, R.id.query_recyclerView));
        // Asks the server for the bound list again, so the check covers the server's state and not
        // only the screen.
        Object left = call(cb -> NetService.getInstance().sloggercompanybindlist(NetManager.response(cb, false)));
        assertTrue(left.toString().contains("LOG-0002") && !left.toString().contains("LOG-0001"));
    }
}
