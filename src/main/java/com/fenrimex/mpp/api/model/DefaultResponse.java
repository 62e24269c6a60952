/*
 * Base fields shared by the centre's replies, filled from JSON through the setters. Reply classes
 * extend it and add their own data.
 */
package com.fenrimex.mpp.api.model;

import java.io.Serializable;

/**
 * MPP中心应答的公共部分: code 为0表示成功, 否则 message 说明原因
 */
public class DefaultResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 when the reply has no code field, which reads as success.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
