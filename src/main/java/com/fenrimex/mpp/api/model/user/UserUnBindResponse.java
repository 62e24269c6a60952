/*
 * Response to a user unbind that adds nothing to DefaultResponse; unknown JSON properties are
 * skipped when deserializing.
 */
package com.fenrimex.mpp.api.model.user;

import com.fenrimex.mpp.api.model.DefaultResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 用户解除绑定
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserUnBindResponse extends DefaultResponse {
    private  static final  long serialVersionUID=1L;

}
