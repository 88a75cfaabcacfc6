/*
 * A PageData page of articles whose Content list Jackson maps to the JSON key "contents", although
 * the Java accessors are named getList and setList.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 文章分页
 */
public class BaseItem extends PageData {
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
