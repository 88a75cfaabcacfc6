/*
 * A PageData page of favourite articles, with the Content list mapped to the JSON key "contents",
 * as BaseItem's is.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 收藏的文章分页
 */
public class SubscriptionListResult extends PageData {
    private List<Content> list;

    @JsonProperty("contents")
    public List<Content> getList() {
        return list;
    }

    @JsonSetter("contents")
    public void setList(List<Content> list) {
        this.list = list;
    }
}
