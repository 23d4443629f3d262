/*
 * Checks the launch path: on first launch the splash shows a guide whose start button opens Main;
 * on later launches an ad counts down, or a tap on it opens Main and then the ad's page. Main's
 * login-only tabs are checked as well. launchSplash and followToHome are static so other tests can
 * reuse them, as RealTimeTrafficTest.openFromHome does to reach Home with the server's data
 * loaded.
 */
package com.example.trafficmanager3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.activity.LoginNewActivity;
import com.example.trafficmanager3.activity.MainActivity;
import com.example.trafficmanager3.activity.SplashActivity;
import com.example.trafficmanager3.activity.WebViewActivity;
import com.example.trafficmanager3.utils.ConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: Splash (guide or ad) → Main → Home, and the tabs that need a login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {
    /** Launches Splash as the launcher does and waits for the splash ad's reply. */
    static SplashActivity launchSplash() {
        // Uses the same action and category as a launcher start, in case the splash checks how it
        // was opened.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Fails if the ad's reply has not arrived within waitFor's 10 s.
        assertTrue(TestSupport.waitFor(() -> splash.findViewById(R.id.splash_jump).getVisibility() == View.VISIBLE));
        return splash;
    }

    /** Starts the MainActivity that an activity started, and waits until Home shows the server's weather. */
    static MainActivity followToHome(Intent started) {
        // Fails if nothing was started, before getComponent() could throw on a null intent.
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // The views are looked up on every poll and null-checked, so the wait simply continues
        // until Home's layout has these views.
        assertTrue(TestSupport.waitFor(() -> {
            TextView today = main.findViewById(R.id.today_limit);
            TextView weather = main.findViewById(R.id.temp_weak);
            return today != null && weather != null && today.getText().length() > 0 && weather.getText().length() > 0;
        }));
        return main;
    }

    @Test
    public void firstLaunchShowsTheGuideAndItsStartButtonOpensHome() {
        // Confirms the app state is that of a first launch, which the guide branch depends on.
        assertTrue(ConfigUtils.isFirst(RuntimeEnvironment.getApplication()));
        SplashActivity splash = launchSplash();
        // After 5 s of looper time, a first launch must still be on the splash, with the guide
        // pager showing and no screen started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_vp).getVisibility());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.splash_start).performClick();
        followToHome(shadowOf(splash).getNextStartedActivity());
        // The splash finishes itself once Home is started, so Back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchCountsDownTheAdThenOpensHome() {
        // Marks the splash as already seen, so this launch takes the ad countdown path instead of
        // the guide.
        ConfigUtils.SplashEnd(RuntimeEnvironment.getApplication());
        SplashActivity splash = launchSplash();
        // At 2 s nothing has started yet; after 3 s more, 5 s in total, Main has started. This
        // puts the countdown's end after 2 s and no later than 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        followToHome(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aTapOnTheAdOpensHomeAndThenItsPage() {
        ConfigUtils.SplashEnd(RuntimeEnvironment.getApplication());
        SplashActivity splash = launchSplash();
        // The ad tap starts Main, and Main starts the ad's page while it is created, so the page's
        // intent is read from Main, not from the splash.
        splash.findViewById(R.id.splash_bannner_iv).performClick();
        Intent started = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("INTENT_WEB_LOAD_URL").startsWith("http"));
    }

    @Test
    public void liveShopAndMeWithoutATokenOpenTheLogin() {
        // No login has happened in this test, so there is no token.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each pass takes the one intent its tab started, so every assertion checks only that
        // tab's intent.
        for (int tab : new int[]{R.id.main_select_live, R.id.main_select_shop, R.id.main_select_user}) {
            main.findViewById(tab).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(LoginNewActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
