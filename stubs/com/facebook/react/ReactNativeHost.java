// Stand-in for React Native's ReactNativeHost (the bridge, JS engine and renderer are native libraries
// that cannot load on this JVM): it builds the packages' native modules for a context, registered by
// name as the bridge does, and its view managers, and tells where the JS bundle is read from. As in
// React Native, getPackages() is asked once per host, and the first React screen to start builds the
// host's context, with the application, and every package's modules.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ReactNativeHost {
    /** Where the bundle packed in the APK is read from when getJSBundleFile() names no file. */
    public static final String DEFAULT_BUNDLE = "assets://index.android.bundle";
    private final Application mApplication;
    private ReactContext mCurrentContext;
    private List<ReactPackage> mPackages;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    /** A bundle file to load instead of the packed asset; null means the asset. */
    protected String getJSBundleFile() {
        return null;
    }

    public String getBundleSource() {
        String file = getJSBundleFile();
        return file != null ? file : DEFAULT_BUNDLE;
    }

    /**
     * Builds every package's native modules for the context, keyed by the name JS uses. A second module
     * under a taken name is refused unless it may override it. The context becomes the current one.
     */
    public Map<String, NativeModule> createNativeModules(ReactApplicationContext context) {
        Map<String, NativeModule> modules = new LinkedHashMap<>();
        for (ReactPackage reactPackage : packages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                if (modules.containsKey(module.getName()) && !module.canOverrideExistingModule()) {
                    throw new IllegalStateException("Native module " + module.getName() + " registered twice");
                }
                modules.put(module.getName(), module);
            }
        }
        mCurrentContext = context;
        return modules;
    }

    /** What the instance manager does when a React screen starts: the first one builds the context. */
    synchronized void startReactContext() {
        if (mCurrentContext == null) {
            createNativeModules(new ReactApplicationContext(mApplication));
        }
    }

    /** The context the modules were last built for; null before any React screen started. */
    public ReactContext getCurrentReactContext() {
        return mCurrentContext;
    }

    /** Every package's view managers, keyed by the component name JS uses. */
    public Map<String, ViewManager> createViewManagers(ReactApplicationContext context) {
        Map<String, ViewManager> managers = new LinkedHashMap<>();
        for (ReactPackage reactPackage : packages()) {
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                managers.put(manager.getName(), manager);
            }
        }
        return managers;
    }

    private synchronized List<ReactPackage> packages() {
        if (mPackages == null) {
            mPackages = getPackages();
        }
        return mPackages;
    }

    /** Tells the current context which Activity is in front (null when none is). */
    void onHostResume(Activity activity) {
        if (mCurrentContext != null) {
            mCurrentContext.onHostResume(activity);
        }
    }
}
