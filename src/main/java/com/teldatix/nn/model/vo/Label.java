/*
 * An article tag with a single name, which Jackson reads and writes under the JSON key "name"; the
 * class is Serializable.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 文章标签
 */
public class Label implements Serializable {
    private String name;

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonSetter("name")
    public void setName(String name) {
        this.name = name;
    }
}
