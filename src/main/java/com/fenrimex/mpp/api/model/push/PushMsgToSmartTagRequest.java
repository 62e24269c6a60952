/*
 * Push request aimed at users matching a set of tags, carrying title and content from its parent
 * class.
 */
package com.fenrimex.mpp.api.model.push;

import java.util.List;

/**
 * 智能标签推送: 推送给同时带有所有标签的用户
 */
public class PushMsgToSmartTagRequest extends PushMsgCommonRequest {
    private static final long serialVersionUID = 1L;

    //标签名称, 集合
    private List<String> tagArray;

    public List<String> getTagArray() {
        return tagArray;
    }

    public void setTagArray(List<String> tagArray) {
        this.tagArray = tagArray;
    }
}
