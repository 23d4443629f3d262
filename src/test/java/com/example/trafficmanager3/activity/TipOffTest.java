/*
 * Runs the tip-off screen, the image viewer and the Me tab's avatar change under Robolectric
 * against ServerTest's server, with the test playing the camera, the album and the cropper. Each
 * helper pops the activity's next started intent, checks its action, writes a generated JPEG to
 * the URI the intent names or fakes a media-store cursor, then hands a result back with
 * receiveResult. The bytes the helper wrote are later compared with the bytes the server returns
 * through served. setUp runs before every test: it empties FileProvider's static root cache,
 * declares a camera and gives GPS a fresh fix. openTipOff and openMe log PHONE in first, so the
 * reports and user info the assertions read back belong to that account.
 */
package com.example.trafficmanager3.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.ServerTest;
import com.example.trafficmanager3.TestSupport;
import com.example.trafficmanager3.dialog.CheckGPSDialog;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.fragment.TrafficDamageFragment;
import com.example.trafficmanager3.fragment.TrafficJamFragment;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.ScreenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Tip-offs with photos (jam, accident), the avatar change and the image viewer, with pictures the test provides. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TipOffTest extends ServerTest {
    /**
     * The account every test logs in with; server.stored(PHONE, "news") and the expected user name
     * in openMe are both keyed on it.
     */
    private static final String PHONE = "13900000011";

    @Before
    public void setUp() {
        // FileProvider keeps its roots in a static cache, which would still name an earlier test's data directory
        try {
            // The field is private, so it is looked up by name; if it cannot be found, the
            // AssertionError below fails every test in setUp instead of leaving a stale root in
            // place.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The shadow package manager answers hasSystemFeature from its own table, so without this
        // entry the test device would report no camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // a fix near Tianjin station, GPS on
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider must be enabled before any activity is built; the GPS-off test turns it off
        // again after this runs.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.1365);
        fix.setLongitude(117.2105);
        // Stamped with the current time so the fix is not older than the test run.
        fix.setTime(System.currentTimeMillis());
        // Delivers the fix to registered listeners and makes it GPS's last known location; the
        // tip-off tests wait for the address field to show the place this point resolves to.
        shadowOf(manager).simulateLocation(fix);
    }

    /** Writes a JPEG of the given size and colour, as a camera, a cropper or the album would. */
    private static byte[] writeImage(OutputStream out, int width, int height, int color) throws IOException {
        // A solid single-colour bitmap of the requested size; its exact pixels do not matter, only
        // that the same encoded bytes are written and returned.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encoding into memory first means the bytes sent to the stream and the bytes returned to
        // the test are one and the same, so an unchanged upload compares equal byte for byte.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // The try block closes the caller's stream. Callers must not use it again, and for a
        // content URI it is this close that completes the write.
        try (OutputStream o = out) {
            o.write(bytes.toByteArray());
        }
        return bytes.toByteArray();
    }

    /** The camera app: writes a picture to the intent's output URI and returns. */
    private static byte[] answerCamera(Activity activity, int width, int height) throws IOException {
        // Each call consumes one queued intent in order, so if the app started something else
        // first, the action check below fails instead of answering the wrong request.
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo must go where the app asked, because the camera result at 123 carries no data.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Android 7 and later refuse file:// URIs to other apps; SDK 35 must get the FileProvider's
        assertEquals("content", output.getScheme());
        // The caller's size sets the photo's shape; the tests pass 320 by 240, a landscape
        // picture.
        byte[] written = writeImage(activity.getContentResolver().openOutputStream(output), width, height, Color.RED);
        // Null data mirrors a camera that wrote to EXTRA_OUTPUT, so the app has to read the
        // picture from its own URI.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        return written;
    }

    /** The album: a picture file that the media store lists under a content URI. */
    private static File answerAlbum(Activity activity, String name, int width, int height) throws IOException {
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real file in the cache directory, since the cursor below reports its path and the app
        // reads the picture from that path.
        File file = new File(activity.getCacheDir(), name);
        writeImage(new FileOutputStream(file), width, height, Color.BLUE);
        // The URI depends only on the name, so two different names normally get different URIs;
        // Math.abs keeps the hash's minus sign out of the path segment.
        Uri uri = Uri.parse("content://gallery.test/images/" + Math.abs(name.hashCode()));
        // The shadow resolver returns this cursor to any query on exactly this URI, standing in
        // for the media store.
        shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                // One row is always present.
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                // Only the DATA column exists, at index 0; any other column name gets -1, as from
                // a real cursor.
                return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                // Every column read yields the file's path, which is all the DATA lookup needs.
                return file.getPath();
            }

            @Override
            public void close() {
            }
        });
        // The picked item's URI travels as the result's data, as an album returns it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return file;
    }

    /** The album's item for which the media store has no row, or a row with no path; true once the cursor is closed. */
    private static boolean answerAlbumWithNoPath(Activity activity, boolean row) {
        Intent pick = shadowOf(activity).getNextStartedActivity();
        Uri uri = Uri.parse("content://gallery.test/images/gone");
        // A one-element array, because the anonymous cursor can only capture effectively final
        // locals yet must record the close.
        boolean[] closed = {false};
        shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                // False gives an empty cursor, true a single row.
                return row;
            }

            @Override
            public int getColumnIndex(String column) {
                // Every column, including DATA, maps to index 0.
                return 0;
            }

            @Override
            public String getString(int column) {
                if (!row) {
                    // With no row a real cursor throws on reads; index -1 and size 0 describe a
                    // cursor still before its first row.
                    throw new CursorIndexOutOfBoundsException(-1, 0);
                }
                // With a row the path is null, the other no-path case.
                return null;
            }

            @Override
            public void close() {
                closed[0] = true;
            }
        });
        // receiveResult runs the activity's result handling before it returns, so the flag read
        // next already reflects whether the app closed the cursor.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return closed[0];
    }

    /** Taps a photo slot and one of the picker dialog's buttons. */
    private static void choose(ImageView slot, int button) {
        // The click opens the photo picker dialog, which is then taken as the latest dialog.
        slot.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        // Waits for the dialog to go away before the caller reads the intent the button started.
        TestSupport.waitFor(() -> !dialog.isShowing());
    }

    /**
     * Chooses the album and answers it as cancelled with no data; callers then check that the
     * slot's tag is still null, the tag being how a chosen photo is marked.
     */
    private static void cancelledPick(Activity activity, ImageView slot) {
        choose(slot, R.id.btn_get_from_album);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
    }

    /** Logs in, then Home's grid item 1 (一键爆料) opens the tip-off screen, whose place comes from the location. */
    private TakePhotoActivity openTipOff() {
        TestSupport.login(server, PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.home_menu_grid);
        // Clicks position 1 with id 1; no item view is needed for the listener to run.
        grid.performItemClick(null, 1, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), started.getComponent().getClassName());
        // Building from the intent Main started passes along whatever extras it carried.
        return Robolectric.buildActivity(TakePhotoActivity.class, started).setup().get();
    }

    private static <T extends Fragment> T page(TakePhotoActivity activity, Class<T> type) {
        // Scans the attached support fragments, so the page must already be added when this is
        // called.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void jamTipOffUploadsThePhotoThenSendsTheReport() throws IOException {
        TakePhotoActivity activity = openTipOff();
        // With GPS enabled in setUp, the screen shows no GPS prompt.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CheckGPSDialog);
        View jam = page(activity, TrafficJamFragment.class).getView();
        EditText address = jam.findViewById(R.id.address_detail);
        // The address is filled in asynchronously from the location fix, so the test polls until
        // it appears.
        assertTrue(TestSupport.waitFor(() -> address.getText().toString().contains("天津站")));

        jam.findViewById(R.id.jam_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) popup.getContentView().findViewById(R.id.type_select_view)).setValue(1);
        popup.getContentView().findViewById(R.id.select_jam_type_over).performClick();
        assertEquals("车辆行驶缓慢", ((TextView) jam.findViewById(R.id.jam_type)).getText().toString());

        ImageView photo = jam.findViewById(R.id.jam_img);
        // A cancelled pick first, to show that it leaves the slot unset before a real photo is
        // taken.
        cancelledPick(activity, photo);
        assertNull(photo.getTag());
        choose(photo, R.id.btn_takephoto);
        byte[] shot = answerCamera(activity, 320, 240);
        assertNotNull(photo.getTag());
        // the preview is turned a quarter
        Bitmap preview = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertTrue(preview.getHeight() > preview.getWidth());

        // Sending uploads the photo before the report, and the activity finishes once both have
        // succeeded.
        jam.findViewById(R.id.jam_send).performClick();
        assertTrue(TestSupport.waitFor(activity::isFinishing));
        assertEquals("发送成功！", TestSupport.latestToast());
        List<JSONObject> news = server.stored(PHONE, "news");
        assertEquals(1, news.size());
        // Type 0 marks a jam report; the accident test expects 1.
        assertEquals("0", news.get(0).getString("type"));
        assertEquals("车辆行驶缓慢", news.get(0).getString("situation"));
        assertTrue(news.get(0).getString("address").contains("天津站"));
        // The server returns the uploaded image unchanged, so its bytes equal the camera's JPEG
        // even though the preview was rotated.
        assertArrayEquals(shot, served(news.get(0).getString("imgUrl")));
    }

    @Test
    public void accidentTipOffSendsItsDetailAndTwoPhotos() throws IOException {
        TakePhotoActivity activity = openTipOff();
        // Switches the screen to the accident page before its fragment is looked up.
        activity.findViewById(R.id.traffic_damage).performClick();
        View damage = page(activity, TrafficDamageFragment.class).getView();
        EditText address = damage.findViewById(R.id.address_detail);
        assertTrue(TestSupport.waitFor(() -> address.getText().toString().contains("天津站")));
        ((EditText) damage.findViewById(R.id.damage_detail)).setText("两车追尾，占用左侧车道");

        // Slot 1 gets a camera photo, slot 2 an album picture, and slot 3 a cancelled pick that
        // stays empty.
        choose(damage.findViewById(R.id.damage_img1), R.id.btn_takephoto);
        byte[] shot = answerCamera(activity, 320, 240);
        choose(damage.findViewById(R.id.damage_img2), R.id.btn_get_from_album);
        File picked = answerAlbum(activity, "accident.jpg", 200, 150);
        cancelledPick(activity, damage.findViewById(R.id.damage_img3));
        assertNull(damage.findViewById(R.id.damage_img3).getTag());

        damage.findViewById(R.id.damage_send).performClick();
        assertTrue(TestSupport.waitFor(activity::isFinishing));
        assertEquals("发送成功！", TestSupport.latestToast());
        JSONObject report = server.stored(PHONE, "news").get(0);
        assertEquals("1", report.getString("type"));
        assertEquals("两车追尾，占用左侧车道", report.getString("situation"));
        // The photo paths come back as one comma-separated string: two entries, because the empty
        // third slot adds none, in slot order.
        String[] urls = report.getString("imgUrl").split(",");
        assertEquals(2, urls.length);
        assertArrayEquals(shot, served(urls[0]));
        // The album picture is compared with the file as it lies on disk, since answerAlbum
        // returns the file rather than its bytes.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), served(urls[1]));
    }

    @Test
    public void withGpsOffTheDialogOpensTheLocationSettings() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off before the activity is built, so the check made while it is created
        // sees it off.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Built without an intent, since only its start-up check is under test.
        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CheckGPSDialog && dialog.isShowing());
        // The confirm button leads to the system location settings.
        dialog.findViewById(R.id.queren).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Logs in and opens the Me tab, showing the server's user. */
    private MainActivity openMe() {
        TestSupport.login(server, PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the Me tab loads the user's details from the server.
        main.findViewById(R.id.main_select_user).performClick();
        assertTrue(TestSupport.waitFor(() -> {
            TextView name = main.findViewById(R.id.user_name);
            // The name view may not exist until the tab is inflated; the expected name is a fixed
            // prefix followed by PHONE's last four digits.
            return name != null && name.getText().toString().equals("用户" + PHONE.substring(7));
        }));
        return main;
    }

    /** The cropper: writes its square result to the intent's output URI (empty when asked), or is cancelled. */
    private static byte[] answerCrop(Activity activity, int result, boolean empty) throws IOException {
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // The crop request is identified only by this action string.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        byte[] written = null;
        // Only a successful crop writes anything; a cancelled one returns null.
        if (result == Activity.RESULT_OK) {
            OutputStream out = activity.getContentResolver().openOutputStream(output);
            if (empty) {
                // Closing without writing leaves a zero-length file at the output URI, standing in
                // for a cropper that produced no picture.
                out.close();
            } else {
                // A 250 by 250 square, so the tests can tell a crop from a 4:3 or landscape
                // original by its shape.
                written = writeImage(out, 250, 250, Color.GREEN);
            }
        }
        shadowOf(activity).receiveResult(crop, result, null);
        return written;
    }

    /** The user's avatar as the server now serves it, after the upload and updateUserHead. */
    private byte[] avatarOnServer() throws IOException {
        UserInfo[] user = new UserInfo[1];
        // The request uses the current token; the callback fills the array from a network thread,
        // so the next line polls for it.
        NetManager.getInstance().getUserInfo((code, data, params) -> user[0] = (UserInfo) data);
        assertTrue(TestSupport.waitFor(() -> user[0] != null));
        String ico = user[0].getUserIco();
        // A missing or empty icon path means the server has no avatar and yields null; otherwise
        // the stored bytes are fetched.
        return ico == null || ico.isEmpty() ? null : served(ico);
    }

    private byte[] served(String path) throws IOException {
        // The path is appended as given to the image endpoint, and the whole response body is
        // read.
        try (InputStream in = new URL(server.baseUrl() + "/PalmViolationInfo/getImge.json?imgUrl=" + path).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void avatarFromTheAlbumIsCroppedUploadedAndShown() throws IOException {
        MainActivity main = openMe();
        ImageView head = main.findViewById(R.id.user_head);
        choose(head, R.id.btn_get_from_album);
        // A 4:3 picture goes into the cropper, which answers with its square.
        answerAlbum(main, "face.jpg", 400, 300);
        byte[] cropped = answerCrop(main, Activity.RESULT_OK, false);
        // the Me tab shows the square crop, not the 4:3 original
        Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
        assertEquals(shown.getWidth(), shown.getHeight());
        // The upload runs asynchronously, so the test polls until the server holds the cropped
        // bytes.
        assertTrue(TestSupport.waitFor(() -> {
            try {
                return Arrays.equals(cropped, avatarOnServer());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void avatarCropCancelledOrWithNoPictureFallsBack() throws IOException {
        MainActivity main = openMe();
        ImageView head = main.findViewById(R.id.user_head);
        // the Me tab shows the avatar that the server has for the user (70 dp square)
        int side = ScreenUtils.dip2px(main, 70);
        // Waits for the server's avatar to load before any change, so the later width check has a
        // baseline.
        assertTrue(TestSupport.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == side));
        // a cropper that writes no picture: the upload keeps no path, the old avatar stays
        choose(head, R.id.btn_get_from_album);
        answerAlbum(main, "empty.jpg", 300, 300);
        // Emptying the user table lets the next wait detect when the app has stored the user's
        // info again, the sign that the empty crop's handling has finished.
        DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
        answerCrop(main, Activity.RESULT_OK, true);
        assertTrue(TestSupport.waitFor(() -> !DBHelper.getInstance().getSession().getUserInfoDao().loadAll().isEmpty()));
        // Still the server avatar's width, so the empty crop replaced nothing.
        assertEquals(side, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
        assertNotEquals("更改用户头像失败", TestSupport.latestToast());
        // Null means the server still holds no icon path for the user.
        assertNull(avatarOnServer());
        // a photo whose crop is cancelled: the original goes up
        choose(head, R.id.btn_takephoto);
        byte[] shot = answerCamera(main, 320, 240);
        // Cancelling the crop after a camera photo makes the app use the uncropped 320 by 240
        // original.
        answerCrop(main, Activity.RESULT_CANCELED, false);
        Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
        // Wider than high: the landscape original is shown, not a square crop.
        assertTrue(shown.getWidth() > shown.getHeight());
        assertTrue(TestSupport.waitFor(() -> {
            try {
                return Arrays.equals(shot, avatarOnServer());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void anAlbumItemWithNoPathLeavesThePhotoAndTheAvatarAsTheyWere() {
        MainActivity main = openMe();
        choose(main.findViewById(R.id.user_head), R.id.btn_get_from_album);
        // The empty-cursor case for the avatar: the cursor must still be closed.
        assertTrue(answerAlbumWithNoPath(main, false));
        assertNull(shadowOf(main).getNextStartedActivity()); // no crop
        // A fresh tip-off screen built without an intent, to run the same cases against a photo
        // slot.
        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
        ImageView photo = page(activity, TrafficJamFragment.class).getView().findViewById(R.id.jam_img);
        // Runs both no-path cases in turn: no row, where reading throws, and a row whose path is
        // null; each must close the cursor and leave the slot unset.
        for (boolean row : new boolean[]{false, true}) {
            choose(photo, R.id.btn_get_from_album);
            assertTrue(answerAlbumWithNoPath(activity, row));
            assertNull(photo.getTag());
        }
    }

    @Test
    public void imageShowerLoadsItsUrlAndClosesOnATouch() {
        // The requested width and height travel in the URL, and the test checks that the loaded
        // image is 64 by 48.
        String url = server.baseUrl() + "/PalmViolationInfo/getImge.json?imgUrl=camera/1&width=64&height=48";
        ImageShower shower = Robolectric.buildActivity(ImageShower.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageShower.class).putExtra("url", url)).setup().get();
        ImageView image = shower.findViewById(R.id.fangda_iv);
        // Picasso batches its results for 200 ms of the (paused) clock
        assertTrue(TestSupport.waitFor(() -> {
            // Each poll moves the paused main looper's clock forward, so batched image results get
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64;
        }));
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) is enough; the activity is already finishing when
        // dispatchTouchEvent returns.
        shower.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(shower.isFinishing());
    }
}
