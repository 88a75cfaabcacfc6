/*
 * An ApiResponse with one article's details and its related articles: the ContentDetail sits under
 * the JSON key "content" and the related Content list under "contents". The two keys differ by one
 * letter, so each accessor pair must keep its own key.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 文章详情和相关文章
 */
public class ContentResponse extends ApiResponse {
    private ContentDetail content;
    private List<Content> contents;

    @JsonProperty("content")
    public ContentDetail getContent() {
        return content;
    }

    @JsonSetter("content")
    public void setContent(ContentDetail content) {
        this.content = content;
    }

    @JsonProperty("contents")
    public List<Content> getContents() {
        return contents;
    }

    @JsonSetter("contents")
    public void setContents(List<Content> contents) {
        this.contents = contents;
    }
}
