/*
 * A PageData page of posts, with the Note list read from and written to the JSON key "notes" by
 * Jackson.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 帖子分页
 */
public class NoteListResponse extends PageData {
    private List<Note> list;

    @JsonProperty("notes")
    public List<Note> getList() {
        return list;
    }

    @JsonSetter("notes")
    public void setList(List<Note> list) {
        this.list = list;
    }
}
