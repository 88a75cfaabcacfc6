package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 专辑分页
 */
public class AlbumListResponse extends ApiResponse {
    private int page;
    private int total;
    private List<Album> list;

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

    @JsonProperty("sets")
    public List<Album> getList() {
        return list;
    }

    @JsonSetter("sets")
    public void setList(List<Album> list) {
        this.list = list;
    }
}
