/*
 * Wraps the AMap location client and the device orientation sensor behind two small listener
 * interfaces. startLocation stores the OnLocationListener, has init rebuild a client from the
 * interval and once-only settings, and starts it. The client then calls onLocationChanged, which
 * routes each fix to onSuccess or onError by its error code. Separately, registerSensor subscribes
 * to orientation events and forwards their first value to the OnSensorListener. stopLocation
 * pauses updates, onDestroy releases the client and unRegisterSensor ends sensor delivery.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationUtils implements AMapLocationListener {
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private Context context;
    /**
     * Milliseconds between fixes. It is read only in init, so setInterval and setOnceLocation take
     * effect at the next startLocation.
     */
    private int interval = 1000;
    private boolean onceLocation = false;
    private OnLocationListener locationListener;
    private OnSensorListener sensorListener;
    private SensorManager mSensorManager;

    public LocationUtils(Context context){
        this.context = context;
    }

    public void setInterval(int interval){
        this.interval = interval;
    }
    public void setOnceLocation(boolean onceLocation){
        this.onceLocation = onceLocation;
    }

    //初始化定位
    private void init(){
        // Each start creates a new client and replaces locationClient, destroying the previous one.
        onDestroy();
        locationClient = new AMapLocationClient(context);
        //设置定位回调监听
        locationClient.setLocationListener(this);
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置单次定位
        locationOption.setNeedAddress(true);
        // onceLocation chooses between a single fix and repeated fixes at the configured interval.
        locationOption.setOnceLocation(onceLocation);
        //设置强制刷新WIFI
        locationOption.setWifiActiveScan(true);
        //设置不允许模拟位置
        locationOption.setMockEnable(false);
        locationOption.setInterval(interval);
        locationClient.setLocationOption(locationOption);
    }

    //启动定位
    public void startLocation(OnLocationListener listener){
        // The listener is set before init and startLocation because onLocationChanged uses it
        // without a null check.
        this.locationListener = listener;
        init();
        locationClient.startLocation();
    }
    //停止定位
    public void stopLocation(){
        // Does nothing when no client exists, as before startLocation or after onDestroy. The
        // client is kept, but a later startLocation builds a fresh one anyway.
        if (null != locationClient){
            locationClient.stopLocation();
        }
    }
    //销毁定位
    public void onDestroy(){
        // Releases the client and clears both fields, so stopLocation and a repeated onDestroy do
        // nothing.
        if(null != locationClient){
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Receives fixes from onLocationChanged; onError gets the AMap error code, its info text and
     * the location detail.
     */
    public interface OnLocationListener{
        void onSuccess(AMapLocation aMapLocation);
        void onError(int errorCode, String errorInfo, String detail);
    }
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Null callbacks are ignored. Error code 0 means success, and any other code is passed on
        // with its info and detail text.
        if (null == amapLocation){
            return;
        }
        if (amapLocation.getErrorCode() == 0){
            locationListener.onSuccess(amapLocation);
        }else {
            locationListener.onError(amapLocation.getErrorCode(),amapLocation.getErrorInfo(),amapLocation.getLocationDetail());
        }
        printLog(amapLocation);
    }
    /**
     * Builds a readable multi-line summary. On success it gives coordinates, accuracy and
     * provider, then speed, bearing and satellite count (0 when the extra is absent) for the GPS
     * provider, or country-to-address fields for other providers. On failure it gives the error
     * code, info and detail.
     */
    private String printLog(AMapLocation amapLocation){
        if (amapLocation == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        //errCode等于0代表定位成功，其他的为定位失败
        if (amapLocation.getErrorCode() == 0) {
            sb.append("定位成功" + "\n");
            sb.append("定位类型: " + amapLocation.getLocationType() + "\n");
            sb.append("经    度    : " + amapLocation.getLongitude() + "\n");
            sb.append("纬    度    : " + amapLocation.getLatitude() + "\n");
            sb.append("精    度    : " + amapLocation.getAccuracy() + "米" + "\n");
            sb.append("提供者    : " + amapLocation.getProvider() + "\n");

            if (amapLocation.getProvider().equalsIgnoreCase(
                    android.location.LocationManager.GPS_PROVIDER)) {
                // 以下信息只有提供者是GPS时才会有
                sb.append("速    度    : " + amapLocation.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + amapLocation.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : "
                        + amapLocation.getExtras().getInt("satellites", 0) + "\n");
            } else {
                // 提供者是GPS时是没有以下信息的
                sb.append("国    家      : " + amapLocation.getCountry() + "\n");
                sb.append("省            : " + amapLocation.getProvince() + "\n");
                sb.append("市            : " + amapLocation.getCity() + "\n");
                sb.append("区            : " + amapLocation.getDistrict() + "\n");
                sb.append("地    址      : " + amapLocation.getAddress() + "\n");
            }
        } else {
            //定位失败
            sb.append("定位为失败" + "\n");
            sb.append("错误码:" + amapLocation.getErrorCode() + "\n");
            sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
            sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
        }
        return sb.toString();
    }


    public void setSensorListener(OnSensorListener listener){
        this.sensorListener = listener;
    }
    /**
     * Each call fetches the sensor service again and registers the same listener at the UI-rate
     * delay; unRegisterSensor stops delivery.
     */
    public void registerSensor(){
        mSensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        mSensorManager.registerListener(sensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }
    public void unRegisterSensor(){
        // Skips unregistering when registerSensor was never called, since mSensorManager is then
        // null.
        if (mSensorManager!= null && sensorEventListener != null) {
            mSensorManager.unregisterListener(sensorEventListener);
        }
    }
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            int sensorType = event.sensor.getType();
        switch (sensorType) {
            //方向传感器
            case Sensor.TYPE_ORIENTATION:
                // values[0] of the orientation sensor is the azimuth in degrees; NaN readings are
                // dropped before they reach the listener.
                float x = event.values[0];
                if (Double.isNaN(x)) {
                    return;
                }
                // Events that arrive before setSensorListener, or after the listener is set to
                // null, are discarded.
                if(sensorListener != null){
                    sensorListener.onSensorChanged(x);
                }
                break;
        }
    }
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    public interface OnSensorListener{
        void onSensorChanged(float x);
    }
    /**
     * Shows a toast either way. The location settings screen opens only when the GPS provider is
     * disabled.
     */
    private void openGPSSettings() {
        LocationManager alm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (alm
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            Toast.makeText(context, "GPS模块正常", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        Toast.makeText(context, "请开启GPS！", Toast.LENGTH_SHORT)
                .show();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }
}
