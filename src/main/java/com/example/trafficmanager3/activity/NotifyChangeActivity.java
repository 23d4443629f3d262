/*
 * Lets the user switch six push-notification options and log out. initData loads the current
 * settings into mStatus and turns on each switch whose value is 1, and onChange writes 1 or 0 into
 * the matching slot whenever a switch is toggled. update sends the six values as one
 * comma-separated string; it runs when the user leaves through the title's back button or the
 * system back key, so changes are sent only on leaving. The logout entry opens LogoutDialog, whose
 * confirm button sends the logout request; on success the stored token and user records are
 * cleared and MainActivity is started.
 */
package com.example.trafficmanager3.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.example.trafficmanager3.views.SwitchButton;
import com.example.trafficmanager3.views.TitleView;

import java.util.Arrays;

public class NotifyChangeActivity extends BaseActivity implements SwitchButton.onChangClickListener {

    private static final String TAG = "NotifyChangeActivity";
    private SwitchButton propagateNotify;
    private SwitchButton limitNumber;
    private SwitchButton breakRule;
    private SwitchButton checkCar;
    private SwitchButton driverDate;
    private SwitchButton earlyWarning;
    /**
     * Slot order 0 to 5 is the same in initData, onChange and update; all slots stay 0 until the
     * server answers.
     */
    private int[] mStatus = new int[6];
    private TextView tvVersionName;
    private LinearLayout zhuxiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_change);
        initView();
        initData();
    }

    @Override
    public void initData() {
        NetManager.getInstance().getPushInfo(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object data, String... msg) {
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    JSONObject config = Utils.cast(data);
                    // Only a value of 1 turns a switch on; switches are never turned off here, so
                    // other values leave them as the layout set them.
                    mStatus[0] = config.getInteger("publicityTips");
                    mStatus[1] = config.getInteger("limitNumRemind");
                    mStatus[2] = config.getInteger("violationRemind");
                    mStatus[3] = config.getInteger("carDetectExpire");
                    mStatus[4] = config.getInteger("driverReminder");
                    mStatus[5] = config.getInteger("warningPrompt");
                    if (mStatus[0] == 1) {
                        propagateNotify.setChange(true);
                    }
                    if (mStatus[1] == 1) {
                        limitNumber.setChange(true);
                    }
                    if (mStatus[2] == 1) {
                        breakRule.setChange(true);
                    }
                    if (mStatus[3] == 1) {
                        checkCar.setChange(true);
                    }
                    if (mStatus[4] == 1) {
                        driverDate.setChange(true);
                    }
                    if (mStatus[5] == 1) {
                        earlyWarning.setChange(true);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // update runs after the default back handling, so the settings are sent as the screen
        // closes.
        update();
    }

    private void update() {
        // Worked example: Arrays.toString gives "[1, 0, 1, 1, 0, 0]", removing spaces leaves
        // "[1,0,1,1,0,0]" (13 characters), and substring(1, 12) drops the brackets to give
        // "1,0,1,1,0,0".
        LogImpl.getInstance().d(TAG, Arrays.toString(mStatus).replace(" ", "").substring(1, 12));
        NetManager.getInstance().updatePushInfo(Arrays.toString(mStatus).replace(" ", "").substring(1, 12), new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object data, String... msg) {
                // Only a failure is reported; on success nothing is shown.
                if (code != NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    ToastUtil.showToast("更改失败，请检查网络！");
                }
            }
        });
    }


    private void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title's back button also saves before closing, the same as the system back
                // key.
                update();
                finish();
            }
        });
        propagateNotify = findViewById(R.id.propagate_notify);
        propagateNotify.setOnChangeListener(this);
        limitNumber = findViewById(R.id.limit_number);
        limitNumber.setOnChangeListener(this);
        breakRule = findViewById(R.id.break_rule_notify);
        breakRule.setOnChangeListener(this);
        checkCar = findViewById(R.id.check_car);
        checkCar.setOnChangeListener(this);
        driverDate = findViewById(R.id.driver_date);
        driverDate.setOnChangeListener(this);
        earlyWarning = findViewById(R.id.early_warning);
        earlyWarning.setOnChangeListener(this);
        tvVersionName = findViewById(R.id.tv_versionName);
        // Shows the app version with a "V" in front, for example "V1.2".
        tvVersionName.setText("V" + Utils.getVersionName(getContext()));
        zhuxiao = findViewById(R.id.user_caules_click);
        zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                announcement();
            }
        });

    }

    /**
     * 退出登录
     */
    private void logZuxiao() {
        NetManager.getInstance().logoutpost(new NetManager.RequestCallback() {

            @Override
            public void onResult(NetConstants.NetErrorCode code, Object data, String... msg) {
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    // The token is removed first; a failure while clearing the local user table is
                    // ignored, so the switch to MainActivity still happens.
                    ConfigUtils.removeUserToken(getContext());
                    try {
                        DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
                    } catch (Exception e) {
                    }
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    // MainActivity is started with request code 0, and this screen is not finished
                    // here.
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    private void announcement() {
        // The text passed in is stored as the dialog's content, and no title is set. The listener
        // runs only from the confirm button, so it logs out without checking the flag.
        new LogoutDialog(this, R.style.dialog, "公告信息", new LogoutDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                logZuxiao();
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onChange(View view, boolean isChecked) {
        // A checked switch is stored as 1 and an unchecked one as 0, as initData reads them.
        if (view.getId() == R.id.propagate_notify) {
            mStatus[0] = isChecked ? 1 : 0;
        } else if (view.getId() == R.id.limit_number) {
            mStatus[1] = isChecked ? 1 : 0;
        } else if (view.getId() == R.id.break_rule_notify) {
            mStatus[2] = isChecked ? 1 : 0;
        } else if (view.getId() == R.id.check_car) {
            mStatus[3] = isChecked ? 1 : 0;
        } else if (view.getId() == R.id.driver_date) {
            mStatus[4] = isChecked ? 1 : 0;
        } else if (view.getId() == R.id.early_warning) {
            mStatus[5] = isChecked ? 1 : 0;
        }
    }

    /**
     * A two-button dialog: cancel dismisses it directly, and confirm passes the dialog to the
     * listener, which must dismiss it itself. Touching outside does not close it.
     */
    static class LogoutDialog extends Dialog implements View.OnClickListener {
        private Context mContext;
        private OnCloseListener listener;
        private String content;
        private String title;

        private TextView queren;
        private TextView quxiao;

        public LogoutDialog(FragmentActivity context, int themeResId, String Content, OnCloseListener listener) {
            super(context, themeResId);
            this.mContext = context;
            this.content = Content;
            this.listener = listener;

        }

        /**
         * Returns the dialog itself so the call can be chained before show.
         */
        public LogoutDialog setTitle(String titleStr) {
            this.title = titleStr;
            return this;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.logout_dialog_commom);
            setCanceledOnTouchOutside(false);
            initView();
        }

        private void initView() {
            queren = findViewById(R.id.queren);
            queren.setOnClickListener(this);
            quxiao = findViewById(R.id.quxiao);
            quxiao.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quxiao:
                    dismiss();
                    break;
                case R.id.queren:
                    if (listener != null) {
                        listener.onClick(this, true);
                    }
                    break;
            }
        }

        /**
         * Called only from the confirm button, so confirm is true on every call this dialog makes.
         */
        private interface OnCloseListener {
            void onClick(Dialog dialog, boolean confirm);
        }

    }
}
