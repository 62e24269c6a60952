package com.fenrimex.mpp.api.connection;

/**
 * 访问MPP中心时使用的HTTP代理; 需要认证时 NativeHttpClient 以代理账号登录
 */
public class MppHttpProxy {
    private String host;
    private int port;
    private boolean authenticationNeeded;

    public MppHttpProxy(String host, int port, boolean authenticationNeeded) {
        this.host = host;
        this.port = port;
        this.authenticationNeeded = authenticationNeeded;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isAuthenticationNeeded() {
        return authenticationNeeded;
    }
}
