/*
 * Five-star rating view: a touch or drag sets a grade from 0 to 5 based on the horizontal
 * position, and each redraw paints that many selected star bitmaps followed by unselected ones in
 * a row. getGrade returns the last grade chosen, starting at 0.
 */
package com.example.trafficmanager3.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.utils.ScreenUtils;

public class ArgumentStarSelect extends View {

    private Bitmap mSelect;
    private Bitmap mUnSelect;
    private Paint mPaint;
    private int mWidth;
    private int mGrade;

    public ArgumentStarSelect(Context context) {
        this(context,null);
    }

    public ArgumentStarSelect(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ArgumentStarSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mSelect = BitmapFactory.decodeResource(getResources(), R.mipmap.argument_star_select);
        mUnSelect = BitmapFactory.decodeResource(getResources(),R.mipmap.argument_star_unselect);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mWidth = ScreenUtils.dip2px(getContext(), 114);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every star is a 20dp square and each next one starts 25dp further right, leaving 5dp
        // gaps; at grade 3 the selected stars start at 0, 25 and 50dp and the unselected ones at
        // 75 and 100dp.
        int start = 0;

        for (int i = 1; i <= mGrade; i++) {
            RectF rectF = new RectF(start,0,start+ScreenUtils.dip2px(getContext(),20),ScreenUtils.dip2px(getContext(),20));
            canvas.drawBitmap(mSelect,null,rectF,mPaint);
            start+= ScreenUtils.dip2px(getContext(),25);
        }

        // Starts at mGrade, so the two loops together draw five stars for any grade from 0 to 5;
        // at grade 5 this loop is skipped.
        for (int i = mGrade;i<5;i++) {
            RectF rectF = new RectF(start,0,start+ScreenUtils.dip2px(getContext(),20),ScreenUtils.dip2px(getContext(),20));
            canvas.drawBitmap(mUnSelect,null,rectF,mPaint);
            start += ScreenUtils.dip2px(getContext(),25);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE){
        	
        	// The grade is the star under the touch: stars start every 25dp, from 0 to 5.
        	mGrade = Math.max(0, Math.min(5, (int) Math.ceil(event.getX() / ScreenUtils.dip2px(getContext(), 25))));
        	// For example, a touch at 30dp gives ceil(1.2) = 2 stars, and a touch at a negative x
        	// is clamped to 0.
        	invalidate();
        }
        
        // Returning true for every action keeps move events arriving after the down, so dragging
        // updates the grade.
        return true;
    }

    public int getGrade() {
        return mGrade;
    }
}
