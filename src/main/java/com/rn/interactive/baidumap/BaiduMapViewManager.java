package com.rn.interactive.baidumap;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

/**
 * The map view JS places as RCTBaiduMapView. The map SDK is set up once per process, with the
 * application context; views can only be made after that.
 */
public class BaiduMapViewManager extends ViewManager<FrameLayout> {

    static Context sdkContext;

    public void initSDK(Context context) {
        synchronized (BaiduMapViewManager.class) {
            if (sdkContext == null) {
                sdkContext = context.getApplicationContext();
            }
        }
    }

    @Override
    public String getName() {
        return "RCTBaiduMapView";
    }

    @Override
    public FrameLayout createViewInstance(ReactContext context) {
        if (sdkContext == null) {
            throw new IllegalStateException("initSDK must run before a map view is made");
        }
        FrameLayout mapView = new FrameLayout(context);
        mapView.setContentDescription(getName());
        return mapView;
    }
}
