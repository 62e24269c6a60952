// Stand-in for React Native's ReactContext (the JS engine is a native library that cannot load on this
// JVM): a Context that knows the Activity in front and delivers device events to the JS side's
// listeners registered on it.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final Map<String, List<Callback>> mListeners = new ConcurrentHashMap<>();
    private volatile Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** What JS's DeviceEventEmitter.addListener(eventName, listener) does. */
    public void addEventListener(String eventName, Callback listener) {
        mListeners.computeIfAbsent(eventName, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface != RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("No JS module " + jsInterface.getName());
        }
        RCTDeviceEventEmitter emitter = (eventName, data) -> {
            for (Callback listener : mListeners.getOrDefault(eventName, new ArrayList<>())) {
                listener.invoke(data);
            }
        };
        return jsInterface.cast(emitter);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }
}
