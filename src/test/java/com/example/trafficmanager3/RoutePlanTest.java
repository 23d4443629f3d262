/*
 * Drives route planning through the UI against the replacement backend: it opens the planner from
 * Home, fills start and end through the shared search popup, runs the search, and builds each
 * started screen by hand from the intent that the previous screen left. The helpers borrow
 * RealTimeTrafficTest's static popup functions, so each search reads whichever popup was opened
 * last.
 */
package com.example.trafficmanager3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.trafficmanager3.activity.RoutePlanActivity;
import com.example.trafficmanager3.activity.RoutePlanResultActivity;
import com.example.trafficmanager3.activity.RoutePlanShowActivity;
import com.example.trafficmanager3.views.MyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home grid item 5: start and end found by search, the bus paths, one path on the map and as steps, the subway page. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanTest extends ServerTest {
    /** Taps the field, types the keyword into the search popup and picks the first of the places found. */
    private static void pick(View field, String keyword, int expected) {
        // The click must come first: search() fills the latest popup, and only this click opens it
        // for this field.
        field.performClick();
        ListView found = RealTimeTrafficTest.search(keyword);
        // Places come back from the server asynchronously, so the count is polled; waiting for
        // exactly expected also checks how many places the server returned.
        assertTrue(TestSupport.waitFor(() -> found.getCount() == expected));
        found.performItemClick(found.getChildAt(0), 0, 0);
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    @Test
    public void aBusRouteBetweenTwoPlacesIsListedShownOnTheMapAndAsSteps() {
        Intent started = RealTimeTrafficTest.openFromHome(5);
        assertEquals(RoutePlanActivity.class.getName(), started.getComponent().getClassName());
        RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class, started).setup().get();

        View start = plan.findViewById(R.id.input_start);
        start.performClick();
        ListView none = RealTimeTrafficTest.search("不存在的地方");
        // An empty list already holds before any reply, so waitFor would succeed at once; a single
        // idle runs what the main looper has queued before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, none.getCount());
        assertEquals(View.VISIBLE, RealTimeTrafficTest.latestPopup().getContentView().findViewById(R.id.search_nothing).getVisibility());
        // Closes the empty-result popup before the start field opens a fresh one for the real
        // search.
        RealTimeTrafficTest.latestPopup().dismiss();
        pick(start, "天津站", 1);
        pick(plan.findViewById(R.id.input_end), "大学", 2);
        assertEquals("天津站", text(plan.findViewById(R.id.input_start)));
        assertEquals("天津大学", text(plan.findViewById(R.id.input_end)));
        plan.findViewById(R.id.search).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        assertTrue(TestSupport.waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null));

        RoutePlanResultActivity result = Robolectric.buildActivity(RoutePlanResultActivity.class,
                shadowOf(plan).getNextStartedActivity()).setup().get();
        ListView paths = result.findViewById(R.id.search_result_list);
        assertEquals(1, paths.getCount());
        // The row is built directly by the adapter rather than read from the ListView's laid-out
        // children, and that same row is then passed to performItemClick.
        View row = paths.getAdapter().getView(0, null, paths);
        assertEquals("直达专线", text(row, R.id.item_detail));
        assertEquals("乘车4.3公里,步行0米,花费2.0元", text(row, R.id.item_other));
        paths.performItemClick(row, 0, 0);

        // Turned (recreated), the screen keeps its one map and one step list.
        RoutePlanShowActivity show = Robolectric.buildActivity(RoutePlanShowActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().recreate().get();
        // Two fragments after recreate() means the map and the step list were restored, not added
        // a second time.
        assertEquals(2, show.getSupportFragmentManager().getFragments().size());
        assertEquals("直达专线", text(show.findViewById(R.id.step_detail)));
        // The right title button switches to the step list, which may appear only after posted
        // work runs, hence the wait.
        show.findViewById(R.id.title_right_text).performClick();
        ListView steps = show.findViewById(R.id.step_list);
        assertTrue(TestSupport.waitFor(steps::isShown));
        // Three steps: where the route starts, the ride, and where it ends.
        assertEquals(3, steps.getCount());
        assertEquals("天津站", text(steps.getAdapter().getView(0, null, steps), R.id.step_name));
        View ride = steps.getAdapter().getView(1, null, steps);
        assertEquals("直达专线\n天津站上车\n天津大学下车", text(ride, R.id.step_name));
        assertEquals("乘车5站", text(ride, R.id.step_count));
        assertEquals("天津大学", text(steps.getAdapter().getView(2, null, steps), R.id.step_name));

        // the second tab: the subway page
        plan.findViewById(R.id.traffic_info).performClick();
        // The planner is still alive behind the other screens, so its tab click moves the pager to
        // page index 1.
        assertEquals(1, ((ViewPager) plan.findViewById(R.id.traffic_search_body)).getCurrentItem());
        MyWebView subway = plan.findViewById(R.id.route_info_web);
        assertEquals("https://transit.example/subwayLine.jsp", subway.getUrl());
    }
}
