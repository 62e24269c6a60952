/*
 * Request body binding a user to the device token obtained at initialisation. The user code also
 * forms part of the path; alias may stay null.
 */
package com.fenrimex.mpp.api.model.user;

import java.io.Serializable;

/**
 * 设备用户绑定
 */
public class UserBindRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    //用户唯一标识, 同时拼在请求路径上
    private String userCode;

    //设备初始化时MPP中心分配的设备令牌
    private String deviceToken;

    //别名, 可空
    private String alias;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
