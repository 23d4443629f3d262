/*
 * Round toggle drawn as two ovals: a full-size outer oval in one color, and an inner oval inset by
 * a 2dp stroke that gets one fill when selected and another otherwise, leaving a ring. A tap
 * toggles the state on release, and both taps and setSelect notify the optional listener.
 */
package com.example.trafficmanager3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.trafficmanager3.utils.ScreenUtils;

public class MySelectRadio extends View{

    private Paint mPaint;
    private boolean isSelect;
    private int mHeight;
    private int mStroke;
    private int mWidth;
    private OnSelectListener mListener;

    public MySelectRadio(Context context) {
        this(context,null);
    }

    public MySelectRadio(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MySelectRadio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStroke = ScreenUtils.dip2px(getContext(),2);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 20dp view the ring is 2dp wide: the inner oval spans from 2dp to 18dp on each
        // axis.
        RectF oval = new RectF(0, 0, mWidth, mHeight);
        RectF oval2 = new RectF(mStroke, mStroke, mWidth - mStroke, mHeight - mStroke);


        mPaint.setColor(Color.parseColor("#1B83F4"));
        canvas.drawOval(oval, mPaint);

        if (isSelect) {
            mPaint.setColor(Color.parseColor("#7DB5F2"));
            canvas.drawOval(oval2, mPaint);
        } else {
            mPaint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawOval(oval2, mPaint);
        }

    }
    
    
    /**
     * Takes both spec sizes whatever the mode, so under wrap_content the view fills the space its
     * parent offers instead of taking a content size.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	  super.onMeasure(widthMeasureSpec, heightMeasureSpec);
          mWidth = MeasureSpec.getSize(widthMeasureSpec);
          mHeight = MeasureSpec.getSize(heightMeasureSpec);
          setMeasuredDimension(mWidth,mHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isSelect = !isSelect;
            if (mListener != null) {
                mListener.onSelect(isSelect);
            }
            invalidate();
        }

        // Returning true for all events is what delivers the later ACTION_UP, since a view that
        // ignores the down gets no further events from that gesture.
        return true;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
        if (mListener != null) {
            mListener.onSelect(isSelect);
        }
        invalidate();
    }

    public void setSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public interface OnSelectListener {
        void onSelect(boolean isSelect);
    }
}
