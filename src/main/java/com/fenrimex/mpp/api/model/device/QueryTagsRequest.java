/*
 * Request with no fields; JsonUtil writes it as "{}".
 */
package com.fenrimex.mpp.api.model.device;

import java.io.Serializable;

/**
 * 查询标签列表 (无条件, 返回全部标签)
 */
public class QueryTagsRequest implements Serializable {
    private static final long serialVersionUID = 1L;
}
