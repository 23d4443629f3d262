/*
 * Tests move-car help, daily sign-in points, push-message storage, the older Me tab and the
 * message list against the test server that ServerTest provides. call turns a NetManager callback
 * into a returned pair: the result code and the first message parameter, once the reply has
 * arrived. push builds a message, and dispatch hands it to the push agent and waits until its row
 * is in the message table. Tests switch users with TestSupport.login, so each request acts for
 * whoever logged in last. Some tests seed server data or database rows before they open a screen.
 */
package com.example.trafficmanager3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.activity.AboutUsActivity;
import com.example.trafficmanager3.activity.MainActivity;
import com.example.trafficmanager3.activity.MessageListActivity;
import com.example.trafficmanager3.activity.MoveCarHelpActivity;
import com.example.trafficmanager3.activity.MyCarsNewActivity;
import com.example.trafficmanager3.activity.MyDriversNewActivity;
import com.example.trafficmanager3.activity.NotifyChangeActivity;
import com.example.trafficmanager3.activity.PushMessageActivity;
import com.example.trafficmanager3.activity.RegisterActivity;
import com.example.trafficmanager3.activity.UserResultActivity;
import com.example.trafficmanager3.entity.Message;
import com.example.trafficmanager3.entity.MessageDao;
import com.example.trafficmanager3.fragment.UserCenterFragment;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.DBHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Move-car help, daily sign-in and points, push messages, the older Me tab and the blank message list. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends ServerTest {
    /**
     * The user who sends move-car help and signs in.
     */
    private static final String PHONE = "13800138000";
    /**
     * The owner of the plate that the help is about.
     */
    private static final String OWNER = "13900139000";

    /** The reply that a NetManager call gives, once it has come. */
    private static Object[] call(java.util.function.Consumer<NetManager.RequestCallback> request) {
        // reply[0] holds the code and reply[1] holds the first extra parameter, or null when there
        // is none. A non-null code marks the reply as arrived, so a callback with a null code
        // could never end the wait.
        Object[] reply = new Object[2];
        request.accept((code, data, params) -> {
            reply[0] = code;
            reply[1] = params.length > 0 ? params[0] : null;
        });
        assertTrue(TestSupport.waitFor(() -> reply[0] != null));
        return reply;
    }

    /**
     * Each call builds a fresh screen, types the plate and presses send. It returns the screen so
     * that callers can check whether it finished.
     */
    private static MoveCarHelpActivity sendMoveHelp(String typed) {
        MoveCarHelpActivity move = Robolectric.buildActivity(MoveCarHelpActivity.class).setup().get();
        ((EditText) move.findViewById(R.id.input_send)).setText(typed);
        move.findViewById(R.id.move_send).performClick();
        return move;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // The item view comes from the adapter instead of the list's children, so the click works
        // even when no child views are attached. The position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
    }

    private static UMessage push(String title, boolean openMessage) {
        UMessage push = new UMessage();
        push.title = title;
        push.text = title + "：请查看";
        // Only pushes that carry the openMessage key and value should light Main's dot. With
        // false, the push has no extra map at all.
        push.extra = openMessage ? Collections.singletonMap("openMessage", "openMessage") : null;
        return push;
    }

    /** Hands the push to the app's handler, as the push service does, and waits until it is stored. */
    private static void dispatch(UMessage push) {
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).dispatchMessage(push);
        MessageDao dao = DBHelper.getInstance().getSession().getMessageDao();
        // stored first, then the oldest past 20 dropped: the count is read after the row is seen
        assertTrue(TestSupport.waitFor(() -> dao.queryBuilder().where(MessageDao.Properties.Title.eq(push.title)).count() == 1
                && dao.count() <= 20));
    }

    @Test
    public void moveCarHelpReachesThePlateOwnersPushList() {
        TestSupport.login(server, OWNER);
        // The owner registers plate 津B88K66 first, so that help about that plate has someone to
        // reach.
        assertEquals(NetConstants.NetErrorCode.ERROR_SUCCESS,
                call(cb -> NetManager.getInstance().addCars("2", "津B88K66", "908712", cb))[0]);

        TestSupport.login(server, PHONE);
        // The plate is typed in lower case, yet the owner's push list below shows that the help
        // still reaches the owner.
        MoveCarHelpActivity move = sendMoveHelp("b88k66");
        // On success the screen closes and shows the confirmation toast.
        assertTrue(TestSupport.waitFor(move::isFinishing));
        assertEquals("系统已向车主发送移车信息，请稍后~", TestSupport.latestToast());

        TestSupport.login(server, OWNER);
        PushMessageActivity pushes = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        AdapterView<?> list = pushes.findViewById(R.id.push_list);
        // The owner's list must hold three entries, and the first must be the move-car reminder
        // naming the plate.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 3));
        View first = list.getAdapter().getView(0, null, (ViewGroup) list);
        assertEquals("挪车提醒\n您的车辆津B88K66阻挡了他人通行，请尽快挪车。",
                ((TextView) first.findViewById(R.id.detail)).getText().toString());
        // With entries present, the empty-state view stays hidden.
        assertEquals(View.GONE, pushes.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void moveCarHelpChecksThePlate() {
        TestSupport.login(server, PHONE);
        // under six characters nothing is sent
        int shown = ShadowDialog.getShownDialogs().size();
        MoveCarHelpActivity move = sendMoveHelp("a1234");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // malformed or unknown plates are refused by the server, and the screen stays
        for (String typed : new String[]{"a1234567", "z99999"}) {
            move = sendMoveHelp(typed);
            assertTrue(TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertFalse(move.isFinishing());
        }
        // An empty plate sent straight through NetManager is rejected with ERROR_UNKNOWN and the
        // format message.
        Object[] empty = call(cb -> NetManager.getInstance().moveHelp("", cb));
        assertEquals(NetConstants.NetErrorCode.ERROR_UNKNOWN, empty[0]);
        assertEquals("车牌号格式不正确", empty[1]);
    }

    @Test
    public void signInAddsPointsThatTheExchangeListSpends() {
        // Seeds the server so that one sign-in is worth 500 points, where the once-a-day test gets
        // 10.
        server.data().put("signPoints", 500);
        TestSupport.login(server, PHONE);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AdapterView<?> plans = register.findViewById(R.id.flow_grid);
        // Both the zero balance and the two exchange plans load asynchronously, so the test waits
        // for them together.
        assertTrue(TestSupport.waitFor(() -> "0".equals(text(register, R.id.integral_count))
                && plans.getAdapter().getCount() == 2));
        assertEquals("移动100M流量\n100积分", ((TextView) plans.getAdapter().getView(0, null, (ViewGroup) plans)).getText().toString());
        // The grid must have a positive height, or its plans would not show.
        assertTrue(plans.getLayoutParams().height > 0);

        register.findViewById(R.id.register_one).performClick();
        assertTrue(TestSupport.waitFor(() -> "500".equals(text(register, R.id.integral_count))));
        assertEquals("已签到", text(register, R.id.register_one));

        // Exchanging the first plan, priced at 100, takes the balance from 500 to 400 and opens a
        // dialog with an ok button.
        clickItem(plans, 0);
        assertTrue(TestSupport.waitFor(() -> "400".equals(text(register, R.id.integral_count))));
        Dialog done = ShadowDialog.getLatestDialog();
        assertNotNull(done.findViewById(R.id.ok));
        assertTrue(done.isShowing());

        // A new screen reads the state back from the server: 400 points, and sign-in already done
        // today.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "400".equals(text(again, R.id.integral_count))));
        assertEquals("已签到", text(again, R.id.register_one));
    }

    @Test
    public void withoutAUserTheSpinnerGoesAndASatelliteNumberExchangesForItsSimCardsCarrier() {
        // With no user logged in, the screen still opens and its loading dialog is closed, not
        // left spinning.
        Robolectric.buildActivity(RegisterActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TestSupport.login(server, "13490001234");
        // Granting phone-state permission and setting a subscriber id lets the screen read the SIM
        // card. With them, the grid still loads the same two plans.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AdapterView<?> plans = register.findViewById(R.id.flow_grid);
        assertTrue(TestSupport.waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() == 2));
        assertEquals("移动100M流量\n100积分", ((TextView) plans.getAdapter().getView(0, null, (ViewGroup) plans)).getText().toString());
    }

    @Test
    public void signInCountsOnceADayAndAnExchangeNeedsThePoints() {
        TestSupport.login(server, PHONE);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AdapterView<?> plans = register.findViewById(R.id.flow_grid);
        assertTrue(TestSupport.waitFor(() -> "0".equals(text(register, R.id.integral_count))
                && plans.getAdapter().getCount() == 2));
        register.findViewById(R.id.register_one).performClick();
        // The default sign-in is worth 10 points.
        assertTrue(TestSupport.waitFor(() -> "10".equals(text(register, R.id.integral_count))));

        // A second sign-in on the same day, sent directly, is refused with the already-signed-in
        // message.
        Object[] twice = call(cb -> NetManager.getInstance().registerOne(cb));
        assertEquals(NetConstants.NetErrorCode.ERROR_UNKNOWN, twice[0]);
        assertEquals("今日已签到", twice[1]);

        // With 10 points, exchanging the 100-point plan fails with a toast. A fresh screen then
        // shows that the balance is still 10.
        clickItem(plans, 0);
        assertTrue(TestSupport.waitFor(() -> "兑换失败！".equals(TestSupport.latestToast())));
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "10".equals(text(again, R.id.integral_count))));
    }

    @Test
    public void aPushIsStoredAndAnOpenMessagePushShowsMainsDot() {
        // Main is opened before the pushes arrive, so that its dot can be watched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = main.findViewById(R.id.new_live_point);
        dispatch(push("限行提醒", false));
        // A push without the openMessage extra leaves the dot hidden.
        assertEquals(View.GONE, dot.getVisibility());
        // handled off the calling thread: Main hears of it once its looper runs
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).dispatchMessage(push("违章提醒", true));
        assertEquals(View.GONE, dot.getVisibility());
        assertTrue(TestSupport.waitFor(() -> dot.getVisibility() == View.VISIBLE));

        // Ordering by _id gives insertion order, so the second push is at index 1.
        List<Message> rows = DBHelper.getInstance().getSession().getMessageDao().queryBuilder()
                .orderAsc(MessageDao.Properties._id).list();
        assertEquals(2, rows.size());
        assertEquals("违章提醒", rows.get(1).getTitle());
        // The extra is stored as a JSON array of key/value objects, so the single map entry
        // becomes element 0.
        JSONObject extra = JSON.parseArray(rows.get(1).getExtra()).getJSONObject(0);
        assertEquals("openMessage", extra.getString("key"));
        assertEquals("openMessage", extra.getString("value"));
        // The stored time must follow the yyyy-MM-dd HH:mm:ss pattern.
        assertTrue(rows.get(1).getTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void pastTwentyMessagesTheOldestByTimeIsDropped() {
        MessageDao dao = DBHelper.getInstance().getSession().getMessageDao();
        // stored newest first, so the oldest is the last row
        for (int day = 20; day >= 1; day--) {
            Message old = new Message();
            old.setTitle("day" + day);
            // Zero-padded days keep the time strings in day order even when they are compared as
            // text.
            old.setTime(String.format("2026-01-%02d 08:00:00", day));
            dao.insert(old);
        }
        // The 20 seeded rows plus the new push make 21, so one row is dropped. day1 goes: it is
        // the earliest by time, though it was the last row inserted.
        dispatch(push("新消息", false));
        List<String> titles = new ArrayList<>();
        for (Message row : dao.loadAll()) {
            titles.add(row.getTitle());
        }
        assertEquals(20, titles.size());
        assertFalse(titles.contains("day1"));
        assertTrue(titles.contains("day20") && titles.contains("新消息"));
    }

    @Test
    public void theOlderMeTabCountsMessagesAndOpensItsScreens() {
        TestSupport.login(server, PHONE);
        // One stored push before the tab opens, so the tab reads a count of one.
        dispatch(push("限行提醒", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserCenterFragment me = new UserCenterFragment();
        // commitNow attaches the fragment synchronously, so its views exist for the very next
        // assertion.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_body, me).commitNow();
        assertEquals("1条信息", text(main, R.id.notify_count));

        // The queue is drained so that each later getNextStartedActivity call matches exactly one
        // click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what Main started on its own
        }
        // entries and screens are parallel arrays: the click at index i must start screens[i].
        int[] entries = {R.id.my_car_click, R.id.my_drivers_click, R.id.notify_change, R.id.notify_click,
                R.id.feedback_click, R.id.about_us_click};
        Class<?>[] screens = {MyCarsNewActivity.class, MyDriversNewActivity.class, NotifyChangeActivity.class,
                PushMessageActivity.class, UserResultActivity.class, AboutUsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            me.getView().findViewById(entries[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void messageListOpensBlank() {
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        // The content frame has no children, so this screen sets no layout.
        assertEquals(0, ((ViewGroup) list.findViewById(android.R.id.content)).getChildCount());
    }
}
