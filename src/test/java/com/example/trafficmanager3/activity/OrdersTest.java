/*
 * Walks the inspection-booking flow through Robolectric against the test server: from the seller
 * list to the service-car list, then registration date, check site, time slot and phone, to a
 * created order, its payment screens, the order list and rating. The helpers chain together:
 * addCar fills AddServiceCarActivity and hands its result back to the car list, twoCars binds two
 * known cars, and book drives the first car all the way to a created order. book keeps the files
 * and bespeak screens in fields so a test can go back to them afterwards. Each step uses follow to
 * get the activity the previous screen started. serverOrders reads the orders the server holds for
 * the test's user by reflection, so tests can check them or change their status directly.
 */
package com.example.trafficmanager3.activity;

import static com.example.trafficmanager3.TestSupport.follow;
import static com.example.trafficmanager3.TestSupport.latestToast;
import static com.example.trafficmanager3.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.ServerTest;
import com.example.trafficmanager3.TestSupport;
import com.example.trafficmanager3.adpter.OrderListAdapter;
import com.example.trafficmanager3.entity.OrderList;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.ScreenUtils;
import com.example.trafficmanager3.views.ArgumentStarSelect;
import com.example.trafficmanager3.views.calendar.GregorianLunarCalendarView;
import com.example.trafficmanager3.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import backend.BackendServer;

/** Inspection booking: sellers and service cars, booking, paying, my orders and rating. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends ServerTest {
    /**
     * Used both to log in and as the booking phone, and serverOrders looks up the user under it.
     */
    private static final String PHONE = "13800000013";
    /**
     * Set by book to the date screen it passed through; null until book runs.
     */
    private CarServiceFiles files;
    /**
     * Set by book to the booking screen, so a test can pick another site or press next after the
     * order exists; overwritten by each book call.
     */
    private BespeakActivity bespeak;

    @Before
    public void setUp() {
        TestSupport.login(server, PHONE);
    }

    /**
     * Waits for count rows, then measures 720 pixels wide and lays out 4000 high so getChildAt
     * returns real rows.
     */
    private static ListView list(ListView list, int count) {
        assertTrue(waitFor(() -> list.getCount() == count));
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** True once the loading dialog that a request shows is gone (its reply has arrived). */
    private static boolean settled() {
        // Needs a dialog to have been shown already; the wait ends when the latest one is no
        // longer showing.
        return waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static View popup() {
        // Returns the content of the latest popup in the app, which is whichever popup the last
        // click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Adds a service car on AddServiceCarActivity as a user does and hands the result back to the car list. */
    private static AddServiceCarActivity addCar(SelectCarActivity select, String plate, String engine) {
        // The toast from before the save is remembered to tell a refusal's new toast from an old
        // one.
        String toast = latestToast();
        select.findViewById(R.id.add_car).performClick();
        // The started intent is peeked, not taken, so follow can still find it; it is kept to
        // deliver the result to the same request.
        Intent started = shadowOf(select).peekNextStartedActivityForResult().intent;
        AddServiceCarActivity add = follow(select, AddServiceCarActivity.class);
        ((EditText) add.findViewById(R.id.id_card_num)).setText(plate);
        ((EditText) add.findViewById(R.id.engine_id)).setText(engine);
        add.findViewById(R.id.complete).performClick();
        // Ends when the form finishes or a different toast appears; Objects.equals lets either
        // toast be null.
        waitFor(() -> add.isFinishing() || !Objects.equals(toast, latestToast()));
        if (add.isFinishing()) {
            // Only on success does the car list receive RESULT_OK for its request, as it would
            // when the form closes.
            shadowOf(select).receiveResult(started, Activity.RESULT_OK, null);
        }
        return add;
    }

    /** The car list with two service cars: 津CD5287 (正常) and 津A12345 (违法未处理). */
    private static SelectCarActivity twoCars() {
        // Binds two cars on a fresh car list and waits until it shows both.
        SelectCarActivity select = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
        assertTrue(addCar(select, "津CD5287", "A21533").isFinishing());
        assertTrue(addCar(select, "津A12345", "356781").isFinishing());
        list((ListView) select.findViewById(R.id.my_car_list), 2);
        return select;
    }

    /** Picks the first registration date on CarServiceFiles: the year wheel turned back by some years. */
    private static void pickDate(CarServiceFiles files, int yearsAgo) {
        // Opens the date popup, whose calendar is then read from the latest popup.
        files.findViewById(R.id.input_date).performClick();
        GregorianLunarCalendarView calendar = popup().findViewById(R.id.calendar);
        ((NumberPicker) calendar.getChildAt(0)).setValue(Calendar.getInstance().get(Calendar.YEAR) - yearsAgo);
        // The popup's complete button confirms the date.
        popup().findViewById(R.id.complete).performClick();
    }

    /** Books the first car (津CD5287) from the car list: date, check site, slot, phone; the order screen that follows. */
    private OrderDetailActivity book(SelectCarActivity select, int site) {
        // Row 0 is 津CD5287, the first car twoCars adds.
        ListView cars = list((ListView) select.findViewById(R.id.my_car_list), 2);
        cars.performItemClick(cars.getChildAt(0), 0, 0);
        files = follow(select, CarServiceFiles.class);
        // The next steps need the price, so the test waits until the server's total price is
        // shown.
        assertTrue(waitFor(() -> ((TextView) files.findViewById(R.id.total_price)).getText().length() > 0));
        // Eight years back gives the self-drive choice, as the registration-date test shows.
        pickDate(files, 8);
        files.findViewById(R.id.next_step).performClick();
        bespeak = follow(files, BespeakActivity.class);
        pickSite(site);
        // The slot popup is opened and confirmed with whatever slot it starts on.
        bespeak.findViewById(R.id.check_time_select).performClick();
        popup().findViewById(R.id.complete).performClick();
        ((EditText) bespeak.findViewById(R.id.phone_num_input)).setText(PHONE);
        bespeak.findViewById(R.id.next_step).performClick();
        OrderDetailActivity order = follow(bespeak, OrderDetailActivity.class);
        // Next on the order screen creates the order; the agreement that follows is left for
        // agree.
        order.findViewById(R.id.next_step).performClick();
        return order;
    }

    private void pickSite(int site) {
        // The site button is clicked again on each poll until the latest popup holds the site
        // list.
        assertTrue(waitFor(() -> {
            bespeak.findViewById(R.id.service_site_select).performClick();
            return popup().findViewById(R.id.check_site_list) != null;
        }));
        // The popup lists two check sites and site picks the row by index.
        ListView sites = list((ListView) popup().findViewById(R.id.check_site_list), 2);
        sites.performItemClick(sites.getChildAt(site), site, 0);
    }

    /** Accepts the agreement that follows a created order; the pay choices show. */
    private static void agree(OrderDetailActivity order) {
        // The agreement popup shows after the order is created, so the test waits for its OK
        // button.
        assertTrue(waitFor(() -> popup().findViewById(R.id.agreement_ok) != null));
        popup().findViewById(R.id.agreement_ok).performClick();
        // Accepting the agreement shows the pay choices.
        assertEquals(View.VISIBLE, order.findViewById(R.id.pay_parent).getVisibility());
    }

    @Test
    public void aSellerLeadsToTheServiceCarsWhichAreAddedRefusedAndDeleted() {
        // The seller list shows two sellers; the second is tapped.
        SellerActivity sellers = Robolectric.buildActivity(SellerActivity.class).setup().get();
        ListView list = list((ListView) sellers.findViewById(R.id.seller_list), 2);
        assertEquals("顺达汽车维修服务站", ((TextView) list.getChildAt(1).findViewById(R.id.seller_name)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Choosing a seller finishes the seller screen and opens the car list.
        assertTrue(sellers.isFinishing());
        SelectCarActivity select = follow(sellers, SelectCarActivity.class);

        // A three-character engine number is refused on the form with check_error.
        assertFalse(addCar(select, "津CD5287", "215").isFinishing());
        assertEquals(select.getString(R.string.check_error), latestToast());
        assertTrue(addCar(select, "津CD5287", "A21533").isFinishing());
        assertTrue(addCar(select, "津A12345", "356781").isFinishing());
        ListView cars = list((ListView) select.findViewById(R.id.my_car_list), 2);
        assertEquals("津A12345", ((TextView) cars.getChildAt(1).findViewById(R.id.car_card_id)).getText().toString());

        // 津A12345 has open violations: paying them needs a user row, else the login screen opens.
        DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
        cars.performItemClick(cars.getChildAt(1), 1, 0);
        follow(select, LoginNewActivity.class);

        // The title's image button enters delete mode and shows the delete button.
        select.findViewById(R.id.title_right_img).performClick();
        assertEquals(View.VISIBLE, select.findViewById(R.id.delete_car).getVisibility());
        // The first row, 津CD5287, is ticked through an ACTION_UP touch on its radio.
        cars.getChildAt(0).findViewById(R.id.select_radio).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        select.findViewById(R.id.delete_car).performClick();
        cars = list(cars, 1);
        // After the delete the list shows one car and the delete button is hidden again.
        assertEquals(View.GONE, select.findViewById(R.id.delete_car).getVisibility());
        assertEquals("津A12345", ((TextView) cars.getChildAt(0).findViewById(R.id.car_card_id)).getText().toString());
        // A fresh car list also shows one car, so the deletion reached the server.
        list((ListView) Robolectric.buildActivity(SelectCarActivity.class).setup().get().findViewById(R.id.my_car_list), 1);
    }

    @Test
    public void aCarIsBookedAtACheckSiteAndTheOrderIsCreatedUnpaid() throws Exception {
        // Books 津CD5287 at site 1 and accepts the agreement.
        OrderDetailActivity order = book(twoCars(), 1);
        agree(order);
        // The order screen shows a total of 150.
        assertEquals("150", ((TextView) order.findViewById(R.id.total_price)).getText().toString());
        // Another site clears the slot chosen for the first one, so booking waits for a new slot.
        TextView slot = bespeak.findViewById(R.id.check_time_input);
        assertTrue(slot.getText().length() > 0);
        pickSite(0);
        assertEquals("", slot.getText().toString());
        // With the slot cleared, next starts nothing.
        bespeak.findViewById(R.id.next_step).performClick();
        assertNull(shadowOf(bespeak).getNextStartedActivity());
        // The server holds one order, for the car and site 1's station, with the reservation time
        // the order screen shows and status 1, unpaid.
        List<JSONObject> orders = serverOrders();
        assertEquals(1, orders.size());
        assertEquals("津CD5287", orders.get(0).getString("plateNum"));
        assertEquals("东丽机动车检测站", orders.get(0).getString("stationName"));
        assertEquals(((TextView) order.findViewById(R.id.date_time)).getText().toString(), orders.get(0).getString("reservationTime"));
        assertEquals(1, orders.get(0).getIntValue("status"));
    }

    @Test
    public void weChatPayLeavesTheOrderUnpaidTheQrCodeShowsAndTheResultClosesTheBooking() throws Exception {
        SelectCarActivity select = twoCars();
        OrderDetailActivity order = book(select, 0);
        agree(order);
        // The in-app pay button sends a request, and settled waits for its dialog to close.
        order.findViewById(R.id.wechat_pay).performClick();
        assertTrue(settled());
        // No WeChat on this device: the SDK starts nothing and the order stays unpaid.
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(1, serverOrders().get(0).getIntValue("status"));

        // The QR-code pay button starts a screen whose qrCode extra holds a payment link.
        order.findViewById(R.id.entrust_pay).performClick();
        assertTrue(waitFor(() -> shadowOf(order).peekNextStartedActivity() != null));
        assertTrue(shadowOf(order).peekNextStartedActivity().getStringExtra("qrCode").startsWith("weixin://wxpay/bizpayurl?pr="));
        WeiChatQRCodePayActivity qr = follow(order, WeiChatQRCodePayActivity.class);
        // The QR screen renders the code into its image view.
        assertNotNull(((ImageView) qr.findViewById(R.id.qr_code)).getDrawable());

        // The result screen is built directly and handed a cancelled response through onResp.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        result.onResp(cancelled);
        assertEquals("支付取消", ((TextView) result.findViewById(R.id.pay_result)).getText().toString());
        // Next on the result screen finishes the order, booking and date screens but leaves the
        // car list open.
        result.findViewById(R.id.result_next).performClick();
        assertTrue(order.isFinishing() && bespeak.isFinishing() && files.isFinishing());
        assertFalse(select.isFinishing());
        // The cancelled payment leaves the order at status 1.
        assertEquals(1, serverOrders().get(0).getIntValue("status"));
    }

    @Test
    public void myOrdersListBothOrdersAndAServedOneIsRated() throws Exception {
        SelectCarActivity select = twoCars();
        // Two orders are booked, one at each site; book overwrites the files and bespeak fields
        // with the second booking.
        agree(book(select, 0));
        agree(book(select, 1));
        // Test code alone marks the newest order served (status 6); the app cannot.
        serverOrders().get(0).put("status", 6);

        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView list = list((ListView) orders.findViewById(R.id.order_list_view), 2);
        // Row 1 is the unpaid order, shown as awaiting payment.
        assertEquals("待支付", ((TextView) list.getChildAt(1).findViewById(R.id.order_status)).getText().toString());
        // Row 0, the served order, is tapped, which finishes the order list and opens the order
        // detail.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(orders.isFinishing());
        MyOrderDetailActivity detail = follow(orders, MyOrderDetailActivity.class);
        TextView status = detail.findViewById(R.id.order_status);
        // The status text is set once the detail loads, so the test waits for it.
        assertTrue(waitFor(() -> "服务完成待评价".equals(status.getText().toString())));
        assertEquals("东丽机动车检测站", ((TextView) detail.findViewById(R.id.check_station)).getText().toString());

        detail.findViewById(R.id.navi_station).performClick();
        // The navigation button starts an intent carrying the station's latitude, 39.0875.
        assertEquals(39.0875, shadowOf(detail).getNextStartedActivity().getDoubleExtra("latitude", 0), 1e-9);
        detail.findViewById(R.id.custom_service).performClick();
        // The customer-service button starts a dial intent.
        assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());

        // A touch 85 dp from the star bar's left gives grade 4, as the star test shows.
        detail.findViewById(R.id.argument_star).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ScreenUtils.dip2px(detail, 85), 5, 0));
        // Touching argument_2 supplies the appraisal content, which the server stores as "准时高效".
        detail.findViewById(R.id.argument_2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Complete sends the rating; the status then changes and the rating panel is hidden.
        detail.findViewById(R.id.complete).performClick();
        assertTrue(waitFor(() -> "付款完成已评价".equals(status.getText().toString())));
        assertEquals(View.GONE, detail.findViewById(R.id.appraise_parent).getVisibility());
        JSONObject rated = serverOrders().get(0);
        // The server stores the grade as the string "4".
        assertEquals("4", rated.getString("appraiseGrade"));
        assertEquals("准时高效", rated.getString("appraiseContent"));

        // The unpaid order can be paid again: its booked slot and code go to the pay screen.
        orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        list = list((ListView) orders.findViewById(R.id.order_list_view), 2);
        // Row 1 is the unpaid order, whose detail shows a pay button.
        list.performItemClick(list.getChildAt(1), 1, 0);
        MyOrderDetailActivity unpaid = follow(orders, MyOrderDetailActivity.class);
        assertTrue(waitFor(() -> unpaid.findViewById(R.id.go_pay).getVisibility() == View.VISIBLE));
        unpaid.findViewById(R.id.go_pay).performClick();
        OrderDetailActivity pay = follow(unpaid, OrderDetailActivity.class);
        // The pay screen shows the unpaid order's reservation time, the second order in the
        // server's list.
        assertEquals(serverOrders().get(1).getString("reservationTime"), ((TextView) pay.findViewById(R.id.date_time)).getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_parent).getVisibility());
    }

    @Test
    public void aReusedOrderRowShowsNoStatusForAnOrderWithoutAType() {
        // An order with type "1" and status 6 shows the served-awaiting-rating text.
        OrderList served = new OrderList();
        served.setType("1");
        served.setStatus(6);
        OrderListAdapter adapter = new OrderListAdapter(RuntimeEnvironment.getApplication());
        // The second order has neither type nor status set.
        adapter.setData(Arrays.asList(served, new OrderList()));
        View row = adapter.getView(0, null, null);
        assertEquals("服务完成待评价", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
        // The row built for the served order is reused for the second, whose status text must come
        // out empty.
        assertEquals("", ((TextView) adapter.getView(1, row, null).findViewById(R.id.order_status)).getText().toString());
    }

    @Test
    public void theRegistrationDateChoosesSelfDriveOrPickupTheEntrustFormFillsAndWithoutTheServersPriceBookingStops() {
        // The device's clock shows today, as the date wheels do (Robolectric's starts in 1970).
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        CarServiceFiles files = Robolectric.buildActivity(CarServiceFiles.class).setup().get();
        TextView next = files.findViewById(R.id.next_step);
        // Next is hidden until a registration date is picked.
        assertEquals(View.GONE, next.getVisibility());
        // The price comes from the server, so the test waits for "150".
        assertTrue(waitFor(() -> "150".equals(((TextView) files.findViewById(R.id.total_price)).getText().toString())));
        // Two years back shows the pickup choice and hides the other-files section.
        pickDate(files, 2);
        assertEquals("上门取件", next.getText().toString());
        assertEquals(View.GONE, files.findViewById(R.id.other_files).getVisibility());
        // Eight years back shows the self-drive choice and the other-files section.
        pickDate(files, 8);
        assertEquals("自助驾车", next.getText().toString());
        assertEquals(View.VISIBLE, files.findViewById(R.id.other_files).getVisibility());
        next.performClick();
        // Next starts the booking screen with the price as a string extra.
        assertEquals("150", shadowOf(files).getNextStartedActivity().getStringExtra("price"));
        // An entrusted driver fills the entrust form: displacement and years from their wheels.
        files.findViewById(R.id.entrust).performClick();
        EntrustActivity entrust = follow(files, EntrustActivity.class);
        entrust.findViewById(R.id.entrust_air_select).performClick();
        ((NumberPicker) popup().findViewById(R.id.picker_view)).setValue(1);
        popup().findViewById(R.id.complete).performClick();
        entrust.findViewById(R.id.entrust_years_select).performClick();
        ((NumberPicker) popup().findViewById(R.id.picker_view)).setValue(1);
        popup().findViewById(R.id.complete).performClick();
        assertEquals("1000毫升以上至1600（含）以下", ((EditText) entrust.findViewById(R.id.entrust_air_input)).getText().toString());
        assertEquals("2年", ((EditText) entrust.findViewById(R.id.entrust_years_input)).getText().toString());

        // With the server stopped, a new date screen's price request fails; settled waits for its
        // loading dialog to close.
        server.stop();
        CarServiceFiles offline = Robolectric.buildActivity(CarServiceFiles.class).setup().get();
        assertTrue(settled());
        pickDate(offline, 8);
        offline.findViewById(R.id.next_step).performClick();
        // Without a price, next shows the network toast and starts nothing.
        assertEquals("请检查网络！", latestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void eachOrderStateShowsItsTextAndOnlyItsPanel() throws Exception {
        agree(book(twoCars(), 0));
        // Each row holds a status code, its expected text and the only panel that should be
        // visible; 0 means none of the three panels shows.
        Object[][] states = {{1, "待支付", R.id.go_pay}, {6, "服务完成待评价", R.id.appraise_parent},
                {8, "退款完成", R.id.break_parent}, {9, "订单失效", 0}};
        for (Object[] state : states) {
            // Each round sets the stored order's status, refund fee and mark directly on the
            // server's object.
            serverOrders().get(0).fluentPut("status", state[0]).fluentPut("operatFee", "30").put("mark", "检测站关闭，全额退款");
            // A new detail screen per state loads the order by its orderCode.
            MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class,
                    new Intent().putExtra("orderId", serverOrders().get(0).getString("orderCode"))).setup().get();
            assertTrue(waitFor(() -> state[1].equals(((TextView) detail.findViewById(R.id.order_status)).getText().toString())));
            for (int panel : new int[]{R.id.go_pay, R.id.appraise_parent, R.id.break_parent}) {
                // Each of the three panels must be visible only when it is the state's panel, and
                // gone otherwise.
                assertEquals(panel == (int) state[2] ? View.VISIBLE : View.GONE, detail.findViewById(panel).getVisibility());
            }
            if ((int) state[0] == 8) {
                // The refunded state shows the refund fee "30" set above.
                assertEquals("30", ((TextView) detail.findViewById(R.id.break_price)).getText().toString());
            }
        }
    }

    @Test
    public void theGradeIsTheNumberOfTheTouchedStar() {
        ArgumentStarSelect stars = new ArgumentStarSelect(RuntimeEnvironment.getApplication());
        // The grade is 0 before any touch.
        assertEquals(0, stars.getGrade());
        // Touch points in dp and the grades expected: 10 gives 1, each further 25 dp adds one up
        // to 110 giving 5, and 119 still gives 5.
        int[] touchedDp = {10, 35, 60, 85, 110, 119};
        int[] grades = {1, 2, 3, 4, 5, 5};
        for (int i = 0; i < grades.length; i++) {
            // Each touch is an ACTION_DOWN at the converted x and 5 pixels down.
            stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                    ScreenUtils.dip2px(RuntimeEnvironment.getApplication(), touchedDp[i]), 5, 0));
            assertEquals(grades[i], stars.getGrade());
        }
    }

    @Test
    public void aPayResultClosesTheBookingScreensAndItsCancelTheCarListToo() {
        SelectCarActivity select = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
        // An order detail for code "JC1", which the server has no order for.
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class,
                new Intent().putExtra("orderId", "JC1")).setup().get();
        // No order has loaded: navigating has no station to go to.
        detail.findViewById(R.id.navi_station).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The resultStatus extra picks the message; "6002" shows the network-error text.
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class,
                new Intent().putExtra("resultStatus", "6002")).setup().get();
        assertEquals("网络连接出错", ((TextView) result.findViewById(R.id.pay_result)).getText().toString());
        // Next leaves the car list open, finishes the order detail and starts SelectCarActivity
        // from it.
        result.findViewById(R.id.result_next).performClick();
        assertFalse(select.isFinishing());
        // The order detail, paid again, goes on to the car list.
        assertTrue(detail.isFinishing());
        follow(detail, SelectCarActivity.class);

        // With no resultStatus the unknown-error text shows.
        PayResultActivity cancel = Robolectric.buildActivity(PayResultActivity.class, new Intent()).setup().get();
        assertEquals("未知错误，请尝试重新支付", ((TextView) cancel.findViewById(R.id.pay_result)).getText().toString());
        // Cancel finishes both the car list and the result screen.
        cancel.findViewById(R.id.result_cancel).performClick();
        assertTrue(select.isFinishing() && cancel.isFinishing());
    }

    /** The orders that the server keeps for the test's user (test code reads the server's state). */
    @SuppressWarnings("unchecked")
    private List<JSONObject> serverOrders() throws Exception {
        // BackendServer keeps users in a private field, a map keyed by phone number.
        Field users = BackendServer.class.getDeclaredField("users");
        users.setAccessible(true);
        Object user = ((Map<String, Object>) users.get(server)).get(PHONE);
        // The user object's private list method takes the collection name, here "orders".
        Method list = user.getClass().getDeclaredMethod("list", String.class);
        list.setAccessible(true);
        // Tests that put into these objects expect the app to load the changed values afterwards.
        return (List<JSONObject>) list.invoke(user, "orders");
    }
}
