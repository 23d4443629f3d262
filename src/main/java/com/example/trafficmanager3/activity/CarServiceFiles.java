/*
 * Collects a date for a car service, picks a service variant from how long ago that date was, and
 * passes the chosen car and the fetched price on to BespeakActivity. initData requests the service
 * price once and shows it. The date field opens a calendar popup, and confirming a date fills the
 * field and calls setInfo. setInfo reveals the required-files section and the next button, sets
 * their texts and sets serviceMode. An EventBus PayResult delivered on the main thread closes this
 * screen.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.Cars;
import com.example.trafficmanager3.entity.eventBus.PayResult;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.views.TitleView;
import com.example.trafficmanager3.views.calendar.GregorianLunarCalendarView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarServiceFiles extends BaseActivity {

    private static final String TAG = "CarServiceFiles";

    private TextView mComplete;
    private EditText mInputDate;
    private View mParent;
    private TextView mTotalPrice;//总价
    private int serviceMode = 0; // 服务模式
                                 // 2  上门取件 ；1 自助驾车 ；0 默认状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_service_file);
        initView();
        initData();
    }

    private void initView() {
        mParent = findViewById(R.id.parent_view);
        ((TitleView) findViewById(R.id.title_view)).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mComplete = (TextView) findViewById(R.id.next_step);
        mTotalPrice = (TextView) findViewById(R.id.total_price);
        mInputDate = (EditText) findViewById(R.id.input_date);
        // With no key listener the field cannot be typed into, so the date can only come from the
        // popup.
        mInputDate.setKeyListener(null);
        mInputDate.setOnClickListener(new View.OnClickListener() {
            // API 24 is required because the popup uses the android.icu Calendar and
            // SimpleDateFormat classes.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                showSelectDatePopup();
            }
        });
        findViewById(R.id.entrust).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EntrustActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.entrust_declare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEntrustPopup();
            }
        });
        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mTotalPrice is filled only by a successful price request, so empty text means
                // the request failed or has not answered yet.
                if (TextUtils.isEmpty(mTotalPrice.getText().toString()) ) {
                    ToastUtil.showToast("请检查网络！");
                    return;
                }
                Intent intent = new Intent(getContext(), BespeakActivity.class);
                // The car chosen on the previous screen is passed on unchanged, along with the
                // price exactly as it is displayed.
                intent.putExtra("selectCar",(Cars)getIntent().getSerializableExtra("selectCar"));
                intent.putExtra("price",mTotalPrice.getText().toString());
                startActivity(intent);
            }
        });
    }

    private void showEntrustPopup() {
        // A full-screen popup that closes when its content is tapped. setOutsideTouchable together
        // with a background drawable also lets touches outside the content dismiss it.
        final PopupWindow popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        View view = View.inflate(getContext(), R.layout.include_entrust_declare, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(view);
        popupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same pattern as the entrust popup, inflating the car service help layout instead.
     */
    private void showHelpPopup() {
        final PopupWindow popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        View view = View.inflate(getContext(), R.layout.include_car_service_help, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(view);
        popupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void showSelectDatePopup() {
        final PopupWindow popupWindow = new PopupWindow(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(getContext(), R.layout.include_select_date, null);
        final GregorianLunarCalendarView calendarView = (GregorianLunarCalendarView) view.findViewById(R.id.calendar);
        calendarView.init();
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GregorianLunarCalendarView.CalendarData calendarData = calendarView.getCalendarData();
                Calendar calendar = Calendar.getInstance();
                // Calendar months count from 0, so the picker's month value is reduced by 1.
                // Example: a month value of 3 becomes Calendar month 2, which is March.
                calendar.set(calendarData.pickedYear, calendarData.pickedMonthSway - 1, calendarData.pickedDay);
                // Formats the date as a four-digit year, a two-digit month and a two-digit day,
                // separated by " - ".
                SimpleDateFormat format = new SimpleDateFormat("yyyy - MM - dd");
                mInputDate.setText(format.format(calendar));
                setInfo(calendar);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(view);
        popupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void setInfo(Calendar subDate) {
        // 用当前时间减去所选日期，按经过的年数选择服务方式
        Calendar calendar = Calendar.getInstance();
        // The elapsed milliseconds are read as a moment after the 1970 epoch, so the YEAR field
        // shows about 1970 plus the elapsed years. That reading can move by the local time zone
        // offset.
        calendar.setTimeInMillis(calendar.getTimeInMillis() - subDate.getTimeInMillis());
        findViewById(R.id.need_files).setVisibility(View.VISIBLE);
        TextView hint1 = (TextView) findViewById(R.id.hint1);
        TextView hint2 = (TextView) findViewById(R.id.hint2);
        mComplete.setVisibility(View.VISIBLE);
        // The test passes when that YEAR is 1976 or later, which means about six or more years
        // have passed. Example: a date 7 years back gives about 1977, and 1977 − 1969 = 8 > 6
        // selects self-drive. A date 5 years back gives about 1975 and 6, which selects pickup. A
        // future date gives a negative difference and also selects pickup.
        if (calendar.get(Calendar.YEAR) - 1969 > 6) {
            findViewById(R.id.other_files).setVisibility(View.VISIBLE);
            hint1.setText("自主驾车收费标准：");
            hint2.setText("含服务费、尾气预检及检测费用");
            mComplete.setText("自助驾车");
            serviceMode=1;
        } else {
            findViewById(R.id.other_files).setVisibility(View.GONE);
            hint1.setText("上门取件收费标准：");
            hint2.setText("双向快递邮费");
            mComplete.setText("上门取件");
            serviceMode=2;
        }
    }

    @Override
    public void initData() {
        // 获取服务费
                Loading.getInstance().loading(this);
                // The price is requested once when the screen opens. If it fails, the price stays
                // empty and the next button only shows the network toast.
                NetManager.getInstance().getServicePrice(
                        "100",
                        new NetManager.RequestCallback() {
                            @Override
                            public void onResult(NetConstants.NetErrorCode netErrorCode, Object response, String... params) {
                                Loading.getInstance().remove();
                                if (netErrorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                    mTotalPrice.setText((String) response);
                                }
                            }
                        });
    }

    /**
     * The event's content is not read; any PayResult received closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HttpResultMsg(PayResult event){
        finish();
    }
}
