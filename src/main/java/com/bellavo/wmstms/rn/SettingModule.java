/*
 * A React Native module, "SettingModule", with two JS entry points. toAuthSetting opens either
 * this app's details page or the main settings screen. getLoc resolves a promise with {code, msg,
 * location?} from the device location service. getLocation picks a provider, checks permission,
 * then calls getLocInfo to fill the shared location field from the cached last fix. When there is
 * no cached fix, getLocInfo requests updates or permission and schedules a retry 4 s later.
 * getLocInfo returns before any update or retry arrives, so getLoc reports only what was already
 * in location; a fix stored by the delayed retry is seen only by a later getLoc call.
 */
package com.bellavo.wmstms.rn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.bellavo.wmstms.MainApplication;

import java.util.List;
import java.util.Locale;

public class SettingModule extends ReactContextBaseJavaModule {

    private Context context;

    public SettingModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The application instance is not an Activity, so the instanceof checks below always add
        // FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a non-activity
        // context.
        context = MainApplication.instance;
    }
    @ReactMethod
    public void toAuthSetting(int flag) {
        if (context != null) {
            Intent mIntent = null;
            if (flag == 1) {
                mIntent = new Intent();
                mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                mIntent.setData(Uri.parse("package:" + context.getPackageName()));
                if (!(context instanceof Activity)) {
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } else {
                mIntent = new Intent();
                mIntent.setAction(Settings.ACTION_SETTINGS);
                if (!(context instanceof Activity)) {
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
            context.startActivity(mIntent);
        }
    }

    /**
     * Set on every getLocation call and reused by getLocInfo and its delayed retry.
     */
    private LocationManager locationManager;
    private String locationProvider = null;
    /**
     * Request code passed with the runtime permission request.
     */
    public static final int LOCATION_CODE = 301;

    @ReactMethod
    public  void  getLoc(Promise promise){
        getLocation(promise);
    }

    /**
     * Each branch resolves the promise and none reject it. Code 2 means neither provider is
     * enabled, 1 means fine location permission is missing, 0 means a fix was found and 3 means no
     * fix.
     */
    private void getLocation(Promise promise) {
        //获取地理位置管理器
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        WritableMap map = Arguments.createMap();
        // GPS wins when both GPS and network providers are enabled.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            map.putInt("code",2);
            map.putString("msg","\u672a\u5f00\u542fGPS\u548cWIFI\u5b9a\u4f4d\u670d\u52a1");
            promise.resolve(map);
            return;
        }
        // Only fine location is checked here; getLocInfo also requires coarse location before it
        // reads the last fix.
        int i = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (i != PackageManager.PERMISSION_GRANTED) {
            map.putInt("code",1);
            map.putString("msg","\u672a\u83b7\u53d6\u5230\u5b9a\u4f4d\u6743\u9650");
            promise.resolve(map);
        } else {
            //获取位置信息
            /**
             * code:
             * 0-已获取到经纬度信息
             * 1-未获取到定位权限
             * 2-未开启GPS和WIFI定位服务
             * 3-未获取到经纬度信息
             *
             * */
            getLocInfo();
            // Reads the shared field. getLocInfo overwrites it only when it reads a last known
            // fix, so otherwise it still holds the value from an earlier call or from the delayed
            // retry.
            if (location!=null){
                map.putInt("code",0);
                map.putString("msg","\u5df2\u83b7\u53d6\u5230\u5b9a\u4f4d\u6743\u9650");
                WritableArray array = Arguments.createArray();
                // Longitude comes first, e.g. [lng, lat].
                array.pushDouble(location.getLongitude());
                array.pushDouble(location.getLatitude());
                map.putArray("location",array);
            }else{
                map.putInt("code",3);
                map.putString("msg","\u672a\u83b7\u53d6\u5230\u7ecf\u7eac\u5ea6\u4fe1\u606f");
            }
            promise.resolve(map);
        }
    }
    private Location location;
    /**
     * Every callback only logs, and none of them assigns the location field, so updates requested
     * with this listener never reach getLoc.
     */
    public LocationListener locationListener = new LocationListener() {
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }

        //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location newloc) {
            if (newloc != null) {

                //获取纬度
                double latitude = newloc.getLatitude();
                //获取经度
                double longitude = newloc.getLongitude();

                Log.v("TAG", "--\u76d1\u89c6\u5730\u7406\u4f4d\u7f6e\u53d8\u5316-\u7ecf\u7eac\u5ea6\uff1a" + longitude + "   " + latitude);

            }


        }
    };


    @SuppressLint("MissingPermission")
    private void getLocInfo() {
        /*
         * 6.0以上需要动态申请权限
         */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Both fine and coarse permission are required here. If either is missing, the runtime
            // request below is made and location is left unchanged.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Reads the provider's cached fix. When it is null, updates are requested every
                // 3000 ms or 1 m of movement.
                location = locationManager.getLastKnownLocation(locationProvider);

                Log.v("TAG", "location-->" + location);

                //判断Location坐标是否为空
                if (location != null) {
                    Log.v("TAG", "\u83b7\u53d6\u4e0a\u6b21\u7684\u4f4d\u7f6e-\u7ecf\u7eac\u5ea6\uff1a" + location.getLongitude() + "   " + location.getLatitude());

                } else {

                    //监视地理位置变化
                    locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                    Log.v("TAG", "locationManager-->" + locationManager.getLastKnownLocation(locationProvider));

                }
            } else {
                // 申请权限
                ActivityCompat.requestPermissions(MainApplication.instance.getCurrentActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
            }
        } else {
            //获取上次的位置，一般第一次运行，此值为null
            location = locationManager.getLastKnownLocation(locationProvider);

            // Below Android 6.0 permissions are granted at install, so the cached fix is read
            // without checks.
            if (location == null) {
                //监视地理位置变化
                locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            }
        }
        //判断Location坐标是否为空
        if (locationManager.getLastKnownLocation(locationProvider) == null) {
            // When there is still no cached fix, the retry waits 4000 ms, requests updates again
            // and stores whatever last fix then exists.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Returns only when both permissions are denied; either one being granted lets
                    // the retry go on.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    //监视地理位置变化
                    locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                    // Assigned after getLoc has already resolved, so the value is picked up by the
                    // next getLoc call.
                    location = locationManager.getLastKnownLocation(locationProvider);
                    Log.v("TAG", "location22-->" + location);

                }
            }, 4000);
        }
    }
    /**
     * Reverse-geocodes at most one address for the fix. Returns null when location is null or when
     * the lookup throws.
     */
    private List<Address> getAddress(Location location) {
        List<Address> result = null;
        try {
            if (location != null) {
                Geocoder gc = new Geocoder(context, Locale.getDefault());
                result = gc.getFromLocation(location.getLatitude(), location.getLongitude(),
                        1);

                Log.v("TAG", "--\u83b7\u53d6\u5730\u5740\u4fe1\u606f\uff1a" + result.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;

    }
    @Override
    public String getName() {
        return "SettingModule";
    }
}
