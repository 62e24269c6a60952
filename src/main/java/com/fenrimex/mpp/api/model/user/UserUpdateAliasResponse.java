/*
 * Response to setting a user alias that adds nothing to DefaultResponse; unknown JSON properties
 * are skipped on deserializing.
 */
package com.fenrimex.mpp.api.model.user;

import com.fenrimex.mpp.api.model.DefaultResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 为用户设置/更新别名
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserUpdateAliasResponse extends DefaultResponse {
    private  static final  long serialVersionUID=1L;

}
