/*
 * Lists the user's cars and reloads them from the network on every resume. Each successful load is
 * copied into the local car table, and that table is read back when a request fails. At most three
 * cars are allowed: the add button is tinted active below that count and opens the add screen only
 * then. In selection mode, entered through showSelect, rows can be marked, and the delete button
 * sends their ids as one comma-joined string. On success the cars are dropped from memory and the
 * table, and an event asks the user centre to refresh.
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
import com.example.trafficmanager3.activity.AddCarActivity;
import com.example.trafficmanager3.activity.BreakDetailActivity;
import com.example.trafficmanager3.activity.MyCarDriverActivity;
import com.example.trafficmanager3.adpter.CarsAdapter;
import com.example.trafficmanager3.entity.Cars;
import com.example.trafficmanager3.entity.eventBus.MainEvent;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.example.trafficmanager3.views.StateButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCarsFragment extends BaseFragment {
    private static final String TAG = "MyCarsFragment";
    private View mParent;
    private ListView mCardList;
    private CarsAdapter mAdapter;
    /**
     * Current cars. Null until the first load finishes, replaced by each network or cache load,
     * and shrunk in place by a deletion.
     */
    private List<Cars> mData;
    private StateButton mAddCar;
    private View mDelete;
    /**
     * True while selection mode is on. Only startShowSelect flips it, and item taps are ignored
     * while it is set.
     */
    private boolean mIsSelect;
    private View mAddCarHint;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. initView looks up children of mParent, so mParent must be
        // assigned first.
        mParent = View.inflate(getContext(), R.layout.fragment_my_cards, null);
        initView();
        return mParent;
    }

    private void initData() {
        // Greys the add button until the reply tells how many cars exist.
        cantAdd();
        NetManager.getInstance().getCards(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object result, String... values) {
                // The reply can arrive after the fragment has left its activity; returning here
                // skips the host cast and the view updates.
                if (getActivity() == null) {
                    return;
                }
                ((MyCarDriverActivity) getActivity()).removeLoading();
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    mData = Utils.cast(result);
                    mAdapter.setData(mData);

                    // The cached table is wiped and refilled with exactly the server's list, so a
                    // later cache fallback shows this same result.
                    DBHelper.getInstance().getSession().getCarsDao().deleteAll();
                    for (Cars card : mData) {
                        DBHelper.getInstance().getSession().getCarsDao().save(card);
                    }

                    // Three is the limit: 2 cars give the active tint and 3 the disabled one,
                    // matching the check in the add click handler.
                    if (mData.size() < 3) {
                        canAdd();
                    } else {
                        cantAdd();
                    }
                    if (mData.size() == 0) {
                        mAddCarHint.setVisibility(View.VISIBLE);
                    } else {
                        mAddCarHint.setVisibility(View.GONE);
                    }
                } else {
                    // 如果获取数据失败, 优先取缓存数据;
                    getDataByCache();
                }
            }
        });
    }

    private void getDataByCache() {
        // Reads whatever the last successful load or deletion left in the table, then applies the
        // same limit and hint rules as a network load.
        mData = DBHelper.getInstance().getSession().getCarsDao().loadAll();
        if (mData.size() < 3) {
            canAdd();
        } else {
            cantAdd();
        }
        if (mData.size() == 0) {
            mAddCarHint.setVisibility(View.VISIBLE);
        } else {
            mAddCarHint.setVisibility(View.GONE);
        }
        mAdapter.setData(mData);
    }

    private void initView() {
        mCardList = (ListView) mParent.findViewById(R.id.card_list);
        mAddCar = (StateButton) mParent.findViewById(R.id.add_car);
        mAddCarHint = mParent.findViewById(R.id.add_car_hint);
        mAddCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first load mData is null and the click goes through. With 3 or more
                // cars the limit message is shown instead.
                if (mData != null && mData.size() >= 3) {
                    ToastUtil.showToast(getString(R.string.add_car_max_error));
                    return;
                }

                Intent intent = new Intent(getContext(), AddCarActivity.class);
                startActivity(intent);
            }
        });
        mAdapter = new CarsAdapter(getContext());
        mCardList.setAdapter(mAdapter);
        mDelete = mParent.findViewById(R.id.delete_car);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData == null || mData.size() == 0) {
                    return;
                }

                // Maps row positions to marks. An unchecked row may remain with false, so only
                // true entries are collected below.
                final HashMap<Integer, Boolean> select = mAdapter.getSelectStatus();
                if (select.size() == 0) {
                    return;
                }
                final List<Cars> delete = new ArrayList<>();
                for (Integer integer : select.keySet()) {
                    if (select.get(integer)) {
                        // Positions index into mData, the same list last given to the adapter.
                        delete.add(mData.get(integer));
                    }
                }

                if (delete.size() == 0) {
                    return;
                }
                // Ids 4 and 9 build "4,9,", and the trailing comma is then cut so "4,9" is sent.
                String deleteId = "";
                for (Cars cards : delete) {
                    deleteId += cards.getId() + ",";
                }
                if (deleteId.endsWith(",")) {
                    deleteId = deleteId.substring(0, deleteId.length() - 1);
                }
                LogImpl.getInstance().d(TAG, "--->" + deleteId);

                // The callback removes this overlay first, whether or not the request succeeded.
                Loading.getInstance().loading(getActivity());
                NetManager.getInstance().deleteCars(deleteId, new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode code, Object result, String... values) {
                        Loading.getInstance().remove();
                        if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            // Marks are cleared before removal because they are keyed by positions
                            // that shift once rows are gone.
                            mAdapter.clearSelect();
                            mData.removeAll(delete);
                            // Deleting the same rows from the local table keeps the cache fallback
                            // in step with the server.
                            DBHelper.getInstance().getSession().getCarsDao().deleteInTx(delete);
                            if (mData.size() < 3) {
                                canAdd();
                            } else {
                                cantAdd();
                            }
                            if (mData.size() == 0) {
                                mAddCarHint.setVisibility(View.VISIBLE);
                            } else {
                                mAddCarHint.setVisibility(View.GONE);
                            }
                            // Deletion happens in selection mode, so this toggle leaves it, hiding
                            // the delete button and clearing marks.
                            startShowSelect();
                            // 选择状态设置
                            if (getActivity() != null) {
                                ((MyCarDriverActivity) getActivity()).setRightStatus();
                            }
                            mAdapter.setData(mData);
                            // 刷新个人中心;
                            MainEvent event = new MainEvent();
                            event.setType(MainEvent.TYPE_NOTIFY_USER_CENTER);
                            EventBus.getDefault().post(event);
                        } else {
                            // On failure the list, marks and cache stay as they were.
                            ToastUtil.showToast("删除失败！");
                        }
                    }
                });
            }
        });
        mCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mIsSelect) {
                    return;
                }
                Cars cards = mAdapter.getItem(i);
                // Only cars with a non-empty break-rules list open the detail screen, which
                // receives the car id under "carId".
                if (cards.getBreakRules() != null && cards.getBreakRules().size() != 0) {
                    Intent intent = new Intent(getContext(), BreakDetailActivity.class);
                    intent.putExtra("carId", cards.getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void canAdd() {
        // Only the tint changes; the add click handler enforces the limit. The context check skips
        // resource lookups on a detached fragment.
        if (getContext() != null) {
            mAddCar.setNormalBackgroundColor(getResources().getColor(R.color.theme_color));
            mAddCar.setPressedBackgroundColor(getResources().getColor(R.color.theme_color2));
        }
    }

    private void cantAdd() {
        if (getContext() != null) {
            mAddCar.setNormalBackgroundColor(getResources().getColor(R.color.not_click));
            mAddCar.setPressedBackgroundColor(getResources().getColor(R.color.not_click));
        }
    }

    // 外部控制的显示选择操作;
    public void showSelect() {
        // With no cars there is nothing to mark, so a message is shown instead of entering
        // selection mode.
        if (mData == null || mData.size() == 0) {
            ToastUtil.showToast("请先添加车辆");
        } else {
            startShowSelect();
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
            // Leaving the mode clears the marks so they do not carry into the next selection.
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
        // Reloading on every resume shows a car added on the add screen once the user returns.
        initData();
    }
}
