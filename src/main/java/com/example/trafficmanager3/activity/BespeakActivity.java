/*
 * Booking screen for a vehicle inspection: the user picks a station from a list loaded on open,
 * picks a time slot that station offers, enters a phone number, and moves on to
 * OrderDetailActivity. The car and price come from the starting intent, the station from
 * mSelectSite and the slot from the read-only date field, which is reformatted before it is sent
 * on. A PayResult event closes this screen.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.Cars;
import com.example.trafficmanager3.entity.CheckSite;
import com.example.trafficmanager3.entity.eventBus.PayResult;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ScreenUtils;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.TitleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BespeakActivity extends BaseActivity {

    private View mParent;
    private EditText mSiteInput;
    private EditText mDateInput;
    private EditText mPhoneNumInput;
    /**
     * Stations from getCheckSiteList; the adapter and the row click handler both index into it by
     * position.
     */
    private List<CheckSite> mData;
    /**
     * Currently chosen station; the time popup refuses to open while it is null.
     */
    private CheckSite mSelectSite;
    private View mComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bespeak);
        initView();
        initData();
    }

    private void initView() {
        mParent = findViewById(R.id.parent_view);
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSiteInput = findViewById(R.id.service_site_name);
        mDateInput = findViewById(R.id.check_time_input);
        mPhoneNumInput = findViewById(R.id.phone_num_input);

        // Site and time fields can be filled only through their popups.
        mSiteInput.setKeyListener(null);
        mDateInput.setKeyListener(null);
        findViewById(R.id.service_site_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectSitePopup();
            }
        });
        findViewById(R.id.check_time_select).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                showSelectDatePopup();
            }
        });
        mComplete = findViewById(R.id.next_step);
        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any of the three fields is empty the tap does nothing and shows no message.
                if (TextUtils.isEmpty(mSiteInput.getText().toString())
                        || TextUtils.isEmpty(mDateInput.getText().toString())
                        || TextUtils.isEmpty(mPhoneNumInput.getText().toString())) {
                } else {
                    Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                    // Car and price are read from the intent that started this screen, under
                    // selectCar and price.
                    Cars car = (Cars) getIntent().getSerializableExtra("selectCar");
                    String price = getIntent().getStringExtra("price");

                    String date = mDateInput.getText().toString();
                    // Slot text in the form yyyy年MM月dd日 HH:mm is rewritten as yyyy-MM-dd HH:mm;
                    // text that doesn't parse is passed on unchanged.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                    try {
                        Date temp = format.parse(date);
                        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        date = format.format(temp);
                    } catch (ParseException ignore) {
                    }

                    intent.putExtra("carId", car.getId());
                    intent.putExtra("plateNum", car.getPlateNum());
                    intent.putExtra("price", price);
                    // Station ID of the chosen station, with the phone number sent as typed.
                    intent.putExtra("checkStation", mSelectSite.getStationId());
                    intent.putExtra("date", date);
                    intent.putExtra("phoneNum", mPhoneNumInput.getText().toString());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // mData takes whatever the callback carries, whatever the error code, and the station
        // popup stays closed while it is null or empty.
        Loading.getInstance().loading(this);
        NetManager.getInstance().getCheckSiteList(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object data, String... msg) {
                Loading.getInstance().remove();
                mData = Utils.cast(data);
            }
        });
    }

    private void showSelectSitePopup() {
        if (mData == null || mData.size() == 0) {
            return;
        }
        // The next-step button is hidden while the list is open and shown again by the dismiss
        // listener, which runs however the popup closes: cancel, complete, a row tap or an outside
        // touch.
        mComplete.setVisibility(View.GONE);
        View content = View.inflate(getContext(), R.layout.include_select_check_site, null);
        // Fixed height of 300 dp, converted to pixels for this screen's density.
        final PopupWindow select = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dip2px(getContext(), 300));
        final ListView siteList = content.findViewById(R.id.check_site_list);
        siteList.setAdapter(new CheckSiteAdapter());
        siteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mData directly, because the adapter rows follow its order.
                // Another station's slot is cleared, since the new station may not offer it.
                if (mSelectSite != mData.get(position)) {
                    mDateInput.setText("");
                }
                mSelectSite = mData.get(position);
                mSiteInput.setText(mSelectSite.getMonitoringStationName());
                select.dismiss();
            }
        });

        content.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.dismiss();
            }
        });
        // Complete only closes the popup; a station is chosen by tapping a row.
        content.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.dismiss();
            }
        });
        select.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mComplete.setVisibility(View.VISIBLE);
            }
        });
        select.setOutsideTouchable(true);
        select.setBackgroundDrawable(new ColorDrawable(0x00000000));
        select.setContentView(content);
        select.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

    private void showSelectDatePopup() {
        if (mSelectSite == null) {
            ToastUtil.showToast("请先选择检测站");
            return;
        }
        // A station with a null or empty period list has no slots, so no picker is shown.
        if (mSelectSite.getPeriod() == null || mSelectSite.getPeriod().isEmpty()) {
            ToastUtil.showToast("该检测站休息中");
            return;
        }
        View contentView = View.inflate(getContext(), R.layout.include_select_date_popup, null);
        final PopupWindow select = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final NumberPickerView date = contentView.findViewById(R.id.picker_date);
        // Stops the wheel from looping from the last slot back to the first.
        date.setWrapSelectorWheel(false);

        // Slots are shown exactly as the station supplies them, and the chosen one is copied into
        // the date field as is.
        List<String> time = mSelectSite.getPeriod();
        String[] times = new String[time.size()];
        for (int i = 0; i < time.size(); i++) {
            times[i] = time.get(i);
        }
        date.setDisplayedValues(times, true);

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.dismiss();
            }
        });
        contentView.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time = date.getContentByCurrValue();
                mDateInput.setText(time);
                select.dismiss();
            }
        });
        select.setOutsideTouchable(true);
        select.setBackgroundDrawable(new ColorDrawable(0x00000000));
        select.setContentView(contentView);
        select.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 当被订阅的事件总线有消息时调用
     *
     * @param msg 支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HttpResultMsg(PayResult msg) {
        finish();
    }

    /**
     * Rows follow mData order; getItem returns null and getItemId returns 0, so row data is read
     * from mData by position.
     */
    private class CheckSiteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only their two texts are rewritten.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.include_check_site_item, null);
            }
            TextView name = convertView.findViewById(R.id.site_name);
            TextView address = convertView.findViewById(R.id.site_address);
            CheckSite site = mData.get(position);
            name.setText(site.getMonitoringStationName());
            address.setText(site.getMonitoringStationDesc());
            return convertView;
        }
    }
}
