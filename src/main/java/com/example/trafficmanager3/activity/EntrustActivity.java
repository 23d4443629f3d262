/*
 * Collects inputs for a form whose displacement and years fields are filled only through bottom
 * pickers, not by typing. initView binds the four input fields, makes three of them read-only and
 * wires the buttons to the popup builders. Each picker popup is built anew on every click and, on
 * confirm, writes the picker's shown string into its field. The help button shows a full-screen
 * image popup that closes on a tap. All popups anchor on mParent, so initView must run before any
 * of them is shown.
 */
package com.example.trafficmanager3.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.example.trafficmanager3.R;

public class EntrustActivity extends BaseActivity {
    /**
     * Root view used only as the anchor whose window hosts every popup; it is set in initView.
     */
    private View mParent;
    private EditText mPlantNumInput;
    private EditText mAriSize;
    private EditText mPlanYears;
    private EditText mTotalPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrust);
        initView();
        initData();
    }

    @Override
    public void initData() {

    }

    private void initView() {
        mParent = findViewById(R.id.parent_view);

        mPlantNumInput = (EditText) findViewById(R.id.plant_num_input);
        mAriSize = (EditText) findViewById(R.id.entrust_air_input);
        mPlanYears = (EditText) findViewById(R.id.entrust_years_input);
        mTotalPay = (EditText) findViewById(R.id.entrust_total_pay);

        // Dropping the key listener stops keyboard entry into these fields; mAriSize and
        // mPlanYears get their text from the pickers' confirm buttons instead.
        mTotalPay.setKeyListener(null);
        mAriSize.setKeyListener(null);
        mPlanYears.setKeyListener(null);

        findViewById(R.id.entrust_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpPopup();
            }
        });
        findViewById(R.id.entrust_air_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAirSelectPopup();
            }
        });
        findViewById(R.id.entrust_years_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearSelect();
            }
        });
        findViewById(R.id.entrust_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 显示申领年限的PopupWindow
     */
    private void showYearSelect() {
        String[] years = new String[]{"1年", "2年"};

        // The layout, picker and window are created on every call, so the picker does not keep the
        // row confirmed the last time it was open.
        View layout = View.inflate(getContext(), R.layout.include_select_car, null);
        // Full width but only as tall as its content, so together with Gravity.BOTTOM it shows as
        // a sheet along the bottom edge.
        final PopupWindow window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final NumberPickerView pickerView = (NumberPickerView) layout.findViewById(R.id.picker_view);
        pickerView.setDisplayedValues(years, true);
        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        layout.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is the displayed label of the selected row, not an index; with
                // the second row selected the field gets the second string of years.
                String content = pickerView.getContentByCurrValue();
                mPlanYears.setText(content);
                window.dismiss();
            }
        });

        // Outside touch together with a non-null background lets a tap beyond the sheet dismiss
        // it, and the transparent drawable keeps the layout's own look.
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(layout);
        // Zero offsets with Gravity.BOTTOM place the sheet flush with the bottom of the window
        // that mParent belongs to.
        window.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示排量选择的PopupWindow
     */
    private void showAirSelectPopup() {
        // Seven ordered displacement bands in millilitres; the chosen label text itself becomes
        // the value of mAriSize.
        String[] airs = new String[]{
                "1000毫升（含）以下",
                "1000毫升以上至1600（含）以下",
                "1600毫升以上至2000（含）以下",
                "2000毫升以上至2500（含）以下",
                "2500毫升以上至3000（含）以下",
                "3000毫升以上至4000（含）以下",
                "4000毫升（含）以上"
        };

        View layout = View.inflate(getContext(), R.layout.include_select_car, null);
        final PopupWindow window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final NumberPickerView pickerView = (NumberPickerView) layout.findViewById(R.id.picker_view);
        pickerView.setDisplayedValues(airs, true);
        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        layout.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = pickerView.getContentByCurrValue();
                // Same confirm flow as showYearSelect, but the result goes into mAriSize.
                mAriSize.setText(content);
                window.dismiss();
            }
        });

        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(layout);
        window.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示帮助PopupWindow
     */
    private void showHelpPopup() {
        // Unlike the pickers this popup fills the whole screen, and a tap anywhere on helpView
        // closes it.
        final PopupWindow window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View helpView = View.inflate(getContext(), R.layout.include_car_service_help, null);
        ImageView imageView = (ImageView) helpView.findViewById(R.id.hint_img);
        // The bitmap is decoded from resources on every call, since the help view is inflated
        // fresh each time.
        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.air_size));
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(helpView);
        window.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }
}
