/*
 * Shows an inspection order's plate, date and price from intent extras, gets an order id for it,
 * and then lets the user pay through one of three channels. onCreate runs initView before
 * initData, because initData writes to the views and to mNextStep that initView looks up.
 * initWXPay then prepares the shared WeChat API that WXPay needs. Without an incoming order code,
 * the next-step button calls createOrder, whose server reply supplies mOrderId and opens an
 * agreement popup; accepting it swaps the button for the payment panel. Each payment method sends
 * mOrderId with a channel code to appPay, and any PayResult event closes the screen.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.WeChatPay;
import com.example.trafficmanager3.entity.eventBus.PayResult;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.example.trafficmanager3.views.TitleView;
import com.example.trafficmanager3.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends BaseActivity {

    private static final String TAG = "OrderDetailActivity";

    private TextView mPlanNum, mDateTime, mPriceCount;
    private View mNextStep, mParent;
    /**
     * mOrderId is set either from the "orderCode" extra or from the createOrder reply. The pay
     * panel is revealed only on those two paths, and all three payment methods send this id
     * unchanged.
     */
    private String mCarId, mCheckStation, mPhoneNum, mOrderId;
    private static final int SDK_ALI_PAY_FLAG = 1;

    /**
     * Static, so one instance serves every OrderDetailActivity; initWXPay creates it only while it
     * is still null.
     */
    private static IWXAPI mWxAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();
        initData();
        initWXPay();
    }


    /**
     * 微信支付初始化
     */
    private void initWXPay() {
        // Only the first instance creates and registers the API. Later instances reuse it, so it
        // holds the application context, not that of the activity that created it.
        if (mWxAPI == null) {
            mWxAPI = WXAPIFactory.createWXAPI(getApplicationContext(), null);
            mWxAPI.registerApp("WX_APP_ID_PLACEHOLDER");
        }
    }

    private void initView() {
        TitleView mTitleView = findViewById(R.id.title_view);
        mTitleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mParent = findViewById(R.id.parent_view);
        mPlanNum = findViewById(R.id.plant_num);
        mDateTime = findViewById(R.id.date_time);
        mPriceCount = findViewById(R.id.total_price);
        mNextStep = findViewById(R.id.next_step);
        mNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });

        findViewById(R.id.ali_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aliPay();
            }
        });

        findViewById(R.id.wechat_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXPay();
            }
        });

        findViewById(R.id.entrust_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXPayByQRCode();
            }
        });
    }

    /**
     * Sends the station, phone and car id from the extras, along with the date and price read back
     * from the text views that initData filled. On any non-success code the spinner is removed and
     * nothing else happens, so the user can tap next step again.
     */
    private void createOrder() {
        Loading.getInstance().loading(this);
        NetManager.getInstance().createOrder(mCheckStation, mDateTime.getText().toString(),
                mCarId, mPhoneNum, mPriceCount.getText().toString(),"1", new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode netErrorCode, Object obj, String... param) {
                Loading.getInstance().remove();
                if (netErrorCode == NetConstants.NetErrorCode.ERROR_SUCCESS){
                    // Overwrites any earlier id, so tapping next step again after cancelling the
                    // popup creates a new order, and the payment buttons then use the newest id.
                    mOrderId = Utils.cast(obj);
                    showAgreementDialog();
                }
            }
        });
    }

    private void showAgreementDialog() {
        // Inflated with no parent because the PopupWindow hosts it; the popup fills the window and
        // is shown at the bottom of mParent.
        View view = View.inflate(getContext(), R.layout.include_agreement_popup, null);
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.findViewById(R.id.agreement_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the popup: the payment panel stays hidden and next step stays
                // visible.
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.agreement_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a freshly created order, accepting the agreement is the only step that
                // reveals the payment panel.
                findViewById(R.id.pay_parent).setVisibility(View.VISIBLE);
                mNextStep.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(view);
        popupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mCarId = intent.getStringExtra("carId");
        String date = intent.getStringExtra("date");
        String plateNum = intent.getStringExtra("plateNum");
        mCheckStation = intent.getStringExtra("checkStation");
        mPhoneNum = intent.getStringExtra("phoneNum");
        mOrderId = intent.getStringExtra("orderCode");
        String price = intent.getStringExtra("price");
        // An order code in the extras means the order already exists, so the create step is
        // skipped and the payment panel is shown at once. A null or empty code keeps the next-step
        // flow.
        if (!TextUtils.isEmpty(mOrderId)){
            findViewById(R.id.pay_parent).setVisibility(View.VISIBLE);
            mNextStep.setVisibility(View.GONE);
        }
        mPlanNum.setText(plateNum);
        mDateTime.setText(date);
        mPriceCount.setText(price);
        mHandler = new MyHandler(this);
    }


    //--------------------------------------------------------支付宝支付-------------------------------------------------
    private void aliPay() {
        Loading.getInstance().loading(this);
        // Channel code "1" selects this path; WXPay sends "2" and WXPayByQRCode sends "3", each
        // for the same mOrderId.
        NetManager.getInstance().appPay(mOrderId, "1", new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode netErrorCode, Object obj, String... param) {
                Loading.getInstance().remove();
                if (netErrorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    String orderInfo = Utils.cast(obj);
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        });
    }

    private MyHandler mHandler;

    /**
     * Turns a result map carried in msg.obj into an intent for WXPayEntryActivity with that map's
     * "resultStatus" entry.
     */
    private class MyHandler extends Handler {

        private WeakReference<OrderDetailActivity> mActivity;

        public MyHandler(OrderDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message once the weakly referenced activity has been collected.
            if (mActivity.get() == null) return;
            // msg.obj must be a map of strings. A non-map fails this cast, and a null obj fails at
            // the get below.
            @SuppressWarnings("unchecked")
            Map<String, String> result = (Map<String, String>) msg.obj;
            String resultStatus = result.get("resultStatus");
            // A missing "resultStatus" key is passed on as a null extra.
            Intent intent = new Intent(getContext(), WXPayEntryActivity.class);
            intent.putExtra("resultStatus", resultStatus);
            startActivity(intent);
        }
    }

    //------------------------------------------------------------微信APP支付-----------------------------------------------------------------
    private void WXPay() {
        Loading.getInstance().loading(this);
        NetManager.getInstance().appPay(mOrderId, "2", new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode netErrorCode, Object obj, String... param) {
                Loading.getInstance().remove();
                if (netErrorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    // The reply must be a WeChatPay; its fields, including the sign taken from the
                    // reply, are copied unchanged into the PayReq.
                    WeChatPay weChatPay = (WeChatPay)Utils.cast(obj);
                    PayReq payReq = new PayReq();
                    payReq.appId = weChatPay.getAppid();
                    payReq.partnerId = weChatPay.getPartnerid();
                    payReq.prepayId = weChatPay.getPrepayid();
                    payReq.packageValue = weChatPay.getPackages();
                    payReq.nonceStr = weChatPay.getNoncestr();
                    payReq.timeStamp = weChatPay.getTimestamp();
                    payReq.sign = weChatPay.getSign();

                    // Relies on initWXPay having run in onCreate. The returned boolean is only
                    // logged; nothing here branches on it or waits for the payment outcome.
                    boolean payResult = mWxAPI.sendReq(payReq);
                    LogImpl.getInstance().d(TAG, "send request result:%s", String.valueOf(payResult));
                }
            }
        });
    }

    //-----------------------------------------------------------------------微信扫码支付-----------------------------------------------
    private void WXPayByQRCode() {
        Loading.getInstance().loading(this);
        NetManager.getInstance().appPay(mOrderId, "3", new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode netErrorCode, Object obj, String... param) {
                Loading.getInstance().remove();
                if (netErrorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    // The reply string is forwarded untouched under the "qrCode" key.
                    String qrCode = Utils.cast(obj);
                    Intent intent = new Intent(getContext(), WeiChatQRCodePayActivity.class);
                    intent.putExtra("qrCode", qrCode);
                    startActivity(intent);
                }
            }
        });
    }

    //------------------------------------------------------EventBus事件总线----------------------------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HttpResultMsg(PayResult payResult) {
        // Any PayResult closes this screen, whatever its check value. PayResultActivity posts one
        // from each of its buttons.
        finish();
    }
}
