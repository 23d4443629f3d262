/*
 * Lists the user's service cars from the server and lets them open a service for one car, add a
 * car, or delete several at once. initData loads the list into mData and the adapter. Tapping a
 * row routes by the car's status string to CarServiceFiles, to the violation payment flow in
 * rulingPay, or to a toast. The title's right button and a successful delete both go through
 * startShowSelect, which flips mIsSelect and shows or hides the delete bar and the row checkboxes.
 * delete joins the checked rows' ids for one server call, and a PayResult event with check 1
 * closes the screen.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.CarsAdapter;
import com.example.trafficmanager3.entity.Cars;
import com.example.trafficmanager3.entity.DriverInfo;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.entity.eventBus.PayResult;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.example.trafficmanager3.views.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectCarActivity extends BaseActivity {
    private static final String TAG = SelectCarActivity.class.getSimpleName();
    private TitleView   mTitleView;
    private CarsAdapter mAdapter;
    private List<Cars>  mData;
    private View mDelete;
    /**
     * True while the multi-select delete mode is on; row taps do nothing during that mode.
     */
    private boolean mIsSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car);
        initView();
        initData();
    }

    private void initView(){
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select mode is refused when there are no cars, which also keeps delete from
                // running on a null list.
                if (mData == null || mData.isEmpty()){
                    ToastUtil.showToast("请先添加车辆");
                    return;
                }
                // The title is set from the flag before startShowSelect flips it: when leaving
                // select mode the delete icon comes back, and when entering it the cancel text
                // replaces the icon.
                if (mIsSelect) {
                    mTitleView.setRightImage(R.mipmap.delete);
                    mTitleView.setRightText("");
                }else {
                    mTitleView.setRightText(getResources().getString(R.string.cancel));
                    mTitleView.setRightImage(null);
                }
                startShowSelect();
            }
        });
        mDelete = findViewById(R.id.delete_car);
        ListView list = findViewById(R.id.my_car_list);
        mAdapter = new CarsAdapter(getContext());
        mAdapter.setMode(1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!mIsSelect){
                    // The row position indexes mData directly, which holds because the adapter is
                    // always given mData itself.
                    Cars cars = mData.get(i);
                    // The empty check comes first so the equals calls below never run on a null
                    // status.
                    if (TextUtils.isEmpty(cars.getCarStatu())){
                        ToastUtil.showToast("当前车辆状态不支持该服务");
                        return;
                    }
                    // Only these two exact statuses open the service screen, while a violation
                    // status matches by substring, so a longer status that contains that phrase
                    // still reaches the payment flow.
                    if (cars.getCarStatu().equals("正常")
                            || cars.getCarStatu().equals("逾期未检验")){
                        Intent intent = new Intent(getContext(), CarServiceFiles.class);
                        intent.putExtra("selectCar", (Serializable) mData.get(i));
                        startActivity(intent);
                    }else if (cars.getCarStatu().contains("违法未处理")){
                        rulingPay();
                    }else {
                        ToastUtil.showToast("当前车辆状态不支持该服务");
                    }
                }
            }
        });
        findViewById(R.id.add_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AddServiceCarActivity.class);
                // Request code 0 is what onActivityResult checks before reloading the list.
                startActivityForResult(intent, 0);
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete();
            }
        });
    }

    private void delete(){
        if (mData == null || mData.size() == 0) return;
        // The map goes from row position to checked flag; positions mapped to false are skipped
        // below.
        HashMap<Integer, Boolean> selectStatus = mAdapter.getSelectStatus();
        if (selectStatus.size() == 0) return;
        final List<Cars> delete = new ArrayList<>();
        Set<Integer> integers = selectStatus.keySet();
        for (Integer key : integers){
            if (selectStatus.get(key)){
                delete.add(mData.get(key));
            }
        }
        // Nothing is sent when every recorded position is unchecked.
        if (delete.size() == 0) return;
        // comma-separated ids of the selected cars
        String ids = "";
        for (Cars cars : delete){
            // For cars with ids 3 and 7 this builds "3,7,", and the trailing comma is cut below to
            // give "3,7".
            ids += cars.getId() + ",";
        }
        if (ids.endsWith(",")) ids = ids.substring(0, ids.length() - 1);
        LogImpl.getInstance().d(TAG, "--->" + ids);
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().deleteServiceCars(ids, new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object result, String... msg) {
                Loading.getInstance().remove();
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS){
                    // On success the checks are cleared, the deleted cars are removed from mData,
                    // and startShowSelect flips mIsSelect from true to false, which hides the
                    // delete bar; the adapter is then refreshed with the remaining cars.
                    mAdapter.clearSelect();
                    mData.removeAll(delete);
                    startShowSelect();
                    mAdapter.setData(mData);
                    mTitleView.setRightImage(R.mipmap.delete);
                    mTitleView.setRightText("");
                }else {
                    // On failure the selection and select mode are left as they were, so the user
                    // can retry.
                    ToastUtil.showToast("删除失败！");
                }
            }
        });
    }

    @Override
    public void initData() {
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().getServiceCarList(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object result, String... msg) {
                Loading.getInstance().remove();
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS){
                    // mData is replaced only on success; a failed load leaves the previous list
                    // and just closes the loading dialog.
                    mData = Utils.cast(result);
                    mAdapter.setData(mData);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when AddServiceCarActivity reports RESULT_OK.
        if (requestCode == 0 && resultCode == RESULT_OK){
            initData();
        }
    }

    private void startShowSelect(){
        // Every call flips the mode, so each caller must make exactly one call per enter or leave.
        mIsSelect = !mIsSelect;
        if (mDelete != null){
            if (mIsSelect){
                mDelete.setVisibility(View.VISIBLE);
                Animation animation = new AlphaAnimation(0, 1);
                animation.setDuration(500L);
                mDelete.startAnimation(animation);
            }else {
                mDelete.setVisibility(View.GONE);
                Animation animation = new AlphaAnimation(1, 0);
                animation.setDuration(500L);
                mDelete.startAnimation(animation);
            }
        }
        if (mIsSelect){
            mAdapter.showSelect();
        }else {
            mAdapter.hindSelect();
            // Leaving select mode clears all checks, so the next selection starts empty.
            mAdapter.clearSelect();
        }
    }

    private void rulingPay(){
        // With no locally stored user the login screen is opened instead of querying the driver.
        final List<UserInfo> infos = DBHelper.getInstance().getSession().getUserInfoDao().loadAll();
        if (infos.size() == 0){
            startActivity(new Intent(getContext(), LoginNewActivity.class));
            return;
        }
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().getDriver(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object result, String... msg) {
                Loading.getInstance().remove();
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS){
                    List<DriverInfo> list = Utils.cast(result);
                    // An empty driver list means no licence is bound, so the user is sent to add
                    // one.
                    if (list.size() == 0){
                        ToastUtil.showToast("需要绑定驾驶证");
                        Intent intent = new Intent(getContext(), AddDriverActivity.class);
                        startActivity(intent);
                    }else {
                        // Only the first driver and the first stored user supply the details
                        // passed on.
                        DriverInfo info = list.get(0);
                        UserInfo userInfo = infos.get(0);
                        // This web view intent is not started here; it travels inside the
                        // agreement intent as the "INTENT" extra, together with the driver's and
                        // user's details, for AgreementActivity to use.
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("INTENT_WEB_TITLE", getString(R.string.break_rule_payment));
                        intent.putExtra("INTENT_WEB_MODEL", true);
                        Intent intentAgr = new Intent(getContext(), AgreementActivity.class);
                        intentAgr.putExtra("INTENT_WEB_ASSETS", "break_rule_pay.htm");
                        intentAgr.putExtra("INTENT", intent);
                        intentAgr.putExtra("idCard", info.getIdCard());
                        intentAgr.putExtra("fileNum", info.getFileNum());
                        intentAgr.putExtra("phoneNum", userInfo.getPhoneNum());
                        intentAgr.putExtra("name", info.getDriverName());
                        intentAgr.putExtra("idBack", info.getBankId());
                        startActivity(intentAgr);
                    }
                }else {
                    // Any non-success code is handled the same way as having no licence bound.
                    ToastUtil.showToast("需要绑定驾驶证");
                    if (getContext() != null){
                        Intent intent = new Intent(getContext(), AddDriverActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HttpResultMsg(final PayResult result) {
        if (result.getCheck() == 1){
            finish();
        }
    }
}
