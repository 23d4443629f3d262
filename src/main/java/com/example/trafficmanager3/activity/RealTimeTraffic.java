/*
 * Shows an AMap map with live traffic and, on demand, markers for RealTime rows fetched from the
 * server. initData downloads the rows into mData and replaces the database copy that
 * RealTimeListActivity groups and lists. The crossing-scene button toggles markers through
 * addPoint and removePoint, with isShowPoint recording the current state. A marker tap, a search
 * result or a RealTime event from the list screen all open the same full-screen image popup. Each
 * activity lifecycle call is forwarded to the MapView.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.RealTime;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.example.trafficmanager3.views.SearchPopup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RealTimeTraffic extends BaseActivity implements AMap.OnMarkerClickListener {
    private CardView mCrossingScene;
    private TextView mCrossingSceneTv;
    /**
     * Set true by addPoint and false by removePoint. It decides what the crossing-scene button
     * does next and whether an event needs markers drawn.
     */
    private boolean isShowPoint;
    private CardView mCrossingList;
    private MapView mMapView;
    private AMap aMap;
    /**
     * Null until the first successful download; both buttons check it before acting.
     */
    private List<RealTime> mData;
    /**
     * Rebuilt on each addPoint, so it holds only markers from the latest draw. It finds the row
     * behind a tapped marker.
     */
    private HashMap<Marker, RealTime> mMarker2RealTime;
    private View mParent;
    private View mPopupLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_traffic);

        mMapView = (MapView) findViewById(R.id.map_view);
        // The MapView gets onCreate with the saved state before getMap is called. aMap is then set
        // before initView registers the marker listener on it.
        mMapView.onCreate(savedInstanceState);

        aMap = mMapView.getMap();

        initView();
        initData();
    }

    @Override
    public void initData() {
        NetManager.getInstance().getRealTime(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object data, String... errorMsg) {
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    // On each success the database is emptied and refilled in one transaction, so
                    // the list screen sees only the latest download. On failure, mData keeps its
                    // old value and the cache is untouched.
                    mData = Utils.cast(data);
                    DBHelper.getInstance().getSession().getRealTimeDao().deleteAll();
                    DBHelper.getInstance().getSession().getRealTimeDao().insertInTx(mData);
                }
            }
        });

        // This runs right after the request call, not in its callback, so the camera is placed
        // whatever result the request gives.
        LatLng latLng = new LatLng(39.137783, 117.211693);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    private void addPoint(boolean move) {
        isShowPoint = true;
        mMarker2RealTime = new HashMap<>();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean included = false;
        for (RealTime time : mData) {
            if (time.getJd() == null || time.getWd() == null) {
                continue;
            }

            // LatLng takes latitude first, so wd is used as latitude and jd as longitude.
            LatLng latLng = new LatLng(time.getWd(), time.getJd());
            LogImpl.getInstance().d("LatLng", time.getJd() + ":" + time.getWd());
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.draggable(true);

            // The marker bitmap is decoded from resources again for each row drawn.
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.map_location));
            options.icon(icon);

            Marker marker = aMap.addMarker(options);
            mMarker2RealTime.put(marker, time);
            LogImpl.getInstance().d("LatLng int value", time.getJd().intValue() + ":" + time.getWd().intValue());
            // intValue truncates, so only points whose longitude starts at 117 and latitude at 39
            // shape the bounds. Example: jd 117.21 with wd 39.13 is included, while jd 116.98
            // gives 116 and that point is drawn but not fitted.
            if (time.getJd().intValue() == 117 && time.getWd().intValue() == 39) {
                builder.include(latLng);
                included = true;
            }
        }

        // The event path passes false because it positions the camera itself. build() needs at
        // least one point included above; with none the camera stays where it is.
        if (move && included) {
            LatLngBounds bs = builder.build();
            // With padding 0, the fitted points may sit right on the map's edges.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bs, 0));
        }

        // While markers are shown, the button takes the theme colour with white text; removePoint
        // swaps the two back.
        mCrossingScene.setCardBackgroundColor(getResources().getColor(R.color.theme_color));
        mCrossingSceneTv.setTextColor(Color.parseColor("#FFFFFF"));
    }

    private void removePoint() {
        isShowPoint = false;
        // clear removes every overlay the map holds, not only the markers that addPoint added.
        aMap.clear();
        mCrossingScene.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
        mCrossingSceneTv.setTextColor(getResources().getColor(R.color.theme_color));
    }

    private void initView() {
        findViewById(R.id.real_time_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchPopup();
            }
        });

        mParent = findViewById(R.id.real_time_parent);
        mPopupLocation = findViewById(R.id.popup_location);
        mCrossingScene = (CardView) findViewById(R.id.crossing_scene);
        mCrossingSceneTv = (TextView) findViewById(R.id.crossing_scene_tv);
        mCrossingList = (CardView) findViewById(R.id.crossing_list);
        aMap.setOnMarkerClickListener(this);
        aMap.setTrafficEnabled(true);

        mCrossingScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without downloaded rows there is nothing to draw, so only a toast appears and
                // isShowPoint keeps its value.
                if (mData == null || mData.size() == 0) {
                    ToastUtil.showToast("暂无数据");
                    return;
                }
                if (isShowPoint) {
                    removePoint();
                } else {
                    addPoint(true);
                }
            }
        });

        mCrossingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list screen reads the database, and a non-empty mData means a successful
                // download has already refilled it.
                if (mData == null || mData.size() == 0) {
                    ToastUtil.showToast("请稍后");
                    return;
                }
                Intent intent = new Intent(getContext(), RealTimeListActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showSearchPopup() {
        new SearchPopup(getContext(), mParent) {
            // Maps each displayed position text back to its row. It is cleared at the start of
            // each query so it matches the latest result list.
            private HashMap<String, RealTime> maps = new HashMap<>();

            @Override
            public List<String> getShowData(String query, SearchDataListener searchDataListener) {
                List<String> data = new ArrayList<>();
                maps.clear();
                if (mData == null) return data;
                for (int i = 0; i < mData.size(); i++) {
                    // This is a case-sensitive substring match, and an empty query matches every
                    // row. Two rows with the same position both appear, but maps keeps the later
                    // one, so either entry opens that row.
                    if (mData.get(i).getPosition().contains(query)) {
                        data.add(mData.get(i).getPosition());
                        maps.put(mData.get(i).getPosition(), mData.get(i));
                    }
                }
                return data;
            }

            @Override
            public void onItemClickListener(int index, String value) {
                RealTime item = maps.get(value);
                showRealTrafficPopup(item);
            }
        }.show();
    }

    private void showRealTrafficPopup(RealTime time) {
        View view = View.inflate(getContext(), R.layout.include_real_time_traffic_popup, null);
        // The popup fades in over 300 ms while the animation_show panel slides up over 500 ms,
        // starting one of its own heights below its resting place.
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        view.startAnimation(alphaAnimation);

        ImageView img = (ImageView) view.findViewById(R.id.real_time_img);
        TextView title = (TextView) view.findViewById(R.id.real_time_title);
        View animation = view.findViewById(R.id.animation_show);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        title.setText(time.getPosition());

        // Memory and disk caching are off, and default_img covers loading, empty and failed URLs.
        // A one-second fade-in runs once a bitmap arrives.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(1000))
                .build();

        // The current time in milliseconds is appended as a query string, so each request uses a
        // new URL and fetches a fresh image.
        ImageLoader.getInstance().displayImage(time.getImgurl() + "?" + System.currentTimeMillis(), img, options);

        TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnim.setDuration(500);
        animation.startAnimation(translateAnim);

        mPopupWindow.setContentView(view);
        // 0xb0000000 is black with alpha 0xb0, about 69 percent opaque, which dims the screen
        // behind the image.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAsDropDown(mPopupLocation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback reaches mMapView after the activity's own handling, so the map
        // view can manage its rendering and resources with the activity.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mMarker2RealTime.containsKey(marker)) {
            RealTime time = mMarker2RealTime.get(marker);
            showRealTrafficPopup(time);
        }
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs after the popup opens.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RealTime time) {
        // Markers that are already shown are kept as they are rather than drawn a second time.
        if (!isShowPoint)
            addPoint(false);

        // A row without coordinates has no point to centre on; its popup still opens.
        if (time.getWd() != null && time.getJd() != null) {
            LatLng latLng = new LatLng(time.getWd(), time.getJd());
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            // These are two separate moves, centre first and then zoom level 15, each applied at
            // once without animation.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        }
        showRealTrafficPopup(time);
    }
}
