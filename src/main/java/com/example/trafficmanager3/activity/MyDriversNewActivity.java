/*
 * Lists the user's drivers and allows adding one only while none exists. It opens violation
 * details for a driver with break rules and has a delete path that removes selected drivers on the
 * server. Data loads in onResume only, which also runs right after onCreate, so returning from
 * AddDriverActivity refreshes the list. mData is read by the adapter, the add button and the
 * delete handler, and each path that changes it resets the add-button colours and the empty hint.
 * Select mode lives in mIsSelect, and only startShowSelect changes it.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.DriverAdapter;
import com.example.trafficmanager3.entity.DriverInfo;
import com.example.trafficmanager3.entity.eventBus.MainEvent;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.StateButton;
import com.example.trafficmanager3.views.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class MyDriversNewActivity extends BaseActivity {

    private TitleView myDriversTitle;
    private ListView mDriverList;
    private StateButton mAddDriver;
    private View mAddDriverHint;
    /**
     * Null until the first successful fetch, so the click handlers check it before use.
     */
    private List<DriverInfo> mData;
    private DriverAdapter mAdapter;

    /**
     * While true, item clicks are ignored and the delete button is shown.
     */
    private boolean mIsSelect = false;
    private StateButton mDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_drivers_new);
        // Loading is left to onResume, which follows onCreate, so each start fetches the list
        // once.
        initView();
    }

    @Override
    public void initData() {
        // Greys the add button until the result shows whether a driver already exists.
        cantAdd();
        NetManager.getInstance().getDriver(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... messages) {
                // On failure nothing changes: mData, the adapter and the hint keep their previous
                // state.
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    mData = Utils.cast(object);
                    mAdapter.setData(mData);
                    // The limit is one driver. Zero drivers give the active colours, and one or
                    // more grey the button.
                    if (mData.size() < 1) {
                        canAdd();
                    } else {
                        cantAdd();
                    }
                    if (mData.size() == 0) {

                        mAddDriverHint.setVisibility(View.VISIBLE);
                    } else {
                        mAddDriverHint.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Applies the same one-driver limit and empty-hint rules to drivers stored in the local
     * DriverInfo table.
     */
    private void getDataByCache() {
        mData = DBHelper.getInstance().getSession().getDriverInfoDao().loadAll();
        if (mData.size() < 1) {
            canAdd();
        } else {
            cantAdd();
        }
        if (mData.size() == 0) {

            mAddDriverHint.setVisibility(View.VISIBLE);
        } else {
            mAddDriverHint.setVisibility(View.GONE);
        }
        mAdapter.setData(mData);
    }

    private void initView() {
        myDriversTitle = (TitleView) findViewById(R.id.my_drivers_title);
        myDriversTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDriverList = (ListView) findViewById(R.id.card_list);
        mAddDriver = (StateButton) findViewById(R.id.add_driver);
        mAddDriverHint = findViewById(R.id.add_car_hint);
        mAddDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mData is null before the first result, so adding is allowed then. With one
                // driver a max-count toast is shown instead.
                if (mData != null && mData.size() >= 1) {
                    ToastUtil.showToast(getString(R.string.add_driver_max_error));
                } else {
                    Intent intent = new Intent(getContext(), AddDriverActivity.class);
                    startActivity(intent);
                }
            }
        });
        mAdapter = new DriverAdapter(getContext());

        mDriverList.setAdapter(mAdapter);
        mDriverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mIsSelect) {
                    return;
                }
                // The break-rule check uses the adapter's item, but the id comes from mData at the
                // same position. This relies on the adapter holding the list last passed to
                // setData.
                DriverInfo driverInfo = mAdapter.getItem(position);
                if (driverInfo.getBreakRules() != null && driverInfo.getBreakRules().size() != 0) {
                    Intent intent = new Intent(getContext(), BreakDetailActivity.class);
                    intent.putExtra("INTENT_ID", mData.get(position).getId());
                    startActivity(intent);
                }

            }
        });

        mDelete = (StateButton) findViewById(R.id.delete_driver);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData == null || mData.size() == 0) {
                    return;
                }
                // Keys are the drivers. Only those marked true are collected, so the map may also
                // hold unselected entries.
                HashMap<DriverInfo, Boolean> select = mAdapter.getSelect();
                if (select.size() == 0) {
                    return;
                }

                final List<DriverInfo> delete = new ArrayList<>();
                Set<DriverInfo> set = select.keySet();
                for (DriverInfo driver :
                        set) {
                    boolean isSelect = select.get(driver);
                    if (isSelect) {
                        delete.add(driver);
                    }
                }
                if (delete.size() == 0) {
                    return;
                }
                // Comma-joins the ids in key-set order and removes the trailing comma. For
                // example, ids 3 and 7 become "3,7".
                String ids = "";
                for (DriverInfo driverInfo :
                        delete) {
                    ids += driverInfo.getId() + ",";
                }
                if (ids.endsWith(",")) {
                    ids = ids.substring(0, ids.length() - 1);
                }

                Loading.getInstance().loading(getContext());
                NetManager.getInstance().deleteDriver(ids, new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... messages) {
                        Loading.getInstance().remove();
                        // The local list changes only after the server confirms. The local
                        // DriverInfo table is left as it is.
                        if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            mAdapter.clearSelect();
                            mData.removeAll(delete);
                            if (mData.size() < 1) {
                                canAdd();
                            } else {
                                cantAdd();
                            }
                            if (mData.size() == 0) {

                                mAddDriverHint.setVisibility(View.VISIBLE);
                            } else {
                                mAddDriverHint.setVisibility(View.GONE);
                            }

                            // Flips mIsSelect, so a delete made in select mode leaves that mode
                            // and clears the adapter's selection.
                            startShowSelect();
                            mAdapter.setData(mData);
                            // Posts a MainEvent of type TYPE_NOTIFY_USER_CENTER on the default
                            // EventBus for any subscriber.
                            MainEvent mainEvent = new MainEvent();
                            mainEvent.setType(MainEvent.TYPE_NOTIFY_USER_CENTER);
                            EventBus.getDefault().post(mainEvent);
                        } else {
                            ToastUtil.showToast("删除失败！");
                        }
                    }
                });
            }
        });
    }

    /**
     * Only colours change; the add button's click handler enforces the limit. Restyling is skipped
     * when getContext returns null.
     */
    private void canAdd() {
        if (getContext() != null) {
            mAddDriver.setNormalBackgroundColor(getResources().getColor(R.color.theme_color));
            mAddDriver.setPressedBackgroundColor(getResources().getColor(R.color.theme_color2));
        }
    }

    private void cantAdd() {
        if (getContext() != null) {
            mAddDriver.setNormalBackgroundColor(getResources().getColor(R.color.not_click));
            mAddDriver.setPressedBackgroundColor(getResources().getColor(R.color.not_click));
        }
    }

    /**
     * Sets the delete button to the active colours. Unlike canAdd, it has no context guard.
     */
    private void canDelete() {
        mDelete.setNormalBackgroundColor(getResources().getColor(R.color.theme_color));
        mDelete.setPressedBackgroundColor(getResources().getColor(R.color.theme_color2));
    }

    private void cantDelete() {
        mDelete.setNormalBackgroundColor(getResources().getColor(R.color.not_click));
        mDelete.setPressedBackgroundColor(getResources().getColor(R.color.not_click));
    }

    /**
     * Never enters select mode. It only toasts that drivers may not be deleted, or, when the list
     * is empty, asks the user to add one first.
     */
    public void showSelect() {
        if (mData != null && mData.size() != 0) {
            ToastUtil.showToast("禁止删除驾驶人！");
        } else {
            ToastUtil.showToast("请先添加驾驶人");
        }
    }

    /**
     * Flips mIsSelect and fades the delete button in or out over 500 ms. Leaving select mode also
     * hides the adapter's selection and clears it.
     */
    private void startShowSelect() {
        mIsSelect = !mIsSelect;
        if (mDelete != null) {
            if (mIsSelect) {
                mDelete.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(500);
                mDelete.startAnimation(animation);
            } else {
                mDelete.setVisibility(View.GONE);
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(500);
                mDelete.startAnimation(animation);
            }
        }
        if (mIsSelect) {
            mAdapter.showSelect();
        } else {
            mAdapter.hindSelect();
            mAdapter.clearSelect();
        }
    }

    public boolean isSelect() {
        return mIsSelect;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
