/*
 * Request body naming the single tag to delete, turned into JSON from its getter and setter.
 */
package com.fenrimex.mpp.api.model.device;

import java.io.Serializable;

/**
 * 删除标签
 */
public class DeleteTagRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    //标签名称
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
