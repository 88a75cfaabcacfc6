package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 话题分类分页
 */
public class CategoryListResponse extends PageData {
    private List<TopicCategory> list;
    private String json;

    @JsonProperty("catergorys")
    public List<TopicCategory> getList() {
        return list;
    }

    @JsonSetter("catergorys")
    public void setList(List<TopicCategory> list) {
        this.list = list;
    }

    /** The answer as it came, kept for the cache; not a field of the answer. */
    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
