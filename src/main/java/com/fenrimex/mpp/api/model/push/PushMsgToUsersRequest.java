/*
 * Push request aimed at specific users; to the common push fields it adds one list of user
 * identifiers.
 */
package com.fenrimex.mpp.api.model.push;

import java.util.List;

/**
 * 按用户推送
 */
public class PushMsgToUsersRequest extends PushMsgCommonRequest {
    private static final long serialVersionUID = -4698088378675538875L;

    //用户唯一标识，集合
    private List<String> userArray;

    public List<String> getUserArray() {
        return userArray;
    }

    public void setUserArray(List<String> userArray) {
        this.userArray = userArray;
    }
}
