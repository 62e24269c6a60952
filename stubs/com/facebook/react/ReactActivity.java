// Stand-in for React Native's ReactActivity (its renderer is a native library that cannot load on this
// JVM): the screen has the host build its React context and modules (once per host), shows a plain view
// naming the JS component and the bundle it would run, and tells the context which Activity is in front.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public abstract class ReactActivity extends Activity {

    protected abstract String getMainComponentName();

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getApplication()).getReactNativeHost();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getReactNativeHost().startReactContext();
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(getMainComponentName() + "\n" + getReactNativeHost().getBundleSource());
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactNativeHost().onHostResume(this);
    }

    @Override
    protected void onPause() {
        getReactNativeHost().onHostResume(null);
        super.onPause();
    }
}
