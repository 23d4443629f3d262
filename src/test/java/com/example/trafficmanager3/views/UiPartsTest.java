/*
 * Exercises views and adapters inside a Robolectric FragmentActivity: the CommomDialog and
 * CheckGPSDialog buttons, keyword marking in SnsSearchResultAdapter, page building and
 * auto-turning in BannerViewPager with HomeBannerAdapter, and the date that
 * GregorianLunarCalendarView reports. A shared listener records the confirm flag in heard, so null
 * there means it was never called. Timed behaviour is driven by advancing the main looper's clock
 * instead of by waiting.
 */
package com.example.trafficmanager3.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.HomeBannerAdapter;
import com.example.trafficmanager3.adpter.SnsSearchResultAdapter;
import com.example.trafficmanager3.dialog.CheckGPSDialog;
import com.example.trafficmanager3.dialog.CommomDialog;
import com.example.trafficmanager3.entity.BannerInfo;
import com.example.trafficmanager3.views.calendar.GregorianLunarCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiPartsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity that is
     * already set up.
     */
    private final Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Boxed so that null can stand for "not called", which a boolean could not express.
     */
    private final Boolean[] heard = new Boolean[1];
    private final CommomDialog.OnCloseListener listener = new CommomDialog.OnCloseListener() {
        @Override
        public void onClick(Dialog dialog, boolean confirm) {
            heard[0] = confirm;
        }
    };

    @Test
    public void commomDialogConfirmsToItsListenerAndCancelClosesIt() {
        CommomDialog dialog = new CommomDialog(activity, R.style.dialog, "网络超时！", listener).setTitle("提示");
        dialog.show();
        assertEquals("网络超时！", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());

        dialog.findViewById(R.id.quxiao).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog without telling the listener.
        assertEquals(null, heard[0]);

        dialog.show();
        dialog.findViewById(R.id.queren).performClick();
        // Confirm reports true but leaves this dialog open; closing it is left to the listener.
        assertTrue(heard[0]);
        assertTrue(dialog.isShowing());

        // The GPS dialog's caller never dismisses it, so it closes itself before opening settings.
        Dialog gps = new CheckGPSDialog(activity, R.style.dialog, "公告信息", listener);
        gps.show();
        // Reset so that the check below shows the GPS dialog called the listener itself.
        heard[0] = null;
        gps.findViewById(R.id.queren).performClick();
        assertTrue(heard[0]);
        assertFalse(gps.isShowing());
    }

    @Test
    public void searchResultsMarkEveryOccurrenceOfTheKeyword() {
        SnsSearchResultAdapter adapter = new SnsSearchResultAdapter(activity);
        // A null list is taken as empty rather than as an error.
        adapter.setData(null, "站");
        assertEquals(0, adapter.getCount());

        adapter.setData(Arrays.asList("天津站", "站前路站"), "站");
        // getView with no recycled view and no parent returns a TextView whose text carries the
        // spans.
        Spanned row = (Spanned) ((TextView) adapter.getView(1, null, null)).getText();
        ForegroundColorSpan[] marks = row.getSpans(0, row.length(), ForegroundColorSpan.class);
        assertEquals(2, marks.length);
        assertEquals(0, row.getSpanStart(marks[0]));
        // Row one is four characters with the keyword at 0 and 3; the second mark covers exactly
        // one character, from 3 to 4.
        assertEquals(3, row.getSpanStart(marks[1]));
        assertEquals(4, row.getSpanEnd(marks[1]));
        assertEquals("站前路站", adapter.getItem(1));
    }

    /**
     * Blank banners, told apart only by identity.
     */
    private static List<BannerInfo> banners(int count) {
        List<BannerInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new BannerInfo());
        }
        return list;
    }

    @Test
    public void bannerPagesFollowANewListAndTurnOnlyWhileShown() {
        BannerInfo[] clicked = new BannerInfo[1];
        HomeBannerAdapter adapter = new HomeBannerAdapter(activity);
        adapter.setOnItemClickListener((view, info) -> clicked[0] = info);
        adapter.setData(banners(3));
        BannerViewPager pager = new BannerViewPager(activity);
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        // Exact 720 by 400 specs give the pager a size before it lays out its pages.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 400);
        // Three seconds of looper time turn the pager exactly once, from page 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());

        // a shorter list leaves only its own pages, each reporting its own banner
        List<BannerInfo> one = banners(1);
        adapter.setData(one);
        // The old three pages are removed, not kept beside the new one.
        assertEquals(1, pager.getChildCount());
        pager.getChildAt(0).performClick();
        // assertSame checks that the click carries this list's own object, not a copy or a banner
        // from the earlier list.
        assertSame(one.get(0), clicked[0]);

        // once the screen drops the banner, it turns no more
        adapter.setData(banners(3));
        ((ViewGroup) pager.getParent()).removeView(pager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The one-page list left the pager at 0, so finding it still at 0 after the wait shows
        // that no turn happens once it is detached.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void calendarGivesThePickedDateWithMonthFromOne() {
        GregorianLunarCalendarView view = new GregorianLunarCalendarView(activity);
        // Fills the wheels with today's date before anything is read.
        view.init();
        Calendar today = Calendar.getInstance();
        GregorianLunarCalendarView.CalendarData data = view.getCalendarData();
        assertEquals(today.get(Calendar.YEAR), data.pickedYear);
        // Calendar.MONTH counts from 0, so one is added to compare with the month the view reports
        // counting from 1.
        assertEquals(today.get(Calendar.MONTH) + 1, data.pickedMonthSway);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), data.pickedDay);

        // Children 0, 1 and 2 are taken as the year, month and day wheels.
        NumberPicker year = (NumberPicker) view.getChildAt(0);
        NumberPicker month = (NumberPicker) view.getChildAt(1);
        NumberPicker day = (NumberPicker) view.getChildAt(2);
        year.setValue(2023);
        month.setValue(1);
        // setValue does not notify listeners, so the change is passed to the view by hand. Moving
        // to January first gives the day wheel 31 days before 31 is picked.
        view.onValueChange(month, 0, 1);
        day.setValue(31);
        // Turning the month wheel to February shortens the day wheel, which moves the 31st to the 28th.
        month.setValue(2);
        view.onValueChange(month, 1, 2);
        data = view.getCalendarData();
        assertEquals(2023, data.pickedYear);
        assertEquals(2, data.pickedMonthSway);
        // 2023 is not a leap year, so February ends at 28.
        assertEquals(28, data.pickedDay);
    }
}
