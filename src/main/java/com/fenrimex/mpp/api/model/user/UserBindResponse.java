/*
 * Response to a user bind that adds nothing to DefaultResponse; unknown JSON properties are
 * skipped when deserializing.
 */
package com.fenrimex.mpp.api.model.user;

import com.fenrimex.mpp.api.model.DefaultResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 用户绑定
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBindResponse extends DefaultResponse {
    private  static final  long serialVersionUID=1L;

}
