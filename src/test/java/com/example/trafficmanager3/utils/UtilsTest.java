/*
 * Checks the helpers in utils under Robolectric. It covers phone validation and grouping by
 * prefix, distance in metres, length text, concurrent cache reads, downsampled image decoding and
 * the Loading dialog.
 */
package com.example.trafficmanager3.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.example.trafficmanager3.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void phoneTypeFollowsCarrierPrefix() {
        assertEquals(1, Utils.getPhoneType("13800138000"));
        // 134 followed by 1 still gives type 1, while 1349 gives 4 further down, so the fourth
        // digit can decide the type.
        assertEquals(1, Utils.getPhoneType("13412345678"));
        assertEquals(2, Utils.getPhoneType("18612345678"));
        assertEquals(3, Utils.getPhoneType("18912345678"));
        assertEquals(4, Utils.getPhoneType("13491234567"));
        // A prefix matched by no group gives -1.
        assertEquals(-1, Utils.getPhoneType("17012345678"));
    }

    @Test
    public void malformedPhoneIsRejected() {
        assertTrue(Utils.isPhoneNumber("13800138000"));
        assertFalse(Utils.isPhoneNumber("1380013800"));
        assertFalse(Utils.isPhoneNumber("138001380001"));
        // Eleven digits are not enough: 12 as the first two digits fails where 13 passes.
        assertFalse(Utils.isPhoneNumber("12800138000"));
        assertFalse(Utils.isPhoneNumber("1380013800a"));
        // A null number gives false rather than throwing.
        assertFalse(Utils.isPhoneNumber(null));
        // A malformed number also has type -1.
        assertEquals(-1, Utils.getPhoneType("1380013800"));
    }

    /** NaviActivity shows a camera's picture when the car is closer than 100 m: metres, longitude first. */
    @Test
    public void distanceIsInMetresWithLongitudeFirst() {
        // 0.01 degree of latitude is about 1113 m. The same step in longitude at latitude 39.1
        // shrinks by cos 39.1 ≈ 0.776 to about 864 m, which shows that the first argument is
        // longitude. The last argument allows 1 m either way.
        assertEquals(1113, Utils.distance(117.2, 39.1, 117.2, 39.11), 1);
        assertEquals(864, Utils.distance(117.2, 39.1, 117.21, 39.1), 1);
        assertEquals(4274, Utils.distance(117.2108, 39.1363, 117.176, 39.109), 1);
        // 0.0008 degree of latitude is about 89 m, inside 100 m; 0.001 on the next line is about
        // 111 m, outside it.
        assertTrue(Utils.distance(117.2056, 39.1204, 117.2056, 39.1212) < 100);
        assertFalse(Utils.distance(117.2056, 39.1204, 117.2056, 39.1214) < 100);
    }

    /** The bus and walk lengths of a transit path: metres below a kilometre, else kilometres to one place. */
    @Test
    public void metresBecomeKilometresFromOneKilometre() {
        assertEquals("0米", Utils.m2km(0));
        // 999.9 is cut down to 999 metres, not rounded up to a kilometre.
        assertEquals("999米", Utils.m2km(999.9f));
        assertEquals("1.0公里", Utils.m2km(1000));
        // 4269 m is 4.269 km, rounded to one place as 4.3.
        assertEquals("4.3公里", Utils.m2km(4269));
    }

    /** Two cache reads under way at once: each caller gets its own url's data. */
    @Test
    public void cacheReadsAnswerTheirOwnCallers() {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager.setData(context, "https://a.example/1", "one");
        CacheManager.setData(context, "https://a.example/2", "two");
        Object[] read = new Object[2];
        // Both reads start before either answers; each callback writes its own slot so that the
        // test can wait on both.
        CacheManager.getData(context, "https://a.example/1", object -> read[0] = object);
        CacheManager.getData(context, "https://a.example/2", object -> read[1] = object);
        assertTrue(TestSupport.waitFor(() -> read[0] != null && read[1] != null));
        assertEquals("one", read[0]);
        assertEquals("two", read[1]);
    }

    /** A photo twice the screen, or twice the size asked for, each way is decoded at half. */
    @Test
    public void anImageEquallyLargerEachWayIsSampledDown() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Twice the screen size each way, so halving each side gives exactly the screen size.
            Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(width, ImageUtils.createBitmapBySimple(context, photo.getPath()).getWidth());
        // Asking for the screen size directly must give the same halving.
        assertEquals(height, ImageUtils.createBitmapBySize(photo.getPath(), width, height).getHeight());
    }

    /** Loading shown twice before remove: no dialog stays on screen. */
    @Test
    public void loadingTwiceLeavesNoDialogShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Loading.getInstance().loading(activity);
        // Kept so the test can check that the first call's dialog is closed too, not only the
        // latest one.
        Dialog first = ShadowDialog.getLatestDialog();
        Loading.getInstance().loading(activity);
        // One remove must close whatever the two loading calls showed.
        Loading.getInstance().remove();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
