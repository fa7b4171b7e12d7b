// Stand-in for AMap's GeocodeSearch: reverse-geocodes through android.location.Geocoder on a
// background thread and reports on the main thread (rCode 1000 on success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class GeocodeSearch {
    public static final String GPS = "gps";
    static final int SUCCESS = 1000, FAILURE = 1900;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static Geocoder geocoder;
    private static Context geocoderContext;

    /** The device's Geocoder, one per application, used here and by AMapLocationClient. */
    public static synchronized Geocoder geocoder(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app);
            geocoderContext = app;
        }
        return geocoder;
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    LatLonPoint p = query.getPoint();
                    List<Address> found = geocoder(context).getFromLocation(p.getLatitude(), p.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address a = found.get(0);
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                            if (sb.length() > 0) sb.append(' ');
                            sb.append(a.getAddressLine(i));
                        }
                        text = sb.toString();
                    }
                } catch (Exception ignored) {
                }
                final int code = text != null ? SUCCESS : FAILURE;
                final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(text != null ? text : ""));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onRegeocodeSearched(result, code);
                    }
                });
            }
        }).start();
    }
}
