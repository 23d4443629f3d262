package com.example.trafficmanager3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.example.trafficmanager3.activity.MainActivity;
import com.example.trafficmanager3.activity.RealTimeListActivity;
import com.example.trafficmanager3.activity.RealTimeTraffic;
import com.example.trafficmanager3.utils.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Home grid item 2: the live traffic cameras on the map, their search, their pictures and their list. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeTrafficTest extends ServerTest {
    /** Opens Home and taps its grid item; the screen it starts. */
    static Intent openFromHome(int item) {
        MainActivity main = StartTest.followToHome(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        GridView grid = main.findViewById(R.id.home_menu_grid);
        grid.performItemClick(grid.getChildAt(item), item, item);
        return shadowOf(main).getNextStartedActivity();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Centres the map on a point and taps the middle of the map there, as a finger on a marker does. */
    static void tapMapAt(MapView map, double latitude, double longitude) {
        map.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
        long now = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types into the open search popup; its result list. */
    static ListView search(String keyword) {
        View popup = latestPopup().getContentView();
        ((EditText) popup.findViewById(R.id.search_input)).setText(keyword);
        return popup.findViewById(R.id.search_result_list);
    }

    /** The shown camera popup's title once its picture from getViewPic.do has replaced the 16 px placeholder. */
    static String cameraPopupTitle() {
        View popup = latestPopup().getContentView();
        ImageView img = popup.findViewById(R.id.real_time_img);
        assertTrue(TestSupport.waitFor(() -> img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() > 16));
        return ((TextView) popup.findViewById(R.id.real_time_title)).getText().toString();
    }

    @Test
    public void camerasShowAsMarkersAreFoundByNameAndComeBackFromTheList() {
        Intent started = openFromHome(2);
        assertEquals(RealTimeTraffic.class.getName(), started.getComponent().getClassName());
        RealTimeTraffic traffic = Robolectric.buildActivity(RealTimeTraffic.class, started).setup().get();
        assertTrue(TestSupport.waitFor(() -> DBHelper.getInstance().getSession().getRealTimeDao().count() == 4));

        // 路口实景: a marker at each camera; a tap on the one at 卫津路 opens its picture
        traffic.findViewById(R.id.crossing_scene).performClick();
        MapView map = traffic.findViewById(R.id.map_view);
        tapMapAt(map, 39.1116, 117.1719);
        assertEquals("卫津路与鞍山西道交口", cameraPopupTitle());
        latestPopup().dismiss();

        traffic.findViewById(R.id.search).performClick();
        assertEquals(0, search("不存在的路口").getCount());
        assertEquals(View.VISIBLE, latestPopup().getContentView().findViewById(R.id.search_nothing).getVisibility());
        ListView found = search("中山路");
        assertEquals(1, found.getCount());
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertEquals("中山路与金纬路交口", cameraPopupTitle());

        // 路口列表: the cameras grouped by district; a choice goes back to the map, centred on it
        traffic.findViewById(R.id.crossing_list).performClick();
        Intent list = shadowOf(traffic).getNextStartedActivity();
        RealTimeListActivity listScreen = Robolectric.buildActivity(RealTimeListActivity.class, list).setup().get();
        ListView districts = listScreen.findViewById(R.id.real_list_parent);
        assertEquals(3, districts.getCount());
        districts.performItemClick(districts.getChildAt(1), 1, 1);
        ListView cameras = listScreen.findViewById(R.id.real_list_child);
        assertEquals(2, cameras.getCount());
        cameras.performItemClick(cameras.getChildAt(1), 1, 1);
        assertTrue(listScreen.isFinishing());
        assertEquals("红旗路与咸阳路交口", cameraPopupTitle());
    }

    /** Picks the district's camera on a new list screen, as the list button does. */
    private static void chooseFromList(RealTimeTraffic traffic, int camera) {
        traffic.findViewById(R.id.crossing_list).performClick();
        RealTimeListActivity listScreen = Robolectric.buildActivity(RealTimeListActivity.class,
                shadowOf(traffic).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ListView) listScreen.findViewById(R.id.real_list_parent)).getCount());
        ListView cameras = listScreen.findViewById(R.id.real_list_child);
        assertEquals(2, cameras.getCount());
        cameras.performItemClick(cameras.getChildAt(camera), camera, camera);
    }

    @Test
    public void camerasWithoutADistrictOrOutsideTheCityAreListedTogetherAndAChosenOneIsZoomedTo() throws Exception {
        server.data().put("cameras", JSON.parseArray("[{'id':'1','position':'津静公路收费站'},"
                + "{'id':'2','position':'京津高速杨村站','jd':117.05,'wd':38.92}]"));
        RealTimeTraffic traffic = Robolectric.buildActivity(RealTimeTraffic.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> DBHelper.getInstance().getSession().getRealTimeDao().count() == 2));
        // No camera lies in the area that the markers fit: they show without moving the map.
        traffic.findViewById(R.id.crossing_scene).performClick();

        chooseFromList(traffic, 1);
        assertEquals("京津高速杨村站", cameraPopupTitle());
        Field zoom = AMap.class.getDeclaredField("zoom");
        zoom.setAccessible(true);
        assertEquals(15f, zoom.getFloat(((MapView) traffic.findViewById(R.id.map_view)).getMap()), 0);
        latestPopup().dismiss();
        chooseFromList(traffic, 0);
        assertEquals("津静公路收费站", cameraPopupTitle());
    }
}
