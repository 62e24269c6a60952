package com.rn.interactive.baidumap;

import android.location.Location;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Map helpers for JS: the distance between two points.
 */
public class BaiduMapModule extends ReactContextBaseJavaModule {

    public BaiduMapModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BaiduMapModule";
    }

    /** Resolves the distance in metres between two latitude/longitude points. */
    @ReactMethod
    public void getDistance(double lat1, double lng1, double lat2, double lng2, Promise promise) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        promise.resolve((double) result[0]);
    }
}
