/*
 * Checks ruling payment from Home through the UI: login and licence binding, the agreement, the
 * penalty system's portal pages, and the real-name card check that has to pass before the
 * judgement page opens. The helper next drains started intents until one of the wanted type
 * appears, because a screen can start others first. Screens are built by hand from intents, and
 * each carries the driver as "idCard/fileNum" in its url extra, the same string penaltySystem
 * builds.
 */
package com.example.trafficmanager3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.ServerTest;
import com.example.trafficmanager3.TestSupport;
import com.example.trafficmanager3.dialog.AnnouncementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Fines and judgements: Home's 裁决缴费 → agreement → penalty system → portal pages or the real-name check. */
@RunWith(RobolectricTestRunner.class)
public class FinesTest extends ServerTest {
    /**
     * The same phone is used for login and as the older form's phone number; FILE_NUM is also what
     * gets bound as the driver's licence.
     */
    private static final String PHONE = "13800138009";
    private static final String ID_CARD = "120101199003071235";
    private static final String FILE_NUM = "120104567890";
    /**
     * The card's first and last four digits are what the masked card text shows after the check.
     */
    private static final String CARD = "6222021234567894";

    /** Waits for the next screen that the activity starts, of this type (other screens may start first). */
    private static Intent next(Activity from, Class<? extends Activity> type) {
        // A one-element array serves as a holder that the lambda can write to, since a captured
        // local must be effectively final.
        Intent[] found = new Intent[1];
        assertTrue("no " + type.getSimpleName() + " started", TestSupport.waitFor(() -> {
            // Every started intent is taken off the queue, and those of other types are thrown
            // away; if several of the type started, the last one is kept.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            // found persists across polls, so a match seen in an earlier poll still ends the wait.
            return found[0] != null;
        }));
        return found[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static WebView page(Activity activity) {
        // The layout's SDK WebView wraps a view; getView() is cast to the platform WebView so
        // Robolectric's shadow can report what was loaded.
        return (WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.web_view)).getView();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_center_text)).getText().toString();
    }

    private static PenaltySystem_Activity penaltySystem() {
        Intent intent = new Intent().putExtra("url", ID_CARD + "/" + FILE_NUM).putExtra("name", "张伟");
        return open(PenaltySystem_Activity.class, intent);
    }

    /** Sends the card number on RealNameNewActivity and returns the HTML screen it opens. */
    private static WebHtmlCodeActivity verify(Intent realName, String card) {
        // The real-name form is opened, given only the card number, and submitted; the HTML result
        // screen it starts is then built.
        RealNameNewActivity form = open(RealNameNewActivity.class, realName);
        ((EditText) form.findViewById(R.id.input_bank_id)).setText(card);
        form.findViewById(R.id.real_name_register).performClick();
        WebHtmlCodeActivity html = open(WebHtmlCodeActivity.class, next(form, WebHtmlCodeActivity.class));
        // The form closes itself once it has opened the result screen.
        assertTrue(form.isFinishing());
        return html;
    }

    @Test
    public void rulingPayWithoutAUserOpensTheLogin() {
        // No login happened, so there is no user.
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_cjjf).performClick();
        assertNotNull(next(main, LoginNewActivity.class));
    }

    @Test
    public void rulingPayAsksForALicenceThenShowsTheAgreementWhoseAgreeOpensThePenaltySystem() {
        // Logged in but with no licence bound, the first tap leads to the licence form and shows
        // its toast.
        TestSupport.login(server, PHONE);
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_cjjf).performClick();
        AddDriverActivity add = open(AddDriverActivity.class, next(main, AddDriverActivity.class));
        assertEquals("需要绑定驾驶证", TestSupport.latestToast());
        ((EditText) add.findViewById(R.id.input_driver_name)).setText("张伟");
        ((EditText) add.findViewById(R.id.input_driver_id)).setText(FILE_NUM);
        add.findViewById(R.id.save_driver).performClick();
        // Saving goes to the server, so the form's finishing is polled.
        assertTrue(TestSupport.waitFor(add::isFinishing));

        // With a licence bound, the same tap now opens the agreement.
        main.findViewById(R.id.tv_cjjf).performClick();
        AgreementActivity agreement = open(AgreementActivity.class, next(main, AgreementActivity.class));
        assertEquals("https://penalty-agreement.example/break_rule_pay.jsp", shadowOf(page(agreement)).getLastLoadedUrl());
        agreement.findViewById(R.id.agree).performClick();
        Intent system = shadowOf(agreement).getNextStartedActivity();
        assertEquals(PenaltySystem_Activity.class.getName(), system.getComponent().getClassName());
        // The url extra joins the id card number and the file number with a slash.
        assertEquals(ID_CARD + "/" + FILE_NUM, system.getStringExtra("url"));
        assertEquals("张伟", system.getStringExtra("name"));
    }

    @Test
    public void agreeWithoutTheDriverDetailsStaysOnTheAgreement() {
        // Only the id card is given here, with no file number or name.
        AgreementActivity agreement = open(AgreementActivity.class, new Intent().putExtra("idCard", ID_CARD));
        agreement.findViewById(R.id.agree).performClick();
        // Agree starts nothing when the driver details are incomplete.
        assertNull(shadowOf(agreement).getNextStartedActivity());
    }

    @Test
    public void theFineAndRecordPagesCarryTheDriversDetails() {
        PenaltySystem_Activity system = penaltySystem();
        // The fine page and the records page both end their portal URLs with the url extra,
        // "idCard/fileNum".
        system.findViewById(R.id.ben_che).performClick();
        WebViewActivity fine = open(WebViewActivity.class, next(system, WebViewActivity.class));
        assertEquals("交通违法罚款缴纳", title(fine));
        assertEquals("https://www.traffic-portal.example/app/fine/" + ID_CARD + "/" + FILE_NUM,
                shadowOf(page(fine)).getLastLoadedUrl());
        system.findViewById(R.id.bujifen).performClick();
        WebViewActivity records = open(WebViewActivity.class, next(system, WebViewActivity.class));
        assertEquals("交通违法缴纳记录查询", title(records));
        assertEquals("https://www.traffic-portal.example/app/query/" + ID_CARD + "/" + FILE_NUM,
                shadowOf(page(records)).getLastLoadedUrl());
    }

    @Test
    public void judgementNeedsTheRealNameCheckFirstThenOpensItsPage() {
        TestSupport.login(server, PHONE);
        PenaltySystem_Activity system = penaltySystem();
        // Without a passed card check, the judgement button opens the real-name form instead of
        // the page and shows a toast.
        system.findViewById(R.id.fei_ben_che).performClick();
        Intent realName = next(system, RealNameNewActivity.class);
        assertEquals("走认证接口", TestSupport.latestToast());
        assertEquals("张伟", realName.getStringExtra("name"));

        WebHtmlCodeActivity html = verify(realName, CARD);
        String shown = html.getIntent().getStringExtra("msg");
        // The card is masked to its first and last four digits: 6222021234567894 shows as "6222
        // **** **** 7894".
        assertTrue(shown, shown.contains("姓名：张伟") && shown.contains("6222 **** **** 7894")
                && shown.contains("认证结果：已通过"));
        // The HTML screen loads the very text it received in its msg extra.
        assertEquals(shown, shadowOf(page(html)).getLastLoadDataWithBaseURL().data);

        // The passed check is remembered, so the same button now opens the judgement page.
        system.findViewById(R.id.fei_ben_che).performClick();
        WebViewActivity judge = open(WebViewActivity.class, next(system, WebViewActivity.class));
        assertEquals("机动车违法自助裁决", title(judge));
        assertEquals("https://www.traffic-portal.example/app/judge/" + ID_CARD + "/" + FILE_NUM,
                shadowOf(page(judge)).getLastLoadedUrl());
    }

    @Test
    public void theRealNameCheckRefusesAnEmptyCardAndTheJudgementStaysClosed() {
        TestSupport.login(server, PHONE);
        // An empty card still opens the HTML screen, but with an error text instead of the result.
        WebHtmlCodeActivity html = verify(new Intent().putExtra("name", "张伟"), "");
        assertEquals("银行卡号有误", shadowOf(page(html)).getLastLoadDataWithBaseURL().data);
        PenaltySystem_Activity system = penaltySystem();
        system.findViewById(R.id.fei_ben_che).performClick();
        // A failed check leaves the judgement behind the real-name form.
        assertNotNull(next(system, RealNameNewActivity.class));
    }

    @Test
    public void theOlderRealNameFormChecksItsFieldsOnceTheCardIsVerified() {
        TestSupport.login(server, PHONE);
        Intent intent = new Intent().putExtra("name", "张伟").putExtra("url", ID_CARD + "/" + FILE_NUM);
        RealNameActivity form = open(RealNameActivity.class, intent);
        // The older form shows an announcement dialog as soon as it opens.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AnnouncementDialog);
        ((EditText) form.findViewById(R.id.input_bank_id)).setText(CARD);
        ((EditText) form.findViewById(R.id.input_phone_id)).setText(PHONE);
        form.findViewById(R.id.real_name_register).performClick();
        // Before any card check has passed, submitting only toasts and starts no screen.
        assertTrue(TestSupport.waitFor(() -> "走认证接口".equals(TestSupport.latestToast())));
        assertNull(shadowOf(form).getNextStartedActivity());

        // A check on a new form passes for the same user, after which the older form submits an
        // empty phone and gets a failure toast.
        verify(new Intent().putExtra("name", "张伟"), CARD);
        ((EditText) form.findViewById(R.id.input_phone_id)).setText("");
        form.findViewById(R.id.real_name_register).performClick();
        assertTrue(TestSupport.waitFor(() -> "实名认证失败！".equals(TestSupport.latestToast())));
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.input_phone_id)).setText(PHONE);
        form.findViewById(R.id.real_name_register).performClick();
        // With the phone set again, the form succeeds, returns RESULT_OK, finishes, and passes the
        // judgement URL to WebViewActivity.
        assertTrue(TestSupport.waitFor(() -> "实名认证成功！".equals(TestSupport.latestToast())));
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("https://traffic.example/app/judge/" + ID_CARD + "/" + FILE_NUM,
                next(form, WebViewActivity.class).getStringExtra("INTENT_WEB_LOAD_URL"));
    }
}
