/*
 * Device initialisation reply: the shared code and message plus the assigned device token. Unknown
 * JSON fields are ignored because of the class annotation.
 */
package com.fenrimex.mpp.api.model.device;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenrimex.mpp.api.model.DefaultResponse;

/**
 * 设备初始化应答
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceInitResponse extends DefaultResponse {
    private static final long serialVersionUID = 1L;

    //设备初始化时MPP中心分配的设备令牌
    private String deviceToken;

    /**
     * Null when the reply carries no deviceToken, for example alongside a non-zero code.
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
