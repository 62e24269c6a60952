/*
 * Gives JavaScript the device's last known position, without asking for a new fix. GPS is tried
 * first, then the network provider. The first provider with a cached position answers as a JSON
 * string; if neither has one, or permission is missing, the promise is rejected.
 */
package com.rn.interactive.baidumap;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device position for JS, from the last location Android's providers know (GPS first).
 */
public class GeolocationModule extends ReactContextBaseJavaModule {

    public GeolocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BaiduGeolocationModule";
    }

    /** Resolves {"latitude","longitude","accuracy"} as a JSON string; rejects when no position is known. */
    @ReactMethod
    public void getCurrentPosition(Promise promise) {
        // The system service is looked up anew on each call; no state is kept between calls.
        LocationManager lm = (LocationManager) getReactApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            // A GPS fix wins even when the network provider has a newer one; the network provider
            // is asked only when GPS has nothing cached.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Throws SecurityException without location permission, which goes to the
                // LOCATION_ERROR rejection below.
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    JSONObject r = new JSONObject();
                    r.put("latitude", location.getLatitude());
                    r.put("longitude", location.getLongitude());
                    r.put("accuracy", location.getAccuracy());
                    // Resolves a string, not a map, so the JavaScript side must parse it.
                    promise.resolve(r.toString());
                    return;
                }
            }
            // Reached only when both providers returned null.
            promise.reject("NO_LOCATION", "no position known yet");
        } catch (SecurityException | JSONException e) {
            promise.reject("LOCATION_ERROR", e.getMessage());
        }
    }
}
