/*
 * Shows the user's point balance and daily check-in state, and lists flow packages in a grid that
 * can be exchanged for points. onCreate binds the views, then initData fires two NetManager
 * requests. One fills in the balance and check-in status. The other picks a carrier type from the
 * stored user's number or the SIM subscriber ID, then loads the packages for that type.
 * mGradeCount and mStatus are shared by those callbacks and the click handlers: a check-in or an
 * exchange updates them locally and posts a MainEvent. The grid's height is set by hand once data
 * arrives.
 */
package com.example.trafficmanager3.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.ShopAdapter;
import com.example.trafficmanager3.entity.FlowInfo;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.entity.eventBus.MainEvent;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.DeviceUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ScreenUtils;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.TitleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RegisterActivity";
    private List<FlowInfo> mData;
    private TextView mGrade;
    /**
     * Point balance kept as a number so exchanges can subtract from it; it stays 0 until the
     * register info callback parses the grade text or a check-in returns a new total.
     */
    private int mGradeCount = 0;
    private TextView mRegister;
    /**
     * Check-in status from the server, where "1" means already checked in; while it is null or
     * empty the check-in button does nothing.
     */
    private String mStatus;
    private TextView mHint;
    /**
     * Created only once getPackageInfo has a usable phone type; the grid's item listener reads
     * from it, and items exist only after setAdapter.
     */
    private ShopAdapter mAdapter;
    private GridView mGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, because the request callbacks write into mGrade,
        // mRegister, mHint and mGridView.
        setContentView(R.layout.activity_register);
        initView();
        initData();
    }

    @Override
    public void initData() {
        // The two requests are independent; only the package request shows the loading overlay.
        getRegisterInfo();
        getPackageInfo();
    }

    private void getPackageInfo() {
        Loading.getInstance().loading(getContext());
        // Only the first stored user is used; with none, the overlay is dropped and no adapter is
        // set, so the grid stays empty and item clicks cannot occur.
        List<UserInfo> userInfos = DBHelper.getInstance().getSession().getUserInfoDao().loadAll();
        if (userInfos.size() == 0) {
            Loading.getInstance().remove();
            return;
        }
        UserInfo userInfo = userInfos.get(0);
        int phoneType = Utils.getPhoneType(userInfo.getPhoneNum());
        // Only a number that getPhoneType maps to -1 or 4 goes through the subscriber-ID check.
        // If the SIM card names an ordinary carrier, flow info is requested for that carrier.
        if (phoneType == -1 || phoneType == 4){
            String subscriberId = "";
            try {
                // If this throws, a toast asks for the phone-state permission and subscriberId
                // stays empty, so phoneType keeps its -1 or 4 and an early return below fires.
                subscriberId = DeviceUtils.getSubscriberId(getContext());
            } catch (Exception e){
                ToastUtil.showToast("需要获取读取手机状态的权限！");
            }
            if (!TextUtils.isEmpty(subscriberId)) {
                // Prefix match: 46001 gives type 2, 46003 type 3, 46000 or 46002 type 1, and any
                // other prefix leaves the type unchanged; a number typed -1 on a SIM whose ID
                // starts 46003 continues as type 3.
                if (subscriberId.startsWith("46001")) {
                    phoneType = 2;
                } else if (subscriberId.startsWith("46003")) {
                    phoneType = 3;
                } else if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
                    phoneType = 1;
                }
            }
            // Both early returns remove the overlay shown at the start, since no request callback
            // will run to do it.
            if (phoneType == -1) {
                Loading.getInstance().remove();
                ToastUtil.showToast("请升级APP，否则无法正常兑换流量！");
                return;
            }
            if (phoneType == 4) {
                Loading.getInstance().remove();
                ToastUtil.showToast("您的号码属于卫星通讯，无法进行流量兑换！");
                return;
            }
        }
        mAdapter = new ShopAdapter(getContext(), phoneType);
        mGridView.setAdapter(mAdapter);
        // On failure only the overlay is removed; the adapter gets no data.
        NetManager.getInstance().getFlowInfo(phoneType, new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode error, Object data, String... args) {
                Loading.getInstance().remove();
                if (error == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    mData = Utils.cast(data);
                    mAdapter.setData(mData);
                    // Height is recomputed after setData because the number of grid rows follows
                    // the item count.
                    setListViewHeightBasedOnChildren(mGridView);
                }
            }
        });
    }

    private void getRegisterInfo() {
        NetManager.getInstance().getRegisterInfo(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode error, Object data, String... args) {
                if (error == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    // Expected args are grade then status; any other count leaves the views and
                    // fields unchanged.
                    if (args.length == 2) {
                        String grade = args[0];
                        mGrade.setText(grade);
                        mStatus = args[1];
                        if ("1".endsWith(mStatus)) {
                            mRegister.setText("已签到");
                            mHint.setText("今日获得10积分");
                        } else {
                            mRegister.setText("签到");
                        }
                        try {
                            // A grade that is not an integer stays on screen but leaves
                            // mGradeCount at its previous value, which later exchanges subtract
                            // from.
                            mGradeCount = Integer.parseInt(grade);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private View mParent;

    private void initView() {
        mParent = findViewById(R.id.register_one_parent);
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGrade = (TextView) findViewById(R.id.integral_count);
        mRegister = (TextView) findViewById(R.id.register_one);
        mRegister.setOnClickListener(this);
        mHint = (TextView) findViewById(R.id.register_text_hint);
        mGridView = (GridView) findViewById(R.id.flow_grid);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                replaceMeal(mAdapter.getItem(position));
            }
        });
    }

    private void replaceMeal(final FlowInfo item) {
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().flowExchange(item.getId(), new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode error, Object data, String... args) {
                Loading.getInstance().remove();
                if (error == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    // The balance is adjusted locally rather than fetched again: a balance of 100
                    // and an item worth 30 shows 70.
                    mGradeCount -= item.getIntegral();
                    mGrade.setText(String.valueOf(mGradeCount));
                    // The success dialog closes only through its ok button, since outside touches
                    // and back are both disabled.
                    final Dialog dialog = new Dialog(getContext(), R.style.DialogStyle);
                    View view = View.inflate(getContext(), R.layout.include_dialog_choose_success, null);
                    view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(view);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    // Same event as after a check-in, posted so subscribers can refresh after the
                    // points changed.
                    MainEvent event = new MainEvent();
                    event.setType(MainEvent.TYPE_NOTIFY_USER_CENTER);
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtil.showToast("兑换失败！");
                }
            }
        });
    }

    /**
     * 计算GridView高度
     *
     */
    public void setListViewHeightBasedOnChildren(GridView gv) {

        // Measures only the first item of each row of three, adding 24dp per row, and fixes the
        // grid height to the sum; with 7 items i takes 0, 3 and 6, so three rows are counted, each
        // assumed as tall as its first item.
        ListAdapter adapter = gv.getAdapter();

        if (adapter == null) {
            return;
        }

        int totalHeight = 0;

        // one item per row of three

        for (int i = 0; i < adapter.getCount(); i += 3) {
            // measure(0, 0) passes unspecified specs for width and height, so each item reports
            // its natural size.
            View listItem = adapter.getView(i, null, gv);
            // measure the list item view without limit

            listItem.measure(0, 0);

            // add the height in the list item
            totalHeight += listItem.getMeasuredHeight()
                    + ScreenUtils.dip2px(getContext(), 24);

        } // set the layout parameters

        ViewGroup.LayoutParams params = gv.getLayoutParams();

        params.height = totalHeight;
        // Setting the params again makes the grid lay out at the new height.
        gv.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_one:
                // Taps before getRegisterInfo answers, or after a check-in succeeded, are ignored.
                if (!TextUtils.isEmpty(mStatus) && !"1".endsWith(mStatus)) {
                    registerOne();
                }
                break;
        }
    }

    private void registerOne() {
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().registerOne(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode error, Object data, String... args) {
                Loading.getInstance().remove();
                if (error == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    // Marking the status "1" makes further taps do nothing without another
                    // request.
                    mStatus = "1";
                    // The callback data is taken as the new total balance, replacing mGradeCount
                    // rather than adding to it.
                    mGradeCount = Utils.cast(data);
                    mGrade.setText(String.valueOf(mGradeCount));
                    mRegister.setText("已签到");
                    mHint.setText("今日获得10积分");
                    MainEvent event = new MainEvent();
                    event.setType(MainEvent.TYPE_NOTIFY_USER_CENTER);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }
}
