/*
 * Great-circle distance between two lat/lng points by the haversine formula, with the Earth radius
 * in kilometres.
 */
package com.tencent.tencentlocation;

public class Util {
    private static final double EARTH_RADIUS = 6378.137;
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
    public static double CalUpdateDistance(double lastLat, double lastLng, double currentLat, double currentLng) {

        double radLat1 = rad(lastLat);
        double radLat2 = rad(currentLat);
        double a = radLat1 - radLat2;
        double b = rad(lastLng) - rad(currentLng);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Converts kilometres to metres rounded to 0.1 m: 0.12345678 km gives round(1234.5678) =
        // 1235, then 123.5.
        s = Math.round(s * 10000) * 1000.0 / 10000.0;
        return s;
    }
}
