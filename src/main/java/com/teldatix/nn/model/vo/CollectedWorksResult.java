package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 作者的文集
 */
public class CollectedWorksResult extends ApiResponse {
    private int page;
    private int total;
    private List<Album2> list;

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

    @JsonProperty("corpuses")
    public List<Album2> getList() {
        return list;
    }

    @JsonSetter("corpuses")
    public void setList(List<Album2> list) {
        this.list = list;
    }
}
