/*
 * Response to a tag deletion that adds nothing to DefaultResponse; unknown JSON properties are
 * skipped when deserializing.
 */
package com.fenrimex.mpp.api.model.device;

import com.fenrimex.mpp.api.model.DefaultResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Delete Tag
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteTagResponse extends DefaultResponse {
    private static final long serialVersionUID = 1L;

}
