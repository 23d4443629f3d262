package com.example.trafficmanager3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.trafficmanager3.activity.LoginNewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** What the tests share: the replacement server, waiting for replies, the login as a user does it. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the replacement server on a free port and sends the app's requests to it; the user has
     * allowed the permissions that the manifest asks for.
     */
    public static BackendServer startServer() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        BackendServer server = BackendServer.start(0);
        System.setProperty("traffic.server", server.baseUrl());
        return server;
    }

    /** An address where nothing listens: set as {@code traffic.server}, the app's requests fail as with no network. */
    public static String nowhere() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static void stopServer(BackendServer server) {
        System.clearProperty("traffic.server");
        if (server != null) {
            server.stop();
        }
    }

    /** Idles the main looper until the condition holds (replies arrive on OkHttp's threads); false after 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Creates and shows the activity that the intent names, after checking that it names a {@code type}. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Creates and shows the activity that {@code from} started last, which must be a {@code type}. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return start(type, shadowOf(from).getNextStartedActivity());
    }

    /** The text of the latest ToastUtil toast (a custom view), or null. */
    public static String latestToast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.textView1);
        return text == null ? null : text.getText().toString();
    }

    /** Logs in on LoginNewActivity as a user does: phone, code from the server's SMS, log in. */
    public static void login(BackendServer server, String phone) {
        ActivityController<LoginNewActivity> controller =
                Robolectric.buildActivity(LoginNewActivity.class, new Intent()).setup();
        Activity login = controller.get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_huoqu).performClick();
        if (!waitFor(() -> server.codeFor(phone) != null)) {
            throw new AssertionError("no code was issued for " + phone);
        }
        ((EditText) login.findViewById(R.id.et_code)).setText(server.codeFor(phone));
        login.findViewById(R.id.btn_login).performClick();
        if (!waitFor(login::isFinishing)) {
            throw new AssertionError("login did not finish: " + latestToast());
        }
        controller.pause().stop().destroy();
    }
}
