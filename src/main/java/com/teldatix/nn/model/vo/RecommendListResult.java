/*
 * A PageData page of recommendations; Jackson maps the RecommendItem list to and from the JSON key
 * "recommends" through the getList and setList accessors.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 推荐分页
 */
public class RecommendListResult extends PageData {
    private List<RecommendItem> list;

    @JsonProperty("recommends")
    public List<RecommendItem> getList() {
        return list;
    }

    @JsonSetter("recommends")
    public void setList(List<RecommendItem> list) {
        this.list = list;
    }
}
