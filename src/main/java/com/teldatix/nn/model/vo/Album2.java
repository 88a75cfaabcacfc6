/*
 * Holds one album record as Jackson maps it. Four properties are renamed for JSON (title, info,
 * imageurl, createtime), while size, id and creater keep their bean names. Each renamed property
 * uses the same name on its getter and its setter, so the key read on input is also the key
 * written on output.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class Album2 implements Serializable {

    private String size;
    /**
     * A primitive, so input without an id key leaves it at 0 rather than null.
     */
    private long id;
    private UserInfo creater;

    private String name;
    private String desc;
    private String coverUrl;
    private String createTime;

    public UserInfo getCreater() {
        return creater;
    }

    public void setCreater(UserInfo creater) {
        this.creater = creater;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The key title maps to name, and the setter repeats it; changing only one of the pair would
     * split the read and write names.
     */
    @JsonProperty("title")
    public String getName() {
        return name;
    }

    @JsonSetter("title")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("info")
    public String getDesc() {
        return desc;
    }

    @JsonSetter("info")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("imageurl")
    public String getCoverUrl() {
        return coverUrl;
    }

    @JsonSetter("imageurl")
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @JsonProperty("createtime")
    public String getCreateTime() {
        return createTime;
    }

    @JsonSetter("createtime")
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
