/*
 * A PageData page of posts from the topics the user has joined, with the Note list mapped to the
 * JSON key "notes".
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 参与的话题的帖子分页
 */
public class JoinedTopicPageResponse extends PageData {
    private List<Note> list;

    @JsonProperty("notes")
    public List<Note> getList() {
        return list;
    }

    @JsonSetter("notes")
    public void setList(List<Note> list) {
        this.list = list;
    }
}
