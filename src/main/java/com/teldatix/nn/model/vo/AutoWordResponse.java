/*
 * Carries the search suggestion words of an ApiResponse; Jackson reads and writes the list under
 * the JSON key "words" through the annotated getter and setter.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 搜索联想词
 */
public class AutoWordResponse extends ApiResponse {
    private List<String> words;

    @JsonProperty("words")
    public List<String> getWords() {
        return words;
    }

    @JsonSetter("words")
    public void setWords(List<String> words) {
        this.words = words;
    }
}
