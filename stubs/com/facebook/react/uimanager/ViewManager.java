// Stand-in for React Native's ViewManager: makes the native view behind a JS component name.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReactContext;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    public abstract T createViewInstance(ReactContext context);
}
