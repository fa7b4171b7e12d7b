// Stand-in for AMap's CoordinateConverter: the app gives it no point, so convert() fails as AMap's does.
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {
    public enum CoordType { GPS, BAIDU, MAPBAR, MAPABC, SOSOMAP, ALIYUN, GOOGLE }

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public DPoint convert() throws Exception {
        throw new Exception("no coordinate to convert");
    }
}
