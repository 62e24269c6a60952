/*
 * Push request aimed at one tag, with title and content inherited.
 */
package com.fenrimex.mpp.api.model.push;

/**
 * 按标签推送
 */
public class PushMsgToTagRequest extends PushMsgCommonRequest {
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
