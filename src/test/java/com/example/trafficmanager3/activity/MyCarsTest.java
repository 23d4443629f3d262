/*
 * Drives the car-binding screens through Robolectric against the server that ServerTest provides,
 * after logging in before each test. saveCar fills either add-car form the way a user does,
 * through the type popup, the region grid and two text fields, and returns the form. A test then
 * tells a save from a refusal by whether the form is finishing and which toast is latest. cardList
 * waits for the list to reach a row count and then lays it out, because plate and the tests'
 * getChildAt calls only see rows that have been laid out. The tests cover the three-car limit,
 * plate and engine checks on the form and on the server, violations per car, deleting several cars
 * at once, and a delete whose reply arrives after its screen is destroyed.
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
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.ServerTest;
import com.example.trafficmanager3.TestSupport;
import com.example.trafficmanager3.fragment.HomeFragment;
import com.example.trafficmanager3.fragment.MyCarsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My cars: adding (both forms, the limit, the plate and engine checks), the list, violations, deleting. */
@RunWith(RobolectricTestRunner.class)
public class MyCarsTest extends ServerTest {
    /**
     * Runs before every test, so each test starts logged in under this number; the other test
     * classes log in with numbers of their own.
     */
    @Before
    public void setUp() {
        TestSupport.login(server, "13800000007");
    }

    /** Fills an add-car form as a user does (type and region from their pickers, plate, engine number) and saves. */
    static Activity saveCar(Class<? extends Activity> form, Intent intent, String type, String plate, String engine) {
        // setup() takes the form through create, start and resume, so every view looked up below
        // already exists.
        Activity add = Robolectric.buildActivity(form, intent).setup().get();
        // The toast shown before the save is remembered so the wait at the end can tell a new
        // toast from one left over by an earlier step.
        String toast = latestToast();
        // A null type leaves whatever type the form starts with and skips the popup entirely.
        if (type != null) {
            add.findViewById(R.id.select_car_type).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Each of the four options in the type popup is compared with the wanted label and any
            // match is clicked; a label matching none clicks nothing and the default type stays.
            for (int id : new int[]{R.id.car_small, R.id.car_big, R.id.car_small_news, R.id.car_big_news}) {
                TextView option = popup.getContentView().findViewById(id);
                if (option.getText().toString().equals(type)) {
                    option.performClick();
                }
            }
        }
        // The region grid opens in a popup, and the latest popup window is taken as that grid's
        // container.
        add.findViewById(R.id.select_car_card_id_location).performClick();
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.car_card_location_grid);
        for (int i = 0; i < grid.getCount(); i++) {
            // The region is the plate's first character: for "津L52013" the grid item equal to "津"
            // is clicked and "L52013" goes into the plate field; a plate of "津" alone leaves the
            // plate field empty, which the form test uses.
            if (grid.getAdapter().getItem(i).equals(plate.substring(0, 1))) {
                grid.performItemClick(null, i, 0);
            }
        }
        ((EditText) add.findViewById(R.id.input_car_card_id)).setText(plate.substring(1));
        ((EditText) add.findViewById(R.id.input_engine_id)).setText(engine);
        // The save is clicked only after all four inputs are set, since the form reads them when
        // saving.
        add.findViewById(R.id.save_car).performClick();
        // Ends when the form finishes (saved) or a toast other than the remembered one appears
        // (refused); the wait's result is not checked here, so callers assert isFinishing
        // themselves.
        waitFor(() -> add.isFinishing() || latestToast() != null && !latestToast().equals(toast));
        return add;
    }

    /**
     * Asserts that the list reaches count rows, then measures it 720 pixels wide and lays it out
     * 4000 high so getChildAt returns real row views for each of those rows.
     */
    static ListView cardList(Activity activity, int count) {
        ListView list = activity.findViewById(R.id.card_list);
        assertTrue(waitFor(() -> list.getCount() == count));
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /**
     * position is a child index of the laid-out list, which cardList lays out from its top, so
     * child 0 is the first car.
     */
    static String plate(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.car_card_id)).getText().toString();
    }

    /**
     * Adds three cars through two different forms, checks Home and the list show them, then checks
     * the limit on the list, on Home, and on the server.
     */
    @Test
    public void carsAddedFromHomeShowOnHomeAndInTheListAndAFourthIsRefused() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits until Home shows its add-car entry before clicking it.
        assertTrue(waitFor(() -> main.findViewById(R.id.rel_add_car).getVisibility() == View.VISIBLE));
        main.findViewById(R.id.rel_add_car).performClick();
        // The started intent is taken from the shadow so the first save runs on exactly the intent
        // Home sent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AddCarActivity.class.getName(), started.getComponent().getClassName());
        // The plate is typed in lowercase; the list later shows "津A12345", so the lowercase letter
        // ends up upper-cased.
        assertTrue(saveCar(AddCarActivity.class, started, null, "津a12345", "356781").isFinishing());
        assertTrue(saveCar(AddCarActivity.class, new Intent(), "大型汽车", "津L52013", "376520").isFinishing());
        // The third car goes through the new-energy form AddCarNewActivity, with an engine number
        // that starts with a letter.
        assertTrue(saveCar(AddCarNewActivity.class, new Intent(), "小型新能源汽车", "津CD5287", "A21533").isFinishing());

        // pulled to refresh, Home's strip shows the three cars
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // onRefresh is called directly in place of a pull gesture; the strip must then be visible
        // with exactly three items.
        home.onRefresh();
        RecyclerView strip = main.findViewById(R.id.myCar_list);
        assertTrue(waitFor(() -> strip.getVisibility() == View.VISIBLE && strip.getAdapter().getItemCount() == 3));

        // The list screen is built after all three saves, so its first load already has the three
        // cars.
        Activity cars = Robolectric.buildActivity(MyCarsNewActivity.class).setup().get();
        ListView list = cardList(cars, 3);
        assertEquals("津A12345", plate(list, 0));
        // Rows keep the order the cars were added in: row 1 is the large car, row 2 the new-energy
        // one.
        assertEquals("大型汽车", ((TextView) list.getChildAt(1).findViewById(R.id.card_type)).getText().toString());
        assertEquals("小型新能源汽车", ((TextView) list.getChildAt(2).findViewById(R.id.card_type)).getText().toString());
        // With three cars bound, the add button shows the limit text and starts nothing, as the
        // assertNull on the next started activity confirms.
        cars.findViewById(R.id.add_car).performClick();
        assertEquals(cars.getString(R.string.add_car_max_error), latestToast());
        assertNull(shadowOf(cars).getNextStartedActivity());

        // Home's own add button counts the cars, even after the driver list was fetched
        main.findViewById(R.id.tv_jzcf).performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        shadowOf(main).getNextStartedActivity();
        // The add button on Home gives the same limit toast without starting the form.
        main.findViewById(R.id.rel_add_car).performClick();
        assertEquals(cars.getString(R.string.add_car_max_error), latestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // the server refuses a fourth car that the form sends
        assertFalse(saveCar(AddCarActivity.class, new Intent(), null, "津B88K66", "908712").isFinishing());
        assertEquals("最多绑定3辆车", latestToast());
    }

    @Test
    public void plateAndEngineAreCheckedOnTheFormAndByTheServer() {
        // The plate field shows a status mark next to it, set when focus leaves the field.
        Activity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        EditText plate = add.findViewById(R.id.input_car_card_id);
        TextView status = add.findViewById(R.id.add_car_input_id_status);
        // "A123" is too short: moving focus to the engine field marks it with a cross.
        plate.setText("A123");
        plate.requestFocus();
        add.findViewById(R.id.input_engine_id).requestFocus();
        assertEquals("✗", status.getText().toString());
        // Focusing the plate field again clears the mark while the user edits.
        plate.requestFocus();
        assertEquals("", status.getText().toString());
        // "A12345" is the accepted length, and leaving the field shows a tick.
        plate.setText("A12345");
        add.findViewById(R.id.input_engine_id).requestFocus();
        assertEquals("✓", status.getText().toString());

        // check_error is the text both forms show when an input fails their own check.
        String checkError = add.getString(R.string.check_error);
        // A plate of only the region character leaves the plate field empty, and the save is
        // refused with check_error.
        assertFalse(saveCar(AddCarActivity.class, new Intent(), null, "津", "356781").isFinishing());
        assertEquals(checkError, latestToast());
        // A five-character engine number is refused by the new-energy form with the same
        // check_error text.
        assertFalse(saveCar(AddCarNewActivity.class, new Intent(), null, "津A12345", "35678").isFinishing());
        assertEquals(checkError, latestToast());
        // A plate one character short is refused with a plate-format message rather than
        // check_error.
        assertFalse(saveCar(AddCarActivity.class, new Intent(), null, "津A1234", "356781").isFinishing());
        assertEquals("车牌号格式不正确", latestToast());
        // An engine number that does not match the car's registration is refused with a mismatch
        // message.
        assertFalse(saveCar(AddCarNewActivity.class, new Intent(), null, "津A12345", "999999").isFinishing());
        assertEquals("发动机号与登记信息不符", latestToast());
        // The same car saved twice: the first save finishes, the second is refused because the car
        // is already bound.
        assertTrue(saveCar(AddCarActivity.class, new Intent(), null, "津A12345", "356781").isFinishing());
        assertFalse(saveCar(AddCarActivity.class, new Intent(), null, "津A12345", "356781").isFinishing());
        assertEquals("该车辆已绑定", latestToast());
    }

    /**
     * Three cars are bound first, then the violation list, its detail screen and multi-delete are
     * checked.
     */
    @Test
    public void myCarsShowViolationsOnTapAndDeleteSeveralAtOnce() {
        // The cars are bound before Main is built, so every screen opened afterwards loads all
        // three.
        saveCar(AddCarActivity.class, new Intent(), null, "津A12345", "356781");
        saveCar(AddCarActivity.class, new Intent(), null, "津B88K66", "908712");
        saveCar(AddCarActivity.class, new Intent(), null, "津L52013", "376520");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The violation-query entry on Home opens the car list once its request completes, hence
        // the wait on peek.
        main.findViewById(R.id.tv_wzcx).performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCarsNewActivity.class.getName(), started.getComponent().getClassName());
        // The user tab's my-cars entry exists only after the tab is shown, so the test waits for
        // the view before clicking it.
        main.findViewById(R.id.main_select_user).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.my_car_click) != null));
        main.findViewById(R.id.my_car_click).performClick();
        assertEquals(MyCarsNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The car list is built from the intent Home started, the same one the query entry sends.
        MyCarsNewActivity cars = Robolectric.buildActivity(MyCarsNewActivity.class, started).setup().get();
        ListView list = cardList(cars, 3);
        // The first car's row totals its violations: 2 records and 350 in fines, as the server
        // reports them.
        assertEquals("2条", ((TextView) list.getChildAt(0).findViewById(R.id.break_rules_count)).getText().toString());
        assertEquals("350元", ((TextView) list.getChildAt(0).findViewById(R.id.total_penalty)).getText().toString());

        // a car whose violations are all handled opens nothing; one with open violations opens them
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertNull(shadowOf(cars).getNextStartedActivity());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Tapping the first car starts BreakDetailActivity, whose intent is then used to build
        // that screen.
        Intent detail = shadowOf(cars).getNextStartedActivity();
        assertEquals(BreakDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity breaks = Robolectric.buildActivity(BreakDetailActivity.class, detail).setup().get();
        ListView rows = breaks.findViewById(R.id.break_detail_list);
        assertTrue(waitFor(() -> rows.getCount() == 2));
        // getView with a null convertView builds a fresh row from the adapter, so no layout is
        // needed to read it.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("津A12345", ((TextView) row.findViewById(R.id.car_card)).getText().toString());
        assertEquals("南京路与营口道交口", ((TextView) row.findViewById(R.id.break_location)).getText().toString());

        // delete mode, from the title's right button: its cancel leaves it; tick the first and the last car, delete both
        cars.findViewById(R.id.title_right_img).performClick();
        TextView cancel = cars.findViewById(R.id.title_right_text);
        assertEquals(cars.getString(R.string.cancel), cancel.getText().toString());
        // Cancel on the title ends delete mode, so isSelect turns false.
        cancel.performClick();
        assertFalse(cars.isSelect());
        // The title's image button enters delete mode again and shows the delete button.
        cars.findViewById(R.id.title_right_img).performClick();
        assertTrue(cars.isSelect());
        assertEquals(View.VISIBLE, cars.findViewById(R.id.delete_car).getVisibility());
        // The list is laid out again after entering delete mode so its children are the rows as
        // delete mode shows them.
        list = cardList(cars, 3);
        for (int i : new int[]{0, 2}) {
            // Each radio is ticked by dispatching an ACTION_UP touch at (1, 1) to it; rows 0 and 2
            // are 津A12345 and 津L52013.
            list.getChildAt(i).findViewById(R.id.select_radio)
                    .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        cars.findViewById(R.id.delete_car).performClick();
        // Delete mode ends once the server's reply to the delete arrives.
        assertTrue(waitFor(() -> !cars.isSelect()));
        list = cardList(cars, 1);
        assertEquals("津B88K66", plate(list, 0));
        // A freshly built list screen also shows one car, so the deletion reached the server and
        // not only this screen's list.
        cardList(Robolectric.buildActivity(MyCarsNewActivity.class).setup().get(), 1);
    }

    @Test
    public void aDeleteWhoseReplyComesAfterTheScreenWasLeftStillRefreshesTheMeTab() {
        // One car is bound so the Me tab's count starts at 1.
        saveCar(AddCarActivity.class, new Intent(), null, "津A12345", "356781");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_select_user).performClick();
        // The count view exists only after the user tab is shown, so the wait covers both its
        // appearance and its text.
        assertTrue(waitFor(() -> main.findViewById(R.id.my_card_count) != null
                && ((TextView) main.findViewById(R.id.my_card_count)).getText().toString().equals("1")));
        // The controller is kept so the screen's lifecycle can be driven to destroy below.
        ActivityController<MyCarDriverActivity> controller = Robolectric.buildActivity(MyCarDriverActivity.class).setup();
        // The cars tab is the first fragment of MyCarDriverActivity.
        MyCarsFragment cars = (MyCarsFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        ListView list = cars.getView().findViewById(R.id.card_list);
        assertTrue(waitFor(() -> list.getCount() == 1));
        controller.get().findViewById(R.id.title_right_img).performClick();
        // The row comes from the adapter's getView rather than a layout, and touching its radio
        // ticks the only car.
        list.getAdapter().getView(0, null, list).findViewById(R.id.select_radio)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        cars.getView().findViewById(R.id.delete_car).performClick();
        // The screen is paused, stopped and destroyed right after the delete is sent, before its
        // reply can be handled.
        controller.pause().stop().destroy();
        // The Me tab's count still drops to 0, so the delete's reply reaches Main even though the
        // screen that sent it is gone.
        assertTrue(waitFor(() -> ((TextView) main.findViewById(R.id.my_card_count)).getText().toString().equals("0")));
    }
}
