/*
 * Exercises the driver screens through Robolectric against the test server, logging in before each
 * test under a number of its own. saveDriver types a name and a file number into either add-driver
 * form, clicks save and waits for the form to finish, returning it so a test can tell acceptance
 * from refusal by isFinishing. The tests cover the one-driver limit with a driver's points and
 * violations, the forms' input checks and the older single-driver screen, the combined
 * cars-and-drivers screen and its delete mode, and the violation records screen. Two tests call
 * adapters directly to check that a reused row shows only its own item's state.
 */
package com.example.trafficmanager3.activity;

import static com.example.trafficmanager3.TestSupport.latestToast;
import static com.example.trafficmanager3.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.ServerTest;
import com.example.trafficmanager3.TestSupport;
import com.example.trafficmanager3.adpter.BreakRulesAdapter;
import com.example.trafficmanager3.adpter.DriverAdapter;
import com.example.trafficmanager3.entity.BreakInfo;
import com.example.trafficmanager3.entity.DriverInfo;
import com.example.trafficmanager3.fragment.MyCarsFragment;
import com.example.trafficmanager3.fragment.MyDriversFragment;
import com.example.trafficmanager3.views.MySelectRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** My drivers and their points, the cars-and-drivers screen, the violation records screen. */
@RunWith(RobolectricTestRunner.class)
public class MyDriversTest extends ServerTest {
    /**
     * Runs before every test, so each test starts logged in under this number.
     */
    @Before
    public void setUp() {
        TestSupport.login(server, "13800000008");
    }

    /** Types a name and a file number on an add-driver form and saves. */
    static Activity saveDriver(Class<? extends Activity> form, Intent intent, String name, String fileNum) {
        // Each call builds a new form from the given intent, so one intent can be reused for a
        // refused and then an accepted save.
        Activity add = Robolectric.buildActivity(form, intent).setup().get();
        ((EditText) add.findViewById(R.id.input_driver_name)).setText(name);
        ((EditText) add.findViewById(R.id.input_driver_id)).setText(fileNum);
        add.findViewById(R.id.save_driver).performClick();
        // If the form never finishes, waitFor gives up and the unfinished form is returned for the
        // caller to check.
        waitFor(add::isFinishing);
        return add;
    }

    /**
     * Reads the text of the TextView with the given id inside parent.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void driverAddedFromTheListShowsItsPointsAndASecondIsRefused() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This Home entry starts the drivers list only after a request, hence the wait on peek
        // before taking the intent.
        main.findViewById(R.id.tv_jzcf).performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MyDriversNewActivity.class.getName(), started.getComponent().getClassName());
        // The user tab's drivers entry exists only once the tab is shown; it opens the same
        // drivers screen.
        main.findViewById(R.id.main_select_user).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.my_drivers_click) != null));
        main.findViewById(R.id.my_drivers_click).performClick();
        assertEquals(MyDriversNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Kept as a controller so the test can pause and resume the screen after adding a driver.
        ActivityController<MyDriversNewActivity> controller = Robolectric.buildActivity(MyDriversNewActivity.class, started).setup();
        Activity drivers = controller.get();
        // The screen starts with no driver bound, so the test waits for its add hint.
        assertTrue(waitFor(() -> drivers.findViewById(R.id.add_car_hint).getVisibility() == View.VISIBLE));
        drivers.findViewById(R.id.add_driver).performClick();
        Intent add = shadowOf(drivers).getNextStartedActivity();
        assertEquals(AddDriverActivity.class.getName(), add.getComponent().getClassName());
        // An 11-digit file number is refused, and the same intent then succeeds with 12 digits.
        assertFalse(saveDriver(AddDriverActivity.class, add, "张伟", "12010456789").isFinishing());
        assertTrue(saveDriver(AddDriverActivity.class, add, "张伟", "120104567890").isFinishing());

        // Pausing and resuming the screen, after which the list shows the driver just added.
        controller.pause().resume();
        ListView list = drivers.findViewById(R.id.card_list);
        assertTrue(waitFor(() -> list.getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        // The name's first character is masked with "*"; the points and violation count come from
        // the server.
        assertEquals("*伟", text(row, R.id.user_name));
        assertEquals("6分", text(row, R.id.subtract_mark_history));
        assertEquals("2条", text(row, R.id.break_rules_count));
        // With one driver bound, adding shows the limit text and starts nothing.
        drivers.findViewById(R.id.add_driver).performClick();
        assertEquals(drivers.getString(R.string.add_driver_max_error), latestToast());
        assertNull(shadowOf(drivers).getNextStartedActivity());

        // a tap shows the driver's violations
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(drivers).getNextStartedActivity();
        assertEquals(BreakDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity breaks = Robolectric.buildActivity(BreakDetailActivity.class, detail).setup().get();
        ListView rows = breaks.findViewById(R.id.break_detail_list);
        assertTrue(waitFor(() -> rows.getCount() == 2));
        assertEquals("6分", text(rows.getAdapter().getView(0, null, rows), R.id.deduct_gride));
    }

    @Test
    public void formsRefuseShortOrEmptyInputAndTheOlderListShowsTheFirstDriver() {
        // A one-character name is refused without any new toast, so the latest toast must equal
        // the one from before.
        String toast = latestToast();
        Activity add = saveDriver(AddDriverActivity.class, new Intent(), "张", "120104567890");
        assertFalse(add.isFinishing());
        assertEquals(toast, latestToast());
        // A name of a single space counts as empty on the new form and gets the empty-input
        // message.
        Activity addNew = saveDriver(AddDriverNewActivity.class, new Intent(), " ", "120106234561");
        assertFalse(addNew.isFinishing());
        assertEquals("请检查输入项是否为空!", latestToast());
        // The same new form accepts a proper name with the same file number.
        assertTrue(saveDriver(AddDriverNewActivity.class, new Intent(), "李娜", "120106234561").isFinishing());

        // The older MyDriversActivity shows a single driver's name and points rather than a list.
        Activity older = Robolectric.buildActivity(MyDriversActivity.class).setup().get();
        assertTrue(waitFor(() -> text(older.getWindow().getDecorView(), R.id.driverName).equals("李娜")));
        assertEquals("本期扣分:3", text(older.getWindow().getDecorView(), R.id.deductMarksCount));
        // Its detail area opens BreakDetailActivity.
        older.findViewById(R.id.rel_driverDatils).performClick();
        Intent detail = shadowOf(older).getNextStartedActivity();
        assertEquals(BreakDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void carsAndDriversLoadBothTabsAndTheTitleTogglesDeleteMode() {
        // A car is bound through MyCarsTest.saveCar and a driver here, so each tab has one row to
        // show.
        MyCarsTest.saveCar(AddCarActivity.class, new Intent(), null, "津A12345", "356781");
        saveDriver(AddDriverActivity.class, new Intent(), "张伟", "120104567890");
        MyCarDriverActivity screen = Robolectric.buildActivity(MyCarDriverActivity.class).setup().get();
        // The loading dialog is captured right after setup, while both tabs are fetching.
        Dialog loading = ShadowDialog.getLatestDialog();
        List<Fragment> pages = screen.getSupportFragmentManager().getFragments();
        // The fragments come in tab order: cars first, drivers second.
        MyCarsFragment cars = (MyCarsFragment) pages.get(0);
        MyDriversFragment drivers = (MyDriversFragment) pages.get(1);
        ListView carList = cars.getView().findViewById(R.id.card_list);
        ListView driverList = drivers.getView().findViewById(R.id.card_list);
        // Both lists must reach one row, and only then is the loading dialog expected to be
        // hidden.
        assertTrue(waitFor(() -> carList.getCount() == 1 && driverList.getCount() == 1));
        assertFalse(loading.isShowing());

        // The title's image button puts the cars tab into delete mode and shows its delete button.
        screen.findViewById(R.id.title_right_img).performClick();
        assertTrue(cars.isSelect());
        assertEquals(View.VISIBLE, cars.getView().findViewById(R.id.delete_car).getVisibility());
        TextView cancel = screen.findViewById(R.id.title_right_text);
        assertEquals(screen.getString(R.string.cancel), cancel.getText().toString());
        // Cancel leaves delete mode and clears its own text.
        cancel.performClick();
        assertFalse(cars.isSelect());
        assertEquals("", cancel.getText().toString());

        // the drivers' tab refuses deleting
        screen.findViewById(R.id.select_people_click).performClick();
        // On the drivers tab the same button shows a refusal toast and leaves delete mode off.
        screen.findViewById(R.id.title_right_img).performClick();
        assertFalse(drivers.isSelect());
        assertEquals("禁止删除驾驶人！", latestToast());
    }

    @Test
    public void violationRecordsOpenWithTheirTitleAndList() {
        // The records screen opens with its title and an empty list.
        Activity records = Robolectric.buildActivity(BreakRulesActivity.class).setup().get();
        assertEquals("违章记录", text(records.getWindow().getDecorView(), R.id.title_center_text));
        assertEquals(0, ((ListView) records.findViewById(R.id.break_list)).getCount());

        // a record without a date shows no time, also in a row reused from a dated one
        BreakInfo dated = new BreakInfo();
        // A date of 0 is still a set date and gets a time text; the second record has no date set.
        dated.setDate(0L);
        BreakRulesAdapter adapter = new BreakRulesAdapter(records);
        // The adapter is used directly, with no list, so getView is called with a null parent.
        adapter.setData(Arrays.asList(dated, new BreakInfo()));
        View row = adapter.getView(0, null, null);
        assertFalse(text(row, R.id.time).isEmpty());
        // The row built for the dated record is passed back as convertView for the undated one,
        // whose time must come out empty.
        assertEquals("", text(adapter.getView(1, row, null), R.id.time));
    }

    /**
     * Builds a driver with a fixed file number, so the two drivers differ only by name.
     */
    private static DriverInfo driver(String name) {
        DriverInfo info = new DriverInfo();
        info.setDriverName(name);
        info.setFileNum("120104567890");
        return info;
    }

    @Test
    public void aTickStaysWithItsDriverWhenTheRowIsReused() {
        DriverInfo first = driver("张伟");
        DriverInfo second = driver("李娜");
        // The adapter is given a plain activity built by Robolectric as its context.
        DriverAdapter adapter = new DriverAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        adapter.setData(Arrays.asList(first, second));
        View row = adapter.getView(0, null, null);
        MySelectRadio radio = row.findViewById(R.id.select_radio);
        // The first driver's radio is ticked through an ACTION_UP touch.
        radio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Binding the same row to the second driver must show it unticked.
        adapter.getView(1, row, null);
        assertFalse(radio.isSelect());
        // Binding the row back to the first driver shows the tick again, so the tick follows the
        // driver and not the view.
        adapter.getView(0, row, null);
        assertTrue(radio.isSelect());
    }
}
