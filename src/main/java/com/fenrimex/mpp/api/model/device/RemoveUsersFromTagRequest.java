/*
 * Request body naming one tag and the users to take off it. The list is stored as given, so later
 * changes to it by the caller show up in what is serialised.
 */
package com.fenrimex.mpp.api.model.device;

import java.io.Serializable;
import java.util.List;

/**
 * 从标签中移除用户
 */
public class RemoveUsersFromTagRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    //标签名称
    private String tagName;

    //用户唯一标识, 集合
    private List<String> userArray;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public List<String> getUserArray() {
        return userArray;
    }

    public void setUserArray(List<String> userArray) {
        this.userArray = userArray;
    }
}
