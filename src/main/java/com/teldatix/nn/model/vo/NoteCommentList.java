/*
 * Response holding a note together with one page of its replies: "note" gives the note, "msgs" the
 * replies, and "page" and "total" the paging counters.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class NoteCommentList extends ApiResponse {
    private Note note;
    /**
     * Items are NoteComment objects, and each can nest a parent reply under "famsg".
     */
    private List<NoteComment> list;
    private int page;
    private int total;

    @JsonProperty("note")
    public Note getNote() {
        return note;
    }

    @JsonSetter("note")
    public void setNote(Note note) {
        this.note = note;
    }

    @JsonProperty("msgs")
    public List<NoteComment> getList() {
        return list;
    }

    @JsonSetter("msgs")
    public void setList(List<NoteComment> list) {
        this.list = list;
    }

    @JsonProperty("page")
    public int getPage() {
        return page;
    }


    @JsonSetter("page")
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Unlike AlbumSetPage and GroupPage, this count uses the key "total".
     */
    @JsonProperty("total")
    public int getTotal() {
        return total;
    }

    @JsonSetter("total")
    public void setTotal(int total) {
        this.total = total;
    }
}
