package com.fenrimex.mpp.api.connection;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for tests where NativeHttpClient runs inside the sandbox: android-all carries
 * old org.apache.http.conn.ssl classes that would hide httpclient 4.5's (NoSuchFieldError: INSTANCE
 * in SSLConnectionSocketFactory), so those classes are left to the test class path (by class: the
 * sandbox cache tells configurations apart by classes, not packages).
 */
public class HttpClientSandboxRunner extends RobolectricTestRunner {
    private static final String[] SHADOWED = {"conn.ConnectTimeoutException", "conn.scheme.HostNameResolver",
            "conn.scheme.LayeredSocketFactory", "conn.scheme.SocketFactory", "conn.ssl.AbstractVerifier",
            "conn.ssl.AllowAllHostnameVerifier", "conn.ssl.BrowserCompatHostnameVerifier",
            "conn.ssl.SSLSocketFactory", "conn.ssl.StrictHostnameVerifier", "conn.ssl.X509HostnameVerifier",
            "params.CoreConnectionPNames", "params.HttpConnectionParams", "params.HttpParams"};

    public HttpClientSandboxRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        for (String name : SHADOWED) {
            builder.doNotAcquireClass("org.apache.http." + name);
        }
        return builder.build();
    }
}
