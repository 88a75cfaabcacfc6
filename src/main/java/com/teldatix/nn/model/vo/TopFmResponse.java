/*
 * An ApiResponse holding the pinned radio item as a single Content under the JSON key "content";
 * the field is null when that key is absent.
 */
package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 置顶电台
 */
public class TopFmResponse extends ApiResponse {
    private Content content;

    @JsonProperty("content")
    public Content getContent() {
        return content;
    }

    @JsonSetter("content")
    public void setContent(Content content) {
        this.content = content;
    }
}
