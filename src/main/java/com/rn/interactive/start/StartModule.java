/*
 * Registers a React Native module named "StartModule" that exposes Android's two Toast duration
 * values to JavaScript as the constants SHORT and LONG.
 */
package com.rn.interactive.start;

import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class StartModule extends ReactContextBaseJavaModule{

    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";
    public StartModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    @Override
    public String getName() {
        return "StartModule";
    }
    @Override
    @Nullable
    public Map<String, Object> getConstants() {
        // React Native reads this map when setting up the module, so JavaScript sees the integer
        // values of Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
        final Map<String, Object> constants = new HashMap<>();
        constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
        constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
        return constants;
    }
    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this module replace another native module registered under the same
        // name instead of causing a conflict.
        return true;
    }
    @ReactMethod
    public void startActivity(){
    }

}
