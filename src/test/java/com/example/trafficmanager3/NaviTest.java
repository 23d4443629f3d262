/*
 * Drives navigation end to end under Robolectric. deviceAt feeds a simulated GPS fix into the
 * system LocationManager, and speech and spoken reach the TextToSpeech inside the TTSController
 * singleton so that the test can read what was said. The first test runs from home grid item 3 to
 * the plan screen: it taps a camera marker, searches for a destination, then follows the guidance
 * screen it started until arrival is announced. The second test creates an order through
 * NetManager and checks that the order's navigate button passes the station's coordinates to the
 * plan screen. That screen, given a fix, finishes straight away and starts guidance.
 */
package com.example.trafficmanager3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.example.trafficmanager3.activity.NaviActivity;
import com.example.trafficmanager3.activity.MyOrderDetailActivity;
import com.example.trafficmanager3.activity.NaviPlanActivity;
import com.example.trafficmanager3.entity.Cars;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.TTSController;
import com.example.trafficmanager3.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Home grid item 3: the cameras on the map, a place found by search, the route and the spoken guidance. */
@RunWith(RobolectricTestRunner.class)
public class NaviTest extends ServerTest {
    /** The device's location provider reports a fix there. */
    static void deviceAt(double latitude, double longitude) {
        // The fix comes from the GPS provider and is stamped with the current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The fix is handed to the shadow of the application's LocationManager, and the app's
        // location requests are answered from there.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
    }

    static TextToSpeech speech() {
        // Reads the private field mTts by reflection, so renaming that field in TTSController
        // breaks both of these helpers.
        return ReflectionHelpers.getField(TTSController.getInstance(RuntimeEnvironment.getApplication()), "mTts");
    }

    static List<String> spoken() {
        // The shadow records utterances in the order they were spoken, so callers read the last
        // element as the most recent speech.
        return shadowOf(speech()).getSpokenTextList();
    }

    @Test
    public void aPlaceFoundBySearchIsRoutedAndGuidedAfterThePlanScreenCloses() {
        // Grid item 3 must start the plan screen.
        Intent started = RealTimeTrafficTest.openFromHome(3);
        assertEquals(NaviPlanActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<NaviPlanActivity> plan = Robolectric.buildActivity(NaviPlanActivity.class, started).setup();
        // The engine's init callback is fired by hand with SUCCESS, so that the controller treats
        // speech as ready before anything is spoken.
        shadowOf(speech()).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // the camera at 中山路 (jd 117.2058, wd 39.1617) has its marker there
        MapView map = plan.get().findViewById(R.id.map_view);
        // The tap is repeated inside the wait because the camera markers may not be on the map
        // yet. The loop ends once a popup appears.
        assertTrue(TestSupport.waitFor(() -> {
            RealTimeTrafficTest.tapMapAt(map, 39.1617, 117.2058);
            return RealTimeTrafficTest.latestPopup() != null;
        }));
        assertEquals("中山路与金纬路交口", RealTimeTrafficTest.cameraPopupTitle());
        RealTimeTrafficTest.latestPopup().dismiss();

        // the car stands by the camera at 南京路; the destination is picked among two places
        deviceAt(39.1204, 117.2056);
        plan.get().findViewById(R.id.search).performClick();
        ListView found = RealTimeTrafficTest.search("西站");
        // Search results load asynchronously. Two matches are expected, and the first one is
        // picked.
        assertTrue(TestSupport.waitFor(() -> found.getCount() == 2));
        found.performItemClick(found.getChildAt(0), 0, 0);
        // Picking a place plans the route and closes the plan screen, so the test waits for
        // finishing before it reads the started intent.
        assertTrue(TestSupport.waitFor(() -> plan.get().isFinishing()));
        Intent guidance = shadowOf(plan.get()).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), guidance.getComponent().getClassName());

        // as on a device, the plan screen is destroyed once guidance shows
        ActivityController<NaviActivity> naviScreen = Robolectric.buildActivity(NaviActivity.class, guidance).setup();
        NaviActivity navi = naviScreen.get();
        plan.pause().stop().destroy();
        // The latest utterance must be the start-of-navigation line that gives the whole route's
        // length.
        assertTrue(spoken().get(spoken().size() - 1).startsWith("开始导航，全程约"));
        ImageView camera = navi.findViewById(R.id.navi_img);
        // Each poll advances the looper by one second. This gives the camera image time to load
        // until the view holds a bitmap drawable.
        assertTrue(TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return camera.getDrawable() instanceof BitmapDrawable;
        }));

        // The fix moves to the destination. Two seconds of looper time let guidance detect arrival
        // and speak its closing line.
        deviceAt(39.1588, 117.165);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("到达目的地，本次导航结束", spoken().get(spoken().size() - 1));
        // The guidance screen is torn down last, so it does not outlive the test.
        naviScreen.pause().stop().destroy();
    }

    @Test
    public void anOrdersNavigateRoutesToItsStationStraightAway() {
        // Orders are made for the logged-in user.
        TestSupport.login(server, "13800000012");
        String[] order = new String[1];
        // The three requests nest through callbacks: add a service car, list the user's cars, then
        // order with the first car's id. Each step runs only after the previous reply has arrived.
        NetManager.getInstance().addServiceCar("02", "津A12345", "356781", (code, data, msg) ->
                NetManager.getInstance().getServiceCarList((c, cars, m) -> {
                    // The order is for tomorrow. Adding 86,400,000 ms (one day) to now and
                    // formatting the result as yyyy-MM-dd gives the day, and " 09:00" is appended.
                    String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 86_400_000L));
                    NetManager.getInstance().createOrder("S001", tomorrow + " 09:00", ((List<Cars>) Utils.cast(cars)).get(0).getId(),
                            "13800000012", "150", "1", (c2, orderCode, m2) -> order[0] = (String) orderCode);
                }));
        // The order code is set only in the innermost callback, so the test waits for it.
        assertTrue(TestSupport.waitFor(() -> order[0] != null));

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class).putExtra("orderId", order[0]);
        MyOrderDetailActivity orderScreen = Robolectric.buildActivity(MyOrderDetailActivity.class, detail).setup().get();
        // The test waits for the station name to appear, so that the click happens after the order
        // detail has loaded.
        assertTrue(TestSupport.waitFor(() -> ((TextView) orderScreen.findViewById(R.id.check_station)).getText().length() > 0));
        orderScreen.findViewById(R.id.navi_station).performClick();
        Intent started = shadowOf(orderScreen).getNextStartedActivity();
        // The started intent must carry the station's coordinates. The tolerance is 1e-9.
        assertEquals(39.1325, started.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(117.0112, started.getDoubleExtra("longitude", 0), 1e-9);

        // Unlike the no-fix case in LocationTest, here a fix is present, so the plan screen should
        // route at once and finish.
        deviceAt(39.1204, 117.2056);
        ActivityController<NaviPlanActivity> plan = Robolectric.buildActivity(NaviPlanActivity.class, started).setup();
        assertTrue(TestSupport.waitFor(plan.get()::isFinishing));
        Intent guidance = shadowOf(plan.get()).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), guidance.getComponent().getClassName());
        // The guidance screen is only created and torn down here; its behaviour is covered by the
        // first test.
        Robolectric.buildActivity(NaviActivity.class, guidance).setup().pause().stop().destroy();
        plan.pause().stop().destroy();
    }
}
