/*
 * Lists the user's drivers and reloads them from the network on every resume; a failed request
 * leaves the list and hint as they were. At most one driver is allowed, so the add button is
 * tinted active only for an empty list and opens the add screen only then. When the host asks for
 * selection, showSelect only shows a message. The delete handler sends the marked drivers' ids as
 * one comma-joined string. On success it removes them from the list, toggles selection mode and
 * posts an event to refresh the user centre.
 */
package com.example.trafficmanager3.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.activity.AddDriverActivity;
import com.example.trafficmanager3.activity.BreakDetailActivity;
import com.example.trafficmanager3.activity.MyCarDriverActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyDriversFragment extends BaseFragment {
    private View mParent;
    private DriverAdapter mAdapter;
    private ListView mDriverList;
    /**
     * Current drivers. Null until the first successful load, then replaced by each load and shrunk
     * in place by a deletion.
     */
    private List<DriverInfo> mData;
    private StateButton mAddDriver;
    private View mAddDriverHint;
    private StateButton mDelete;
    /**
     * True while selection mode is on. Only startShowSelect flips it, and item taps are ignored
     * while it is set.
     */
    private boolean mIsSelect = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. initView looks up children of mParent, so mParent must be
        // assigned first.
        mParent = View.inflate(getContext(), R.layout.fragment_my_driver, null);
        initView();
        return mParent;
    }

    private void initData() {
        // Greys the add button until the reply tells how many drivers exist.
        cantAdd();
        NetManager.getInstance().getDriver(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object result, String... values) {
                // The reply can arrive after the fragment has left its activity; returning here
                // skips the host cast and the view updates.
                if (getActivity() == null) {
                    return;
                }
                ((MyCarDriverActivity) getActivity()).removeLoading();
                // Unlike the car list, this result is not written to the local driver table.
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    mData = Utils.cast(result);
                    mAdapter.setData(mData);
                    // One is the limit: an empty list gives the active tint and one driver the
                    // disabled tint, matching the add click check.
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
        mDriverList = (ListView) mParent.findViewById(R.id.card_list);
        mAddDriver = (StateButton) mParent.findViewById(R.id.add_driver);
        mAddDriverHint = mParent.findViewById(R.id.add_car_hint);
        mAddDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first load mData is null and the click goes through. With one driver
                // the limit message is shown instead.
                if (mData != null && mData.size() >= 1) {
                    ToastUtil.showToast(getString(R.string.add_driver_max_error));
                    return;
                }

                Intent intent = new Intent(getContext(), AddDriverActivity.class);
                startActivity(intent);
            }
        });
        mAdapter = new DriverAdapter(getContext());
        mDriverList.setAdapter(mAdapter);
        mDriverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mIsSelect) {
                    return;
                }
                // The adapter's row decides whether to open details. The id sent under "INTENT_ID"
                // is read from mData at the same position, the list last given to the adapter.
                DriverInfo driverInfo = mAdapter.getItem(i);
                if (driverInfo.getBreakRules() != null && driverInfo.getBreakRules().size() != 0) {
                    Intent intent = new Intent(getContext(), BreakDetailActivity.class);
                    intent.putExtra("INTENT_ID", mData.get(i).getId());
                    startActivity(intent);
                }
            }
        });
        mDelete = (StateButton) mParent.findViewById(R.id.delete_driver);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData == null || mData.size() == 0) {
                    return;
                }

                // Keys are the drivers; only those still marked are collected.
                final HashMap<DriverInfo, Boolean> select = mAdapter.getSelect();
                // An empty map means nothing was ever marked, so no request is made.
                if (select.size() == 0) {
                    return;
                }
                final List<DriverInfo> delete = new ArrayList<DriverInfo>();
                for (DriverInfo driver : select.keySet()) {
                    if (select.get(driver)) {
                        delete.add(driver);
                    }
                }

                if (delete.size() == 0) {
                    return;
                }
                // Ids 7 and 8 build "7,8,", and the trailing comma is then cut so "7,8" is sent.
                String deleteId = "";
                for (DriverInfo driver : delete) {
                    deleteId += driver.getId() + ",";
                }
                if (deleteId.endsWith(",")) {
                    deleteId = deleteId.substring(0, deleteId.length() - 1);
                }

                // The callback removes this overlay first, whether or not the request succeeded.
                Loading.getInstance().loading(getActivity());
                NetManager.getInstance().deleteDriver(deleteId, new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode code, Object result, String... values) {
                        Loading.getInstance().remove();
                        if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            // Marks are cleared before the drivers leave the list, since the map
                            // holds those driver objects as keys.
                            mAdapter.clearSelect();
                            // removeAll matches entries by DriverInfo equality, so the removed
                            // rows are the ones collected above.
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
                            // Flips selection mode, fading the delete button and, when leaving the
                            // mode, clearing marks.
                            startShowSelect();
                            // 选择状态设置
                            ((MyCarDriverActivity) getActivity()).setRightStatus();
                            mAdapter.setData(mData);
                            // 刷新个人中心;
                            MainEvent event = new MainEvent();
                            event.setType(MainEvent.TYPE_NOTIFY_USER_CENTER);
                            EventBus.getDefault().post(event);
                        } else {
                            // On failure the list and marks stay as they were.
                            ToastUtil.showToast("删除失败！");
                        }
                    }
                });
            }
        });
    }

    private void canAdd() {
        // Only the tint changes; the add click handler enforces the limit. The context check skips
        // resource lookups on a detached fragment.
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

    private void canDelete() {
        mDelete.setNormalBackgroundColor(getResources().getColor(R.color.theme_color));
        mDelete.setPressedBackgroundColor(getResources().getColor(R.color.theme_color2));
    }

    private void cantDelete() {
        mDelete.setNormalBackgroundColor(getResources().getColor(R.color.not_click));
        mDelete.setPressedBackgroundColor(getResources().getColor(R.color.not_click));
    }

    // 外部控制的显示选择操作;
    public void showSelect() {
        // Both branches only show a message: a non-empty list reports that drivers cannot be
        // deleted, and an empty one asks for a driver first.
        if (mData != null && mData.size() != 0) {
            ToastUtil.showToast("禁止删除驾驶人！");
        } else {
            ToastUtil.showToast("请先添加驾驶人");
        }
    }

    private void startShowSelect() {
        // Each call flips the mode, and the delete button fades in or out over 500 ms.
        mIsSelect = !mIsSelect;
        if (mDelete != null) {
            if (mIsSelect) {
                mDelete.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0.f, 1.f);
                animation.setDuration(500);
                mDelete.startAnimation(animation);
            } else {
                mDelete.setVisibility(View.GONE);
                AlphaAnimation animation = new AlphaAnimation(1.f, 0.f);
                animation.setDuration(500);
                mDelete.startAnimation(animation);
            }
        }
        if (mIsSelect) {
            mAdapter.showSelect();
        } else {
            mAdapter.hindSelect();
            // Leaving the mode clears the marks so they do not carry into a later selection.
            mAdapter.clearSelect();
        }
    }

    public boolean isSelect() {
        return mIsSelect;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows a driver added on the add screen once the user returns.
        initData();
    }
}
