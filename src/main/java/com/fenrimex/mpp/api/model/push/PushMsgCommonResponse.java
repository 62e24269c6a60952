/*
 * Push reply: the shared code and message plus the message id and receiver list. Fields the class
 * does not know are skipped when the reply is read.
 */
package com.fenrimex.mpp.api.model.push;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenrimex.mpp.api.model.DefaultResponse;
import java.util.List;

/**
 * 推送应答: 消息编号与收到消息的用户
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushMsgCommonResponse extends DefaultResponse {
    private static final long serialVersionUID = 1L;

    //消息编号
    private String msgId;

    //收到消息的已绑定用户
    private List<String> receivers;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Null when the reply omits receivers, rather than an empty list.
     */
    public List<String> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<String> receivers) {
        this.receivers = receivers;
    }
}
