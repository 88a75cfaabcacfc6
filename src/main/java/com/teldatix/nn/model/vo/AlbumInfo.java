/*
 * Jackson bean for an album block: a title, a description, an id and a list of Album entries. Each
 * one is bound to a JSON key through a paired getter and setter annotation.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class AlbumInfo {
    private String title;
    private String desc;
    private String id;
    /**
     * Unlike the other fields this one has package access, but the annotated getter and setter
     * still bind it to the "sets" key.
     */
    List<Album> sets;

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonSetter("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("sl_desc")
    public String getDesc() {
        return desc;
    }

    @JsonSetter("sl_desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("sl_id")
    public String getId() {
        return id;
    }

    @JsonSetter("sl_id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("sets")
    public List<Album> getSets() {
        return sets;
    }

    @JsonSetter("sets")
    public void setSets(List<Album> sets) {
        this.sets = sets;
    }
}
