/*
 * Request for a push to the whole platform that carries only the fields inherited from
 * PushMsgCommonRequest.
 */
package com.fenrimex.mpp.api.model.push;

/**
 * 全平台推送
 */
public class PushMsgToPlatformRequest extends PushMsgCommonRequest {
    private static final long serialVersionUID = 1L;
}
