/*
 * Holds the host, port and optional credentials of an HTTP proxy. The fields are set once in the
 * constructor and then only read, and whether the proxy needs authentication depends on the
 * username alone.
 */
package com.fenrimex.mpp.api.connection;

/**
 * 访问MPP中心时使用的HTTP代理; 需要认证时 NativeHttpClient 以代理账号登录
 */
public class MppHttpProxy {
    private String host;
    private int port;
    private String username;
    private String password;

    /** username 为 null 时代理无需认证 */
    public MppHttpProxy(String host, int port, String username, String password) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * Only a null username means no login; an empty username still counts as needing
     * authentication, and the password is not looked at.
     */
    public boolean isAuthenticationNeeded() {
        return username != null;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
