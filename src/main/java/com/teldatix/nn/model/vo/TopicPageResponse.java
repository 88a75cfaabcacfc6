package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 创建的话题分页
 */
public class TopicPageResponse extends ApiResponse {
    private int page;
    private int total;
    private List<Topic> list;

    @JsonProperty("page")
    public int getPage() {
        return page;
    }

    @JsonSetter("page")
    public void setPage(int page) {
        this.page = page;
    }

    @JsonProperty("total")
    public int getTotal() {
        return total;
    }

    @JsonSetter("total")
    public void setTotal(int total) {
        this.total = total;
    }

    @JsonProperty("groups")
    public List<Topic> getList() {
        return list;
    }

    @JsonSetter("groups")
    public void setList(List<Topic> list) {
        this.list = list;
    }
}
