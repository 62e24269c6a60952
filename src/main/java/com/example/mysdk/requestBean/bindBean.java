package com.example.mysdk.requestBean;

/**
 * Optional extras for binding a user to this device; the user code and device token are filled
 * in by MyPushImp.
 */
public class bindBean {
    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
