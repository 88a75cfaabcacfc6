/*
 * A topic category as Jackson maps it: the id comes from "gc_id", name, icon and desc from keys of
 * the same names, a participation count from "p_size" and a size from "size". Only id and
 * participationNum carry names different from their JSON keys, so renaming a field must leave the
 * annotation strings as they are.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 话题分类
 */
public class TopicCategory implements Serializable {
    private long id;
    private String name;
    private String icon;
    private String desc;
    /**
     * Filled from "p_size"; like id and size, it stays 0 when its key is missing, because the
     * setter is never called.
     */
    private int participationNum;
    private int size;

    @JsonProperty("gc_id")
    public long getId() {
        return id;
    }

    @JsonSetter("gc_id")
    public void setId(long id) {
        this.id = id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonSetter("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("icon")
    public String getIcon() {
        return icon;
    }

    @JsonSetter("icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @JsonProperty("desc")
    public String getDesc() {
        return desc;
    }

    @JsonSetter("desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("p_size")
    public int getParticipationNum() {
        return participationNum;
    }

    @JsonSetter("p_size")
    public void setParticipationNum(int participationNum) {
        this.participationNum = participationNum;
    }

    @JsonProperty("size")
    public int getSize() {
        return size;
    }

    @JsonSetter("size")
    public void setSize(int size) {
        this.size = size;
    }
}
