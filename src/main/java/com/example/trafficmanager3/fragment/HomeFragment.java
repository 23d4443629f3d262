/*
 * Runs the app's home screen: it builds the header, the menu grid and the car list, shows cached
 * weather and driving-restriction text, and then refreshes that text and the user's cars from the
 * network. Creating the view also posts the current version name to a server, and a reply of "2"
 * starts a chain: update dialog, APK download with a progress bar, a package and signature check,
 * and then the system installer. Menu and shortcut taps open other activities, and several of them
 * pass through mActivity.checkLogin() first. Pull-to-refresh reruns initData, and each network
 * callback stops the spinner.
 */
package com.example.trafficmanager3.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ansen.http.net.HTTPCaller;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.activity.AddCarActivity;
import com.example.trafficmanager3.activity.AddDriverActivity;
import com.example.trafficmanager3.activity.AgreementActivity;
import com.example.trafficmanager3.activity.BuildInfoActivity;
import com.example.trafficmanager3.activity.ExpyStatusActivity;
import com.example.trafficmanager3.activity.LimitListActivity;
import com.example.trafficmanager3.activity.LoginNewActivity;
import com.example.trafficmanager3.activity.MainActivity;
import com.example.trafficmanager3.activity.MyCarsNewActivity;
import com.example.trafficmanager3.activity.MyDriversNewActivity;
import com.example.trafficmanager3.activity.NaviPlanActivity;
import com.example.trafficmanager3.activity.RealTimeTraffic;
import com.example.trafficmanager3.activity.ReportActivity;
import com.example.trafficmanager3.activity.RoutePlanActivity;
import com.example.trafficmanager3.activity.TakePhotoActivity;
import com.example.trafficmanager3.activity.TrafficBookActivity;
import com.example.trafficmanager3.activity.TrafficBroadcastActivity;
import com.example.trafficmanager3.activity.WebViewActivity;
import com.example.trafficmanager3.adpter.HomeMenuAdapter;
import com.example.trafficmanager3.adpter.MyCarRecyViewAdapter;
import com.example.trafficmanager3.dialog.CheckUpdateDialog;
import com.example.trafficmanager3.dialog.CommomDialog;
import com.example.trafficmanager3.entity.Cars;
import com.example.trafficmanager3.entity.DriverInfo;
import com.example.trafficmanager3.entity.HomeItemSelect;
import com.example.trafficmanager3.entity.IfUserQiyong;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.entity.WeatherInfo;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.GsonUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.MySharedPreferences;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.umeng.socialize.utils.ContextUtil;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 首页碎片
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {
    /**
     * Header row holding the restriction text; tapping it opens LimitListActivity through onClick.
     */
    private RelativeLayout limitParent;
    /**
     * Every network callback in initData calls setRefreshing(false) on this, so the first reply to
     * arrive ends the spinner.
     */
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Last car list from a successful getCards call in initData, or null before one succeeds;
     * onClick reads its size to enforce the three-car limit.
     */
    private List<Cars> mDatas;
    /**
     * Set from the driver or car lists returned to the tv_jzcf and tv_wzcx callbacks; the local
     * grid list in initView has the same name and shadows it there.
     */
    private List<DriverInfo> mData;
    /**
     * Host activity cast to MainActivity in initData; the click handlers use it for checkLogin(),
     * so the fragment must be hosted by MainActivity.
     */
    private MainActivity mActivity;

    private ImageView weatherIco;
    private TextView tempWeakwendu;
    private TextView todayLimit;
    private TextView tomorrowLimit;
    /**
     * Arrow next to the car list, shown only when the last successful load returned more than one
     * car.
     */
    private ImageView ivNext;


    private RelativeLayout relAddCar;
    private RecyclerView myCarList;
    /**
     * Replaced with a new instance on each successful car load, not updated in place.
     */
    private MyCarRecyViewAdapter myCarRecyViewAdapter;// 我的车辆列表


    /**
     * The order matters: initView must assign the view fields before initData, because initData's
     * cached-weather path and its callbacks write into them; iFversion runs last and shows its own
     * loading overlay.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_home, null);
        initView(view);
        initData();
        iFversion();
        return view;
    }


    /**
     * Created anew by each startDownload call and read by that download's progress callbacks.
     */
    private ProgressDialog progressDialog;

    /**
     * 检查版本更新
     */
    private void iFversion() {
        // The loading overlay is removed in both onSuccess and onFailure, so one request never
        // leaves it on screen.
        Loading.getInstance().loading((getActivity()));
        KJHttp http = new KJHttp();
        HttpParams params = new HttpParams();
        // The server compares this version name against its own and answers with JSON fields
        // toUpdate and edition.
        params.put("edition", Utils.getVersionName(getActivity()));

        http.post("https://api.roadinfo.example:18080/newLlt/toUpdate", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                Loading.getInstance().remove();
                Log.e("log:============", "" + t.toString());
                JSONObject object = JSON.parseObject(t);
                String toUpdate = object.getString("toUpdate");
                String edition = object.getString("edition");

                // Only "2" triggers the update dialog, and it passes the server's edition string
                // for display; "1" and any other value do nothing.
                if (toUpdate.equals("2")) {
                    updateApp(edition);

                }
                if (toUpdate.equals("1")) {

                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Loading.getInstance().remove();
            }
        });

    }

    /**
     * The dialog listener starts the download whatever canUpdate holds and then dismisses the
     * dialog, so closing through this listener always begins a download.
     */
    private void updateApp(String version) {
        new CheckUpdateDialog(getActivity(), version, R.style.dialog, "公告信息",
                new CheckUpdateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean canUpdate) {
                        startDownload("https://api.roadinfo.example:18080/newLlt/download");
                        dialog.dismiss();

                    }
                }).show();
    }

    /**
     * The progress dialog is configured here but only shown in onUIProgressStart, once the total
     * size is known; it cannot be cancelled, so it stays until the finish callback dismisses it.
     */
    private void startDownload(String url) {


        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载最新版本");
        progressDialog.setCancelable(false);


        // One path derived from the URL is reused for the download target, the signature check,
        // the install and the delete on failure.
        String filepath = Utils.getSaveFilePath(url);
        HTTPCaller.getInstance().downloadFile(url, filepath, null, new ProgressUIListener() {
                    @Override
                    public void onUIProgressStart(long totalBytes) {
                        // The byte count is narrowed to int, which holds sizes up to
                        // Integer.MAX_VALUE bytes (about 2 GB).
                        progressDialog.setMax((int) totalBytes);
                        progressDialog.show();

                    }

                    @Override
                    public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                        // Progress is in bytes on the same scale as the max, so 5,000,000 of
                        // 20,000,000 bytes fills a quarter of the bar.
                        progressDialog.setProgress((int) numBytes);
                    }

                    @Override
                    public void onUIProgressFinish() {
                        Toast.makeText(getActivity(), "下载完成", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        // The file goes to the installer only if it passes the package and
                        // signature check; otherwise it is deleted and a failure toast appears.
                        if (isSignedLikeThisApp(filepath)) {
                            openAPK(filepath);
                        } else {
                            new File(filepath).delete();
                            Toast.makeText(getActivity(), "安装包校验失败", Toast.LENGTH_LONG).show();
                        }

                    }
                }

        );

    }

    /**
     * 安装包须与当前应用包名相同且签名一致
     */
    private boolean isSignedLikeThisApp(String filepath) {
        // Returns false when the fragment is detached, the archive cannot be parsed, it carries no
        // signatures, or its package name differs from this app's. Only then are the installed
        // app's signatures compared with the archive's.
        Context context = getActivity();
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(filepath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            // Reads this app's installed signatures; if the package lookup throws
            // NameNotFoundException, the catch below returns false.
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compares as sets, so order and repeats are ignored: installed {A} against archive
            // {A} passes, but archive {A, B} or {B} fails.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装应用
     */
    private void openAPK(String filepath) {
        // The installer needs a readable URI for the APK: from API 24 on it is a FileProvider
        // content URI, and otherwise a plain file URI.
        File file = new File(filepath);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= 24) {//7.0以上
            // The authority is the package name plus ".provider", and it must match a FileProvider
            // declared under that authority, or getUriForFile throws.
            fileUri = FileProvider.getUriForFile(getActivity(), ContextUtil.getPackageName() + ".provider", file); //通过FileProvider授权读取
            // Grants the installer temporary read access to the content URI; without it the
            // installer cannot open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
        }

        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        startActivity(intent);
        // Kills this app's process right after handing off to the installer, so nothing after
        // startActivity in the calling chain runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * Binds the header, grid, shortcut and car-list views and wires their listeners to this
     * fragment; it must run before initData because that method writes into these fields.
     */
    private void initView(View view) {
        weatherIco = (ImageView) view.findViewById(R.id.weather_ico);
        tempWeakwendu = (TextView) view.findViewById(R.id.temp_weak);
        todayLimit = (TextView) view.findViewById(R.id.today_limit);
        tomorrowLimit = (TextView) view.findViewById(R.id.tomorrow_limit);
        limitParent = (RelativeLayout) view.findViewById(R.id.limit_parent);
        limitParent.setOnClickListener(this);

        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_parent);

        ivNext = (ImageView) view.findViewById(R.id.iv_next);


        // List order defines grid positions 0 to 8, which onItemClick maps to activities by
        // number; reordering here requires the same change there.
        final List<HomeItemSelect> mData = new ArrayList<>();
        mData.add(new HomeItemSelect(R.mipmap.jubao, "违法举报"));
        mData.add(new HomeItemSelect(R.mipmap.baoliao, "一键爆料"));
        mData.add(new HomeItemSelect(R.mipmap.lukuang, "实时路况"));
        mData.add(new HomeItemSelect(R.mipmap.daohang, "智能导航"));
        mData.add(new HomeItemSelect(R.mipmap.zhibo, "路况直播"));
        mData.add(new HomeItemSelect(R.mipmap.huancheng, "出行换乘"));
        mData.add(new HomeItemSelect(R.mipmap.xuexi, "驾考学习"));
        mData.add(new HomeItemSelect(R.mipmap.chuxingtushu, "出行路书"));
        mData.add(new HomeItemSelect(R.mipmap.shigong, "施工信息"));

        HomeMenuAdapter adapter = new HomeMenuAdapter(getContext(), mData);
        GridView gridView = (GridView) view.findViewById(R.id.home_menu_grid);
        gridView.setAdapter(adapter);
        //绑定item点击事件
        gridView.setOnItemClickListener(this);

        // A pull calls onRefresh, which reruns initData.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // These four shortcuts share onClick, which switches on the view id.
        view.findViewById(R.id.tv_jzcf).setOnClickListener(this);
        view.findViewById(R.id.tv_cjjf).setOnClickListener(this);
        view.findViewById(R.id.tv_wzcx).setOnClickListener(this);
        view.findViewById(R.id.tv_gslk).setOnClickListener(this);
        relAddCar = (RelativeLayout) view.findViewById(R.id.rel_add_car);
        relAddCar.setOnClickListener(this);
        myCarList = (RecyclerView) view.findViewById(R.id.myCar_list);

        // Cars scroll sideways; the orientation is set on the same manager instance after it is
        // attached.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        myCarList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

    }

    /**
     * Runs from onCreateView and again on every refresh. It shows the first cached WeatherInfo row
     * at once, then requests fresh weather and the car list independently; neither request waits
     * for the other.
     */
    private void initData() {
        mActivity = (MainActivity) getActivity();
        //先显示缓存的天气信息
        List<WeatherInfo> list = DBHelper.getInstance().getSession().getWeatherInfoDao().loadAll();
        // With an empty cache the header keeps its layout defaults until the network reply
        // arrives.
        if (list.size() != 0) {
            inflateWeather(list.get(0));
        }
        NetManager.getInstance().getWeatherInfo(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... params) {
                // 刷新控件停止
                mRefreshLayout.setRefreshing(false);
                // Success renders the fresh info and then clears the cached weather rows; failure
                // shows a timeout dialog and leaves the header unchanged.
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    WeatherInfo info = Utils.cast(obj);
                    inflateWeather(info);
                    DBHelper.getInstance().getSession().getWeatherInfoDao().deleteAll();
                } else {
                    // 网络超时
                    new CommomDialog((FragmentActivity) getContext(), R.style.dialog, "网络超时！", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            // Only the confirm button dismisses the dialog; other calls to this
                            // listener leave it open.
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }
                    }).setTitle("提示").show();
                }
            }
        });

        /***************我的车辆列表*****************/
        Log.e("================", "我的车辆");
        // Reassigns the same host activity already stored at the top of this method.
        mActivity = ((MainActivity) getActivity());
        Log.e("================", "我的车辆token");

        NetManager.getInstance().getCards(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... params) {

                // 刷新控件停止
                mRefreshLayout.setRefreshing(false);
                // Only a successful reply changes the views; on failure the previous list, arrow
                // and add-car entry stay as they were.
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    mDatas = Utils.cast(obj);
                    // The local car table is cleared on every successful load, whatever the new
                    // list holds.
                    DBHelper.getInstance().getSession().getCarsDao().deleteAll();
                    // The "next" arrow only appears when there are two or more cars, and a later
                    // refresh that returns fewer cars hides it again.
                    if (mDatas.size() > 1) {
                        //有多个车辆提示
                        ivNext.setVisibility(View.VISIBLE);
                    } else {
                        ivNext.setVisibility(View.GONE);
                    }
                    // Zero cars shows the add-car entry and hides the list; one car shows the list
                    // without the arrow; three cars show the list and the arrow.
                    if (mDatas.size() == 0) {
                        relAddCar.setVisibility(View.VISIBLE);
                        myCarList.setVisibility(View.GONE);//列表不显示
                    } else {
                        relAddCar.setVisibility(View.GONE);
                        myCarList.setVisibility(View.VISIBLE);
                        // The button callback ignores index, so any car's button opens the full
                        // MyCarsNewActivity list.
                        myCarRecyViewAdapter = new MyCarRecyViewAdapter(mDatas);
                        myCarList.setAdapter(myCarRecyViewAdapter);
                        myCarRecyViewAdapter.buttonSetOnclick(new MyCarRecyViewAdapter.ButtonInterface() {
                            @Override
                            public void onclick(View view, int index) {
                                Intent intent = new Intent(getContext(), MyCarsNewActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 头部天气和限行信息
     *
     * @param info
     */
    private void inflateWeather(WeatherInfo info) {
        //天气最低温度和最高温度
        String temp = info.getLowestTemp() + "~" + info.getMaxTemp() + "℃";
        // With lowest 3, highest 12 and weather "晴", the header reads "3~12℃ 晴".
        String weather = temp + " " + info.getWeather();

        tempWeakwendu.setText(weather);

        //限行情况
        String limitRule = info.getTodayRule();
        // Today's rule is shown as received, while tomorrow's gets the "明日限行：" prefix.
        todayLimit.setText(limitRule);
        String tomRule = info.getTomorrowRule();
        tomorrowLimit.setText("明日限行：" + tomRule);


        // Matching uses exact strings, and no text appears in two groups, so at most one branch
        // sets the icon; a weather text in no group leaves the previous background in place.
        if (info.getWeather().equals("晴")) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.qingtian, null);
            weatherIco.setBackground(drawable);
        }
        if (info.getWeather().equals("多云") || info.getWeather().equals("阴")
                || info.getWeather().equals("晴转多云") || info.getWeather().equals("多云转晴")
                || info.getWeather().equals("阴转多云")) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.duoyun, null);
            weatherIco.setBackground(drawable);
        }
        if (info.getWeather().equals("大雨转暴雨") || info.getWeather().equals("雷阵雨")
                || info.getWeather().equals("雷阵雨伴冰雹") || info.getWeather().equals("特大暴雨")
                || info.getWeather().equals("小雨") || info.getWeather().equals("小雨转中雨")
                || info.getWeather().equals("中雨") || info.getWeather().equals("中雨转大雨")
                || info.getWeather().equals("阴转小雨") || info.getWeather().equals("小雨转阴")) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.yu, null);
            weatherIco.setBackground(drawable);
        }
        if (info.getWeather().equals("霾") || info.getWeather().equals("霾转雾")
                || info.getWeather().equals("雾")) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.wu, null);
            weatherIco.setBackground(drawable);
        }
        if (info.getWeather().equals("大雪") || info.getWeather().equals("大雪转暴雪")
                || info.getWeather().equals("小雪") || info.getWeather().equals("小雪转中雪")
                || info.getWeather().equals("雨夹雪") || info.getWeather().equals("阵雪")
                || info.getWeather().equals("中雪") || info.getWeather().equals("中雪转大雪")) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.xue, null);
            weatherIco.setBackground(drawable);
        }
        if (info.getWeather().equals("浮沉") || info.getWeather().equals("强沙尘暴")
                || info.getWeather().equals("沙尘") || info.getWeather().equals("沙尘暴")
                || info.getWeather().equals("扬沙")) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.shachen, null);
            weatherIco.setBackground(drawable);
        }

    }

    /**
     * Reloads cached weather, fresh weather and cars through initData; it does not repeat the
     * version check.
     */
    @Override
    public void onRefresh() {
        initData();
    }


    @Override
    public void onClick(View v) {
        // Each case handles one clickable view by id; limit_parent and tv_gslk open their screens
        // without a login check.
        switch (v.getId()) {
            case R.id.limit_parent:
                startActivity(new Intent(getContext(), LimitListActivity.class));
                break;
            case R.id.rel_add_car:
                // 如果没有登录，需要先跳转登录页面
                if (mActivity.checkLogin()) {
                    // The limit relies on the last loaded list: with 3 cars it shows the max-cars
                    // toast, with 2 it opens AddCarActivity, and a null list (no successful load
                    // yet) is allowed through.
                    if (mDatas != null && mDatas.size() >= 3) {
                        ToastUtil.showToast(getString(R.string.add_car_max_error));
                    } else {
                        startActivity(new Intent(getContext(), AddCarActivity.class));
                    }
                }
                break;

            case R.id.tv_jzcf:
                // 如果没有登录，需要先跳转登录页面
                if (mActivity.checkLogin()) NetManager.getInstance().getDriver(new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... params) {
                        if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            mData = Utils.cast(obj);
                            Intent intent = new Intent(getContext(), MyDriversNewActivity.class);
                            startActivity(intent);
                        }

                    }
                });
                break;
            case R.id.tv_cjjf:
                // Checks login on its own, through the local user table.
                rulingPay();//裁决缴费
                break;
            case R.id.tv_wzcx:
                // 如果没有登录，需要先跳转登录页面
                if (mActivity.checkLogin()) NetManager.getInstance().getCards(new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... params) {
                        // A reply arriving after the fragment is detached is dropped before any
                        // Intent is built.
                        if (getActivity() == null) {
                            return;
                        }
                        if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            mData = Utils.cast(obj);
                            Intent intent = new Intent(getContext(), MyCarsNewActivity.class);
                            startActivity(intent);
                        }
                    }

                });
                break;
            case R.id.tv_gslk:
                // Last case, with no break; the switch ends here.
                startActivity(new Intent(getContext(), ExpyStatusActivity.class));
        }
    }

    /**
     * Treats the user as logged in if the local UserInfo table has any row, and otherwise opens
     * LoginNewActivity. Then it fetches bound drivers: with at least one, it opens the agreement
     * screen, which carries a payment web-page intent; with none, or on failure, it asks the user
     * to bind one.
     */
    private void rulingPay() {
        final List<UserInfo> infos = DBHelper.getInstance().getSession().getUserInfoDao().loadAll();
        if (infos.size() == 0) {
            startActivity(new Intent(getActivity(), LoginNewActivity.class));
            return;
        }
        // Removed at the start of the callback, before the success or failure branch runs.
        Loading.getInstance().loading(getActivity());
        //获取绑定的驾驶证列表
        NetManager.getInstance().getDriver(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... params) {
                Loading.getInstance().remove();
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    final List<DriverInfo> list = Utils.cast(obj);
                    if (list.size() != 0) {
                        // Only the first driver and the first stored user are used, whatever the
                        // list lengths.
                        final DriverInfo info = list.get(0);
                        final UserInfo userInfo = infos.get(0);
                        //跳转到裁决缴费支付
                        Intent intent = new Intent(HomeFragment.this.getContext(), WebViewActivity.class);
                        // The payment WebViewActivity intent gets a title and a mode flag but no
                        // URL extra here.
                        intent.putExtra("INTENT_WEB_TITLE", getString(R.string.break_rule_payment));
                        intent.putExtra("INTENT_WEB_MODEL", true);
                        //去签约协议界面
                        Intent agreementIntent = new Intent(getContext(), AgreementActivity.class);
                        // The payment intent travels inside the agreement intent as extra
                        // "INTENT", so AgreementActivity receives it along with the driver and
                        // user details.
                        agreementIntent.putExtra("INTENT", intent);
                        agreementIntent.putExtra("idCard", info.getIdCard());
                        agreementIntent.putExtra("fileNum", info.getFileNum());
                        agreementIntent.putExtra("phoneNum", userInfo.getPhoneNum());
                        agreementIntent.putExtra("name", info.getDriverName());
                        // Passes the driver's bank id under the key "idBack".
                        agreementIntent.putExtra("idBack", info.getBankId());

                        startActivity(agreementIntent);
                    } else {
                        // An empty driver list sends the user to AddDriverActivity after a toast.
                        ToastUtil.showToast("需要绑定驾驶证");
                        Intent intent = new Intent(HomeFragment.this.getContext(), AddDriverActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showToast("需要绑定驾驶证");
                    // On failure the screen opens only if the fragment still has a context; the
                    // toast shows either way.
                    if(getContext()!=null){
                        Intent intent = new Intent(HomeFragment.this.getContext(), AddDriverActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 微信是否安装
     *
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {
        // Walks every installed package and returns true on the first exact match with the fixed
        // package name; a null list returns false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions follow the list order built in initView; positions 0, 1 and 6 need login, and
        // the rest open directly.
        switch (position) {
            case 0:
                // 如果没有登录，需要先跳转登录页面
                if (mActivity.checkLogin())
                    startActivity(new Intent(getContext(), ReportActivity.class));
                break;
            case 1:
                // 如果没有登录，需要先跳转登录页面
                if (mActivity.checkLogin())
                    startActivity(new Intent(getContext(), TakePhotoActivity.class));
                break;
            case 2:
                startActivity(new Intent(getContext(), RealTimeTraffic.class));
                break;
            case 3:
                startActivity(new Intent(getContext(), NaviPlanActivity.class));//智能导航

                break;
            case 4:
                startActivity(new Intent(getContext(), TrafficBroadcastActivity.class));
                break;
            case 5:
                startActivity(new Intent(getContext(), RoutePlanActivity.class));
                break;
            case 6:
                // 如果没有登录，需要先跳转登录页面
                if (mActivity.checkLogin()) {

                    // Posts an empty parameter set to the server's ifUser endpoint; the reply's
                    // study field decides what happens next.
                    Loading.getInstance().loading((getActivity()));
                    //跳转到辅助学习
                    KJHttp http = new KJHttp();
                    final HttpParams params = new HttpParams();


                    http.post("https://api.roadinfo.example:18080/newLlt/ifUser", params, new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            Loading.getInstance().remove();
                            // Skips the reply once the fragment has been detached.
                            if (getActivity() == null) {
                                return;
                            }
                            IfUserQiyong data= GsonUtils.fromJson(t.toString(),IfUserQiyong.class);
                            // A reply that fails to parse, or has no ifUser object, is dropped
                            // after the loading overlay is removed.
                            if (data == null || data.getIfUser() == null) {
                                return;
                            }
                            KJLoger.debug("study:"+data.getIfUser().getStudy());
                            // "1" opens the learning web page with the stored phone number
                            // appended as a query parameter, and "2" shows a coming-soon toast;
                            // any other value does nothing.
                            if(data.getIfUser().getStudy().equals("1")){
                                String phone = MySharedPreferences.getPhone(getContext());
                                Intent intent = new Intent(getContext(), WebViewActivity.class);
                                intent.putExtra("INTENT_WEB_LOAD_URL", "https://portal.roadinfo.example/index.php/Newmobile/Llt/driveLearn?phone=" + phone);
                                intent.putExtra("INTENT_WEB_TITLE", getString(R.string.traffic_learn));
                                intent.putExtra("INTENT_GO_BACK", true);
                                startActivity(intent);
                            }
                            if(data.getIfUser().getStudy().equals("2")) {
                                ToastUtil.showToast("敬请期待");


                            }

                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            // Failure only removes the overlay; no message is shown.
                            Loading.getInstance().remove();
                        }
                    });



                }
                break;
            case 7:
                startActivity(new Intent(getContext(), TrafficBookActivity.class));
                break;
            case 8:
                startActivity(new Intent(getContext(), BuildInfoActivity.class));
                break;

        }
    }
}
