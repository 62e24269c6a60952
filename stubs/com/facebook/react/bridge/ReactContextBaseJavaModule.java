// Stand-in for React Native's ReactContextBaseJavaModule: a native module bound to its React context.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    /** Values JS reads as the module's fields; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public boolean canOverrideExistingModule() {
        return false;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    protected final Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }
}
