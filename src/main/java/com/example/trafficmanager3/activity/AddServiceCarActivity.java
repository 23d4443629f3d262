/*
 * Lets the user register a car for service: a list of the user's cars is fetched when the screen
 * opens, a bottom picker copies a chosen car's plate, engine number and size into the form, and a
 * full-screen chooser sets the size by hand. initData fills mData asynchronously, and the car
 * picker does nothing until that request succeeds. save checks the plate and engine fields, sends
 * them with a numeric car type code, and on success returns RESULT_OK to the caller and closes.
 */
package com.example.trafficmanager3.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DateKeyListener;
import android.text.method.ReplacementTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.Cars;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.TitleView;

import java.util.List;

public class AddServiceCarActivity extends BaseActivity {

    /**
     * Cars from the drop-list request; null until it succeeds, and its order matches the picker
     * values built in showSelectPopup.
     */
    private List<Cars> mData;
    /**
     * Anchor view that the bottom car picker is shown against.
     */
    private View mParent;
    private EditText mIdCardInput;
    private EditText mEngineNum;
    private EditText mCarType;
    private View mCarSelect;
    private View mComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service_car);
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mParent = findViewById(R.id.add_car_parent);
        mIdCardInput = findViewById(R.id.id_card_num);
        mEngineNum = findViewById(R.id.engine_id);
        mCarType = findViewById(R.id.car_type);
        mCarSelect = findViewById(R.id.id_card_select);
        mComplete = findViewById(R.id.complete);

        // Removing the key listener stops typing, so the car type text changes only through the
        // chooser popup or the car picker.
        mCarType.setKeyListener(null);
        // Restricts typed characters to ASCII letters, digits and the character 津; any other
        // character is dropped as it is entered.
        mIdCardInput.setKeyListener(new DateKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] CHARS = ("津qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM1234567890").toCharArray();
                return CHARS;
            }

            @Override
            public int getInputType() {
                // Text class with the password variation flag; this is the input type reported to
                // the soft keyboard.
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        // Display-only mapping: each character of the original string resource is shown as the
        // character at the same index in the replacement resource, while the stored text stays as
        // typed, so save() uppercases the raw text separately.
        mIdCardInput.setTransformationMethod(new ReplacementTransformationMethod() {
            @Override
            protected char[] getOriginal() {
                char[] original = getResources().getString(R.string.card_id_original_input).toCharArray();
                return original;
            }

            @Override
            protected char[] getReplacement() {
                char[] replacement = getResources().getString(R.string.card_id_replacement_input).toCharArray();
                return replacement;
            }
        });
        findViewById(R.id.add_car_type_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCarType();
            }
        });
        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mCarSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPopup();
            }
        });
    }

    /**
     * 打开选择车选择界面
     */
    private void showSelectPopup() {
        // Does nothing until initData has loaded at least one car.
        if (mData == null || mData.size() == 0)
            return;
        // values[i] is the plate of mData.get(i), so a picked string can be mapped back to its car
        // by index.
        final String[] values = new String[mData.size()];
        for (int i = 0; i < mData.size(); i++) {
            values[i] = mData.get(i).getPlateNum();
        }
        View content = View.inflate(getContext(), R.layout.include_select_car, null);
        final PopupWindow select = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final NumberPickerView pickerView = content.findViewById(R.id.picker_view);
        pickerView.setDisplayedValues(values, true);

        content.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.dismiss();
            }
        });
        content.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches the picked plate against every entry; with duplicate plates each match
                // is applied in turn, so the last car with that plate fills the form.
                String value = pickerView.getContentByCurrValue();
                for (int i = 0; i < values.length; i++) {
                    if (value.equals(values[i])) {
                        Cars data = mData.get(i);
                        mIdCardInput.setText(data.getPlateNum());
                        mEngineNum.setText(data.getEngineNum());
                        // Type code "1" shows 大型车; any other code, including null, shows 小型车.
                        mCarType.setText(data.getCarType() != null && data.getCarType().equals("1") ? "大型车" : "小型车");
                    }
                }
                select.dismiss();
            }
        });
        // Touches outside dismiss the picker, and the fully transparent background leaves the form
        // visible around it.
        select.setOutsideTouchable(true);
        select.setBackgroundDrawable(new ColorDrawable(0x00000000));
        select.setContentView(content);
        select.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

    private void save() {
        // Rejects an empty trimmed plate or an engine number shorter than 6 characters after
        // trimming: "12345" fails and "123456" passes. The untrimmed engine text is what gets
        // sent.
        if (mIdCardInput.getText().toString().trim().length() == 0 || mEngineNum.getText().toString().trim().length() < 6) {
            ToastUtil.showToast(getString(R.string.check_error));
        } else {
            // The loading indicator is removed in the callback whatever the result; on failure the
            // form stays open with no message.
            Loading.getInstance().loading(getContext());
            // Text equal to the car_type_big string maps to "1"; anything else, including an empty
            // field, maps to "2".
            String carType = mCarType.getText().toString().equals(getString(R.string.car_type_big)) ? "1" : "2";
            // Uppercased before sending, so "abc123" is sent as "ABC123".
            String plateNum = mIdCardInput.getText().toString().toUpperCase();
            NetManager.getInstance().addServiceCar(carType, plateNum, mEngineNum.getText().toString(), new NetManager.RequestCallback() {
                @Override
                public void onResult(NetConstants.NetErrorCode errorCode, Object data, String... msg) {
                    Loading.getInstance().remove();
                    if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                        ToastUtil.showToast("添加成功");
                        // Tells the screen that started this one that a car was added.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        // Runs from onCreate and also from BaseActivity after a reload; mData is replaced only on
        // success, so a failed reload keeps the earlier list.
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().getDropList(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object data, String... msg) {
                Loading.getInstance().remove();
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    mData = Utils.cast(data);
                }
            }
        });
    }

    /**
     * Full-screen popup whose root view acts as a backdrop: tapping outside the two buttons closes
     * it without changing the type.
     */
    private void selectCarType() {
        View include = View.inflate(getContext(), R.layout.include_car_type_choose, null);
        final PopupWindow window = new PopupWindow(include, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        include.findViewById(R.id.car_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarType.setText(getResources().getString(R.string.car_type_small));
                window.dismiss();
            }
        });
        include.findViewById(R.id.car_big).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarType.setText(getResources().getString(R.string.car_type_big));
                window.dismiss();
            }
        });
        include.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.showAtLocation((View) findViewById(R.id.add_car_parent), Gravity.NO_GRAVITY, 0, 0);
    }
}
