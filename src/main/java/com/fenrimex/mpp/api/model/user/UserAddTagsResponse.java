/*
 * Response to adding tags to a user that adds nothing to DefaultResponse; unknown JSON properties
 * are skipped on deserializing.
 */
package com.fenrimex.mpp.api.model.user;

import com.fenrimex.mpp.api.model.DefaultResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 用户添加标签
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAddTagsResponse extends DefaultResponse {

    private  static final  long serialVersionUID=1L;

}
