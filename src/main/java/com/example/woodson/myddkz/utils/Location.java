/*
 * Wraps three AMap services, each run once and reporting only through log output: a one-shot
 * low-power position fix, a coordinate-system conversion, and a reverse-geocode of a fixed point.
 * Each call builds its own client or search object. The location and geocode results arrive later
 * in listener callbacks, after the calling method has already returned.
 */
package com.example.woodson.myddkz.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public class Location {
    //获取位置
    public static void Location (final Context context) {
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

        //设置定位模式为低功耗模式，Battery_Saving为低耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);

        //只定位一次，定位后客户端自行停止
        mLocationOption.setOnceLocation(true);

        //设置定位监听
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            // Runs after startLocation once the single fix ends, and a null location is ignored.
            // Error code 0 means success and logs the city and coordinates; any other code sends
            // the code and message to the error log.
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        Log.i("location",amapLocation.getCity()+"纬度："+amapLocation.getLatitude()+"经度："+amapLocation.getLongitude());
                    }else{
                        //定位失败
                        Log.e("AmapError","location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        };

        //初始化定位
        AMapLocationClient mLocationClient = new AMapLocationClient(context);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();
    }
    /**
     * 转换坐标并输出结果，转换失败时输出(0,0)
     * @param cont :上下文对象。不能为null
     * @param coordType :要转换坐标系类型。不能为null
     */
    public static void ceju (Context cont,String coordType) {
        // Starting at (0,0) means the log line below still prints when convert throws and
        // desLatLng is never replaced.
        DPoint desLatLng = new DPoint();
        desLatLng.setLatitude(0);
        desLatLng.setLongitude(0);

        CoordinateConverter converter  = new CoordinateConverter(cont);
        // valueOf throws IllegalArgumentException for a name that is not a CoordType constant.
        // This line is outside the try, so that exception reaches the caller.
        converter.from(CoordinateConverter.CoordType.valueOf(coordType));
        try {
            desLatLng = converter.convert();
        } catch(Exception e) {
            e.printStackTrace();
        }
        Log.i("locationa",desLatLng.getLatitude()+"==="+desLatLng.getLongitude());
    }
    public static void chaxun(final Context cont){
        Log.i("formatAddress","rCode==");

        GeocodeSearch  geocoderSearch = new GeocodeSearch(cont);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                //1000为成功，失败时没有地址
                if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null) {
                    String formatAddress = result.getRegeocodeAddress().getFormatAddress(); //逆转化地址详细地址
                    Log.i("formatAddress","formatAddress:"+formatAddress);
                }
                // This is logged for every result, success or failure, after any address line.
                Log.i("formatAddress","rCode:"+rCode);
            }
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });

        // The query point is fixed here rather than passed in. GeocodeSearch.GPS tags its
        // coordinate type, and 200 is passed as the radius argument.
        LatLonPoint lp = new LatLonPoint(37.517283,121.358071);
        RegeocodeQuery query = new RegeocodeQuery(lp, 200,GeocodeSearch.GPS);
        // Returns at once; the listener above receives the result later.
        geocoderSearch.getFromLocationAsyn(query);

    }
}
