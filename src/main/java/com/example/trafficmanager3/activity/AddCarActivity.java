/*
 * Collects a vehicle's type, plate region, plate number and engine number, and submits them
 * through NetManager.addCars. initView wires up the screen: two popups fill the type and region
 * labels, a key listener and a display transformation constrain the plate field, and both edit
 * fields use this class as their text watcher to recolor the save button. save() validates the
 * input, maps the type label to a code, joins region and plate, and sends the request. On success
 * it posts an event and returns RESULT_OK. Touching outside a focused edit field hides the soft
 * keyboard.
 */
package com.example.trafficmanager3.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DateKeyListener;
import android.text.method.ReplacementTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.eventBus.MainEvent;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.views.StateButton;
import com.example.trafficmanager3.views.StatusView;
import com.example.trafficmanager3.views.TitleView;

import org.greenrobot.eventbus.EventBus;

public class AddCarActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * These labels' text doubles as the selected value. save() reads it back, so the popups must
     * write exactly the resource strings that save() compares against.
     */
    private TextView mCarType, mCarCardLocation;
    private EditText mCarCardId, mEngineId;
    private StateButton mSave;
    /**
     * Indicator beside the plate field. It is set to 0 while the field is focused or clicked. On
     * focus loss it is set to 2 if the trimmed plate is shorter than 6 characters, otherwise 1.
     */
    private StatusView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        initView();
    }

    /**
     * On ACTION_DOWN, hides the keyboard when the focused view is an EditText and the touch falls
     * outside it, then dispatches normally. Other actions take the same window-then-onTouchEvent
     * route as the default Activity dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its box. The bounds are
     * strict, so a touch exactly on an edge counts as outside. Example: left 100, top 200 and size
     * 300x50 give a box of 100..400 by 200..250, so a touch at (450, 220) returns true and one at
     * (150, 220) returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a focus that is not an EditText never triggers hiding.
        return false;
    }

    private void initView() {
        ((TitleView) findViewById(R.id.add_car_title)).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCarType = (TextView) findViewById(R.id.select_car_type);
        mCarCardLocation = (TextView) findViewById(R.id.select_car_card_id_location);
        mCarCardId = (EditText) findViewById(R.id.input_car_card_id);
        mEngineId = (EditText) findViewById(R.id.input_engine_id);
        mStatus = (StatusView) findViewById(R.id.add_car_input_id_status);
        mSave = (StateButton) findViewById(R.id.save_car);
        mSave.setOnClickListener(this);
        mCarType.setOnClickListener(this);
        mCarCardLocation.setOnClickListener(this);
        // Typed keys are limited to the characters in the card_id_only_can_input resource, so
        // editing that string changes what the plate field accepts.
        mCarCardId.setKeyListener(new DateKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getResources().getString(R.string.card_id_only_can_input).toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        // Maps characters in the original resource to those in the replacement resource for
        // display only. getText still returns what was typed, so save() upper-cases the plate
        // itself.
        mCarCardId.setTransformationMethod(new ReplacementTransformationMethod() {
            @Override
            protected char[] getOriginal() {
                return getResources().getString(R.string.card_id_original_input).toCharArray();
            }

            @Override
            protected char[] getReplacement() {
                return getResources().getString(R.string.card_id_replacement_input).toCharArray();
            }
        });
        // Losing focus grades the plate by trimmed length. Regaining focus resets the text color
        // and sets the indicator to 0 whatever the length.
        mCarCardId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mCarCardId.getText().toString().trim().length() < 6) {
                        mStatus.setStatus(2);
                        mCarCardId.setTextColor(getResources().getColor(R.color.font_color));
                    } else {
                        mStatus.setStatus(1);
                    }
                } else {
                    mCarCardId.setTextColor(getResources().getColor(R.color.font_color));
                    if (mCarCardId.getText().toString().trim().length() < 6) {
                        mStatus.setStatus(0);
                    } else {
                        mStatus.setStatus(0);
                    }
                }
            }
        });
        mCarCardId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatus.setStatus(0);
            }
        });
        // Both fields report to the same watcher, so a change in either one re-checks the save
        // button color against both lengths.
        mEngineId.addTextChangedListener(this);
        mCarCardId.addTextChangedListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_car_type:
                selectCarType();
                break;
            case R.id.select_car_card_id_location:
                selectCardLocation();
                break;
            case R.id.save_car:
                save();
                break;
        }
    }

    private void save() {
        // Rejects an empty plate or an engine number under 6 trimmed characters. This class never
        // disables mSave; onTextChanged only recolors it, so this check is the real gate.
        if (mCarCardId.getText().toString().trim().length() == 0 ||
                mEngineId.getText().toString().trim().length() < 6) {
            ToastUtil.showToast(getString(R.string.check_error));
        } else {
            // The callback removes this indicator first, on both success and failure.
            Loading.getInstance().loading(getContext());
            // Compares the label with four resource strings. A label that matches none of them
            // leaves type null, and null is sent.
            String type = null;
            if (mCarType.getText().toString().equals(getString(R.string.car_type_big))) {
                type = "1";
            } else if (mCarType.getText().toString().equals(getString(R.string.car_type_small))) {
                type = "2";
            } else if (mCarType.getText().toString().equals(getString(R.string.car_type_small_news))) {
                type = "52";
            } else if (mCarType.getText().toString().equals(getString(R.string.car_type_big_news))) {
                type = "51";
            }
            Log.e("type---------",""+type);
            // Region prefix plus the upper-cased plate: region "R" and typed "ab123c" give
            // "RAB123C". The engine number is sent as typed, untrimmed.
            String cardId = mCarCardLocation.getText().toString() + mCarCardId.getText().toString().toUpperCase();
            NetManager.getInstance().addCars(type, cardId, mEngineId.getText().toString(), new NetManager.RequestCallback() {
                @Override
                public void onResult(NetConstants.NetErrorCode errCode, Object resObj, String... field) {
                    Loading.getInstance().remove();
                    // On success, posts a MainEvent of type TYPE_NOTIFY_USER_CENTER on the default
                    // EventBus, then sets RESULT_OK and closes.
                    if (errCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                        MainEvent event = new MainEvent();
                        event.setType(MainEvent.TYPE_NOTIFY_USER_CENTER);
                        EventBus.getDefault().post(event);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Shows the first extra string from the callback when one is present,
                        // otherwise a fixed failure message.
                        if (field != null && field.length != 0) {
                            ToastUtil.showToast(field[0]);
                        } else {
                            ToastUtil.showToast("添加失败！");
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a full-screen popup over add_car_parent. Each of the four options writes its resource
     * string into mCarType and dismisses; a tap on the popup's root dismisses without any change.
     * A new popup and new listeners are created on every call.
     */
    private void selectCarType() {
        final View window = View.inflate(getContext(), R.layout.include_car_type_choose, null);
        final PopupWindow popupWindow = new PopupWindow(window, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.findViewById(R.id.car_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarType.setText(getResources().getString(R.string.car_type_small));
                popupWindow.dismiss();
            }
        });
        window.findViewById(R.id.car_big).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarType.setText(getResources().getString(R.string.car_type_big));
                popupWindow.dismiss();
            }
        });
        window.findViewById(R.id.car_small_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarType.setText(getResources().getString(R.string.car_type_small_news));
                popupWindow.dismiss();
            }
        });
        window.findViewById(R.id.car_big_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarType.setText(getResources().getString(R.string.car_type_big_news));
                popupWindow.dismiss();
            }
        });
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation((View) findViewById(R.id.add_car_parent), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Uses the same full-screen popup pattern with a grid of strings from R.array.car_type.
     * Tapping a cell copies that string into mCarCardLocation.
     */
    private void selectCardLocation() {
        final View window = View.inflate(getContext(), R.layout.include_car_card_location, null);
        final PopupWindow popupWindow = new PopupWindow(window, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        GridView grid = (GridView) window.findViewById(R.id.car_card_location_grid);
        final LocationAdapter adapter = new LocationAdapter();
        grid.setAdapter(adapter);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCarCardLocation.setText(adapter.getItem(position));
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation((View) findViewById(R.id.add_car_parent), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Uses theme colors only when the trimmed plate has 6 or 7 characters and the trimmed engine
     * number has exactly 6; otherwise both states get not_click. Example: a plate of 7 and an
     * engine of 6 give theme colors, while 7 and 7 give not_click. The arguments are ignored, and
     * both fields are reread each time.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if ((mCarCardId.getText().toString().trim().length() == 6 &&
                mEngineId.getText().toString().trim().length() == 6) ||
                (mCarCardId.getText().toString().trim().length() == 7 &&
                        mEngineId.getText().toString().trim().length() == 6)) {
            mSave.setNormalBackgroundColor(getResources().getColor(R.color.theme_color));
            mSave.setPressedBackgroundColor(getResources().getColor(R.color.theme_color2));
        } else {
            mSave.setNormalBackgroundColor(getResources().getColor(R.color.not_click));
            mSave.setPressedBackgroundColor(getResources().getColor(R.color.not_click));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Adapter over a string array loaded once at construction. getItem returns the raw string,
     * which becomes the region label.
     */
    private class LocationAdapter extends BaseAdapter {

        private String[] mData;

        public LocationAdapter() {
            mData = getResources().getStringArray(R.array.car_type);
        }

        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public String getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the grid supplies one and inflates only when it is null.
            // The text is rebound for every position.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.include_card_location_item, null);
            }
            TextView text = (TextView) convertView.findViewById(R.id.card_location_text);
            text.setText(mData[position]);
            return convertView;
        }
    }
}
