/*
 * Checks how screens use the device's position. The tip-off screen must fill the address field on
 * both of its pages from a simulated fix. The route-plan screen, given a station but no fix, must
 * show a location-failure snackbar and start nothing. A LocationUtils started twice must report
 * once and stay silent after onDestroy. The first test places the fix with NaviTest.deviceAt and
 * reaches the screen through RealTimeTrafficTest.openFromHome.
 */
package com.example.trafficmanager3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.example.trafficmanager3.activity.NaviPlanActivity;
import com.example.trafficmanager3.activity.TakePhotoActivity;
import com.example.trafficmanager3.utils.LocationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The device's location where the screens ask for it: the tip-off's address, the start of a route. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest extends ServerTest {
    @Test
    public void theTipOffIsAddressedWhereTheDeviceIs() {
        // The user logs in before home grid item 1 is opened.
        TestSupport.login(server, "13800000013");
        // The fix is placed before the screen opens, so that the screen's location request can be
        // answered from it.
        NaviTest.deviceAt(39.1365, 117.2110);
        Intent started = RealTimeTrafficTest.openFromHome(1);
        assertEquals(TakePhotoActivity.class.getName(), started.getComponent().getClassName());
        TakePhotoActivity tipOff = Robolectric.buildActivity(TakePhotoActivity.class, started).setup().get();
        ViewPager pages = tipOff.findViewById(R.id.take_photo_body);
        // Each pager page holds its own address field, so the address must reach both pages, not
        // only the one shown first.
        for (int page = 0; page < 2; page++) {
            pages.setCurrentItem(page);
            EditText address = pages.getChildAt(page).findViewById(R.id.address_detail);
            // The address is filled asynchronously, so the test waits for the field to become
            // non-empty before it compares the text.
            assertTrue(TestSupport.waitFor(() -> address.getText().length() > 0));
            assertEquals("天津市河东区新纬路1号（天津站附近）", address.getText().toString());
        }
    }

    @Test
    public void withoutAFixTheRouteToAStationIsNotPlanned() {
        // No deviceAt call comes first, so the screen has no fix. The extras are the station's
        // coordinates, used as the destination.
        Intent toStation = new Intent(RuntimeEnvironment.getApplication(), NaviPlanActivity.class)
                .putExtra("latitude", 39.1325).putExtra("longitude", 117.0112);
        NaviPlanActivity plan = Robolectric.buildActivity(NaviPlanActivity.class, toStation).setup().get();
        // The snackbar's text view exists only once the snackbar is shown, so the test waits for
        // it before reading its text.
        assertTrue(TestSupport.waitFor(() -> plan.findViewById(android.support.design.R.id.snackbar_text) != null));
        assertEquals("定位失败，请稍后重试！",
                ((TextView) plan.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // Without a fix, no guidance screen is started.
        assertNull(shadowOf(plan).getNextStartedActivity());
    }

    /** Started again before destroy: one client reports, and destroy stops the reports. */
    @Test
    public void aLocationStartedTwiceStopsAtDestroy() {
        // A one-element array lets the anonymous listener count calls. Success and error both add
        // one, so any report at all is counted.
        int[] heard = new int[1];
        LocationUtils location = new LocationUtils(RuntimeEnvironment.getApplication());
        LocationUtils.OnLocationListener listener = new LocationUtils.OnLocationListener() {
            @Override
            public void onSuccess(AMapLocation aMapLocation) {
                heard[0]++;
            }

            @Override
            public void onError(int errorCode, String errorInfo, String detail) {
                heard[0]++;
            }
        };
        location.startLocation(listener);
        location.startLocation(listener);
        // Running the pending main-looper work delivers the first report. Exactly one report is
        // expected, even after two starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard[0]);
        location.onDestroy();
        // Five seconds of looper time would let any repeated reports arrive. A count still at one
        // shows that onDestroy stopped them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, heard[0]);
    }
}
