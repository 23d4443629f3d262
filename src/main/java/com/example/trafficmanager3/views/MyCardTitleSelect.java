/*
 * Two-option title switch between car and people. It inflates a layout and wires its two click
 * areas to setSelect. setSelect shows the chosen indicator view, hides the other and reports the
 * choice to an optional listener.
 */
package com.example.trafficmanager3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.example.trafficmanager3.R;

public class MyCardTitleSelect extends FrameLayout {
    public static final int SELECT_CAR = 0;
    public static final int SELECT_PEOPLE = 1;

    private View mCar;
    private View mPeople;
    private onChangeListener mListener;

    public MyCardTitleSelect(Context context) {
        this(context, null);
    }

    public MyCardTitleSelect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCardTitleSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflated without a parent and then added as the only child, so the layout's own root layout
     * parameters are not applied and addView gives it default ones.
     */
    private void initView() {
        View view = View.inflate(getContext(), R.layout.include_title_select, null);
        mCar = view.findViewById(R.id.select_car);
        mPeople = view.findViewById(R.id.select_people);

        view.findViewById(R.id.select_car_click).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(SELECT_CAR);
            }
        });

        view.findViewById(R.id.select_people_click).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(SELECT_PEOPLE);
            }
        });

        addView(view);
    }

    public void setOnChangeListener(onChangeListener listener) {
        mListener = listener;
    }

    /**
     * Any value other than SELECT_CAR selects people. The listener fires on every call, even when
     * the choice is unchanged or set from code. INVISIBLE keeps the hidden indicator's space in
     * the layout.
     */
    public void setSelect(int which) {
        if(which == SELECT_CAR) {
            mPeople.setVisibility(INVISIBLE);
            mCar.setVisibility(VISIBLE);
            if (mListener != null) {
                mListener.onChange(SELECT_CAR);
            }
        } else {
            mCar.setVisibility(INVISIBLE);
            mPeople.setVisibility(VISIBLE);
            if (mListener != null) {
                mListener.onChange(SELECT_PEOPLE);
            }
        }
    }

    public interface onChangeListener {
        void onChange(int which);
    }
}
