/*
 * Robolectric tests that drive the home screen and the screens it opens against ServerTest's
 * server, checking what each list, tab and web page shows. Most tests start from home(), then tap
 * a view or a grid item and use started and follow to find and build the activity that was
 * launched. rows and texts flatten list rows into one string, so a whole list can be compared at
 * once. Several tests first change server.data() or the traffic.server system property, to mark
 * features as not open or to make the network unreachable.
 */
package com.example.trafficmanager3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.trafficmanager3.activity.BuildInfoActivity;
import com.example.trafficmanager3.activity.ExpyStatusActivity;
import com.example.trafficmanager3.activity.FPeopleService;
import com.example.trafficmanager3.activity.LimitListActivity;
import com.example.trafficmanager3.activity.MainActivity;
import com.example.trafficmanager3.activity.TrafficBookActivity;
import com.example.trafficmanager3.activity.TrafficBroadcastActivity;
import com.example.trafficmanager3.activity.WebViewActivity;
import com.example.trafficmanager3.dialog.CheckUpdateDialog;
import com.example.trafficmanager3.fragment.LiveFragment;
import com.example.trafficmanager3.fragment.ShopFragment;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Home's content, study, the Live and Shop tabs, the update check and the web page, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends ServerTest {
    /**
     * The number used to log in where a test needs a user, and the one expected in the study
     * page's address.
     */
    private static final String PHONE = "13800138000";

    /** Main with Home, once the weather and the update check have answered. */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second condition accepts either outcome of the update check: an offer leaves
        // CheckUpdateDialog as the latest dialog, and no offer leaves the latest dialog closed.
        assertTrue(TestSupport.waitFor(() -> ((TextView) main.findViewById(R.id.temp_weak)).getText().length() > 0
                && (ShadowDialog.getLatestDialog() instanceof CheckUpdateDialog || !ShadowDialog.getLatestDialog().isShowing())));
        return main;
    }

    /** The activity of this type that was started last (other screens, such as the login, may start too), or null. */
    private static Intent started(Activity from, Class<? extends Activity> type) {
        Intent found = null;
        // Drains the whole queue of started intents and keeps the last match, so a later call on
        // the same activity sees only what was started after this one.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = started(from, type);
        // The assertion message names the missing activity, for example "WebViewActivity not
        // started".
        assertNotNull(type.getSimpleName() + " not started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void clickItem(Activity activity, int listId, int position) {
        AdapterView<?> list = activity.findViewById(listId);
        // A freshly built row view stands for the clicked view, and the position is passed as both
        // the position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
    }

    /** The texts of the rows that the list shows, once it shows some; rows end in '|'. */
    private static String rows(Activity activity, int listId) {
        AdapterView<?> list = activity.findViewById(listId);
        // Waits for the adapter to fill, since the rows may load after the activity is set up.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() > 0));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            text.append(texts(list.getAdapter().getView(i, null, (ViewGroup) list))).append('|');
        }
        return text.toString();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Each TextView adds its text and a space, so a row holding "A" and "B" reads "A B ",
            // and two such rows end up as "A B |C D |".
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        // The instanceof check sits in the loop condition, so a view that is neither a TextView
        // nor a ViewGroup yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static WebView page(View x5) {
        // Unwraps the platform WebView from the X5 view so that the Robolectric shadow can report
        // the last loaded URL.
        return (WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
    }

    @Test
    public void homeShowsWeatherAndRestrictionsAndTheirList() {
        MainActivity main = home();
        assertEquals("-4~5℃ 晴", ((TextView) main.findViewById(R.id.temp_weak)).getText().toString());
        // Restricted tail numbers indexed by Calendar.DAY_OF_WEEK minus one: index 0 is Sunday and
        // 6 is Saturday, and both are unrestricted.
        String[] rule = {"不限行", "1和6", "2和7", "3和8", "4和9", "5和0", "不限行"};
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertEquals(rule[weekday - 1], ((TextView) main.findViewById(R.id.today_limit)).getText().toString());
        // weekday % 7 is tomorrow's index: Saturday, 7, gives 0 for Sunday, and Monday, 2, gives 2
        // for Tuesday.
        assertEquals("明日限行：" + rule[weekday % 7], ((TextView) main.findViewById(R.id.tomorrow_limit)).getText().toString());
        assertEquals(R.mipmap.qingtian, shadowOf(main.findViewById(R.id.weather_ico).getBackground()).getCreatedFromResId());

        main.findViewById(R.id.limit_parent).performClick();
        LimitListActivity limits = follow(main, LimitListActivity.class);
        String shown = rows(limits, R.id.limit_list);
        // Seven rows are expected, the first dated today and showing today's rule.
        assertEquals(7, shown.split("\\|").length);
        assertTrue(shown, shown.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "    限行尾号 " + rule[weekday - 1]));
        // The header text gets its own wait, as it may be set after the rows appear.
        assertTrue(TestSupport.waitFor(() -> ((TextView) limits.findViewById(R.id.start_end_time)).getText().toString()
                .startsWith(new SimpleDateFormat("yyyy年MM月dd日至").format(new Date()))));
    }

    @Test
    public void expresswaysShowTheirState() {
        MainActivity main = home();
        main.findViewById(R.id.tv_gslk).performClick();
        String shown = rows(follow(main, ExpyStatusActivity.class), R.id.expy_list);
        assertEquals("京津塘高速 ● 正常开放 |津滨高速 ● 部分开放 |津晋高速 ● 关闭中 |长深高速天津段 ● 正常开放 |", shown);
    }

    @Test
    public void broadcastOpensAnItemsPageAndNoneForAnItemWithoutOne() {
        MainActivity main = home();
        // Grid position 4 opens the broadcast list; in the tests below, 6 is study, 7 the travel
        // book and 8 construction.
        clickItem(main, R.id.home_menu_grid, 4);
        TrafficBroadcastActivity broadcast = follow(main, TrafficBroadcastActivity.class);
        assertEquals("早高峰：中环线东南角车多缓行 |解放桥周边道路恢复通行 |", rows(broadcast, R.id.common_list_view));
        clickItem(broadcast, R.id.common_list_view, 1);
        // The second item has no page, so tapping it starts no WebViewActivity; started also
        // empties the queue before the next tap.
        assertNull(started(broadcast, WebViewActivity.class));
        clickItem(broadcast, R.id.common_list_view, 0);
        WebViewActivity page = follow(broadcast, WebViewActivity.class);
        assertEquals("http://www.traffic-portal.example/live/0801.html", shadowOf(page(page.findViewById(R.id.web_view))).getLastLoadedUrl());
    }

    @Test
    public void travelBookOpensItsPageWithAScheme() {
        MainActivity main = home();
        clickItem(main, R.id.home_menu_grid, 7);
        TrafficBookActivity book = follow(main, TrafficBookActivity.class);
        assertEquals("五大道骑行一日游路线 |蓟州山区冬季自驾安全指南 |", rows(book, R.id.common_list_view));
        clickItem(book, R.id.common_list_view, 1);
        WebViewActivity page = follow(book, WebViewActivity.class);
        assertEquals("蓟州山区冬季自驾安全指南", ((TextView) page.findViewById(R.id.title_center_text)).getText().toString());
        // The data file gives this page's address without its scheme; the list adds it.
        assertEquals("http://www.traffic-portal.example/book/jizhou.html", shadowOf(page(page.findViewById(R.id.web_view))).getLastLoadedUrl());
    }

    @Test
    public void constructionListShows() {
        MainActivity main = home();
        clickItem(main, R.id.home_menu_grid, 8);
        String shown = rows(follow(main, BuildInfoActivity.class), R.id.common_list_view);
        // The title and the description are split by a newline with no space before it, so they
        // sit in one TextView.
        assertTrue(shown, shown.startsWith("红旗路快速路改造\n占用东侧两条机动车道施工，请绕行卫津路。 |海河东路管网维修"));
    }

    @Test
    public void studyOpensItsPageWithThePhone() {
        // The study page's address carries the logged-in phone, so the user logs in before Home is
        // built.
        TestSupport.login(server, PHONE);
        MainActivity main = home();
        clickItem(main, R.id.home_menu_grid, 6);
        // The page opens only after the tap's request returns, so the test waits for a started
        // activity before following it.
        assertTrue(TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        WebViewActivity page = follow(main, WebViewActivity.class);
        assertEquals("https://portal.roadinfo.example/index.php/Newmobile/Llt/driveLearn?phone=" + PHONE,
                shadowOf(page(page.findViewById(R.id.web_view))).getLastLoadedUrl());
    }

    private static Fragment shownTab(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A tab fragment counts as shown only when it is present and not hidden.
            if (type.isInstance(f) && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void liveAndShopTabsShowTheirPages() {
        TestSupport.login(server, PHONE);
        MainActivity main = home();
        main.findViewById(R.id.main_select_live).performClick();
        assertTrue(TestSupport.waitFor(() -> shownTab(main, LiveFragment.class) != null));
        assertTrue(main.findViewById(R.id.main_select_live).isSelected());
        // Each tab is expected to load its fixed NetConstants address into its fragment's web
        // view.
        assertEquals(NetConstants.ZHIBO, shadowOf(page(shownTab(main, LiveFragment.class).getView())).getLastLoadedUrl());
        main.findViewById(R.id.main_select_shop).performClick();
        assertTrue(TestSupport.waitFor(() -> shownTab(main, ShopFragment.class) != null));
        assertEquals(NetConstants.SHOP, shadowOf(page(shownTab(main, ShopFragment.class).getView())).getLastLoadedUrl());
    }

    @Test
    public void aFeatureNotOpenYetShowsTheToastAndStaysOnHome() {
        // Setting these ifUser flags to "2" marks live, shop and study as not open, and each tap
        // below must answer with the toast.
        server.data().getJSONObject("ifUser").fluentPut("liveBroadcast", "2").fluentPut("shop", "2").fluentPut("study", "2");
        TestSupport.login(server, PHONE);
        MainActivity main = home();
        for (Runnable tap : new Runnable[]{() -> main.findViewById(R.id.main_select_live).performClick(),
                () -> main.findViewById(R.id.main_select_shop).performClick(),
                () -> clickItem(main, R.id.home_menu_grid, 6)}) {
            // Reset before each tap, so the toast checked is the one this tap caused.
            ShadowToast.reset();
            tap.run();
            assertTrue(TestSupport.waitFor(() -> "敬请期待".equals(TestSupport.latestToast())));
        }
        assertTrue(main.findViewById(R.id.main_select_home).isSelected());
        assertNull(shownTab(main, LiveFragment.class));
        assertNull(shownTab(main, ShopFragment.class));
        assertNull(started(main, WebViewActivity.class));
    }

    private static boolean loadingGone() {
        // True once no shown dialog holding the loading icon is still showing.
        return TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.findViewById(R.id.loading_ico) != null));
    }

    @Test
    public void withNoNetworkOrAnEmptyReplyTheUpdateCheckAndTheFeatureTapsTakeTheLoadingAway() {
        TestSupport.login(server, PHONE);
        MainActivity main = home();
        // Without ifUser the reply lacks the feature flags, which covers the empty-reply half of
        // the test.
        server.data().remove("ifUser");
        // With the property pointing nowhere, the update check of the fresh MainActivity fails,
        // and its loading must still close.
        System.setProperty("traffic.server", TestSupport.nowhere());
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(loadingGone());
        // Each tap runs first with no network and then against the server with ifUser removed;
        // either way the loading dialog must open and then close.
        for (String address : new String[]{TestSupport.nowhere(), server.baseUrl()}) {
            System.setProperty("traffic.server", address);
            for (Runnable tap : new Runnable[]{() -> main.findViewById(R.id.main_select_live).performClick(),
                    () -> main.findViewById(R.id.main_select_shop).performClick(),
                    () -> clickItem(main, R.id.home_menu_grid, 6)}) {
                tap.run();
                Dialog loading = ShadowDialog.getLatestDialog();
                assertTrue(loading.isShowing());
                assertTrue(TestSupport.waitFor(() -> !loading.isShowing()));
            }
        }
        assertTrue(main.findViewById(R.id.main_select_home).isSelected());
    }

    @Test
    public void updateDownloadsThePackageAndRefusesOneNotSignedLikeTheApp() {
        home();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof CheckUpdateDialog);
        // texts() of the dialog's whole window, so the title, the message and both buttons appear
        // in order, each followed by a space.
        assertEquals("公告信息 发现新版本1.1.0，是否立即更新？ 取消 确定 ", texts(update.getWindow().getDecorView()));
        update.findViewById(R.id.queren).performClick();
        // The served package is not signed like the app, so after the download the check fails
        // with this toast and no file remains at the save path.
        assertTrue(TestSupport.waitFor(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        // For this address getSaveFilePath gives the working directory plus "download.apk", since
        // the last path segment lacks the suffix.
        assertFalse(new File(Utils.getSaveFilePath("https://api.roadinfo.example:18080/newLlt/download")).exists());
    }

    @Test
    public void onlyANewerServerVersionOffersTheUpdate() {
        // The test expects a missing part to count as zero, since neither "1.0" nor "1.0.0" offers
        // an update, and "1.10" to count as newer.
        for (String edition : new String[]{"1.0", "1.0.0", "0.9.9", "1.0.1", "1.10"}) {
            ShadowDialog.reset();
            server.data().getJSONObject("app").put("edition", edition);
            home();
            boolean offered = ShadowDialog.getLatestDialog() instanceof CheckUpdateDialog;
            // The edition is the assertion message, so a failure names the version that went
            // wrong.
            assertEquals(edition, edition.equals("1.0.1") || edition.equals("1.10"), offered);
        }
    }

    @Test
    public void webPageShowsTitleAndUrlAndBackGoesBackInsideIt() {
        FPeopleService service = Robolectric.buildActivity(FPeopleService.class).setup().get();
        service.findViewById(R.id.traffic_life_baidu).performClick();
        // The service screen finishes itself when it opens the page.
        assertTrue(service.isFinishing());
        WebViewActivity activity = follow(service, WebViewActivity.class);
        assertEquals(activity.getString(R.string.traffic_life_baidu), ((TextView) activity.findViewById(R.id.title_center_text)).getText().toString());
        WebView page = page(activity.findViewById(R.id.web_view));
        assertEquals("https://traffic-life.example/lifKeysFirst.do", shadowOf(page).getLastLoadedUrl());
        // With two history entries, the first back press calls goBack and keeps the activity;
        // after that there is nothing to go back to, so the second press finishes it.
        shadowOf(page).pushEntryToHistory("https://traffic-life.example/lifKeysFirst.do");
        shadowOf(page).pushEntryToHistory("https://traffic-life.example/next.do");
        activity.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
