/*
 * Request body describing the terminal for device initialisation. All five values are plain
 * strings set by the caller and read back by their getters when the object becomes JSON; the class
 * itself checks none of them.
 */
package com.fenrimex.mpp.api.model.device;

import java.io.Serializable;

/**
 * 设备初始化: 终端信息
 */
public class DeviceInitRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    //终端生成的设备唯一标识
    private String deviceId;

    //设备类型 Android|iphone
    private String deviceType;

    //平台类型码
    private String platType;

    //系统版本
    private String systemVersion;

    //app版本号
    private String appVersion;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * No check is made here. When converted with JsonUtil, a field left null is written as a JSON
     * null, since that mapper keeps the default inclusion.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPlatType() {
        return platType;
    }

    public void setPlatType(String platType) {
        this.platType = platType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
