/*
 * Drives NetManager and NetService end to end against a BackendServer started once for the class,
 * with Robolectric supplying the Android context. Each test points the net code at that server
 * through the traffic.server property and registers itself on the default EventBus. It can then
 * check both what a request's callback receives and the MainEvent and HttpResultMsg posts that
 * come with it. Callbacks are captured by Result and awaited by pumping the main looper. Tests
 * whose calls need a stored token must run login first.
 */
package com.example.trafficmanager3.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.trafficmanager3.TestSupport;
import com.example.trafficmanager3.entity.Cars;
import com.example.trafficmanager3.entity.eventBus.MainEvent;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.ImageUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {
    private static final String PHONE = "13800000001";
    /**
     * Shared by all tests; started before the first and stopped after the last.
     */
    private static BackendServer server;
    /**
     * Every MainEvent and HttpResultMsg posted while a test runs, in arrival order, guarded by its
     * own lock because posts may arrive from a thread other than the test's.
     */
    private final List<Object> events = new ArrayList<>();
    private Context context;

    /** What a RequestCallback was handed. */
    static class Result implements NetManager.RequestCallback {
        /**
         * Volatile so that the polling loop in await sees a write from whichever thread delivers
         * the reply.
         */
        volatile boolean done;
        NetConstants.NetErrorCode code;
        Object data;
        /**
         * Extra strings the callback passes, such as the server's message on a failure, which the
         * car test reads from params[0].
         */
        String[] params;

        @Override
        public void onResult(NetConstants.NetErrorCode code, Object data, String... params) {
            this.code = code;
            this.data = data;
            this.params = params;
            done = true;
        }

        /**
         * Polls up to 1000 times with a 10 ms sleep, about ten seconds in all, running pending
         * main-looper tasks each round so that replies posted to the main thread get delivered. It
         * fails with "no reply" if nothing came, and otherwise returns itself so a call can be
         * chained as await().code.
         */
        Result await() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue("no reply", done);
            return this;
        }
    }

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // The net code builds its URLs from this property, so setting it per test lets
        // noServerIsANetworkIssue override it.
        System.setProperty("traffic.server", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // Registers both onEvent methods; unregistering in tearDown keeps a finished test instance
        // from collecting later posts.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Cleared so the address does not carry over into other test classes run in the same JVM.
        System.clearProperty("traffic.server");
    }

    @Subscribe
    public void onEvent(MainEvent event) {
        synchronized (events) {
            events.add(event);
        }
    }

    @Subscribe
    public void onEvent(HttpResultMsg msg) {
        synchronized (events) {
            events.add(msg);
        }
    }

    /** Logs in as the login screen does: a code by SMS, login.do, the token kept in ConfigUtils. */
    private void login() throws InterruptedException {
        Result code = new Result();
        // Asks the server to issue a code for PHONE; codeFor reads that code back from the server,
        // so no SMS is involved.
        NetManager.getInstance().getVCode(PHONE, code);
        code.await();
        final Result login = new Result();
        // login is a NetService call that takes a response object, so this subclass adapts it to a
        // Result by forwarding the raw body as data with ERROR_SUCCESS.
        NetService.getInstance().login(PHONE, server.codeFor(PHONE), "", "", new AbsJsonHttpResponse(login) {
            @Override
            protected void onSuccess(String response) {
                login.onResult(NetConstants.NetErrorCode.ERROR_SUCCESS, response);
            }
        });
        login.await();
        // The body must have a data object holding token; storing that token is what lets the
        // later NetManager calls through.
        String token = JSON.parseObject((String) login.data).getJSONObject("data").getString("token");
        ConfigUtils.setUserToken(context, token);
    }

    /**
     * Linear search by plate that returns null when the plate is absent, which the check after
     * deletion relies on.
     */
    private Cars find(List<Cars> cars, String plate) {
        for (Cars car : cars) {
            if (plate.equals(car.getPlateNum())) {
                return car;
            }
        }
        return null;
    }

    @Test
    public void carAddedIsListedThenDeleted() throws Exception {
        login();
        Result add = new Result();
        NetManager.getInstance().addCars("2", "津A12345", "356781", add);
        assertEquals(NetConstants.NetErrorCode.ERROR_SUCCESS, add.await().code);

        Result list = new Result();
        NetManager.getInstance().getCards(list);
        assertEquals(NetConstants.NetErrorCode.ERROR_SUCCESS, list.await().code);
        // getCards hands over a List<Cars> as its data, hence the unchecked cast.
        Cars car = find((List<Cars>) list.data, "津A12345");
        assertNotNull(car);

        Result again = new Result();
        NetManager.getInstance().addCars("2", "津A12345", "356781", again);
        // A second add of the same plate comes back as ERROR_UNKNOWN, with the server's message in
        // params[0].
        assertEquals(NetConstants.NetErrorCode.ERROR_UNKNOWN, again.await().code);
        assertEquals("该车辆已绑定", again.params[0]);

        Result delete = new Result();
        NetManager.getInstance().deleteCars(car.getId(), delete);
        assertEquals(NetConstants.NetErrorCode.ERROR_SUCCESS, delete.await().code);
        Result after = new Result();
        NetManager.getInstance().getCards(after);
        assertNull(find((List<Cars>) after.await().data, "津A12345"));

        // a failure that the screen does not show itself goes to MainActivity's toast
        Result gone = new Result();
        // The car is already deleted, so this second delete must fail.
        NetManager.getInstance().deleteCars(car.getId(), gone);
        assertEquals(NetConstants.NetErrorCode.ERROR_UNKNOWN, gone.await().code);
        synchronized (events) {
            // The MainEvent is expected second to last, so exactly one more event is posted after
            // it for this failure.
            MainEvent last = (MainEvent) events.get(events.size() - 2);
            assertEquals(MainEvent.TYPE_JSON_ERROR, last.getType());
            assertEquals("记录不存在", last.getMsg());
        }
    }

    @Test
    public void unknownTokenAsksForLogin() throws Exception {
        // A token the server never issued, stored without logging in.
        ConfigUtils.setUserToken(context, "no-such-token");
        Result result = new Result();
        NetManager.getInstance().getCards(result);
        assertEquals(NetConstants.NetErrorCode.USER_TOKEN_ERROR, result.await().code);
        boolean loginNeeded = false;
        synchronized (events) {
            for (Object event : events) {
                // One matching event is enough; |= keeps the flag set once it is found.
                loginNeeded |= event instanceof MainEvent && ((MainEvent) event).getType() == MainEvent.TYPE_LOGIN_NEED;
            }
        }
        assertTrue(loginNeeded);
    }

    @Test
    public void rawMethodHandsBackTheBodyOfAFailure() throws Exception {
        login();
        Result result = new Result();
        // A serial that was never bound, so the server reports a failure in its body.
        NetManager.getInstance().removeBindReal("SN-NOT-BOUND", result);
        // Even so the callback gets ERROR_SUCCESS with the raw body as data, whose status field is
        // 2. Unlike the failed deleteCars above, no TYPE_JSON_ERROR event is posted.
        assertEquals(NetConstants.NetErrorCode.ERROR_SUCCESS, result.await().code);
        assertEquals(2, JSON.parseObject(result.data.toString()).getIntValue("status"));
        synchronized (events) {
            for (Object event : events) {
                assertTrue(!(event instanceof MainEvent) || ((MainEvent) event).getType() != MainEvent.TYPE_JSON_ERROR);
            }
        }
    }

    @Test
    public void noServerIsANetworkIssue() throws Exception {
        // Replaces setUp's address with one where nothing answers.
        System.setProperty("traffic.server", TestSupport.nowhere());
        Result result = new Result();
        NetManager.getInstance().getSplashInfo(result);
        assertEquals(NetConstants.NetErrorCode.ERROR_NETWORK_ISSUE, result.await().code);
        synchronized (events) {
            // The failure is also posted as an HttpResultMsg, the last event, carrying -10 as its
            // status code.
            assertEquals(-10, ((HttpResultMsg) events.get(events.size() - 1)).getStatusCode());
        }
    }

    /** A reply with no callback to tell, whether an answer or a failure, is dropped. */
    @Test
    public void aReplyWithoutCallbackIsDropped() throws Exception {
        // A null callback; onSuccess throws so that the test fails if any path reaches it.
        AbsJsonHttpResponse reply = new AbsJsonHttpResponse(null) {
            @Override
            protected void onSuccess(String response) {
                throw new AssertionError(response);
            }
        };
        // A null network response is parsed and passed on, then a failure arrives with a null
        // call; neither may throw or reach onSuccess.
        reply.onResponse(reply.parseNetworkResponse(null, 0), 0);
        reply.onError(null, new IOException("unreachable"), 0);
    }

    @Test
    public void requestGoesToTheServerSetting() throws Exception {
        // Extra query parameters appended to the image URL that is built from the server setting.
        String written = ImageUtils.getImageAbsoluteUrl("a.png") + "&width=20&height=30";
        Request request = new Request.Builder().url(written).build();
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            // The URL on the response's request must be the server's base plus the image path,
            // with the query parameters kept in order.
            assertEquals(server.baseUrl() + "/PalmViolationInfo/getImge.json?imgUrl=a.png&width=20&height=30",
                    response.request().url().toString());
        }
    }
}
