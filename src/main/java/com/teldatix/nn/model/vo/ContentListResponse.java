/*
 * An ApiResponse holding recommended articles as a plain Content list under the JSON key
 * "contents", with no page number or total.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 推荐的文章
 */
public class ContentListResponse extends ApiResponse {
    private List<Content> contents;

    @JsonProperty("contents")
    public List<Content> getContents() {
        return contents;
    }

    @JsonSetter("contents")
    public void setContents(List<Content> contents) {
        this.contents = contents;
    }
}
