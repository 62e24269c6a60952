/*
 * Response to removing users from a tag that adds nothing to DefaultResponse; unknown JSON
 * properties are skipped on deserializing.
 */
package com.fenrimex.mpp.api.model.device;

import com.fenrimex.mpp.api.model.DefaultResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 *从标签中删除用户
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoveUsersFromTagResponse extends DefaultResponse {
    private static final long serialVersionUID = 1L;


}
