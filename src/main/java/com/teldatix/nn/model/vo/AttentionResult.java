/*
 * Extends the common API answer with atts, a string array from the JSON key atts; it is null when
 * the answer lacks it.
 */
package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 是否已关注，按请求的顺序
 */
public class AttentionResult extends ApiResponse {
    private String[] atts;

    @JsonProperty("atts")
    public String[] getAtts() {
        return atts;
    }

    @JsonSetter("atts")
    public void setAtts(String[] atts) {
        this.atts = atts;
    }
}
