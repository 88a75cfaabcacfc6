package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 推荐分页
 */
public class RecommendListResult extends ApiResponse {
    private int page;
    private int total;
    private List<RecommendItem> list;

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

    @JsonProperty("recommends")
    public List<RecommendItem> getList() {
        return list;
    }

    @JsonSetter("recommends")
    public void setList(List<RecommendItem> list) {
        this.list = list;
    }
}
