/*
 * Common base for the app's screens: it registers each screen with EventBus and a push agent on
 * create, reports resume and pause to an analytics agent, and checks runtime permissions on every
 * start. Subclasses declare permissions through getNeedPermission and may supply getParentView so
 * a rationale can appear in a Snackbar. Network status events on the main thread mark a reload on
 * status -10 and rerun the subclass's initData on a later 200 while the screen is on top.
 * onDestroy undoes the EventBus registration made in onCreate.
 */
package com.example.trafficmanager3.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.HttpResultMsg;
import com.example.trafficmanager3.utils.AppConstants;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity implements AppConstants {

    private static final String TAG = "BaseActivity";

    /**
     * Receives the outcome of request code 0; when null, permission results are ignored.
     */
    private OnPermissionRequestListener mListener;
    /**
     * Set by a -10 status event and cleared once initData has been rerun.
     */
    private boolean reload;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 注册订阅者 */
        EventBus.getDefault().register(this);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so a permission denied earlier is asked for again when the screen
        // returns.
        checkPermissions();
    }

    private void checkPermissions() {
        // The default returns an empty array, so screens that don't override it skip all checks.
        if (getNeedPermission() == null || getNeedPermission().length == 0) {
            return;
        }
        List<String> needPermission = new ArrayList<>();
        for (String permission : getNeedPermission()) {
            if (ActivityCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                needPermission.add(permission);
            }
        }
        // Permissions listed in the normal_permission array resource are dropped from the request
        // even when not granted.
        List<String> nomarls = Arrays.asList(getResources().getStringArray(R.array.normal_permission));
        List<String> needRemove = new ArrayList<>();
        for (String item : needPermission) {
            if (nomarls.contains(item)) {
                needRemove.add(item);
            }
        }
        for (String item : needRemove) {
            if (needPermission.contains(item)) {
                needPermission.remove(item);
            }
        }
        if (needPermission.size() != 0) {
            getPermission(needPermission);
        }
    }

    private void getPermission(final List<String> needPermission) {
        boolean shouldShow = false;
        for (String permission : needPermission) {
            // Stops at the first permission that wants a rationale; shouldShow ends true if any
            // does.
            shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            if (shouldShow) {
                break;
            }
        }
        // Without a rationale, or without a view to attach a Snackbar to, the system dialog is
        // requested at once; request code 0 matches the case in onRequestPermissionsResult.
        if (!shouldShow || getParentView() == null) {
            ActivityCompat.requestPermissions(getContext(), needPermission.toArray(new String[0]), 0);
        } else {
            // The indefinite Snackbar stays until the user taps OK, which then makes the same
            // request.
            Snackbar.make(getParentView(), getRequestPermissionRationale(),Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(BaseActivity.this.getContext(),
                                    needPermission.toArray(new String[0]), 0);
                        }
                    })
                    .show();
        }
    }

    /**
     * 需要重写的权限
     *
     * @return 需要的权限
     */
    public String[] getNeedPermission() {
        return new String[0];
    }

    /**
     * 使用Rationale的Snackbar的内容
     *
     * @return 内容
     */
    public String getRequestPermissionRationale() {
        return getString(R.string.permission_rationale);
    }

    public interface OnPermissionRequestListener {
        void AuthorizedSuccess();

        void Unauthorized();
    }

    public abstract void initData();

    /**
     * A null or empty stored token opens the login screen and returns false, and the caller is
     * expected to stop its action on false.
     */
    public boolean checkLogin() {
        String nowToken = ConfigUtils.getUserToken(getContext());
        if (TextUtils.isEmpty(nowToken)) {
            Intent intent = new Intent(this, LoginNewActivity.class);
            startActivity(intent);
            return false;
        } else return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any loading indicator left showing before the screen goes away.
        Loading.getInstance().remove();
        /** 解除注册订阅者 */
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                if (mListener == null) return;
                // Only the first result is checked: a first entry other than granted reports
                // Unauthorized, while a granted first entry or an empty result array reports
                // AuthorizedSuccess.
                if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    mListener.Unauthorized();
                } else {
                    mListener.AuthorizedSuccess();
                }
                break;
            default:
                break;
        }
    }

    public Activity getContext() {
        return this;
    }

    public View getParentView() {
        return null;
    }

    /**
     * 当被订阅的事件总线有消息时调用
     *
     * @param msg 网络请求结果消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HttpResultMsg(HttpResultMsg msg) {
        LogImpl.getInstance().d(TAG, "HttpResultMsg");
        // Status -10 only marks the screen; the next 200 reruns initData once, and only on the
        // screen at the top, so a screen further back keeps reload set and refreshes on a later
        // 200.
        if (msg.getStatusCode() == -10) {
            reload = true;
        } else if (msg.getStatusCode() == 200 && reload) {
            if (!isActivityTop()) {
                return;
            }
            reload = false;
            initData();
        }
    }

    /**
     * 判断Activity是否位于栈顶
     *
     * @return true/false
     */
    private boolean isActivityTop() {
        // Compares the top activity of the most recent running task with this class's full name.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        return cn.getClassName().equals(getClass().getName());
    }
}
