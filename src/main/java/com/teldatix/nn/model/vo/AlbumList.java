/*
 * Binds a JSON object that holds a list of Album values under "sets", with a title, a description
 * under "sl_desc" and an id under "sl_id". Each getter and setter pair names the same key, so
 * reading and writing agree.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class AlbumList {

    /**
     * Stays null when the JSON has no "sets" key, so check before iterating.
     */
    private List<Album> list;
    private String title;
    private String desc;
    private String id;

    @JsonProperty("sets")
    public List<Album> getList() {
        return list;
    }

    @JsonSetter("sets")
    public void setList(List<Album> list) {
        this.list = list;
    }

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
}
