/*
 * Reply to the tag list query: the shared code and message plus the tag names. Fields the class
 * lacks are skipped on reading.
 */
package com.fenrimex.mpp.api.model.device;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenrimex.mpp.api.model.DefaultResponse;
import java.util.List;

/**
 * 标签列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryTagsResponse extends DefaultResponse {
    private static final long serialVersionUID = 1L;

    //标签名称
    private List<String> tags;

    /**
     * Null when the reply has no tags field, rather than an empty list.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
