// Stand-in for the location SDK's options: Android's own LocationManager, which the stand-in uses, needs no key.
package com.tencent.map.geolocation;

public class TencentLocationManagerOptions {
    public static void setKey(String key) {
    }
}
