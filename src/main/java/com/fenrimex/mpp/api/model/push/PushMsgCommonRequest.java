/*
 * Title and content shared by the push request types, which extend this class and add their
 * targeting field.
 */
package com.fenrimex.mpp.api.model.push;

import java.io.Serializable;

/**
 * 推送请求的公共部分: 消息标题与内容
 */
public class PushMsgCommonRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    //标题
    private String title;

    //内容
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
