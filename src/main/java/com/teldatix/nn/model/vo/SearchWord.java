/*
 * A single search word that Jackson reads and writes under the JSON key "word"; the class is
 * Serializable like the other value objects here.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 搜索词
 */
public class SearchWord implements Serializable {
    private String word;

    @JsonProperty("word")
    public String getWord() {
        return word;
    }

    @JsonSetter("word")
    public void setWord(String word) {
        this.word = word;
    }
}
