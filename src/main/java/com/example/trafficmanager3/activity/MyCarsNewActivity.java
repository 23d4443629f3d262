/*
 * Lists the user's cars, lets the user add one while fewer than three exist, opens violation
 * details for a car with break rules, and deletes selected cars from a multi-select mode. initData
 * runs on create and on every resume. A successful fetch replaces the local Cars table with the
 * server list, and a failed one falls back to that table through getDataByCache. mData is the list
 * that the adapter, the add button and the delete handler all read, so every path that changes it
 * also resets the add-button colours, the empty hint and the adapter. Select mode is held in
 * mIsSelect, which only startShowSelect changes.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.trafficmanager3.R;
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
import com.example.trafficmanager3.views.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class MyCarsNewActivity extends BaseActivity {

    private TitleView titleView;
    private ListView mCardList;
    private StateButton mAddCar;
    private View mAddCarHint;
    /**
     * Current car list. It is null until the first fetch or cache load finishes, so the click
     * handlers check for null before using it.
     */
    private List<Cars> mData;
    private CarsAdapter mAdapter;

    private View mDelete;
    /**
     * While true, rows act as selection targets, item clicks are ignored and the delete view is
     * shown.
     */
    private boolean mIsSelect;

    /**
     * Counts finished getCards callbacks for removeLoading.
     */
    private int loadingCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cars_news);
        initView();
        initData();
    }

    @Override
    public void initData() {
        // Greys the add button until the result shows whether the three-car limit is reached.
        cantAdd();
        NetManager.getInstance().getCards(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... messages) {
                removeLoading();
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    mData = Utils.cast(object);
                    mAdapter.setData(mData);
                    // The server list wins: the cached table is cleared and refilled, so a later
                    // getDataByCache sees exactly this list.
                    DBHelper.getInstance().getSession().getCarsDao().deleteAll();
                    for (Cars car :
                            mData) {
                        DBHelper.getInstance().getSession().getCarsDao().save(car);
                    }
                    // Three cars is the limit. For example, two cars keep the active colours and
                    // three grey the button. The colour is only a cue, because the add button's
                    // click handler rechecks the size.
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
                    // On any error the screen shows the last list saved here or reduced by a
                    // delete.
                    getDataByCache();
                }
            }
        });
    }

    /**
     * Applies the same three-car limit and empty-hint rules as a successful fetch, but to the
     * locally stored cars.
     */
    private void getDataByCache() {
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
        titleView = (TitleView) findViewById(R.id.my_cars_title);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select mode toggles only when cars exist. setRightStatus then swaps the title's
                // right control to match the new mode.
                showSelect();
                ToastUtil.showToast("每月只允许变更三次！");
                setRightStatus();
            }
        });
        mCardList = (ListView) findViewById(R.id.card_list);
        mAddCar = (StateButton) findViewById(R.id.add_car);
        mAddCarHint = findViewById(R.id.add_car_hint);
        mAddCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mData is null before any result arrives, so adding is allowed at that point.
                if (mData != null && mData.size() >= 3) {
                    ToastUtil.showToast(getString(R.string.add_car_max_error));
                } else {
                    Intent intent = new Intent(getContext(), AddCarActivity.class);
                    startActivity(intent);
                }
            }
        });
        mAdapter = new CarsAdapter(getContext());

        mCardList.setAdapter(mAdapter);

        mDelete = findViewById(R.id.delete_car);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData == null || mData.size() == 0) {
                    return;
                }
                // Keys are positions into mData, and only entries whose value is true are
                // collected for deletion.
                HashMap<Integer, Boolean> select = mAdapter.getSelectStatus();
                if (select.size() == 0) {
                    return;
                }

                final List<Cars> delete = new ArrayList<Cars>();
                Set<Integer> set = select.keySet();
                for (Integer integer :
                        set) {
                    boolean isSelect = select.get(integer);
                    if (isSelect) {
                        delete.add(mData.get(integer));
                    }
                }
                if (delete.size() == 0) {
                    return;
                }
                // Joins the selected ids with commas and trims the last comma. For example, ids 5
                // and 9 become "5,9".
                String ids = "";
                for (Cars cars :
                        delete) {
                    ids += cars.getId() + ",";
                }
                if (ids.endsWith(",")) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                LogImpl.getInstance().d("", "--->" + ids);

                Loading.getInstance().loading(getContext());
                NetManager.getInstance().deleteCars(ids, new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... messages) {
                        Loading.getInstance().remove();
                        if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            mAdapter.clearSelect();
                            // The list and the cache shrink only after the server confirms. On
                            // failure both stay unchanged and a toast says the delete failed.
                            mData.removeAll(delete);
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
                            // Flips mIsSelect, so a delete made in select mode leaves that mode,
                            // hides the delete view and clears the adapter's selection.
                            startShowSelect();
                            setRightStatus();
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

        mCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In select mode a tap only selects the row, so navigation is skipped.
                if (mIsSelect) {
                    return;
                }
                Cars card = mAdapter.getItem(position);
                // Only a car with at least one break rule opens the detail screen, and its id goes
                // in the carId extra.
                if (card.getBreakRules() != null && card.getBreakRules().size() != 0) {
                    Intent intent = new Intent(getContext(), BreakDetailActivity.class);
                    intent.putExtra("carId", card.getId());
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Call this after each change of mIsSelect. In select mode the right title control shows the
     * cancel text, otherwise the delete icon.
     */
    public void setRightStatus() {
        if (isSelect()) {
            titleView.setRightText(getResources().getString(R.string.cancel));
            titleView.setRightImage(null);
        } else {
            titleView.setRightImage(R.mipmap.delete);
            titleView.setRightText("");
        }
    }

    /**
     * Only the button colours change; the limit itself is enforced in the add button's click
     * handler. Restyling is skipped when getContext returns null.
     */
    private void canAdd() {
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

    public void showSelect() {
        if (mData != null && mData.size() != 0) {
            startShowSelect();
        } else {
            ToastUtil.showToast("请先添加车辆");
        }
    }

    /**
     * Flips mIsSelect and fades the delete view in or out over 500 ms. Leaving select mode also
     * clears the adapter's selection, so old choices cannot be deleted later.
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

    /**
     * Removes the shared loading indicator only on every second call, then resets the counter. For
     * example, the two callbacks from a first start count 1 and then 2, and only the second
     * removes it.
     */
    public void removeLoading() {
        loadingCount++;
        if (loadingCount >= 2) {
            loadingCount = 0;
            Loading.getInstance().remove();
        }
    }
}
