/*
 * Request body setting a user's alias; the user code also goes into the request path.
 */
package com.fenrimex.mpp.api.model.user;

import java.io.Serializable;

/**
 * 设置/更新别名
 */
public class UserUpdateAliasRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    //用户唯一标识, 同时拼在请求路径上
    private String userCode;

    //别名
    private String alias;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
