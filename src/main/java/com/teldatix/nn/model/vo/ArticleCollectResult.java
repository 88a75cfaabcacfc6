/*
 * Extends the common API answer with collects, a list of strings decoded from the JSON key of the
 * same name; it is null when that key is absent.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 文章是否已收藏，按请求的顺序
 */
public class ArticleCollectResult extends ApiResponse {
    private List<String> collects;

    @JsonProperty("collects")
    public List<String> getCollects() {
        return collects;
    }

    @JsonSetter("collects")
    public void setCollects(List<String> collects) {
        this.collects = collects;
    }
}
