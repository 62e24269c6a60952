/*
 * Request body undoing a binding: the same user code and device token pair as in binding, with no
 * alias.
 */
package com.fenrimex.mpp.api.model.user;

import java.io.Serializable;

/**
 * 设备用户解绑
 */
public class UserUnBindRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    //用户唯一标识, 同时拼在请求路径上
    private String userCode;

    //设备初始化时MPP中心分配的设备令牌
    private String deviceToken;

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
}
