/*
 * Shows one order, fetched by the code passed in the orderId extra, and lets the user call
 * support, navigate to the order's station, rate a finished service or go on to payment. initData
 * shows a loading indicator, requests the order, stores it in mDetail and hands it to inflateData.
 * inflateData fills the text views and shows or hides the rating, refund and pay sections by
 * status. A successful rating calls initData again, so the refreshed status redraws the screen. A
 * PayResult delivered through EventBus closes the screen, first opening SelectCarActivity when its
 * check value is not 1.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.OrderDetail;
import com.example.trafficmanager3.entity.eventBus.PayResult;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.ArgumentSelect;
import com.example.trafficmanager3.views.ArgumentStarSelect;
import com.example.trafficmanager3.views.TitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderDetailActivity extends BaseActivity {

    private TextView mOrderStatus;
    private TextView mOrderId;
    private TextView mOrderDate;
    private TextView mCheckDate;
    private TextView mCheckStation;
    private TextView mOrderPriceTotal;
    private TextView mBreakPrice;
    private TextView mBreakDetail;
    private TextView mPlantNum;
    private OrderDetail mDetail;
    /**
     * Set in initData from the orderId extra and sent as the order key in both the detail request
     * and the rating request.
     */
    private String mOrderCode;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        findViewById(R.id.custom_service).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent =
                    new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "01000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        mOrderStatus = (TextView) findViewById(R.id.order_status);
        mOrderId = (TextView) findViewById(R.id.order_id);
        mOrderDate = (TextView) findViewById(R.id.order_date);
        mCheckDate = (TextView) findViewById(R.id.check_date);
        mCheckStation = (TextView) findViewById(R.id.check_station);
        mOrderPriceTotal = (TextView) findViewById(R.id.order_price_total);
        mBreakPrice = (TextView) findViewById(R.id.break_price);
        mBreakDetail = (TextView) findViewById(R.id.break_detail);
        mPlantNum = (TextView) findViewById(R.id.plant_num);
        findViewById(R.id.navi_station).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startNavi();
            }
        });
        // Builds a rating from the star view and the selected tag views and submits it for the
        // current order.
        findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ArgumentSelect a1 = (ArgumentSelect) findViewById(R.id.argument_1);
                ArgumentSelect a2 = (ArgumentSelect) findViewById(R.id.argument_2);
                ArgumentSelect a3 = (ArgumentSelect) findViewById(R.id.argument_3);
                ArgumentSelect a4 = (ArgumentSelect) findViewById(R.id.argument_4);
                ArgumentSelect a5 = (ArgumentSelect) findViewById(R.id.argument_5);
                ArgumentStarSelect a6 = (ArgumentStarSelect) findViewById(R.id.argument_star);
                int grade = a6.getGrade();
                // The texts of the selected tags are joined with no separator, in order argument_1
                // to argument_5. For example, selecting 1 and 3 gives their two texts back to
                // back, and selecting none sends an empty string.
                String appraise = "";
                if (a1.isSelect()) {
                    appraise += a1.getText().toString();
                }
                if (a2.isSelect()) {
                    appraise += a2.getText().toString();
                }
                if (a3.isSelect()) {
                    appraise += a3.getText().toString();
                }
                if (a4.isSelect()) {
                    appraise += a4.getText().toString();
                }
                if (a5.isSelect()) {
                    appraise += a5.getText().toString();
                }
                Loading.getInstance().loading(getContext());
                // The grade is sent as its decimal string and the fourth argument is a fixed "1".
                // The loading indicator is removed on every result, but only a success reloads the
                // order.
                NetManager.getInstance()
                    .orderAppraise(mOrderCode, String.valueOf(grade), appraise, "1",
                        new NetManager.RequestCallback() {
                            @Override
                            public void onResult(NetConstants.NetErrorCode code, Object data,
                                String... error) {
                                Loading.getInstance().remove();
                                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                    initData();
                                }
                            }
                        });
            }
        });
        // Hands the loaded order's plate number, reservation time, total cost as a string and
        // order code to OrderDetailActivity under these extra keys.
        findViewById(R.id.go_pay).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                intent.putExtra("plateNum", mDetail.getPlateNum());
                intent.putExtra("date", mDetail.getReservationTime());
                intent.putExtra("price", String.valueOf(mDetail.getTotalCost()));
                intent.putExtra("orderCode", mDetail.getOrderCode());
                startActivity(intent);
            }
        });
    }

    private void startNavi() {
        // Nothing to navigate to until the order has loaded.
        if (mDetail == null) {
            return;
        }
        Intent intent = new Intent(getContext(), NaviPlanActivity.class);
        intent.putExtra("latitude", mDetail.getLatitude());
        intent.putExtra("longitude", mDetail.getLongitude());
        startActivity(intent);
    }

    @Override public void initData() {
        Loading.getInstance().loading(this);
        // The extra is read again on each call, so the reload after a rating queries the same
        // order.
        mOrderCode = getIntent().getStringExtra("orderId");
        NetManager.getInstance().orderDetail(mOrderCode, new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object data, String... error) {
                Loading.getInstance().remove();
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    // mDetail stays null until the first successful load. go_pay and startNavi
                    // both read it; startNavi does nothing before then.
                    mDetail = Utils.cast(data);
                    inflateData(mDetail);
                }
            }
        });
    }

    /**
     * Maps the numeric status to a label and sets which sections are visible, then fills the
     * fields that do not depend on status.
     */
    private void inflateData(OrderDetail detail) {
        // A null status skips the label and all three section toggles, so those sections keep
        // whatever visibility the layout or an earlier load left. A status outside 1 to 9 leaves
        // the label's previous text.
        if (detail.getOrderStatus() != null) {
            switch (detail.getOrderStatus()) {
                case 1:
                    mOrderStatus.setText("待支付");
                    break;
                case 2:
                    mOrderStatus.setText("支付完成");
                    break;
                case 3:
                    mOrderStatus.setText("处理中");
                    break;
                case 4:
                    mOrderStatus.setText("退款中");
                    break;
                case 5:
                    mOrderStatus.setText("派单中");
                    break;
                case 6:
                    mOrderStatus.setText("服务完成待评价");
                    break;
                case 7:
                    mOrderStatus.setText("付款完成已评价");
                    break;
                case 8:
                    mOrderStatus.setText("退款完成");
                    break;
                case 9:
                    mOrderStatus.setText("订单失效");
                    break;
            }
            // Only status 6 shows the rating panel. After a successful rating the reload brings a
            // new status, which hides it again.
            if (detail.getOrderStatus() == 6) {
                findViewById(R.id.appraise_parent).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.appraise_parent).setVisibility(View.GONE);
            }
            // Status 8 is the only case that shows the refund section, filled with the fee and the
            // remark from the order.
            if (detail.getOrderStatus() == 8) {
                findViewById(R.id.break_parent).setVisibility(View.VISIBLE);
                mBreakPrice.setText(detail.getOperatFee());
                mBreakDetail.setText(detail.getMark());
            } else {
                findViewById(R.id.break_parent).setVisibility(View.GONE);
            }
            // The pay button is visible only for status 1, so go_pay can only be tapped on an
            // unpaid order.
            if (detail.getOrderStatus() == 1) {
                findViewById(R.id.go_pay).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.go_pay).setVisibility(View.GONE);
            }
        }
        mOrderId.setText(detail.getOrderCode());
        mOrderDate.setText(detail.getCreatTimeStr());
        mCheckDate.setText(detail.getReservationTime());
        // The unit is appended to the cost, so a total of 120 shows as "120元".
        mOrderPriceTotal.setText(detail.getTotalCost() + "元");
        mPlantNum.setText(detail.getPlateNum());
        mCheckStation.setText(detail.getStationName());
    }

    /**
     * Called by EventBus on the main thread when a PayResult is posted. Either way this screen
     * closes; a check other than 1 first opens SelectCarActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void HttpResultMsg(PayResult result) {
        if (result.getCheck() == 1) {
            finish();
        } else {
            startActivity(new Intent(getContext(), SelectCarActivity.class));
            finish();
        }
    }
}
