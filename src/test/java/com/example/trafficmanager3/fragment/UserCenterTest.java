/*
 * Runs MainActivity's Me tab and the screens it opens against ServerTest's server: log in, a bad
 * token, log out, settings, feedback, about, share and the order centre. Most tests start from
 * meTab, which logs PHONE in through TestSupport, opens the tab and waits for the server's user
 * name. Results are read back from three places: ConfigUtils' token and phone, the UserInfo table,
 * and userInfoCode, which asks the server with the current token to show whether the session still
 * works. Server calls run on OkHttp threads, so assertions that depend on a reply poll with
 * TestSupport.waitFor.
 */
package com.example.trafficmanager3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.trafficmanager3.MyApplication;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.ServerTest;
import com.example.trafficmanager3.TestSupport;
import com.example.trafficmanager3.activity.AboutUsActivity;
import com.example.trafficmanager3.activity.LoginNewActivity;
import com.example.trafficmanager3.activity.MainActivity;
import com.example.trafficmanager3.activity.NotifyChangeActivity;
import com.example.trafficmanager3.activity.UserResultActivity;
import com.example.trafficmanager3.activity.WebViewActivity;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab and what it opens: log in, token expiry, log out, settings, feedback, about, share, orders. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends ServerTest {
    /**
     * Its last four digits make up the user name the tests expect.
     */
    private static final String PHONE = "13912345678";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Main with the user logged in and the Me tab showing the server's user details. */
    private MainActivity meTab() {
        TestSupport.login(server, PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_select_user).performClick();
        // The user details arrive asynchronously, so the test polls for the name.
        assertTrue(TestSupport.waitFor(() -> userName(main).equals("用户5678")));
        return main;
    }

    private static String userName(Activity main) {
        TextView name = main.findViewById(R.id.user_name);
        // An empty string until the tab is inflated lets waitFor keep polling instead of failing
        // on a null view.
        return name == null ? "" : name.getText().toString();
    }

    /** Clicks a view of the Me tab and returns the activity it starts, set up. */
    private static <T extends Activity> T open(MainActivity main, int id, Class<T> type) {
        main.findViewById(id).performClick();
        return TestSupport.follow(main, type);
    }

    /** What a NetManager request was answered. */
    private static NetConstants.NetErrorCode userInfoCode() {
        NetConstants.NetErrorCode[] code = new NetConstants.NetErrorCode[1];
        // The callback runs from a network thread and stores the code in a fresh array for each
        // call.
        NetManager.getInstance().getUserInfo((result, data, params) -> code[0] = result);
        assertTrue(TestSupport.waitFor(() -> code[0] != null));
        return code[0];
    }

    @Test
    public void loginFromTheMeTabShowsTheUsersDetails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_select_user).performClick();
        // Logged out, the Me tab starts the login screen for a result instead of showing details.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginNewActivity.class.getName(), login.intent.getComponent().getClassName());
        TestSupport.login(server, PHONE);
        // The login is done on the server first, and then the result is returned as if the login
        // screen had succeeded.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(TestSupport.waitFor(() -> userName(main).equals("用户5678")));
        assertTrue(main.findViewById(R.id.main_select_user).isSelected());
        assertEquals(PHONE, ConfigUtils.getUserPhone(app));
        // The stored token is accepted by the server.
        assertEquals(NetConstants.NetErrorCode.ERROR_SUCCESS, userInfoCode());
    }

    @Test
    public void loginRefusesAnEmptyPhoneAndAWrongCodeOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_select_user).performClick();
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // With the phone field empty, the login is refused before any request is made.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("手机号码为空", TestSupport.latestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        // Asks for a code; the test waits until the server has issued one for PHONE.
        login.findViewById(R.id.tv_huoqu).performClick();
        assertTrue(TestSupport.waitFor(() -> server.codeFor(PHONE) != null));
        // Picks a six-digit code that is certain to differ from the issued one.
        String wrong = server.codeFor(PHONE).equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.et_code)).setText(wrong);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(TestSupport.waitFor(() -> "验证码错误".equals(TestSupport.latestToast())));
        // Counts every shown toast with this text, read from the custom layout's text view;
        // exactly one means the refusal is not repeated.
        assertEquals(1, shadowOf(app).getShownToasts().stream().filter(toast ->
                "验证码错误".equals(((TextView) toast.getView().findViewById(R.id.textView1)).getText().toString())).count());
        assertFalse(login.isFinishing());
        assertNull(ConfigUtils.getUserToken(app));
    }

    @Test
    public void anUnknownTokenOpensTheLoginOncePerBurst() {
        TestSupport.login(server, PHONE);
        // A token the server does not know, so the first request made at start-up is rejected.
        ConfigUtils.setUserToken(app, "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "您需要重新登陆！".equals(TestSupport.latestToast())));
        assertEquals(LoginNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The token is cleared to an empty string here, while logging out at 654 leaves it null.
        assertEquals("", ConfigUtils.getUserToken(app));
        assertEquals(0, DBHelper.getInstance().getSession().getUserInfoDao().count());
        assertEquals(NetConstants.NetErrorCode.USER_TOKEN_ERROR, userInfoCode());
        // The second rejection, from userInfoCode, starts no further login screen: one per burst.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheUserAndGoesBackHome() {
        MainActivity main = meTab();
        main.findViewById(R.id.logout_click).performClick();
        assertEquals(LoginNewActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(ConfigUtils.getUserToken(app));
        assertEquals(0, DBHelper.getInstance().getSession().getUserInfoDao().count());
        // After logging out, the home tab is selected again.
        assertTrue(main.findViewById(R.id.main_select_home).isSelected());
        assertEquals(NetConstants.NetErrorCode.USER_TOKEN_ERROR, userInfoCode());
    }

    @Test
    public void settingsKeepThePushSwitchesAndCancelTheAccount() {
        MainActivity main = meTab();
        NotifyChangeActivity settings = open(main, R.id.img_set, NotifyChangeActivity.class);
        CompoundButton publicity = settings.findViewById(R.id.propagate_notify);
        // Waits for the server's switch states to load; publicity starts on and early warning off.
        assertTrue(TestSupport.waitFor(publicity::isChecked));
        assertFalse(((CompoundButton) settings.findViewById(R.id.early_warning)).isChecked());
        settings.findViewById(R.id.early_warning).performClick();
        settings.findViewById(R.id.limit_number).performClick();
        settings.onBackPressed();
        // Leaving the screen sends the changes, so the test waits for every OkHttp call to finish
        // before it reopens the screen.
        assertTrue(TestSupport.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0));

        NotifyChangeActivity again = open(main, R.id.img_set, NotifyChangeActivity.class);
        // The reopened screen shows the states saved at the server.
        assertTrue(TestSupport.waitFor(() -> ((CompoundButton) again.findViewById(R.id.early_warning)).isChecked()));
        assertFalse(((CompoundButton) again.findViewById(R.id.limit_number)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.propagate_notify)).isChecked());

        again.findViewById(R.id.user_caules_click).performClick();
        // Confirming the dialog cancels the account, which clears the token and the stored user
        // and returns to MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.queren).performClick();
        assertTrue(TestSupport.waitFor(() -> ConfigUtils.getUserToken(app) == null));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, DBHelper.getInstance().getSession().getUserInfoDao().count());
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyTextIsRefused() {
        UserResultActivity feedback = open(meTab(), R.id.feedback_click, UserResultActivity.class);
        // Empty feedback is refused with a toast before anything is sent.
        feedback.findViewById(R.id.user_result_submit).performClick();
        assertEquals("请输入您的意见", TestSupport.latestToast());
        ((EditText) feedback.findViewById(R.id.user_result)).setText("路口信号灯时间太短");
        ((EditText) feedback.findViewById(R.id.user_contact)).setText(PHONE);
        feedback.findViewById(R.id.user_result_submit).performClick();
        // The screen closes only after the server accepts the feedback.
        assertTrue(TestSupport.waitFor(feedback::isFinishing));
        assertEquals("反馈成功", TestSupport.latestToast());
    }

    @Test
    public void aboutShowsTheVersionAndTheDownloadCode() {
        AboutUsActivity about = open(meTab(), R.id.about_us_click, AboutUsActivity.class);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        BitmapDrawable code = (BitmapDrawable) ((ImageView) about.findViewById(R.id.qr_code)).getDrawable();
        // The download code image is present as a bitmap.
        assertNotNull(code.getBitmap());
    }

    @Test
    public void shareHandsTheAppsLinkToTheChooser() {
        MainActivity main = meTab();
        main.findViewById(R.id.share_click).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The share dialog's button wraps a text share in a system chooser.
        dialog.findViewById(R.id.share_wechat).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries the app's description and its download link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("这里可以查违章、缴费"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://app.qq.com/"));
    }

    @Test
    public void orderCentreOpensTheShopOrdersPage() {
        MainActivity main = meTab();
        main.findViewById(R.id.lin_order_center).performClick();
        // The page opens only after a reply, so the test polls; peek leaves the intent queued for
        // the next line.
        assertTrue(TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The shop page's URL ends with a query carrying PHONE.
        assertTrue(page.getStringExtra("INTENT_WEB_LOAD_URL").endsWith("c=order&status=0&phone=" + PHONE));
    }

    @Test
    public void orderCentreWithoutAReplyTakesTheLoadingAwayAndAReplyAfterMainClosedOpensNothing() {
        TestSupport.login(server, PHONE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_select_user).performClick();
        assertTrue(TestSupport.waitFor(() -> userName(main).equals("用户5678")));
        // Requests from here on go to TestSupport.nowhere(), so the order centre request gets no
        // reply.
        System.setProperty(MyApplication.SERVER_PROPERTY, TestSupport.nowhere());
        main.findViewById(R.id.lin_order_center).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must be dismissed even though no reply came.
        assertTrue(TestSupport.waitFor(() -> !loading.isShowing()));

        System.setProperty(MyApplication.SERVER_PROPERTY, server.baseUrl());
        // Cleared so that only activities started after this point are counted at the end.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.lin_order_center).performClick();
        // Main is destroyed while its request is still in flight.
        controller.pause().stop().destroy();
        assertTrue(TestSupport.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0));
        // Runs any callback the reply posted to the main thread; none of them may start the order
        // page for the destroyed activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
