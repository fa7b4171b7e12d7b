// Stand-in for AMap's CoordinateConverter: no datum shift, convert() returns the point it was given.
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {
    public enum CoordType { GPS, BAIDU, MAPBAR, MAPABC, SOSOMAP, ALIYUN, GOOGLE }

    private DPoint point;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(DPoint point) {
        this.point = point;
        return this;
    }

    public DPoint convert() throws Exception {
        if (point == null) throw new Exception("no coordinate to convert (call coord first)");
        return point;
    }
}
