/*
 * Draws a row of five rating icons, the first mGrade of them selected and the rest unselected.
 * setGrade stores the grade and invalidates the view so that onDraw repaints. Both bitmaps are
 * decoded once, when the view is built.
 */
package com.example.trafficmanager3.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.utils.ScreenUtils;

public class StartSelectView extends View {
    private Bitmap mSelect, mUnSelect;
    private Paint mPaint;
    private int mGrade;

    public StartSelectView(Context context) {
        this(context, null);
    }

    public StartSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mSelect = BitmapFactory.decodeResource(getResources(), R.mipmap.start_select);
        mUnSelect = BitmapFactory.decodeResource(getResources(), R.mipmap.start_unselect);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each icon is 30 wide, but x advances by only 25, both passed through ScreenUtils.dip2px,
        // so neighbours overlap by 5. Grade 3 puts selected icons at x 0, 25, 50 and unselected
        // ones at 75, 100.
        int x = 0;
        for (int i = 1; i <= mGrade; i++) {
            RectF rectF = new RectF(x, 0, x + ScreenUtils.dip2px(getContext(), 30), ScreenUtils.dip2px(getContext(), 30));
            canvas.drawBitmap(mSelect, null, rectF, mPaint);
            x += ScreenUtils.dip2px(getContext(), 25);
        }
        // Starts where the first loop stopped, so together the two loops draw five icons for
        // grades 0 to 5. A grade above 5 draws that many selected icons and no unselected ones.
        for (int i = mGrade; i < 5; i++) {
            RectF rectF = new RectF(x, 0, x + ScreenUtils.dip2px(getContext(), 30), ScreenUtils.dip2px(getContext(), 30));
            canvas.drawBitmap(mUnSelect, null, rectF, mPaint);
            x += ScreenUtils.dip2px(getContext(), 25);
        }
    }

    public void setGrade(int grade) {
        mGrade = grade;
        invalidate();
    }
}
