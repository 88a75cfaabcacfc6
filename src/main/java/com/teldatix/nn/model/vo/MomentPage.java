/*
 * A PageData page of moments; Jackson maps the Moment list to the JSON key "notes", the key
 * NoteListResponse uses for its Note list.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 动态分页
 */
public class MomentPage extends PageData {
    private List<Moment> list;

    @JsonProperty("notes")
    public List<Moment> getList() {
        return list;
    }

    @JsonSetter("notes")
    public void setList(List<Moment> list) {
        this.list = list;
    }
}
