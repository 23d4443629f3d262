/*
 * ViewPager that advances one page every 3 seconds through a Handler message, wrapping from the
 * last page to the first. setAdapter queues the first advance and each handled advance queues the
 * next. Touch-down removes the pending advance and lifting or cancelling queues it again, so pages
 * do not move during a drag.
 */
package com.example.trafficmanager3.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.trafficmanager3.utils.logs.LogImpl;

import java.lang.ref.WeakReference;

public class BannerViewPager extends ViewPager {
    private static final String TAG = "BannerViewPager";

    private static final int NEXT_ITEM = 0;

    private MyHandler mHandler = new MyHandler(getContext());

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Keeps two pages on each side of the current one alive, so neighbouring banner pages are
        // not recreated as the cycle moves.
        setOffscreenPageLimit(2);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

        //开始轮播
        mHandler.sendEmptyMessageDelayed(NEXT_ITEM, 3000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pager receives the event here before its children or its own interception do, so the
        // pause applies wherever on the pager the finger lands.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            LogImpl.getInstance().d(TAG, "Action down ,remove msg");
            mHandler.removeMessages(NEXT_ITEM);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            LogImpl.getInstance().d(TAG, "Action up ,add msg");
            mHandler.sendEmptyMessageDelayed(NEXT_ITEM, 3000);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * The queued advance holds this view and its screen, so it is dropped once the view leaves its
     * window, which ends the cycle.
     */
    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(NEXT_ITEM);
        super.onDetachedFromWindow();
    }

    /**
     * Inner, non-static handler that reads the pager's adapter and current item directly; it does
     * nothing once the adapter is unset or its weakly held context is gone, which also stops
     * further messages from being queued.
     */
    private class MyHandler extends Handler {

        private WeakReference<Context> mContext;

        MyHandler(Context context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getAdapter() == null || mContext.get() == null) {
                return;
            }

            if (msg.what == NEXT_ITEM) {
                int currentItem = getCurrentItem();
                currentItem++;

                // With a count of 3, page 2 becomes 3, which is not below the count, so the cycle
                // returns to page 0.
                if (currentItem >= getAdapter().getCount()) {
                    setCurrentItem(0);
                } else {
                    setCurrentItem(currentItem);
                }

                // Each handled message queues the next one, keeping the 3-second cycle going until
                // removeMessages clears it, at the latest when the view is detached.
                mHandler.sendEmptyMessageDelayed(NEXT_ITEM, 3000);
            }
        }
    }
}
