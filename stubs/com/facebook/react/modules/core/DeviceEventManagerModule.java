// Stand-in for React Native's DeviceEventManagerModule: holds the JS event emitter interface.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    /** JS's DeviceEventEmitter: emit hands the data to the listeners of the event. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
