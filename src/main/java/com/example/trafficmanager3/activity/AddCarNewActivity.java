/*
 * Collects a vehicle's type, plate prefix, plate characters and engine number, and submits them as
 * a new car. The type and the plate prefix are picked from full-screen popups that write the
 * chosen label straight into their TextViews. Those labels are the only record of the choice, so
 * save() maps them back to request values. The plate field has its own key filter, display
 * substitution and focus-driven status indicator. One TextWatcher on both inputs recolours the
 * save button. After a successful request the activity broadcasts a user-centre refresh event,
 * returns RESULT_OK and closes.
 */
package com.example.trafficmanager3.activity;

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

public class AddCarNewActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Its visible text is the selected vehicle type. save() compares it with the four type labels,
     * so any other text sends a null type.
     */
    private TextView mCarType;
    private EditText mCarCardId;
    /**
     * Holds the plate prefix chosen from the grid popup; save() puts it in front of the plate
     * characters.
     */
    private TextView mCarCardLocation;
    private EditText mEngineId;
    private StateButton mSave;
    /**
     * Indicator set to 0 while the plate field is being edited, and to 1 or 2 when it loses focus,
     * depending on the length.
     */
    private StatusView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_new);
        initView();
    }

    /**
     * Every touch-down first checks whether it fell outside the focused EditText and hides the
     * soft keyboard if so, then dispatches normally; focus itself is left unchanged. Other actions
     * skip that check and go to the window, falling back to the activity's own onTouchEvent when
     * no view consumes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-screen rectangle; null or other views return false. The bounds are exclusive, so a touch
     * exactly on an edge counts as outside. Example: a field at left 40, top 200, 300 wide and 50
     * high spans x 40 to 340 and y 200 to 250, so a touch at (100, 260) returns true and the
     * keyboard is hidden.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    @Override
    public void initData() {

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
        // Limits typed characters to those in the card_id_only_can_input resource, so anything
        // else is dropped as it is entered. The reported input type sets which keyboard variation
        // is requested.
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
        // Only the displayed text is substituted, character by character, between the two
        // resources. The stored text is unchanged, which is why save() upper-cases it itself.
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
        // Losing focus grades the trimmed plate: under 6 characters sets status 2 and resets the
        // text colour, otherwise status 1. Gaining focus always clears the status to 0.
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
        // A tap on a field that already has focus fires no focus change, so clicks clear the
        // status separately.
        mCarCardId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatus.setStatus(0);
            }
        });
        // Both fields share onTextChanged, which rereads both lengths rather than using the
        // changed text.
        mEngineId.addTextChangedListener(this);
        mCarCardId.addTextChangedListener(this);
    }

    /**
     * Routes the three registered views by id; any other id falls through without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_car:
                save();
                break;
            case R.id.select_car_card_id_location:
                selectCardLocation();
                break;
            case R.id.select_car_type:
                selectCarType();
                break;
        }
    }

    /**
     * Rejects an empty plate, or an engine number shorter than 6 trimmed characters, with a toast
     * before any request. This check is separate from the button colour set in onTextChanged.
     */
    private void save() {
        if ((mCarCardId.getText().toString().trim().length() == 0) || (mEngineId.getText().toString().trim().length() < 6)) {
            ToastUtil.showToast(getString(R.string.check_error));
            return;
        }
        // The loading overlay is removed in the callback on every result, success or not.
        Loading.getInstance().loading(getContext());
        // The type code comes from matching the displayed label; if none of the four labels
        // matches, null is passed to addCars.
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
        Log.e("type---------","" + type);
        // Example: prefix "A" and plate "bc123d" give "ABC123D". The plate part is upper-cased but
        // not trimmed.
        String carId = mCarCardLocation.getText().toString() + mCarCardId.getText().toString().toUpperCase();
        NetManager.getInstance().addCars(type, carId,
                mEngineId.getText().toString(), new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode netErrorCode, Object result, String... msg) {
                        Loading.getInstance().remove();
                        // On success, MainEvent listeners are told to refresh the user centre
                        // before the result is set and the screen closes. On failure the server's
                        // first message is shown when present, otherwise a generic failure toast.
                        if (netErrorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            MainEvent mainEvent = new MainEvent();
                            mainEvent.setType(MainEvent.TYPE_NOTIFY_USER_CENTER);
                            EventBus.getDefault().post(mainEvent);
                            setResult(RESULT_OK);
                            finish();
                        } else if (msg != null && msg.length != 0) {
                            ToastUtil.showToast(msg[0]);
                        } else {
                            ToastUtil.showToast("添加失败！");
                        }
                    }
                });
    }

    /**
     * Each call inflates a new full-screen popup. Tapping one of the four options writes its label
     * into mCarType, and those labels must stay identical to the strings save() compares against.
     * A tap on the popup's background only dismisses it.
     */
    private void selectCarType() {
        View view = View.inflate(getContext(), R.layout.include_car_type_choose, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.findViewById(R.id.car_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarType.setText(getResources().getString(R.string.car_type_small));
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.car_big).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarType.setText(getResources().getString(R.string.car_type_big));
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.car_small_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarType.setText(getResources().getString(R.string.car_type_small_news));
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.car_big_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarType.setText(getResources().getString(R.string.car_type_big_news));
                popupWindow.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Anchored to the activity's root layout at the top-left corner, since the popup fills the
        // screen.
        popupWindow.showAtLocation((View) findViewById(R.id.add_car_parent), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Shows the plate prefixes from the car_type string array in a grid. Tapping one copies it
     * into mCarCardLocation and dismisses the popup; a tap on the background dismisses without
     * changing the prefix.
     */
    private void selectCardLocation() {
        View view = View.inflate(getContext(), R.layout.include_car_card_location, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        GridView gridView = view.findViewById(R.id.car_card_location_grid);
        final LocationAdapter adapter = new LocationAdapter();
        gridView.setAdapter(adapter);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCarCardLocation.setText(adapter.getItem(position));
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation((View) findViewById(R.id.add_car_parent), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Reads the prefix array once when built and serves each entry as a string, so getItem returns
     * exactly the text shown in the cell.
     */
    private class LocationAdapter extends BaseAdapter {

        private String[] mData;

        LocationAdapter() {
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
            // Inflates a cell only when no recycled view is offered; otherwise the recycled cell
            // just gets new text.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.include_card_location_item, null);
            }
            TextView showData = convertView.findViewById(R.id.card_location_text);
            showData.setText(mData[position]);
            return convertView;
        }
    }

    /**
     * Required by TextWatcher; all the work happens in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Colours the save button as active only when the trimmed plate has 6 or 7 characters and the
     * trimmed engine number has exactly 6. Otherwise both states use the inactive colour. Only the
     * colours change: the click listener stays attached, so save() still runs its own check.
     * Example: a 7-character plate with an 8-character engine number shows the inactive colour.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if ((mCarCardId.getText().toString().trim().length() == 6) && (mEngineId.getText().toString().trim().length() == 6)
                || (mCarCardId.getText().toString().trim().length() == 7) && (mEngineId.getText().toString().trim().length() == 6)) {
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
}
