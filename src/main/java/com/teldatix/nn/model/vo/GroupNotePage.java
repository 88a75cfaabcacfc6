/*
 * Holds one page of a group's notes: the GroupInfo, the Note entries under "notes", the page
 * number and the total, extending ApiResponse. Each pair maps one JSON key both ways.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class GroupNotePage extends ApiResponse {

    private GroupInfo group;
    private int total;
    private int page;
    /**
     * Null when the response lacks "notes", because the field has no initial list.
     */
    private List<Note> list;

    @JsonProperty("group")
    public GroupInfo getGroup() {
        return group;
    }

    @JsonSetter("group")
    public void setGroup(GroupInfo group) {
        this.group = group;
    }

    @JsonProperty("total")
    public int getTotal() {
        return total;
    }

    @JsonSetter("total")
    public void setTotal(int total) {
        this.total = total;
    }

    @JsonProperty("page")
    public int getPage() {
        return page;
    }

    @JsonSetter("page")
    public void setPage(int page) {
        this.page = page;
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
