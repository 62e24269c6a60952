/*
 * Request body adding tags to one user. The user code is also needed to build the request path, so
 * it must be set before sending as well as serialised.
 */
package com.fenrimex.mpp.api.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * 用户添加标签
 */
public class UserAddTagsRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    //用户唯一标识, 同时拼在请求路径上
    private String userCode;

    //标签名称, 集合
    private List<String> tags;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
