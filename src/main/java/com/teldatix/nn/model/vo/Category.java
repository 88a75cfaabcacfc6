/*
 * An article category that Jackson maps from JSON, with the id under "cate_id" and the name under
 * "name"; the class is Serializable.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 文章分类
 */
public class Category implements Serializable {
    /**
     * Stays 0 when the JSON has no "cate_id", because Jackson then never calls setId.
     */
    private long id;
    private String name;

    @JsonProperty("cate_id")
    public long getId() {
        return id;
    }

    @JsonSetter("cate_id")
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
}
