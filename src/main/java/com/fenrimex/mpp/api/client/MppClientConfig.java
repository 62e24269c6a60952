/*
 * Holds the MPP push client's connection settings: host, maximum retries, and connect and read
 * timeouts in milliseconds.
 */
package com.fenrimex.mpp.api.client;

import java.io.Serializable;

/**
 * Title: MPP配置类
 * Description: 包括域名、连接超时时间、读取超时时间、最大重试次数
 */
public class MppClientConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    //MPP中心提供的域名
    public static String DEFAULT_HOST = "http://mpp-push.example";
    /**
     * Copied from the mutable static DEFAULT_HOST when an instance is built, so changing
     * DEFAULT_HOST affects only later instances.
     */
    private String HOST = DEFAULT_HOST;

    //最大重试次数 默认3次
    private Integer MAX_RETRY_TIMES = 3;

    //连接超时时间 默认5000 单位：毫秒
    private Integer CONNECTION_TIMEOUT = 5000;

    //连接读取时间,默认 30000 单位：毫秒
    private Integer SOCKET_TIMEOUT = 30*1000;

    /**
     * 获取默认配置
     *
     * @return
     */
    public static MppClientConfig getInstance() {
        // Returns a new object with defaults on each call, not a shared one, so setters on one
        // config never change another.
        return new MppClientConfig();
    }


    public Integer getMAX_RETRY_TIMES() {
        return MAX_RETRY_TIMES;
    }

    public void setMAX_RETRY_TIMES(Integer mAX_RETRY_TIMES) {
        MAX_RETRY_TIMES = mAX_RETRY_TIMES;
    }

    public Integer getCONNECTION_TIMEOUT() {
        return CONNECTION_TIMEOUT;
    }

    public void setCONNECTION_TIMEOUT(Integer cONNECTION_TIMEOUT) {
        CONNECTION_TIMEOUT = cONNECTION_TIMEOUT;
    }

	public String getHOST() {
		return HOST;
	}

	public void setHOST(String hOST) {
		HOST = hOST;
	}

	public Integer getSOCKET_TIMEOUT() {
		return SOCKET_TIMEOUT;
	}

	public void setSOCKET_TIMEOUT(Integer socket_timeout) {
		SOCKET_TIMEOUT = socket_timeout;
	}
}
