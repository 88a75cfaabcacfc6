package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 帖子分页
 */
public class NoteListResponse extends ApiResponse {
    private int page;
    private int total;
    private List<Note> list;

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

    @JsonProperty("notes")
    public List<Note> getList() {
        return list;
    }

    @JsonSetter("notes")
    public void setList(List<Note> list) {
        this.list = list;
    }
}
