// Stand-in for AMap's AMapLocationClient: takes the newest last-known fix from the device's
// LocationManager, its address from the Geocoder it shares with GeocodeSearch, and delivers the
// result on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.GeocodeSearch;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        final AMapLocation result = locate();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(result);
            }
        });
    }

    /** Drops any result not yet delivered. */
    public void stopLocation() {
        main.removeCallbacksAndMessages(null);
    }

    private AMapLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return new AMapLocation(13, "location service unavailable");
        Location best = null;
        boolean denied = false;
        for (String provider : lm.getAllProviders()) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (SecurityException e) {
                denied = true;
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (best == null) {
            return denied ? new AMapLocation(12, "location permission denied")
                    : new AMapLocation(13, "no location fix available");
        }
        Address a = null;
        if (option.needAddress) {
            try {
                List<Address> found = GeocodeSearch.geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) a = found.get(0);
            } catch (Exception ignored) {
            }
        }
        return new AMapLocation(best.getLatitude(), best.getLongitude(),
                a == null ? "" : orEmpty(a.getLocality()), a == null ? "" : orEmpty(a.getSubLocality()),
                a == null ? "" : orEmpty(a.getThoroughfare()), a == null ? "" : orEmpty(a.getSubThoroughfare()));
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
