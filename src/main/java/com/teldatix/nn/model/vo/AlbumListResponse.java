/*
 * A page of albums, added on top of the PageData fields.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 专辑分页
 */
public class AlbumListResponse extends PageData {
    private List<Album> list;

    /**
     * The JSON key is "sets", not "list"; both annotations map it, so it stays null when the key
     * is absent.
     */
    @JsonProperty("sets")
    public List<Album> getList() {
        return list;
    }

    @JsonSetter("sets")
    public void setList(List<Album> list) {
        this.list = list;
    }
}
